package com.fendario.android.vr.owner.ui.conversation.decline

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.base.BaseActivity

class EditTextActivity : BaseActivity() {

    private lateinit var incomingTrackingCat: String

    override val trackingCategory: String
        get() = incomingTrackingCat

    override fun onCreate(savedInstanceState: Bundle?) {
        hasDebugInterceptor = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_confirmation)

        val messageBody: String? = intent.getSerializableExtra("MESSAGE_BODY") as String?
        val messageHint: String? = intent.getSerializableExtra("MESSAGE_HINT") as String?
        incomingTrackingCat = intent.getStringExtra("TRACKING_CATEGORY")

        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_DONE)
        val doneView = findViewById<TextView>(R.id.toolbar_text_done)
        doneView.text = toolbarTitle

        val editMessage = findViewById<EditText>(R.id.your_message_edit)
        // Cleared first so a hint shows only when the branch below sets one.
        editMessage.hint = ""

        // With no text but a hint given, the hint is shown in the empty field
        if (TextUtils.isEmpty(messageBody) && !TextUtils.isEmpty(messageHint)) {
            // messageBody is empty or null here, so the field stays empty and the hint is visible.
            findViewById<EditText>(R.id.your_message_edit).setText(messageBody)
            editMessage.hint = messageHint
        } else {
            findViewById<EditText>(R.id.your_message_edit).setText(messageBody)
        }

        findViewById<EditText>(R.id.your_message_edit).requestFocus()

        val done = findViewById<TextView>(R.id.toolbar_text_done)
        done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                inputDone()
            }
        })
    }

    override fun sendImpression() {
        // no-op
    }

    override fun getToolbarTitle(): String {
        return getTranslation(Translation.GENERIC_DONE)
    }

    /**
     * The toolbar back arrow saves the text like Done. The system back button cancels instead.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled = item!!.itemId == android.R.id.home
        if (handled) {
            inputDone()
        }
        return handled
    }

    private fun inputDone() {
        val i = Intent()
        val messageEdit = findViewById<EditText>(R.id.your_message_edit)
        val resultText = messageEdit.text.toString() // get the entered text

        // trim whitespace, which is getting passed back with the text
        val strLen = resultText.length
        var start = 0
        var trimWhiteSpaceBackwards = false
        var end = strLen - 1
        // Moves start past leading chars <= ' ' (spaces and control chars), then moves end back past
        // trailing ones. Example: "  hi \n" gives start=2, end=3, so the result is "hi".
        // All-whitespace or empty text returns "".
        while (start <= end) {
            val index = if (!trimWhiteSpaceBackwards) start else end
            val isWhiteSpace = resultText[index] <= ' '
            if (!trimWhiteSpaceBackwards) {
                if (!isWhiteSpace) {
                    trimWhiteSpaceBackwards = true
                } else {
                    start++
                }
            } else {
                if (!isWhiteSpace) break
                end--
            }
        }

        // The result goes back under the same "MESSAGE_BODY" key the text arrived under.
        i.putExtra("MESSAGE_BODY", resultText.subSequence(start, end + 1).toString())
        setResult(RESULT_OK, i)
        finish()
    }

    /**
     * Edits are discarded and the caller gets RESULT_CANCELED with no text.
     */
    override fun onBackPressed() {
        val i = Intent()
        setResult(RESULT_CANCELED, i)
        finish()
    }

    companion object {

        val TRACKING_CATEGORY_SUFFIX = "EDIT"
    }
}
