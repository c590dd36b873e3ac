// Stands in for the accessors Kotlin Android Extensions would generate for layout act_photo.
package kotlinx.android.synthetic.main.act_photo

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ProgressBar
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.system.tracking.views.TrackableFloatingActionButton

val Activity.fab: TrackableFloatingActionButton get() = findViewById(R.id.fab)

val Activity.photo_recyclerview: RecyclerView get() = findViewById(R.id.photo_recyclerview)

val Activity.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
