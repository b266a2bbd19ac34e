package com.mellevo.prepjoy.Views.Activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.prepjoy.ui.dashboard.DashBoardActivity
import com.mellevo.prepjoy.ui.login.LoginActivity

/**
 * The launcher: a logged-in user goes on to the dashboard, anyone else to the login screen.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (WonderPubSharedPrefs.getInstance(this).getisUserLoggedIn())
            DashBoardActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
