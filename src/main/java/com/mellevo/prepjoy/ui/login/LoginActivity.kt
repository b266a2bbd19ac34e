/*
 * Drives a two-step phone-number login: the user enters a 10-digit number, requests an OTP through
 * LoginViewModel, then submits the 6-digit code, which can also be filled from an SMS the user
 * agrees to share. One button requests the OTP while isLogin is false and verifies it once a send
 * succeeds; isResend separates the resend path from the first send. Server answers arrive through
 * four LiveData observers in a chain: send OTP, validate OTP, then login or user details, and user
 * details save the profile and open the dashboard. A 20-second countdown gates the resend link and
 * the edit-number icon, and the failure branches stop it.
 */
package com.mellevo.prepjoy.ui.login

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.LoginData
import com.mellevo.domain.entities.SendOtpData
import com.mellevo.domain.entities.UserDetailsData
import com.mellevo.domain.entities.ValidateOtpData
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.Utils
import com.mellevo.prepjoy.ui.BaseActivity
import com.mellevo.prepjoy.ui.dashboard.DashBoardActivity
import com.mellevo.prepjoy.ui.signup.SignUpActivity

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen state lives in isLogin, isResend and waitTimer. Views come partly from findViewById and
 * partly from synthetic properties, and btnGetOtp and btnLogin both resolve to R.id.btnLogin, so
 * they are the same button.
 */
class LoginActivity : BaseActivity() {

    /**
     * Set to this in initViews, which must run before any code that reads context, such as the
     * logged-in check at the end of onCreate.
     */
    private lateinit var context: Context
    override fun getLayoutResource(): Int = R.layout.activity_login
    private val viewModel: LoginViewModel by viewModel()
    private lateinit var editMobileNo: EditText
    private lateinit var editOtp: EditText
    private lateinit var btnGetOtp: CircularProgressButton

    /**
     * False while the button requests an OTP. It becomes true after a send succeeds, so the next
     * click validates, and only the edit-number icon sets it back to false.
     */
    private var isLogin = false
    /**
     * Holds at most one countdown: startOTPTimer cancels any running one first and stopTimer sets
     * it to null, so a second start never leaves two timers ticking.
     */
    private var waitTimer: CountDownTimer? = null
    /**
     * Set by the resend link. sendOtpResponse uses it to pick the branch that leaves the button
     * animation alone.
     */
    private var isResend = false
    /**
     * A new receiver is created in each onStart and unregistered in onStop, so its lifetime
     * matches the started state of the activity.
     */
    var smsBroadcastReceiver: SmsBroadcastReceiver?=null
    /**
     * Request code passed to startActivityForResult for the consent prompt and matched again in
     * onActivityResult.
     */
    private val REQ_USER_CONSENT = 200


