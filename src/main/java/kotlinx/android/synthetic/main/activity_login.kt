// The views of layout activity_login that LoginActivity reads by id; they stand where the removed
// kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.mellevo.prepjoy.R

/**
 * Each read runs a fresh findViewById, and nothing is cached. A view of another class under this
 * id fails with a ClassCastException when read.
 */
val Activity.btnLogin: CircularProgressButton get() = findViewById(R.id.btnLogin)
val Activity.edtMobileNumber: EditText get() = findViewById(R.id.edtMobileNumber)
val Activity.edtOtp: EditText get() = findViewById(R.id.edtOtp)
val Activity.txtResendOtp: TextView get() = findViewById(R.id.txtResendOtp)
val Activity.txtReSendOtpSeconds: TextView get() = findViewById(R.id.txtReSendOtpSeconds)
val Activity.txtValidateOTP: TextView get() = findViewById(R.id.txtValidateOTP)
val Activity.txtOtpSentMobile: TextView get() = findViewById(R.id.txtOtpSentMobile)
val Activity.rrltResendOtp: View get() = findViewById(R.id.rrltResendOtp)
val Activity.imgEditMobile: ImageView get() = findViewById(R.id.imgEditMobile)
/**
 * Returns null when the current content view has no view with this id.
 */
val Activity.progressbar: ProgressBar get() = findViewById(R.id.progressbar)
