/*
 * Drives the OTP, sign-up, login and user-details use cases end to end. Each is resolved from Koin
 * and run through call, which keeps the main looper turning until its result comes. Each test gets
 * a fresh mobile number, and tearDown clears process-wide state so the next test starts anew. Two
 * more tests check how three timestamp forms are parsed, and that a response cached in an older
 * database file is read back and updated.
 */
package com.mellevo.domain

import com.dravodex.data.helper.ServerTimeHelper
import com.mellevo.commons.Result
import com.mellevo.data.db.WonderPublishDataSource
import com.mellevo.data.network.Mellevo
import com.mellevo.domain.entities.LoginData
import com.mellevo.domain.entities.SendOtpData
import com.mellevo.domain.entities.SignUpData
import com.mellevo.domain.entities.UserDetailsData
import com.mellevo.domain.entities.ValidateOtpData
import com.mellevo.domain.usecase.login.LoginUseCase
import com.mellevo.domain.usecase.otp.SendOtpUseCase
import com.mellevo.domain.usecase.otp.ValidateOtpUseCase
import com.mellevo.domain.usecase.signup.SignupUseCase
import com.mellevo.domain.usecase.user_details.UserDetailsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDateTime
import org.json.JSONObject
import com.mellevo.prepjoy.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.random.Random

/**
 * The account calls through the use cases as the app's Application registers them, with the real
 * Volley requests, against stubs/server; and the data layer's reading of server times and its
 * store of cached responses.
 */
@RunWith(RobolectricTestRunner::class)
class AccountUseCasesTest {
    /**
     * JUnit builds a new instance for each test, so each one draws its own ten-digit number
     * starting with 9, such as "9" + 123456789, and does not meet users left on the server by
     * earlier tests.
     */
    private val mobile = "9" + Random.nextLong(100_000_000, 999_999_999)

    /**
     * Stops Koin and clears the preferences and database singletons and FileProvider's path cache,
     * so the next test builds them again.
     */
    @After
    fun tearDown() = AppRunner.reset()

    @Test
    fun otpFromTheInboxIsAcceptedAndAWrongOneIsNot() {
        val sent = call { use<SendOtpUseCase>().execute(SendOtpData("appHash", "27", "", mobile, "")) }
        assertEquals("OK", sent.getString("status"))
        // Takes the text between "Use " and " as" in the newest message to this number.
        val otp = AppRunner.lastOtp(mobile)

        // A code that differs from the sent one, but in the same six-digit form, must not be
        // accepted.
        val wrong = call { use<ValidateOtpUseCase>().execute(ValidateOtpData(mobile, wrongOtp(otp), "27")) }
        assertNotEquals("OK", wrong.getString("status"))
        val right = call { use<ValidateOtpUseCase>().execute(ValidateOtpData(mobile, otp, "27")) }
        assertEquals("OK", right.getString("status"))
        // This number never signed up, so the check reports no existing user.
        assertEquals("false", right.getString("userExists"))
    }

    @Test
    fun addedUserLogsInAndReadsTheirDetailsWithTheToken() {
        call { use<SignupUseCase>().execute(SignUpData("Asha", mobile, "secret", mobile, "null", "Kerala", "true", "27", "Kollam")) }
        val token = call { use<LoginUseCase>().execute(LoginData(mobile, "secret", "27")) }.getString("access_token")
        assertTrue(token.isNotEmpty())

        // The details call that follows must return this user, so it relies on the token stored
        // here.
        Mellevo.getInstance().sharedPrefs.accessToken = token
        val details = call { use<UserDetailsUseCase>().execute(UserDetailsData("27")) }
        assertEquals("Asha", details.getString("name"))
        assertEquals(mobile, details.getString("mobile"))
        assertEquals("Kollam", details.getString("district"))
    }

    @Test
    fun registeredMobileGetsATokenFromTheOtpCheck() {
        call { use<SignupUseCase>().execute(SignUpData("Ravi", mobile, "secret", mobile, "null", "Goa", "true", "27", "North Goa")) }
        call { use<SendOtpUseCase>().execute(SendOtpData("appHash", "27", "", mobile, "")) }
        val checked = call { use<ValidateOtpUseCase>().execute(ValidateOtpData(mobile, AppRunner.lastOtp(mobile), "27")) }
        assertEquals("true", checked.getString("userExists"))
        assertTrue(checked.optString("token").isNotEmpty())
    }