    /**
     * Views and observers are wired before the listeners, so the lateinit fields and LiveData
     * handlers exist when the first click or text change arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initObserver()
        progressbar.setIndeterminate(true)
        btnLogin.setOnClickListener {

            // With isLogin true, the click sends the typed number and OTP for validation.
            // Otherwise it first checks the number and then requests an OTP.
            if (isLogin) {
                btnGetOtp.startAnimation()
                viewModel.validateOtp(ValidateOtpData(editMobileNo.text.toString(), editOtp.text.toString(), "27"))
            }else{
                if (isValidMobile()) {
                    btnGetOtp.startAnimation()
                    // The resend link is greyed here and turns red again only when the countdown's
                    // onFinish runs.
                    txtResendOtp.setTextColor(ContextCompat.getColor(this, R.color.disablecolor))
                    viewModel.sendOtp(SendOtpData("GVxHolP/AFd", "27", "", editMobileNo.text.toString(), ""))
                }
            }

        }
        // Tapping the number field hides the OTP row and allows editing again. Unlike the edit
        // icon below, it leaves isLogin and the timer unchanged.
        edtMobileNumber.setOnClickListener {
            rrltResendOtp.visibility = View.GONE
            editOtp.visibility = View.GONE
            editMobileNo.isEnabled=true
        }
        // Resend locks the edit icon and starts the countdown before the request is made.
        // sendOtpResponse restarts the timer on success, and its failure branches stop it.
        txtResendOtp.setOnClickListener {
            imgEditMobile.isEnabled = false
            progressbar.visibility = View.VISIBLE
            isResend = true
            startOTPTimer()
            txtReSendOtpSeconds.visibility = View.VISIBLE
            txtResendOtp.setTextColor(ContextCompat.getColor(this, R.color.disablecolor))
            txtResendOtp.isEnabled = false
            if (isValidMobile()) {
                viewModel.sendOtp(SendOtpData("GVxHolP/AFd", "27", "", editMobileNo.text.toString(), ""))
            }
            // A consent request covers one incoming message, so each resend asks again to catch
            // the new SMS.
            startSmsUserConsent()
        }
        supportActionBar?.hide()
        // The edit icon fully returns the screen to the number step: it clears the OTP, resets
        // isLogin and isResend, cancels the countdown and restores the "get OTP" label.
        imgEditMobile.setOnClickListener {
            rrltResendOtp.visibility = View.GONE
            editOtp.text.clear()
            editOtp.visibility = View.GONE
            editMobileNo.isEnabled = true
            btnGetOtp.isEnabled = true
            // The keyboard mode is forced visible only if the number field actually took focus.
            if (editMobileNo.requestFocus()) {
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                )
            }
            btnGetOtp.setBackgroundResource(R.drawable.button_shape_default)

            imgEditMobile.visibility = View.GONE
            isLogin = false
            isResend = false
            stopTimer()
            txtValidateOTP.visibility = View.GONE
            btnGetOtp.setText(resources.getString(R.string.get_otp))
        }
        // The button is enabled only at exactly 6 characters. For example, typing a 7th character
        // disables it again, and any length other than 6 also hides the invalid-OTP message.
        editOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (editOtp.text.toString().length == 6) {
                    btnGetOtp.isEnabled = true
                    btnGetOtp.text = resources.getString(R.string.verify_otp)
                    btnGetOtp.setBackgroundResource(R.drawable.button_shape_default)
                } else {
                    btnGetOtp.isEnabled = false
                    btnGetOtp.text = resources.getString(R.string.verify_otp)
                    btnGetOtp.setBackgroundResource(R.drawable.button_shape_disabled)
                    txtValidateOTP.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Any edit to the number hides the edit icon and the status texts. At length 10 the button
        // is enabled through btnLogin, the same view as btnGetOtp; any other length disables it.
        editMobileNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                imgEditMobile.visibility = View.GONE
                txtValidateOTP.visibility = View.GONE
                if (txtOtpSentMobile.visibility == View.VISIBLE) {
                    txtOtpSentMobile.visibility = View.GONE
                }
                if (editMobileNo.text.toString().length == 10) {
                    btnLogin.isEnabled = true
                    btnGetOtp.setBackgroundResource(R.drawable.button_shape_default)
                } else {
                    btnGetOtp.isEnabled = false
                    btnGetOtp.setBackgroundResource(R.drawable.button_shape_disabled)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // A user already marked as logged in skips this screen. The return also skips the
        // permission request and the consent start, but the listeners above are already attached.
        if(WonderPubSharedPrefs.getInstance(context).getisUserLoggedIn()){
            startActivity(Intent(context, DashBoardActivity::class.java))
            finish()
            return
        }
        checkAndRequestPermissions()
        startSmsUserConsent()

    }
    /**
     * Asks Play services to watch for one incoming SMS, and a null sender accepts any sender.
     * Success and failure are ignored here; the message itself comes back through
     * SmsBroadcastReceiver and onActivityResult.
     */
    private fun startSmsUserConsent() {
        val client = SmsRetriever.getClient(this)
        //We can add sender phone number or leave it blank
        client.startSmsUserConsent(null)
            .addOnSuccessListener({ })
            .addOnFailureListener({ })

    }
    /**
     * Example: "Use 123456 as ..." gives "123456". setText fires the OTP watcher, which enables
     * the button at 6 characters, and validation is then sent without a click. If a marker is
     * missing, substringAfter and substringBefore return the text unchanged instead of throwing.
     */
    private fun getOtpFromMessage(message: String) {
        // The OTP is the text between "Use " and " as" in the message
        try {
            Log.e("SMS", "consent message received")
            val text = message.substringAfter("Use ").substringBefore(" as")
            editOtp.setText(text.trim())
            btnGetOtp.startAnimation()
            viewModel.validateOtp(ValidateOtpData(editMobileNo.text.toString(), editOtp.text.toString(), "27"))

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The listener passes the consent intent from SmsBroadcastReceiver to startActivityForResult,
     * which shows the system prompt; the user's answer comes back in onActivityResult.
     */
    private fun registerBroadcastReceiver() {
        smsBroadcastReceiver = SmsBroadcastReceiver()

        smsBroadcastReceiver!!.smsBroadcastReceiverListener = object : SmsBroadcastReceiver.SmsBroadcastReceiverListener {
                override fun onSuccess(intent: Intent?) {
                    startActivityForResult(intent, REQ_USER_CONSENT)
                }

                override fun onFailure() {

                }
            }
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        registerReceiver(smsBroadcastReceiver, intentFilter)

    }

    override fun onStart() {
        super.onStart()
        registerBroadcastReceiver()
    }
    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart. Each start creates a new receiver, so the field
        // always holds the one registered last.
        unregisterReceiver(smsBroadcastReceiver);
    }
    /**
     * Only an approved consent that carries data is read: the full SMS text comes from
     * EXTRA_SMS_MESSAGE and goes to getOtpFromMessage. The !! turns a missing extra into an
     * exception, which the catch only prints.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQ_USER_CONSENT) {
                if ((resultCode == RESULT_OK) && (data != null)) {
                    // That gives all message to us.
                    val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)!!
                    getOtpFromMessage(message)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun initViews() {

        context = this

        // btnGetOtp looks up R.id.btnLogin, so it is the same widget that the synthetic btnLogin
        // property names.
        btnGetOtp = findViewById(R.id.btnLogin)
        editMobileNo = findViewById(R.id.edtMobileNumber)
        editOtp = findViewById(R.id.edtOtp)

    }

    /**
     * Each observer is bound to this activity's lifecycle, so the handlers run only while it is at
     * least started.
     */
    private fun initObserver() {
        viewModel.sendOtpResponse.observe(this, ::sendOtpResponse)
        viewModel.validateOtpResponse.observe(this, ::validateOtpResponse)
        viewModel.loginResponse.observe(this, ::loginResponse)
        viewModel.userDetailsResponse.observe(this, ::userDetailsResponse)

    }

    /**
     * Both success branches show the OTP field, lock the number, disable the button until 6 digits
     * are typed, restart the countdown and set isLogin. Only the first-send branch stops the
     * button animation and shows the seconds text. changeOtpBtnText then relabels the button only
     * when the status is OK.
     */
    private fun sendOtpResponse(data: Data<JSONObject>) {

        when (data.responseType) {
            Status.SUCCESSFUL -> {

                if (isResend) {
                    progressbar.visibility = View.GONE
                    imgEditMobile.visibility = View.VISIBLE
                    imgEditMobile.isClickable = true
                    edtMobileNumber.isEnabled = false
                    btnGetOtp.setBackgroundResource(R.drawable.button_shape_disabled)
                    btnGetOtp.isEnabled = false
                    edtOtp.visibility = View.VISIBLE
                    rrltResendOtp.visibility = View.VISIBLE
                    startOTPTimer()
                    isLogin = true
                    val response = data.data
                    if (response != null) {
                        changeOtpBtnText(response)
                    }
                } else {
                    progressbar.visibility = View.GONE
                    imgEditMobile.visibility = View.VISIBLE
                    imgEditMobile.isClickable = true
                    edtMobileNumber.isEnabled = false
                    btnGetOtp.stopAnimation()
                    btnGetOtp.revertAnimation()
                    btnGetOtp.setBackgroundResource(R.drawable.button_shape_disabled)
                    txtReSendOtpSeconds.visibility = View.VISIBLE
                    btnGetOtp.isEnabled = false
                    edtOtp.visibility = View.VISIBLE
                    rrltResendOtp.visibility = View.VISIBLE
                    startOTPTimer()
                    isLogin = true
                    val response = data.data
                    if (response != null) {
                        changeOtpBtnText(response)
                    }
                }
            }
            // Failures stop the countdown and leave isLogin as it was, so the next click repeats
            // the same step.
            Status.HTTP_UNAVAILABLE -> {

                btnGetOtp.stopAnimation()
                btnGetOtp.revertAnimation()
                stopTimer()
                btnGetOtp.setBackgroundResource(R.drawable.button_shape_default)
                Utils.showTopSnackBar(resources.getString(R.string.server_under_maintenance), this)
            }
            Status.ERROR -> {

                btnGetOtp.stopAnimation()
                btnGetOtp.revertAnimation()
                stopTimer()
                // With the countdown stopped, a failed resend leaves the number to edit for a new OTP.
                imgEditMobile.isEnabled = true
                btnGetOtp.setBackgroundResource(R.drawable.button_shape_default)
                Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            }
            else -> {}
        }
    }

    /**
     * On success, one fixed number with status OK goes through viewModel.login with the default
     * password string, and that response later stores a token. Every other case is decided by
     * loginCheck.
     */
    private fun validateOtpResponse(data: Data<JSONObject>) {

        when (data.responseType) {
            Status.SUCCESSFUL -> {
                val response = data.data ?: return
                if (editMobileNo.text.toString().equals("5553335551") && response.getString("status").equals("OK")) {
                    WonderPubSharedPrefs.getInstance(context).username = editMobileNo.text.toString()
                    WonderPubSharedPrefs.getInstance(context).usermobile = editMobileNo.text.toString()
                    stopTimer()
                    viewModel.login(LoginData(editMobileNo.text.toString(), resources.getString(R.string.defaultPassword), "27"))
                } else {
                    loginCheck(response)
                }
            }
            Status.HTTP_UNAVAILABLE -> {

                btnGetOtp.stopAnimation()
                btnGetOtp.revertAnimation()
                stopTimer()
                changeButtonText()
                Utils.showTopSnackBar(resources.getString(R.string.server_under_maintenance), this)
            }
            Status.ERROR -> {

                btnGetOtp.stopAnimation()
                btnGetOtp.revertAnimation()
                stopTimer()
                changeButtonText()
                Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            }
            else -> {}
        }
    }

    /**
     * optString does not throw when access_token is missing. The user-details request that follows
     * is what completes the login.
     */
    private fun loginResponse(data: Data<JSONObject>) {

        when (data.responseType) {
            Status.SUCCESSFUL -> {
                val response = data.data ?: return
                WonderPubSharedPrefs.getInstance(this).setAccessToken(response.optString("access_token"))
                viewModel.userDetails(UserDetailsData("27"))
            }
            Status.HTTP_UNAVAILABLE -> {

                btnGetOtp.stopAnimation()
                btnGetOtp.revertAnimation()
                stopTimer()
                changeButtonText()
                Utils.showTopSnackBar(resources.getString(R.string.server_under_maintenance), this)
            }
            Status.ERROR -> {

                btnGetOtp.stopAnimation()
                btnGetOtp.revertAnimation()
                stopTimer()
                changeButtonText()
                Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            }
            else -> {}
        }

    }

    /**
     * The body is copied into a new JSONObject through its string form. Then name, mobile, id,
     * state and district are saved, and the image URL is built from id and profilePic. getString
     * throws on any missing key; the catch then skips the logged-in flag and navigation, and the
     * user stays on this screen.
     */
    private fun userDetailsResponse(data: Data<JSONObject>) {

        when (data.responseType) {
            Status.SUCCESSFUL -> {
                if (data.data == null) {
                    return
                }
                try {
                    val userDetailsJson = data.data.toString()
                    val userDetails = JSONObject(userDetailsJson)
                    stopTimer()
                    WonderPubSharedPrefs.getInstance(this).username = userDetails.getString("name")
                    WonderPubSharedPrefs.getInstance(this).usermobile = userDetails.getString("mobile")
                    WonderPubSharedPrefs.getInstance(this).userId = userDetails.getString("id")
                    WonderPubSharedPrefs.getInstance(this).userState = userDetails.getString("state")
                    WonderPubSharedPrefs.getInstance(this).userDistrict = userDetails.getString("district")
                    // Example: id 42 and profilePic a.jpg give SERVICE +
                    // "funlearn/showProfileImage?id=42&fileName=a.jpg&type=user&imgType=passport".
                    WonderPubSharedPrefs.getInstance(this).userImage = WSAPIManager.SERVICE + "funlearn/showProfileImage?id=" + userDetails.getString("id") + "&fileName=" + userDetails.getString("profilePic") + "&type=user&imgType=passport"
                    // Set last, only after every field has parsed. onCreate reads this flag to
                    // skip the screen on the next launch.
                    WonderPubSharedPrefs.getInstance(this).setisUserLoggedIn(true)
                    hideKeyboard(this)
                    val intent = Intent(context, DashBoardActivity::class.java)
                    // isFirstTime is put only on this path, not on the skip to the dashboard in
                    // onCreate.
                    intent.putExtra("isFirstTime", true)
                    startActivity(intent)
                    finish()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Status.HTTP_UNAVAILABLE -> {

                btnGetOtp.stopAnimation()
                btnGetOtp.revertAnimation()
                stopTimer()
                changeButtonText()
                Utils.showTopSnackBar(resources.getString(R.string.server_under_maintenance), this)
            }
            Status.ERROR -> {

                btnGetOtp.stopAnimation()
                btnGetOtp.revertAnimation()
                stopTimer()
                changeButtonText()
                Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            }
            else -> {}
        }
    }

    /**
     * With status OK, an existing user stores the token field and fetches user details, while
     * userExists "false" saves the number and opens sign-up. The allowLogin test passes for both
     * "true" and "false". Any other userExists value does nothing, and a status other than OK
     * shows the invalid-OTP message.
     */
    private fun loginCheck(jsonObject: JSONObject) {
        val isStatusOk = jsonObject.getString("status").equals("OK")
        if (isStatusOk) {
            if (jsonObject.getString("userExists").equals("true") && (jsonObject.getString("allowLogin").equals("true") || jsonObject.getString("allowLogin").equals("false"))) {
                WonderPubSharedPrefs.getInstance(context).username = editMobileNo.text.toString()
                WonderPubSharedPrefs.getInstance(context).usermobile = editMobileNo.text.toString()
                WonderPubSharedPrefs.getInstance(context).setAccessToken(jsonObject.optString("token"))
                viewModel.userDetails(UserDetailsData("27"))
            } else if (jsonObject.getString("userExists").equals("false")) {
                WonderPubSharedPrefs.getInstance(context).username = editMobileNo.text.toString()
                WonderPubSharedPrefs.getInstance(context).usermobile = editMobileNo.text.toString()
                stopTimer()
                startActivity(Intent(context, SignUpActivity::class.java))
                finish()
            }
        } else {
            btnGetOtp.stopAnimation()
            btnGetOtp.revertAnimation()
            changeButtonText()
            txtValidateOTP.visibility = View.VISIBLE
            txtValidateOTP.text = resources.getString(R.string.enter_valid_otp)
        }
    }

    /**
     * Empty input and wrong-length input show the same message. For example, a 9-digit entry
     * returns false and shows it, while a 10-digit one hides it. Only the length is checked, not
     * the characters.
     */
    private fun isValidMobile(): Boolean {
        val mobile = editMobileNo.text.toString()
        return if (mobile.isEmpty()) {
            txtOtpSentMobile.visibility = View.VISIBLE
            txtOtpSentMobile.text = resources.getString(R.string.please_enter_mobile_number)
            false
        } else if (mobile.length != 10) {
            txtOtpSentMobile.visibility = View.VISIBLE
            txtOtpSentMobile.text = resources.getString(R.string.please_enter_mobile_number)
            false
        } else {
            txtOtpSentMobile.visibility = View.GONE
            true
        }
    }

    /**
     * Posts the label change to the main looper with a 1000 ms delay. A status other than OK
     * leaves the label unchanged, and a missing status key makes getString throw.
     */
    private fun changeOtpBtnText(jsonObject: JSONObject) {

        val isStatusOk = jsonObject.getString("status").equals("OK")

        if (isStatusOk) {
            Handler(Looper.getMainLooper()).postDelayed({ btnGetOtp.text = context.resources.getString(R.string.verify_otp) }, 1000)
        }
    }

    /**
     * The same delayed relabel without the status check, used after validation, login or
     * user-details failures.
     */
    private fun changeButtonText() {
        Handler(Looper.getMainLooper()).postDelayed({ btnGetOtp.text = context.resources.getString(R.string.verify_otp) }, 1000)
    }

    /**
     * Counts down 20000 ms in 1000 ms steps. For example, with 15400 ms left, seconds is 15 and
     * the text reads "15"; %02d pads single digits, so 7 shows as "07". onFinish re-enables the
     * resend link and the edit icon.
     */
    private fun startOTPTimer() {
        stopTimer()

        waitTimer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                val timeString = String.format("%02d", seconds % 60)
                txtReSendOtpSeconds.text = timeString
            }

            override fun onFinish() {
                txtReSendOtpSeconds.visibility = View.GONE
                txtResendOtp.isEnabled = true
                imgEditMobile.isEnabled = true
                txtResendOtp.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.primary_bg_red))
            }
        }
        waitTimer!!.start()
    }

    /**
     * Cancelling keeps onFinish from running, so the resend link and edit icon stay in whatever
     * state they were in when the timer stopped.
     */
    private fun stopTimer() {

        if (waitTimer != null) {
            waitTimer!!.cancel()
            waitTimer = null
        }
    }

    /**
     * The countdown is cancelled on the way out so its callbacks no longer touch the views.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        stopTimer()
        finish()
    }

    /**
     * Collects only the storage permissions not yet granted and asks for them in one request under
     * REQUEST_ID_MULTIPLE_PERMISSIONS. It returns true only when both are already granted, and
     * both callers ignore the result.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val writePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val readPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        val listPermissionsNeeded: MutableList<String> = ArrayList()


        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
            return false
        }

        return true
    }

    /**
     * As a property it is set during construction, so it holds its value before
     * checkAndRequestPermissions first runs.
     */
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    /**
     * perms starts with both permissions marked granted and is overwritten by the actual results,
     * so a permission missing from the result arrays counts as granted. Empty results, as when the
     * request is interrupted, do nothing. If either is denied, a rationale dialog appears when the
     * system allows one; otherwise a toast points to settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_ID_MULTIPLE_PERMISSIONS -> {
                val perms: MutableMap<String, Int> = HashMap()
                perms[Manifest.permission.READ_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
                perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED


                if (grantResults.isNotEmpty()) {
                    for (i in permissions.indices) perms[permissions[i]] = grantResults[i]
                    if (perms[Manifest.permission.READ_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK("Storage Permission required for this app",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        when (which) {
                                            // OK runs the request again. Cancel shares this
                                            // listener but matches no branch, so it only closes
                                            // the dialog.
                                            DialogInterface.BUTTON_POSITIVE -> checkAndRequestPermissions()
                                        }
                                    })
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show()
                        }
                    }
                }
            }
        }

    }

    private fun showDialogOK(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show()
    }

    /**
     * Called just before leaving for the dashboard, so the keyboard opened for the number or OTP
     * does not stay up.
     */
    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
