// The views of layout activity_reading_material that ReadingMaterialActivity reads by id; they
// stand where the removed kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_reading_material

import android.app.Activity
import android.view.View
import android.widget.ToggleButton
import com.mellevo.prepjoy.R
import com.wang.avi.AVLoadingIndicatorView

val Activity.progressLoader: AVLoadingIndicatorView get() = findViewById(R.id.progressLoader)
val Activity.rrltBack: View get() = findViewById(R.id.rrltBack)
val Activity.toggleLanguage: ToggleButton get() = findViewById(R.id.toggleLanguage)
