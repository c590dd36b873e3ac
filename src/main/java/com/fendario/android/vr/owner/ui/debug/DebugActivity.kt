/*
 * Builds a debug menu as a RecyclerView of DebugListItem rows. Header rows have no click action;
 * each other row opens a debug screen, changes stored preferences or builds a test alert.
 * Dependencies are injected in onCreate before any row is built. The list is rebuilt on every
 * onResume, so labels such as the current domain are read fresh each time. Every one-argument
 * startActivity call from this activity goes through the override, which adds a slide animation.
 * Rows that show text pass a description and a value to DebugViewTextActivity under ExtraKey
 * names.
 */
package com.fendario.android.vr.owner.ui.debug

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.widget.Toast

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.AlertApiModel
import com.fendario.android.vr.owner.dto.alerts.AlertLevel
import com.fendario.android.vr.owner.dto.alerts.AlertRules
import com.fendario.android.vr.owner.dto.alerts.AlertScreen
import com.fendario.android.vr.owner.dto.alerts.AlertType
import com.fendario.android.vr.owner.dto.alerts.DeepLinkOptions
import com.fendario.android.vr.owner.dto.alerts.OptionsPayloadType
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkAction
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.application.ExtraKey
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationIntentService
import com.fendario.android.vr.owner.ui.alert.AlertRetriever
import com.fendario.android.vr.owner.ui.debug.feature.FeaturesToggleActivity
import com.fendario.android.vr.owner.ui.debug.test.SampleTrackedActivity
import com.fendario.android.vr.owner.ui.main.MainActivity
import com.fendario.android.vr.owner.ui.web.AuthHelper
import com.fendario.android.vr.owner.ui.web.WebviewActivity

import java.io.IOException

import android.support.v7.app.AppCompatActivity

class DebugActivity : AppCompatActivity() {

    /**
     * Set by the inject call in onCreate; reading any of these lateinit fields before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var vrSharedPreferences: VRSharedPreferences
    lateinit var vrAppContext: VRContext
    lateinit var authHelper: AuthHelper
    lateinit var alertRetriever: AlertRetriever


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after super.onCreate and before any view work, so all four fields
        // are set by the time onResume builds the list.
        MainComponentHolder.getInstance(this).inject(this)

        setContentView(R.layout.debug_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // supportActionBar is nullable, so the title is set only when an action bar exists after
        // setSupportActionBar.
        supportActionBar?.title = this.resources.getString(R.string.activity_debug_nav_title)
    }

    override fun onResume() {
        super.onResume()
        // Building the list here rather than in onCreate means that coming back from
        // DebugEditEnvironmentActivity shows the domain row with a freshly read
        // vrAppContext.getDomain() value.
        configureRecyclerView()
    }

    /**
     * Only the one-argument form is overridden. It forwards to the two-argument overload, which
     * does not route back through this method, so there is no recursion. Each row that calls
     * startActivity(intent) opens with slide_in_right and slide_out_left.
     */
    override fun startActivity(intent: Intent) {
        val bundle = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle()
        startActivity(intent, bundle)
    }

