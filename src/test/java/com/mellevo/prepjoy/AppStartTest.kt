/*
 * Launches the app as a device would and checks the first screen: login for a new user, and the
 * dashboard once AppRunner.signIn has run.
 */
package com.mellevo.prepjoy

import com.mellevo.prepjoy.ui.dashboard.DashBoardActivity
import com.mellevo.prepjoy.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.random.Random

/** From the launcher through the app's own Application, as a device starts it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = AppRunner.reset()

    @Test
    fun newUserStartsAtLogin() {
        assertEquals(LoginActivity::class.java, AppRunner.launch().javaClass)
    }

    @Test
    fun loggedInUserStartsAtTheDashboard() {
        // The phone number is "7" plus nine random digits, for example 7123456789, so each run
        // signs in as a new user.
        AppRunner.signIn("7" + Random.nextLong(100_000_000, 999_999_999), "Asha")
        assertEquals(DashBoardActivity::class.java, AppRunner.launch().javaClass)
    }
}
