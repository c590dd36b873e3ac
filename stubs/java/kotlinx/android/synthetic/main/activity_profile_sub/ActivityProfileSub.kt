// Stands in for the accessors Kotlin Android Extensions would generate for layout activity_profile_sub.
package kotlinx.android.synthetic.main.activity_profile_sub

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.fendario.android.vr.owner.R

val Activity.profile_recycler_view: RecyclerView get() = findViewById(R.id.profile_recycler_view)