    @Test
    fun wrongPasswordAndMissingTokenAreRefused() {
        call { use<SignupUseCase>().execute(SignUpData("Meera", mobile, "secret", mobile, "null", "Goa", "true", "27", "South Goa")) }
        // call rethrows a Failure's exception, which assertThrows catches.
        assertThrows(Exception::class.java) { call { use<LoginUseCase>().execute(LoginData(mobile, "other", "27")) } }

        // A token the server never issued must also make the details call fail.
        Mellevo.getInstance().sharedPrefs.accessToken = "nil"
        assertThrows(Exception::class.java) { call { use<UserDetailsUseCase>().execute(UserDetailsData("27")) } }
    }

    @Test
    fun serverTimesReadAsIndianTime() {
        // A UTC stamp with its zero milliseconds, and the stamps of Date.toString on a phone and on the server.
        assertEquals(LocalDateTime(2023, 6, 13, 23, 35, 5), ServerTimeHelper.stringToDate("2023-06-13T18:05:05.000Z"))
        // A stamp with its own +05:30 offset keeps its wall-clock time, unlike the UTC stamp
        // above, which gains 5 h 30 min (18:05:05 becomes 23:35:05).
        assertEquals(LocalDateTime(2023, 4, 28, 10, 16, 51), ServerTimeHelper.stringToDate("Fri Apr 28 10:16:51 GMT+05:30 2023"))
        assertEquals(LocalDateTime(2023, 5, 6, 22, 3, 9), ServerTimeHelper.stringToDate("Sat May 06 22:03:09 IST 2023"))
    }

    @Test
    fun cachedResponsesOutliveADatabaseUpgradeAndTakeUpdates() {
        val app = RuntimeEnvironment.getApplication()
        // The file as the schema before this one left it, holding one cached response.
        app.openOrCreateDatabase("WonderLibraryUserDB", 0, null).apply {
            execSQL("CREATE TABLE generalDataTable ( dataId TEXT PRIMARY KEY ,responseData TEXT ,status TEXT)")
            execSQL("INSERT INTO generalDataTable (dataId, responseData) VALUES ('api/getSecurityKeys', '{\"keys\":1}')")
            // Marks the file as version 52 before WonderPublishDataSource opens it; the later
            // assertions need the row to survive that open.
            version = 52
            close()
        }
        val data = WonderPublishDataSource(app, "WonderLibraryUserDB")
        data.open()
        assertEquals("{\"keys\":1}", data.getJSONDataById("api/getSecurityKeys"))
        data.updateBookJSONData("api/getSecurityKeys", "{\"keys\":2}")
        assertEquals("{\"keys\":2}", data.getJSONDataById("api/getSecurityKeys"))
        data.close()
    }

    /**
     * T is fixed by the call site's type argument and looked up in the global Koin container the
     * application started.
     */
    private inline fun <reified T : Any> use(): T = GlobalContext.get().get()

    /**
     * Runs a use case off the main thread while the main looper delivers Volley's answers, and
     * gives its data or throws its failure.
     */
    private fun call(block: suspend () -> Result<JSONObject>): JSONObject {
        // Running on IO keeps the test thread free for waitFor to turn the main looper; awaiting
        // here would block the thread that must deliver Volley's answers.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        // Polls in 10 ms looper steps and fails with "timed out" after 15 s of wall time.
        AppRunner.waitFor { result.isCompleted }
        // The deferred is already complete, so await returns at once, or rethrows anything the
        // block threw.
        return when (val done = runBlocking { result.await() }) {
            is Result.Success -> done.data
            is Result.Failure -> throw done.exception
        }
    }

    /**
     * Adds one modulo a million and pads to six digits: "012345" gives "012346" and "999999" wraps
     * to "000000", so it never equals a six-digit code.
     */
    private fun wrongOtp(otp: String) = ((otp.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
}
