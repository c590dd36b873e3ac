/*
 * Binds each account array to a row, showing element 0 as the name and element 1 as the email. A
 * tap stores a login script in LoginActivity's shared field and then starts LoginActivity.
 */
package com.fendario.android.vr.owner.ui.debug

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.ui.main.LoginActivity

class DebugQuickLoginItemAdapter(context: Context, resource: Int, items: List<Array<String>>) : ArrayAdapter<Array<String>>(context, resource, items) {

  override fun getView(position : Int, convertView : View?, parent : ViewGroup) : View {
    var view : View? = convertView

    // A recycled convertView is reused; only a missing one is inflated, and with no parent, so the
    // list's layout params are not applied.
    if(view == null) {
      val vi = LayoutInflater.from(context)
      view = vi.inflate(R.layout.debug_quick_login_item_layout, null)
    }

    val item = getItem(position)
    if(item != null) {
      view!!.findViewById<TextView>(R.id.debug_quick_login_account_name).text = item[0]
      view.findViewById<TextView>(R.id.debug_quick_login_account_email).text = item[1]

      view.setOnClickListener({ clickedView: View ->
        LoginActivity.javascriptToExecuteAfterLoad = "function login() { document.getElementsByName('username')[0].value = '" + item[1]+ "';document.getElementsByName('password')[0].value = '" + item[2] + "';document.getElementsByClassName('js-btn-primary')[0].click();}setTimeout(login, 250) "
        val i = Intent(context, LoginActivity::class.java)
        // With CLEAR_TOP, an existing LoginActivity is brought forward and the activities above it
        // are closed.
        i.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
        clickedView.context.startActivity(i)
      })
    }

    return view!!
  }

}
