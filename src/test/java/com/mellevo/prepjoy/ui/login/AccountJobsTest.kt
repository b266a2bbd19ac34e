/*
 * Robolectric tests that drive the login, OTP, sign-up, dashboard and drawer screens by tapping
 * and typing, with AppRunner launching the app, following the activity a finishing screen started,
 * and exposing the SMS and OTP last sent to a mobile. A test starts with AppRunner.launch(), moves
 * on with AppRunner.follow once a screen is finishing, and uses waitFor to poll until asynchronous
 * work such as OTP requests and verification has settled. Session state is read back from the
 * WonderPubSharedPrefs instance. AppRunner.reset runs after each test. The private helpers build
 * on each other: requestOtp types a number and waits for the OTP field, logIn adds the inbox OTP
 * and returns the next screen, and newMobileAtSignUp asserts that this screen is sign-up.
 */
package com.mellevo.prepjoy.ui.login

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.messaging.RemoteMessage
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.prepjoy.AppRunner
import com.mellevo.prepjoy.AppRunner.tap
import com.mellevo.prepjoy.AppRunner.waitFor
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.choose
import com.mellevo.prepjoy.text
import com.mellevo.prepjoy.type
import com.mellevo.prepjoy.openDrawer
import com.mellevo.prepjoy.view
import com.mellevo.prepjoy.service.PrepJoyFirebaseMessagingService
import com.mellevo.prepjoy.ui.dashboard.DashBoardActivity
import com.mellevo.prepjoy.ui.signup.SignUpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration
import kotlin.random.Random

