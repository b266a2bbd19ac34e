// The view of layout fragment_leaderboard that LeaderboardFragment reads by id; it stands where
// the removed kotlin-android-extensions plugin generated it.
package kotlinx.android.synthetic.main.fragment_leaderboard

import androidx.fragment.app.Fragment
import com.mellevo.prepjoy.R
import com.wang.avi.AVLoadingIndicatorView

val Fragment.progressLoader: AVLoadingIndicatorView get() = requireView().findViewById(R.id.progressLoader)
