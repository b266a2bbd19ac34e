/*
 * Runs the app's main screen: a four-page ViewPager driven by a custom bottom navigation bar, a
 * side drawer with profile, legal, social, rating and logout entries, and a notification badge.
 * onCreate builds the views through initViews, which sets up the pager adapter and the view-model
 * observers. It then asks the HomeViewModel for rank data, starts a Play in-app update check whose
 * listener offers a restart once a download completes, and sends any stored push token. The bottom
 * bar uses 1-based ids held in selectedTab, while the pager uses 0-based positions, and the menu
 * listener and page-change listener keep the two in step. Badge counts arrive by local broadcast
 * between onStart and onStop, and refresh requests carrying a resType reach the home page through
 * a receiver registered in onResume.
 */
package com.mellevo.prepjoy.ui.dashboard

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.etebarian.meowbottomnavigation.MeowBottomNavigation
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.UserRankData
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.Utils
import com.mellevo.prepjoy.Views.Fragment.ComingSoonFragment
import com.mellevo.prepjoy.ui.BaseActivity
import com.mellevo.prepjoy.ui.groupwall.GroupWallFragment
import com.mellevo.prepjoy.ui.home.HomeFragment
import com.mellevo.prepjoy.ui.home.HomeViewModel
import com.mellevo.prepjoy.ui.leaderboard.LeaderboardFragment
import com.mellevo.prepjoy.ui.login.LoginActivity
import com.mellevo.prepjoy.ui.notification.NotificationActivity
import com.mellevo.prepjoy.ui.profile.ProfileActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DashBoardActivity : BaseActivity() {

    private lateinit var shareApp: FloatingActionButton
    private lateinit var imageUser: ImageView
    private lateinit var imageHumber: ImageView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var frameNotification: FrameLayout
    private lateinit var textNotificationCount: TextView
    private lateinit var framePrivacy: FrameLayout
    private lateinit var frameTermCondition: FrameLayout
    private lateinit var frameLogout: FrameLayout
    private lateinit var layoutRating: RelativeLayout
    private lateinit var textUserName: TextView
    private lateinit var dashBoardAdapter: DashBoardAdapter
    private lateinit var rlProfile: RelativeLayout
    private lateinit var viewWallNotificationDot: ImageView

    /**
     * Resolved through Koin's getViewModel on first access, which happens in initObserver after
     * super.onCreate has run.
     */
    val viewModel: HomeViewModel by lazy {
        getViewModel<HomeViewModel>()
    }
    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var context: Context? = null
    /**
     * 1-based id of the selected bottom-bar item, equal to pager position + 1; shareClickOperation
     * treats 4 as the leaderboard page, which is pager position 3.
     */
    var selectedTab = 1
    /**
     * Request code that onActivityResult matches to recognise results of the update flow started
     * in checkAppUpdate and onResume.
     */
    private val RC_APP_UPDATE = 999
    /**
     * Both places that start an update flow pass this type, and checkAppUpdate also checks that
     * Play allows it before starting.
     */
    private val inAppUpdateType = AppUpdateType.IMMEDIATE
    private var mAppUpdateManager: AppUpdateManager? = null
    /**
     * Set in initBottomNavigation from the adapter's page 0, so it is the instance the pager
     * shows; the notification receiver calls refreshCards on it.
     */
    private var homeFragment: HomeFragment? = null
    private var appUpdateInfoTask: Task<AppUpdateInfo>? = null

    private var installStateUpdatedListener: InstallStateUpdatedListener? = null

    private var leaderboardFragment = LeaderboardFragment()
    private var groupWallFragment = GroupWallFragment()
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var isFirstTime = false
    /**
     * Holds the "context" extra of the latest intent delivered to onNewIntent.
     */
    var reloadContext: String? = null
    private var notificationDismissReceiver: BroadcastReceiver? = null

    private var notificationReceiver: BroadcastReceiver? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_dash_board
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // When the launch intent sets this flag, the language dialog opens once the views
            // below are built.
            isFirstTime = intent.getBooleanExtra("isFirstTime", false)
            initViews()
            try {
                // An English locale keeps the year-month-day digits and format independent of the
                // device locale; any failure of the rank request is swallowed so the rest of the
                // setup still runs.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val currentTime = Date()
                this.viewModel.getUserRank(
                    UserRankData(
                        sdf.format(currentTime),
                        "27",
                        "daily"
                    )
                )
            } catch (E: Exception) {
            }

            if (isFirstTime) {
                languageSelectionDialog()
            }
            // Created after initViews. The info task fetched here is reused by checkAppUpdate,
            // while onResume asks for fresh info on each resume.
            mAppUpdateManager = AppUpdateManagerFactory.create(this)
            appUpdateInfoTask = mAppUpdateManager!!.appUpdateInfo
            // Kept in a field so that onDestroy can unregister this same instance.
            installStateUpdatedListener = InstallStateUpdatedListener {
                //here is the state of an update

                val state: Int = it.installStatus()
                if (state == InstallStatus.DOWNLOADED) {
                    //when the update is finished downloading we show a snack bar
                    popupSnackbarForCompleteUpdate()
                }
            }

            //adding a listener for the update to be downloaded
            mAppUpdateManager!!.registerListener(installStateUpdatedListener!!)

            // Must follow the assignment of appUpdateInfoTask, which checkAppUpdate dereferences
            // with !!.
            checkAppUpdate()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                try {
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets navigationBarColor take
                    // effect. Clearing only the light-status-bar bit with and/inv keeps every
                    // other visibility flag and makes the status bar icons draw light.
                    window.run {
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        navigationBarColor = ContextCompat.getColor(this@DashBoardActivity, R.color.primary_bg_red)
                        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // A failure anywhere in the setup above is only printed, so the analytics event and
            // the token upload below still run.
            e.printStackTrace()
        }

        firebaseAnalytics = Firebase.analytics
        val params  = Bundle()
        params.putString("activity_name", "DashboardActivity")
        params.putString("action", "DashboardActivity onCreate")
        firebaseAnalytics.logEvent("location", params)

        // The token is sent only when the stored string is non-empty.
        if (WonderPubSharedPrefs.getInstance(this@DashBoardActivity).firebaseToken.length > 0) {
            viewModel.sendFirebaseTokenToServer(
                WonderPubSharedPrefs.getInstance(
                    this@DashBoardActivity
                ).firebaseToken
            )
        }

        // Only creates the receiver objects; registration happens in onResume, which runs after
        // onCreate.
        registerNotificationReceivers()

    }

    /**
     * The success listener runs later, when Play answers. It starts an immediate update flow only
     * if an update is available and that type is allowed, and the result returns to
     * onActivityResult under RC_APP_UPDATE. The outer try guards only the registration call, not
     * the work done inside the callback.
     */
    private fun checkAppUpdate() {
        try {
            appUpdateInfoTask!!.addOnSuccessListener {
                if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && it.isUpdateTypeAllowed(
                        inAppUpdateType
                    )
                ) {
                    try {
                        mAppUpdateManager?.startUpdateFlowForResult(
                            it,
                            inAppUpdateType,
                            this,
                            RC_APP_UPDATE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("prepjoy", "checkAppUpdate: ", ex)
        }
    }

    /**
     * Shows an indefinite snackbar whose RESTART action calls completeUpdate to install the
     * downloaded update. It is reached both from the install listener and from onResume when the
     * status is already DOWNLOADED, so the prompt reappears on each return to the screen.
     */
    private fun popupSnackbarForCompleteUpdate() {
        try {
            customSnackBar.showActionSnackBar(
                "An update has just been downloaded.\nRestart to update",
                "RESTART", Snackbar.LENGTH_INDEFINITE, {
                    mAppUpdateManager!!.completeUpdate()
                }
            )
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Only results for RC_APP_UPDATE are handled, and each outcome just shows a toast; other
     * request codes fall through with nothing done.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == RC_APP_UPDATE) {
                when (resultCode) {
                    RESULT_OK -> {
                        Toast.makeText(this, "App download starts...", Toast.LENGTH_LONG).show()
                    }
                    RESULT_CANCELED -> {
                        Toast.makeText(this, "App download canceled.", Toast.LENGTH_LONG).show()
                    }
                    ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                        Toast.makeText(this, "App download failed.", Toast.LENGTH_LONG).show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The order matters: the pager and its adapter must exist before the observers are attached,
     * because setCurrentFragmentPosition(0) feeds currentFragmentPosition, which moves the pager.
     */
    private fun initViews() {
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        // The context field is what languageSelectionDialog, inAppRating and the preference reads
        // use, so it must be set before any of them run.
        context = this
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        initBottomNavigation()

        initObserver()
        viewModel.setCurrentFragmentPosition(0)

        imageHumber = findViewById(R.id.imagNav)
        rlProfile = findViewById(R.id.relativeLayout_avatar_view)
        textUserName = findViewById(R.id.textView_name)
        imageUser = findViewById(R.id.imageView_avatar)
        framePrivacy = findViewById(R.id.manageStorageLayout)
        frameTermCondition = findViewById(R.id.historyTxtLayout)
        frameLogout = findViewById(R.id.inviteTxtLayout)
        layoutRating = findViewById(R.id.in_app_rating)
        drawerLayout = findViewById(R.id.activity_main)
        frameNotification = findViewById(R.id.frameLayout_notification)
        textNotificationCount = findViewById(R.id.notification_count)
        shareApp = findViewById(R.id.fab_share)
        viewWallNotificationDot = findViewById(R.id.view_wall_notification_dot)
        // The wall dot starts hidden, and tapping the notification frame hides it again.
        viewWallNotificationDot.visibility = View.GONE

        // Seeds the badge text from the stored count without changing its visibility;
        // mMessageReceiver sets visibility when counts arrive.
        textNotificationCount.text =
            WonderPubSharedPrefs.getInstance(context).firebaseNotificationCount.toString()
        // Hidden at start even though page 0 is shown; it reappears only when a menu click or
        // onPageSelected calls show.
        shareApp.visibility = View.GONE
        shareApp.setOnClickListener {
            shareClickOperation()
        }
        frameNotification.setOnClickListener {
            // The stored count is reset to 0 before the list opens, so the badge text seeded on
            // the next launch starts from zero.
            WonderPubSharedPrefs.getInstance(this@DashBoardActivity)
                .setFirebaseNotificationCount(0)
            textNotificationCount.visibility = View.GONE
            viewWallNotificationDot.visibility = View.GONE
            val intent = Intent(this, NotificationActivity::class.java)
            startActivity(intent)
        }

        // The drawer reloads avatar and name from the preferences each time it opens. Any stored
        // image value containing the text "null" counts as no image and shows the bundled icon.
        // The time-based Glide signature changes on every load, so a cached copy is never reused
        // and the image is fetched again.
        imageHumber.setOnClickListener {
            if (WonderPubSharedPrefs.getInstance(context).userImage.contains("null")) {
                imageUser.setImageResource(R.drawable.prepjoy_full_icon)
            } else {
                Glide.with(this).load(
                    WonderPubSharedPrefs.getInstance(
                        context
                    ).userImage
                ).signature(
                    ObjectKey(System.currentTimeMillis())
                )
                    .into(imageUser)
            }

            textUserName.text = WonderPubSharedPrefs.getInstance(context).username
            drawerLayout.openDrawer(Gravity.START)
        }

        framePrivacy.setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            openWebPage(this, getString(R.string.privacy_url))
        }

        frameTermCondition.setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            openWebPage(this, getString(R.string.term_condition_url))
        }

        frameLogout.setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            logoutDialog()
        }

        layoutRating.setOnClickListener {
            rateApp()
        }

        rlProfile.setOnClickListener {
            val intent = Intent(context, ProfileActivity::class.java)
            startActivity(intent)
            drawerLayout.closeDrawer(Gravity.START)
        }

        // Each social button follows the same pattern: close the drawer, then open a fixed address
        // through openWebBrowser.
        findViewById<AppCompatImageButton>(R.id.facebookBtn).setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            openWebBrowser("https://www.facebook.com/examplepage")
        }

        findViewById<AppCompatImageButton>(R.id.instagramBtn).setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            openWebBrowser("https://www.instagram.com/examplepage/")
        }

        findViewById<AppCompatImageButton>(R.id.btnYoutube).setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            openWebBrowser("https://youtube.com/channel/EXAMPLE_CHANNEL_ID")
        }

        findViewById<AppCompatImageButton>(R.id.telegramBtn).setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            openWebBrowser("https://telegram.me/exampleapp")
        }

        findViewById<AppCompatImageButton>(R.id.browserBtn).setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            openWebBrowser("https://www.app.example/exampleapp")
        }

        findViewById<AppCompatImageButton>(R.id.btnTwitter).setOnClickListener {
            drawerLayout.closeDrawer(Gravity.START)
            openWebBrowser("https://twitter.com/examplepublisher")
        }

        // The same avatar-and-name fill used by the drawer button and onResume, done once here so
        // the header is ready before the drawer first opens.
        if (WonderPubSharedPrefs.getInstance(this.context).userImage.contains("null")) {
            imageUser.setImageResource(R.drawable.prepjoy_full_icon)
        } else {
            Glide.with(this).load(
                WonderPubSharedPrefs.getInstance(
                    context
                ).userImage
            ).signature(
                ObjectKey(System.currentTimeMillis())
            ).into(imageUser)
        }
        textUserName.text = WonderPubSharedPrefs.getInstance(context).username
    }

    override fun onDestroy() {
        // Relies on onCreate having set both the manager and the listener; it unregisters the
        // instance registered there.
        mAppUpdateManager!!.unregisterListener(installStateUpdatedListener!!)
        super.onDestroy()
    }

    /**
     * When no activity resolves the intent, this returns without any message. The snackbar appears
     * only if startActivity still throws ActivityNotFoundException, and its OK action dismisses
     * it.
     */
    private fun openWebBrowser(webAddress: String) {
        val myUri: Uri = Uri.parse(webAddress)
        val intent = Intent(Intent.ACTION_VIEW, myUri)
        if (intent.resolveActivity(packageManager) == null) {
            return
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            customSnackBar.showActionSnackBar(
                "Unable to find any web browser.",
                "OK",
                Snackbar.LENGTH_INDEFINITE, {
                    customSnackBar.dismiss()
                }
            )
        }
    }

    override fun onResume() {
        try {
            // Refreshes user details on every resume, not just the first.
            viewModel.getCurrentAffairsUserDetails("27")
            try {
                if (mAppUpdateManager != null) {
                    // Two independent info requests follow. The first resumes an immediate update
                    // that is already in progress, so leaving and returning cannot skip it. The
                    // second re-shows the restart prompt when a download has already finished.
                    mAppUpdateManager!!.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            try {
                                mAppUpdateManager!!.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    inAppUpdateType,
                                    this,
                                    RC_APP_UPDATE
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    mAppUpdateManager!!.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            popupSnackbarForCompleteUpdate()
                        }
                    }
                }

                // The isInitialized checks guard against initViews having thrown inside onCreate's
                // try, which would leave these lateinit views unset.
                if (this::imageUser.isInitialized) {
                    if (WonderPubSharedPrefs.getInstance(context).userImage.contains("null")) {
                        imageUser.setImageResource(R.drawable.prepjoy_full_icon)
                    } else {
                        Glide.with(this).load(
                            WonderPubSharedPrefs.getInstance(
                                context
                            ).userImage
                        ).signature(
                            ObjectKey(System.currentTimeMillis())
                        ).into(imageUser)
                    }
                }
                if (this::textUserName.isInitialized) {
                    textUserName.text = WonderPubSharedPrefs.getInstance(context).username
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Each receiver is registered for its string action only when its object exists; the
            // matching unregister calls in onPause use the same null checks.
            if (notificationReceiver != null) {
                registerReceiver(
                    notificationReceiver,
                    IntentFilter("notificationReceiver")
                )
            }
            if (notificationDismissReceiver != null) {
                registerReceiver(
                    notificationDismissReceiver,
                    IntentFilter("notificationDismiss")
                )
            }
            super.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            // Unregistering here pairs with the registration in onResume, so the receivers listen
            // only while the screen is in the foreground.
            if (notificationReceiver != null) {
                unregisterReceiver(notificationReceiver)
            }
            if (notificationDismissReceiver != null) {
                unregisterReceiver(notificationDismissReceiver)
            }
            super.onPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onPause()
    }


    /**
     * Both observers are tied to this activity's lifecycle, so they receive values only while it
     * is active and are removed when it is destroyed.
     */
    private fun initObserver() {
        // Get current fragment position, its update by view model
        this.viewModel.currentFragmentPosition.observe(this,
            Observer { position ->
                currentFragmentPosition(position)
            })
        this.viewModel.sentTokenToServer.observe(this) { data ->
            sentTokenToServer(data)
        }
    }

    /**
     * On the leaderboard tab, this takes a screenshot of the current page's view, saves it through
     * Utils and shares it with the leaderboard text. On any other tab it starts the intent that
     * Utils.homeScreenIntent builds.
     */
    private fun shareClickOperation() {
        if (selectedTab == 4) {
            startActivity(
                Utils.shareIntent(
                    Utils.screenShotPath(
                        Utils.getScreenShot(dashBoardAdapter.getItem(viewPager!!.currentItem).view),
                        context
                    ),
                    context,
                    getString(R.string.leaderboard_share_content)
                )
            )
        } else {
            startActivity(Utils.homeScreenIntent(context))
        }
    }

    /**
     * Logs the response type. The body is logged only for SUCCESSFUL with non-null data; every
     * other status is ignored.
     */
    private fun sentTokenToServer(data: Data<JSONObject>) {
        Log.e("DashBoardActivity", data.responseType.toString())
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                if (data.data != null) {
                    Log.e("DashBoardActivity", data.data.toString())
                }
            }
            else -> {
            }
        }
    }

    /**
     * Moves the pager to the position posted by the view model. Nothing happens while viewPager is
     * still null, and the position is forced non-null with !!.
     */
    private fun currentFragmentPosition(position: Int?) {
        if (viewPager != null) {
            viewPager!!.currentItem = position!!
        }
    }

    /**
     * URLUtil.isValidUrl rejects malformed strings with a toast before any intent is built. A
     * valid URL with no handler ends in the ActivityNotFoundException toast instead.
     */
    private fun openWebPage(context: Context, url: String) {
        try {
            if (!URLUtil.isValidUrl(url)) {
                Toast.makeText(context, " This is not a valid link", Toast.LENGTH_LONG).show()
            } else {
                val myIntent = Intent(Intent.ACTION_VIEW)
                myIntent.data = Uri.parse(url)
                context.startActivity(myIntent)

            }
        } catch (anfe: ActivityNotFoundException) {
            Toast.makeText(
                context,
                " You don't have any browser to open web page",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * A two-step Play review flow: request a ReviewInfo, then launch it on this activity through
     * the context field. Success and failure are only logged, and neither step reports whether the
     * user actually left a rating.
     */
    private fun inAppRating() {
        val manager = ReviewManagerFactory.create(applicationContext)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    if (flow.isSuccessful) {
                        Log.e("Completed the rate flow", "Success")
                    } else {
                        if (flow.exception?.message != null) {
                            Log.e("Rating flow not successful", flow.exception?.message!!);
                        }
                    }
                }
            } else {
                // There was some problem, log the error message.
                val msg = task.exception?.message;
                if (msg != null) {
                    Log.e("Error requesting in app rating", msg);
                }
            }
        }
    }

    private fun rateApp() {
        // The package name is used as the store listing id in both the market URI and the web
        // fallback.
        val appid = applicationContext.packageName
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$appid")
        )

        // These flags open the store as a separate document in its own task and keep it out of the
        // back stack, so returning lands back on this screen.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appid")
                )
            )
        }

    }

    /**
     * YES clears every stored preference, opens LoginActivity and finishes this activity, so back
     * does not return here; NO only dismisses the dialog.
     */
    private fun logoutDialog() {
        val dialogClickListener =
            DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        WonderPubSharedPrefs.getInstance(this@DashBoardActivity).clearAllSharePref()
                        val intent = Intent(this@DashBoardActivity, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                }
            }

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Confirm Logout?")
        builder.setMessage("Are you sure want to logout?")
            .setPositiveButton("YES", dialogClickListener)
            .setNegativeButton("NO", dialogClickListener).show()
    }

    /**
     * The English and Hindi buttons store their language name in the content language preference
     * and close the dialog; cancel closes it without writing anything. Any failure while building
     * the dialog is printed and the dialog is not shown.
     */
    fun languageSelectionDialog() {
        try {
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView: View =
                inflater.inflate(com.mellevo.prepjoy.R.layout.dialog_language_selection, null)
            dialogBuilder.setView(dialogView)
            val alertDialog = dialogBuilder.create()

            val btnEnglish = dialogView.findViewById<Button>(R.id.btnEnglish)
            val btnHindi = dialogView.findViewById<Button>(R.id.btnHindi)
            val btnCancel = dialogView.findViewById<Button>(R.id.btnCacle)
            btnEnglish.setOnClickListener {
                WonderPubSharedPrefs.getInstance(context)
                    .sharedPrefsContentLanguagePref = "English"
                alertDialog.dismiss()
            }
            btnHindi.setOnClickListener {
                WonderPubSharedPrefs.getInstance(context).sharedPrefsContentLanguagePref = "Hindi"
                alertDialog.dismiss()
            }
            btnCancel.setOnClickListener {
                alertDialog.dismiss()
            }
            alertDialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page reaches RESUMED while
     * the other loaded pages stay STARTED. Positions 0 to 3 map to home, coming soon, group wall
     * and leaderboard, and any other position falls back to home.
     */
    class DashBoardAdapter(
        private val myContext: Context,
        fm: FragmentManager,
        private var totalTabs: Int
    ) : FragmentStatePagerAdapter(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        private val homeFragment: HomeFragment
        val leaderboardFragment: LeaderboardFragment
        val groupWallFragment: GroupWallFragment
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> homeFragment
                // A new ComingSoonFragment is built on every call; the other positions hand back
                // the single instances set in init.
                1 -> ComingSoonFragment()
                2 -> groupWallFragment
                3 -> leaderboardFragment
                else -> homeFragment
            }
        }

        /**
         * Returns the count passed to the constructor, which initBottomNavigation sets to 4,
         * matching the four positions getItem maps.
         */
        override fun getCount(): Int {
            return totalTabs
        }

        init {
            // After a recreation the fragment manager already holds the pages it restored, and the
            // pager shows those, so they are taken rather than new ones that would never be shown.
            homeFragment = fm.fragments.filterIsInstance<HomeFragment>().firstOrNull() ?: HomeFragment()
            leaderboardFragment = fm.fragments.filterIsInstance<LeaderboardFragment>().firstOrNull() ?: LeaderboardFragment()
            groupWallFragment = fm.fragments.filterIsInstance<GroupWallFragment>().firstOrNull() ?: GroupWallFragment()
        }
    }

    /**
     * The badge listens on the local "notification_count" action only between onStart and onStop,
     * so updates reach it only while the screen is visible.
     */
    override fun onStart() {
        super.onStart()

        // Register to receive notification count updates.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mMessageReceiver,
            IntentFilter("notification_count")
        )
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }

    /**
     * Initialised when the activity is constructed, before onStart uses it. A missing "count"
     * extra reads as 0 and hides the badge; a count of 3 shows the text "3".
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Get extra data included in the Intent
            val count = intent.getIntExtra("count", 0)
            Log.d("receiver", "Got message: $count")
            if (count > 0) {
                textNotificationCount.visibility = View.VISIBLE
                textNotificationCount.text = count.toString()
            } else {
                textNotificationCount.visibility = View.GONE
            }
        }
    }

    private fun registerNotificationReceivers() {
        notificationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A refresh is passed on only when resType is present and non-empty, and only once
                // homeFragment has been set in initBottomNavigation.
                if (intent.getStringExtra("resType") != null
                    && intent.getStringExtra("resType")!!
                        .isNotEmpty()
                ) {
                    if (homeFragment != null) {
                        homeFragment?.refreshCards(intent.getStringExtra("resType"))
                    }
                }


            }
        }
        // Registered in onResume and unregistered in onPause.

    }

    /**
     * A "context" extra equal to navigate_to_group_wall, ignoring case, moves the pager to
     * position 2, the group wall page. onPageSelected then moves the bottom bar to item 3 and
     * hides the share button. Any exception is swallowed.
     */
    override fun onNewIntent(intent: Intent) {
        try {
            reloadContext = intent.getStringExtra("context")
            if (reloadContext != null && reloadContext.equals("navigate_to_group_wall", true)) {
                viewPager!!.currentItem = 2
            }
            super.onNewIntent(intent)
        } catch (E: Exception) {
        }
    }

    /**
     * Builds the four-page adapter and takes homeFragment from getItem(0), so the receiver
     * refreshes the instance the pager shows. An offscreen limit of 5 exceeds the three neighbours
     * four pages can have, so every page stays created once it has loaded.
     */
    private fun initBottomNavigation() {
        try {
            dashBoardAdapter =
                DashBoardAdapter(this, supportFragmentManager, 4)
            homeFragment = dashBoardAdapter.getItem(0) as HomeFragment
            viewPager!!.adapter = dashBoardAdapter
            viewPager!!.offscreenPageLimit = 5
            // Selection starts on item 1, matching pager position 0, which a newly attached
            // adapter shows first.
            selectedTab = 1
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation).show(selectedTab)
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation)?.add(
                MeowBottomNavigation.Model(
                    1,
                    R.drawable.home_white_checked
                )
            )
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation)?.add(
                MeowBottomNavigation.Model(
                    2,
                    R.drawable.book
                )
            )
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation)?.add(
                MeowBottomNavigation.Model(
                    3,
                    R.drawable.ic_cafe_filled
                )
            )
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation)?.add(
                MeowBottomNavigation.Model(
                    4,
                    R.drawable.leaderboard_checked
                )
            )
            // Menu ids 1 to 4 move the pager to position id − 1. The share button is shown on the
            // home and leaderboard items and hidden on the other two.
            findViewById<MeowBottomNavigation>(R.id.bottomNavigation)?.setOnClickMenuListener {
                when (it.id) {
                    1 -> {
                        selectedTab = 1
                        findViewById<MeowBottomNavigation>(R.id.bottomNavigation).show(selectedTab)
                        viewPager?.currentItem = 0
                        shareApp.show()

                    }
                    2 -> {
                        selectedTab = 2
                        findViewById<MeowBottomNavigation>(R.id.bottomNavigation).show(selectedTab)
                        viewPager?.currentItem = 1
                        shareApp.hide()

                    }
                    3 -> {
                        selectedTab = 3
                        findViewById<MeowBottomNavigation>(R.id.bottomNavigation).show(selectedTab)
                        viewPager?.currentItem = 2
                        shareApp.hide()

                    }
                    4 -> {
                        selectedTab = 4
                        findViewById<MeowBottomNavigation>(R.id.bottomNavigation).show(selectedTab)
                        viewPager?.currentItem = 3
                        shareApp.show()

                    }

                }

            }

            // Keeps the bottom bar in step when the user swipes. Position p selects item p + 1, so
            // swiping to position 2 selects item 3, sets selectedTab to 3 and hides the share
            // button. Setting currentItem from a menu click also triggers this, and both paths
            // give the same result.
            viewPager?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    findViewById<MeowBottomNavigation>(R.id.bottomNavigation).show(position+1)
                    selectedTab = position + 1
                    when(position) {
                        0 -> {
                            shareApp.show()
                        }
                        3 -> {
                            shareApp.show()

                        }
                        else -> {
                            shareApp.hide()

                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

        } catch (E: Exception) {
            // A failure anywhere in this setup is only printed; later code such as homeFragment
            // use and the share button then runs with whatever was already set.
            E.printStackTrace()
        }


    }
}