/** The account jobs, driven on the screens as a user would, from the app's start, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own random ten-digit
     * mobile. nextLong excludes its upper bound, so the suffix always has nine digits: 8 +
     * 123456789 gives "8123456789".
     */
    private val mobile = "8" + Random.nextLong(100_000_000, 999_999_999)
    /** The mobile that the login screen logs in with the app's shared password once its OTP is checked. */
    private val builtIn = "5553335551"
    /**
     * A getter, so each read calls getInstance again with the current test's application rather
     * than keeping an instance from construction.
     */
    private val prefs get() = WonderPubSharedPrefs.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = AppRunner.reset()

    @Test
    fun getOtpShowsTheOtpStepAndCountsDown() {
        val login = AppRunner.launch()
        tap(login.view(R.id.btnLogin))
        // With the mobile field still empty, the tap puts the prompt into txtOtpSentMobile and
        // leaves the OTP step hidden.
        assertEquals(login.getString(R.string.please_enter_mobile_number), login.text(R.id.txtOtpSentMobile))
        login.type(R.id.edtMobileNumber, "98765")
        assertFalse(login.view(R.id.btnLogin).isEnabled)

        requestOtp(login)
        assertTrue(login.view(R.id.edtOtp).isShown && login.view(R.id.rrltResendOtp).isShown)
        assertFalse(login.view(R.id.edtMobileNumber).isEnabled)
        val before = login.text(R.id.txtReSendOtpSeconds).toInt()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The window allows one tick either way around five. For example, a countdown at 30 must
        // read 24, 25 or 26 after 5 s.
        assertTrue(login.text(R.id.txtReSendOtpSeconds).toInt() in before - 6..before - 4)
    }

    @Test
    fun resendWhenTheCountdownEndsAndEditNumberGoesBack() {
        val login = AppRunner.launch()
        requestOtp(login)
        val first = AppRunner.lastSms(mobile)
        assertFalse(login.view(R.id.txtResendOtp).isEnabled)
        // 21 s of looper time lets the first countdown run out, and then the resend text, disabled
        // above, can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        tap(login.view(R.id.txtResendOtp))
        // A resend has landed once the inbox holds a different SMS and the progress bar is gone.
        waitFor { AppRunner.lastSms(mobile) != first && !login.view(R.id.progressbar).isShown }
        assertTrue(login.view(R.id.edtOtp).isShown)

        // The second countdown is also allowed to finish before the number is edited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        tap(login.view(R.id.imgEditMobile))
        assertFalse(login.view(R.id.edtOtp).isShown || login.view(R.id.rrltResendOtp).isShown)
        assertTrue(login.view(R.id.edtMobileNumber).isEnabled)
        assertEquals(login.getString(R.string.get_otp), login.text(R.id.btnLogin))
    }

    @Test
    fun wrongOtpIsRefusedAndARegisteredMobileReachesTheDashboard() {
        register("Asha")
        val login = AppRunner.launch()
        requestOtp(login)
        // A six-digit code that always differs from the real one (see wrong).
        login.type(R.id.edtOtp, wrong(AppRunner.lastOtp(mobile)))
        tap(login.view(R.id.btnLogin))
        waitFor { login.view(R.id.txtValidateOTP).isShown }
        assertEquals(login.getString(R.string.enter_valid_otp), login.text(R.id.txtValidateOTP))

        login.type(R.id.edtOtp, AppRunner.lastOtp(mobile))
        tap(login.view(R.id.btnLogin))
        // The login screen finishes once it has started the next screen, and follow returns that
        // screen.
        waitFor { login.isFinishing }
        val dashboard = AppRunner.follow(login)
        assertEquals(DashBoardActivity::class.java, dashboard.javaClass)
        assertTrue(dashboard.intent.getBooleanExtra("isFirstTime", false))
        assertTrue(prefs.getisUserLoggedIn() && prefs.accessToken.isNotEmpty())
        assertEquals("Asha", prefs.username)
        // "Goa" is the state the register helper always stores.
        assertEquals("Goa", prefs.userState)
    }

    @Test
    fun otpFromTheSmsConsentIsFilledAndVerified() {
        val login = AppRunner.launch()
        requestOtp(login)
        // Only the action matters: the test checks that the screen starts this consent intent for
        // a result.
        val consent = Intent("com.google.android.gms.auth.api.phone.USER_CONSENT")
        login.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
        // Runs the broadcast on the main looper so the screen's receiver acts before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(login).nextStartedActivityForResult
        assertEquals(consent.action, asked.intent.action)

        // The inbox SMS comes back as the consent result. The screen takes the OTP out of it and
        // verifies it without a tap.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, AppRunner.lastSms(mobile)))
        assertEquals(AppRunner.lastOtp(mobile), login.text(R.id.edtOtp))
        waitFor { login.isFinishing }
        // This mobile was never registered, so verification leads to sign-up instead of the
        // dashboard.
        assertEquals(SignUpActivity::class.java, AppRunner.follow(login).javaClass)
    }

    @Test
    fun theBuiltInMobileLogsInOnlyWithItsOtp() {
        // Registering the built-in mobile means that a correct OTP reaches the dashboard.
        AppRunner.register(builtIn, "Review", "Goa", "North Goa")
        val login = AppRunner.launch()
        requestOtp(login, builtIn)
        login.type(R.id.edtOtp, wrong(AppRunner.lastOtp(builtIn)))
        tap(login.view(R.id.btnLogin))
        // Waits for either outcome, so a wrongly accepted OTP fails the assertions below instead
        // of timing out.
        waitFor { login.view(R.id.txtValidateOTP).isShown || login.isFinishing }
        assertEquals(login.getString(R.string.enter_valid_otp), login.text(R.id.txtValidateOTP))
        assertFalse(prefs.getisUserLoggedIn())

        login.type(R.id.edtOtp, AppRunner.lastOtp(builtIn))
        tap(login.view(R.id.btnLogin))
        waitFor { login.isFinishing }
        assertEquals(DashBoardActivity::class.java, AppRunner.follow(login).javaClass)
    }

    @Test
    fun aLoggedInUserSentToTheLoginScreenGoesOnToTheDashboard() {
        // A session exists before launch, which is what should send the login screen straight on.
        AppRunner.signIn(mobile, "Divya")
        AppRunner.launch()
        // A general message's notification opens the login screen.
        Robolectric.buildService(PrepJoyFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("27@fcm.googleapis.com").setData(mapOf("title" to "Exam news", "body" to "Results are out", "link" to "https://mellevo.app/results")).build())
        AppRunner.settle(100)
        val app = RuntimeEnvironment.getApplication()
        // The last posted notification. Its content intent holds the intent LoginActivity is then
        // built from.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        assertTrue(login.isFinishing)
        // The screen finishes without requesting any permission first.
        assertEquals(null, shadowOf(login).lastRequestedPermission)
        assertEquals(DashBoardActivity::class.java, AppRunner.follow(login).javaClass)
    }

    @Test
    fun signUpChecksEachFieldThenRegistersAndOpensTheDashboard() {
        // Each tap reports only the first missing field, in the order name, state, city.
        val signUp = newMobileAtSignUp()
        tap(signUp.view(R.id.btnSignup))
        assertTrue(signUp.view(R.id.txtvalidateName).isShown)
        signUp.type(R.id.edtName, "Ravi")
        tap(signUp.view(R.id.btnSignup))
        assertTrue(signUp.view(R.id.txtvalidateState).isShown)
        signUp.choose(R.id.spinnerstate, "Kerala")
        tap(signUp.view(R.id.btnSignup))
        assertTrue(signUp.view(R.id.txtvalidatecity).isShown)
        // A failed check leaves the button enabled so the user can retry.
        assertTrue(signUp.view(R.id.btnSignup).isEnabled)

        signUp.choose(R.id.spinnercity, "Kollam")
        tap(signUp.view(R.id.btnSignup))
        waitFor { signUp.isFinishing }
        assertEquals(DashBoardActivity::class.java, AppRunner.follow(signUp).javaClass)
        assertEquals("Ravi", prefs.username)
        assertEquals("Kollam", prefs.userDistrict)
        assertTrue(prefs.getisUserLoggedIn())
    }

    @Test
    fun turningTheScreenAtSignUpKeepsTheAppRunning() {
        val signUp = newMobileAtSignUp()
        signUp.choose(R.id.spinnerstate, "Kerala")
        // The screen built anew gets its spinners' selections back before their rows are laid out.
        signUp.recreate()
        // Runs the posted layout work of the rebuilt screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The old instance is destroyed. The test passes as long as nothing throws while the
        // rebuilt screen settles.
        assertTrue(signUp.isDestroyed)
    }

    @Test
    fun firstLoginAsksTheLanguageAndTheLocaleFollowsTheSavedOne() {
        register("Meera")
        // The first login of a registered mobile opens the language dialog.
        logIn()
        val dialog = ShadowAlertDialog.getLatestDialog()
        tap(dialog.findViewById<Button>(R.id.btnHindi))
        assertEquals("Hindi", prefs.sharedPrefsContentLanguagePref)
        assertFalse(dialog.isShowing)

        // The user language preference is what launch applies to the configuration's locale.
        prefs.sharedPrefsUserLanguagePref = "hi"
        val again = AppRunner.launch()
        assertEquals("hi", again.resources.configuration.locales[0].language)
    }

    @Test
    fun logOutClearsTheSessionAndTheNextStartIsAtLogin() {
        register("Kiran")
        val dashboard = logIn()
        // getLatestDialog can be null when no dialog was shown, hence the safe call.
        ShadowAlertDialog.getLatestDialog()?.dismiss()

        dashboard.openDrawer()
        assertTrue(dashboard.findViewById<DrawerLayout>(R.id.activity_main).isDrawerOpen(Gravity.START))
        // In this drawer the inviteTxtLayout row opens the confirmation whose positive button logs
        // out.
        tap(dashboard.view(R.id.inviteTxtLayout))
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE))
        assertTrue(dashboard.isFinishing)
        assertFalse(prefs.getisUserLoggedIn())
        assertEquals(LoginActivity::class.java, AppRunner.follow(dashboard).javaClass)
        // With the session cleared, a fresh start lands on login again.
        assertEquals(LoginActivity::class.java, AppRunner.launch().javaClass)
    }

    @Test
    fun losingTheConnectionShowsTheBannerUntilItReturns() {
        val login = AppRunner.launch()
        // The banner view is read once and checked across both changes of connection state.
        val banner = login.view(R.id.noConnectionLayout)
        connect(login, false)
        assertTrue(banner.isShown)
        assertEquals(login.getString(R.string.internet_connection_offline_text), login.text(R.id.errorTxt))
        connect(login, true)
        assertEquals(login.getString(R.string.internet_connection_online_text), login.text(R.id.errorTxt))
        // After reconnecting, the online text shows first, and the banner is gone within 3 s of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(banner.isShown)
    }

    /**
     * Defaults to the test's mobile. Returns once the OTP field is shown, meaning the request was
     * answered.
     */
    private fun requestOtp(login: Activity, number: String = mobile) {
        login.type(R.id.edtMobileNumber, number)
        tap(login.view(R.id.btnLogin))
        waitFor { login.view(R.id.edtOtp).isShown }
    }

    private fun newMobileAtSignUp(): Activity =
        logIn().also { assertEquals(SignUpActivity::class.java, it.javaClass) }

    /** The OTP step with the OTP from the inbox; gives the screen it leads to. */
    private fun logIn(): Activity {
        val login = AppRunner.launch()
        requestOtp(login)
        login.type(R.id.edtOtp, AppRunner.lastOtp(mobile))
        tap(login.view(R.id.btnLogin))
        waitFor { login.isFinishing }
        return AppRunner.follow(login)
    }

    /**
     * The state and district are fixed, so tests can compare them with prefs later.
     */
    private fun register(name: String) = AppRunner.register(mobile, name, "Goa", "North Goa")

    /**
     * A null active network means offline. The CONNECTIVITY_ACTION broadcast makes the screen
     * re-read that state, and idle lets its receiver run.
     */
    private fun connect(activity: Activity, on: Boolean) {
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Adds one and wraps within six digits. toInt drops leading zeros and padStart restores them:
     * "123456" becomes "123457", "999999" becomes "000000" and "000042" becomes "000043".
     */
    private fun wrong(otp: String) = ((otp.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
}
