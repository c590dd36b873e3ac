// Stands in for the view accessors that Kotlin Android Extensions would generate for
// res/layout/activity_calendar.xml (the compiler plugin cannot run on this Kotlin version).
// One property per name the code uses, looked up on the activity each time.
package kotlinx.android.synthetic.main.activity_calendar

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TabHost
import android.widget.TextView
import com.fendario.android.vr.owner.R

val Activity.calendar_schedule_view_cal_recyclerview: RecyclerView
    get() = findViewById(R.id.calendar_schedule_view_cal_recyclerview)

val Activity.conv_cal_recyclerview: RecyclerView
    get() = findViewById(R.id.conv_cal_recyclerview)

val Activity.calendar_schedule_view_persistent_header: RelativeLayout
    get() = findViewById(R.id.calendar_schedule_view_persistent_header)

val Activity.toolbar_dropdown_arrow: FrameLayout
    get() = findViewById(R.id.toolbar_dropdown_arrow)

val Activity.property_title_toolbar_view: LinearLayout
    get() = findViewById(R.id.property_title_toolbar_view)

val Activity.toolbar_property_title: TextView
    get() = findViewById(R.id.toolbar_property_title)

val Activity.tabHost: TabHost
    get() = findViewById(R.id.tabHost)