    private fun configureRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.debug_activity_debug_list)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        // List order is display order: each header row (isHeader true, null listener, no
        // elementID) is followed by the rows of its section. Inside the listener lambdas, this is
        // the activity, because Kotlin lambdas do not rebind it.
        val listItems = listOf(
                DebugListItem(
                        title = resources.getString(R.string.debug_category_account),
                        onClickListener = null,
                        isHeader = true
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_quick_login),
                        onClickListener = View.OnClickListener {
                            val intent = Intent(this, DebugQuickLoginActivity::class.java)
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "quick_login"
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_category_settings),
                        onClickListener = null,
                        isHeader = true
                ),
                DebugListItem(
                        title = resources.getString(R.string.toggle_features),
                        onClickListener = View.OnClickListener {
                            val intent = Intent(this, FeaturesToggleActivity::class.java)
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "toggle_features"
                ),
                DebugListItem(
                        title = "${resources.getString(R.string.activity_debug_app_domain)}\n${vrAppContext.getDomain()}",
                        onClickListener = View.OnClickListener {
                            val intent = Intent(this, DebugEditEnvironmentActivity::class.java)
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "select_target_environment"
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_info),
                        onClickListener = null,
                        isHeader = true
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_http_logs),
                        onClickListener = View.OnClickListener {
                            val intent = Intent(this, DebugHttpLogsActivity::class.java)
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "http_logs"
                ),
                DebugListItem(
                        title = resources.getString(R.string.view_gcm_token),
                        onClickListener = View.OnClickListener {
                            val intent = Intent(this, DebugViewTextActivity::class.java).apply {
                                putExtra(ExtraKey.SETTING_DESCRIPTION.name, "Current GCM Token")
                                // Shows the stored token, or an empty string when no gcm_token key
                                // is saved.
                                putExtra(ExtraKey.SETTING_VALUE.name, vrSharedPreferences.getString("gcm_token", ""))
                            }
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "view_gcm_token"
                ),
                DebugListItem(
                        title = resources.getString(R.string.force_register_gcm),
                        onClickListener = View.OnClickListener {
                            // deleteInstanceId blocks and must not run on the main thread, so the
                            // whole sequence runs on a new Thread. If the delete throws
                            // IOException, the later steps are skipped, and the stored token and
                            // the sent flag stay unchanged. Other exception types are not caught
                            // here.
                            Thread(Runnable {
                                try {
                                    FirebaseInstanceId.getInstance().deleteInstanceId()
                                    vrSharedPreferences.remove("gcm_token")
                                    vrSharedPreferences.putBoolean("gcm_token_sent_to_server", false)

                                    // Service is an Intent Service that will refresh the token
                                    startService(Intent(this, PushTokenRegistrationIntentService::class.java))
                                } catch (e: IOException) {
                                    Log.e(DebugActivity.tag, "Unable to refresh token: $e")
                                }
                            }
                            ).start()
                        },
                        isHeader = false,
                        elementID = "force_gcm_registration"
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_show_cookies),
                        onClickListener = View.OnClickListener {
                            val cookieManager = CookieManager.getInstance()

                            // getCookie gives null when no cookie is stored for the domain; the ?.
                            // call keeps that null, and the viewer receives it. Otherwise "a=1;
                            // b=2" becomes "a=1\n\nb=2", one cookie per paragraph.
                            var cookies = cookieManager.getCookie(vrAppContext.getDomain())
                            cookies = cookies?.replace("; ".toRegex(), "\n\n")

                            val intent = Intent(this, DebugViewTextActivity::class.java).apply {
                                putExtra(ExtraKey.SETTING_DESCRIPTION.name, "Cookies")
                                putExtra(ExtraKey.SETTING_VALUE.name, cookies)
                            }
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "show_cookies"
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_show_build_info),
                        onClickListener = View.OnClickListener {
                            val context = applicationContext
                            var branchName = ""
                            try {
                                // Reads the branchName entry from this package's manifest
                                // meta-data. If the key is absent, get returns null and toString
                                // turns it into the text "null". Only NameNotFoundException is
                                // caught, and it leaves branchName empty.
                                val ai = context.packageManager
                                        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

                                branchName = ai.metaData.get("branchName").toString()

                            } catch (e: PackageManager.NameNotFoundException) {
                                // If we can't load the branch name, just default it to blank. We are okay with this
                                // error occurring.
                            }

                            // Each key becomes a title line followed by its value and a blank
                            // line, for example "Build number\n3483\n\n". HashMap iteration order
                            // decides the order of the four entries, and it need not match the
                            // order in which they were put.
                            val data = HashMap<String, String>()
                            data["Version number"] = "8.5.1"
                            data["Build number"] = 3483.toString()
                            data["Branch name"] = branchName
                            data["Application Id"] = "com.fendario.android.vr.owner"

                            var text = ""
                            data.keys.forEach { key ->
                                text += key + "\n"
                                text += "${data[key]}\n\n"
                            }

                            val intent = Intent(this, DebugViewTextActivity::class.java).apply {
                                putExtra(ExtraKey.SETTING_DESCRIPTION.name, "Build")
                                putExtra(ExtraKey.SETTING_VALUE.name, text)
                            }
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "show_build_info"
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_category_test_activities),
                        onClickListener = null,
                        isHeader = true
                ),
                DebugListItem(
                        title = resources.getString(R.string.launch_main_activity),
                        onClickListener = View.OnClickListener {
                            val intent = Intent(this, MainActivity::class.java)
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "main_activity"
                ),
                DebugListItem(
                        title = resources.getString(R.string.launch_webview_activity),
                        onClickListener = View.OnClickListener {
                            startActivity(Intent(this, WebviewActivity::class.java).apply {
                                val url = "https://${vrAppContext.getDomain()}/inbox"

                                putExtra("WEBVIEW_PATH", url)
                                putExtra("NAV_TITLE", resources.getString(R.string.activity_inbox_navbar_title))
                                putExtra("TOOLBAR_STYLE", Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
                            })
                        },
                        isHeader = false,
                        elementID = "webview_activity"
                ),
                DebugListItem(
                        title = resources.getString(R.string.launch_tracking_activity),
                        onClickListener = View.OnClickListener {
                            val intent = Intent(this, SampleTrackedActivity::class.java)
                            startActivity(intent)
                        },
                        isHeader = false,
                        elementID = "tracking_activity"
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_category_other),
                        onClickListener = null,
                        isHeader = true
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_trigger_crash),
                        onClickListener = View.OnClickListener {
                            // The exception is thrown on the main thread inside the click handler
                            // and is not caught here, so the app process ends with this message.
                            throw RuntimeException("Manually triggered crash from debug menu")
                        },
                        isHeader = false,
                        elementID = "trigger_crash"
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_add_alert),
                        onClickListener = View.OnClickListener {
                            addDeepLinkAlert()
                        },
                        isHeader = false,
                        elementID = "add_alert"
                ),
                DebugListItem(
                        title = resources.getString(R.string.debug_set_to_quick_services),
                        onClickListener = View.OnClickListener {
                            // Flips the stored flag, which defaults to false: the first tap stores
                            // true and the next stores false. Nothing here applies the value; the
                            // toast asks for a new login.
                            val quickServices = !vrSharedPreferences.getBoolean("QuickServices", false)
                            vrSharedPreferences.putBoolean("QuickServices", quickServices)
                            Toast.makeText(this, "Set to $quickServices (loging again to take effect)", Toast.LENGTH_SHORT).show()
                        },
                        isHeader = false,
                        elementID = "quick_services"
                )
        )
        // A new adapter holding the whole list replaces the previous one on every onResume.
        recyclerView.adapter = DebugItemAdapter(listItems)
    }

    /**
     * Builds one alert locally and passes it, as a one-element list, to alertRetriever through
     * setLastAlertResponse. A toast confirms the step.
     */
    private fun addDeepLinkAlert() {
        val alertType = AlertType.UNKNOWN
        val level = AlertLevel.INFO
        // The rules list the CALENDAR and INBOX screens.
        val rules = AlertRules(listOf(AlertScreen.CALENDAR, AlertScreen.INBOX))
        val payloadType = OptionsPayloadType.DEEP_LINK
        // DeepLinkOptions is serialized with Gson and parsed back as a JsonElement, which turns
        // the typed options into the JsonObject form that AlertApiModel takes. asJsonObject would
        // throw if the JSON were anything other than an object.
        val options = Gson().fromJson(Gson().toJson(DeepLinkOptions(DeepLinkAction.CLOSE, "555")), JsonElement::class.java).asJsonObject
        val alertsListResponse = listOf(AlertApiModel(123, alertType, level, rules, payloadType, options))
        alertRetriever.setLastAlertResponse(alertsListResponse)
        Toast.makeText(this, "Added deep link alert", Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Log on older Android versions rejects tags longer than 23 characters, so the simple
         * class name is cut to that length. simpleName may be null, which makes tag nullable.
         */
        private val tag = DebugActivity::class.simpleName?.take(23)
    }

    // Hides the soft keyboard when a touch reaches the activity itself.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The keyboard is hidden only when some view holds focus. Returning false leaves the touch
        // unconsumed, as Activity's default does.
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
        return false
    }
}
