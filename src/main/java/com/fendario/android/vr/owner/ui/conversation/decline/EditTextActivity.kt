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

        val editReason: String? = intent.getSerializableExtra("MESSAGE_BODY") as String?
        val hintReason: String? = intent.getSerializableExtra("MESSAGE_HINT") as String?
        incomingTrackingCat = intent.getStringExtra("TRACKING_CATEGORY")

        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_DONE)
        val doneView = findViewById<TextView>(R.id.toolbar_text_done)
        doneView.text = toolbarTitle

        val editMessage = findViewById<EditText>(R.id.your_message_edit)
        // Cleared first so a hint shows only when the branch below sets one.
        editMessage.hint = ""

        // With no text but a hint given, the hint is shown in the empty field
        if (TextUtils.isEmpty(editReason) && !TextUtils.isEmpty(hintReason)) {
            // editReason is empty or null here, so the field stays empty and the hint is visible.
            findViewById<EditText>(R.id.your_message_edit).setText(editReason)
            editMessage.hint = hintReason
        } else {
            findViewById<EditText>(R.id.your_message_edit).setText(editReason)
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
        val doneView = findViewById<EditText>(R.id.your_message_edit)
        val resultText = doneView.text.toString() // get the entered text

        // trim whitespace, which is getting passed back with the text
        val strLen = resultText.length
        var i1 = 0
        var trimWhiteSpaceBackwards = false
        var i2 = strLen - 1
        // Moves i1 past leading chars <= ' ' (spaces and control chars), then moves i2 back past
        // trailing ones. Example: "  hi \n" gives i1=2, i2=3, so the result is "hi".
        // All-whitespace or empty text returns "".
        while (i1 <= i2) {
            val whiteSpaceCheckNum = if (!trimWhiteSpaceBackwards) i1 else i2
            val isWhiteSpace = resultText[whiteSpaceCheckNum] <= ' '
            if (!trimWhiteSpaceBackwards) {
                if (!isWhiteSpace) {
                    trimWhiteSpaceBackwards = true
                } else {
                    i1++
                }
            } else {
                if (!isWhiteSpace) break
                i2--
            }
        }

        // The result goes back under the same "MESSAGE_BODY" key the text arrived under.
        i.putExtra("MESSAGE_BODY", resultText.subSequence(i1, i2 + 1).toString())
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
