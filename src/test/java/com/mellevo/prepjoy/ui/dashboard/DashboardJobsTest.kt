/*
 * Drives the signed-in dashboard under Robolectric: the bottom bar and pager, drawer links, the
 * notification bell, push messages, sharing and the update check. Every test starts from setUp's
 * new sign-in, launches through AppRunner, acts with tap, and reads results from views, shadows
 * and stored preferences. AppRunner.reset runs after each test, whether it passed or failed. Push
 * messages all go through receive, which hands a data-only RemoteMessage to a new messaging
 * service and lets posted work run. Where the app finishes work in the background, waitFor polls
 * until the condition holds.
 */
package com.mellevo.prepjoy.ui.dashboard

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowInstrumentation
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.google.firebase.messaging.RemoteMessage
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.prepjoy.AppRunner
import com.mellevo.prepjoy.AppRunner.tap
import com.mellevo.prepjoy.AppRunner.waitFor
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.itemAt
import com.mellevo.prepjoy.openCurrentAffairs
import com.mellevo.prepjoy.openDrawer
import com.mellevo.prepjoy.service.PrepJoyFirebaseMessagingService
import com.mellevo.prepjoy.text
import com.mellevo.prepjoy.ui.login.LoginActivity
import com.mellevo.prepjoy.ui.notification.NotificationActivity
import com.mellevo.prepjoy.ui.profile.ProfileActivity
import com.mellevo.prepjoy.view
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.random.Random

/** The dashboard's pages, drawer, notifications, push messages, share and update check, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest {
    /**
     * This is read again on each use, so it gives the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Tests write notifications and counts here before launch, and read back what the app stored
     * afterwards.
     */
    private val prefs get() = WonderPubSharedPrefs.getInstance(app)
    /**
     * The token comes from signIn and is used for the direct server call in the messaging-token
     * test.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        // A new random number each time means every test starts signed in as an unused user, so
        // the launch lands on the dashboard.
        token = AppRunner.signIn("7" + Random.nextLong(100_000_000, 999_999_999), "Ravi")
    }

    @After
    fun tearDown() = AppRunner.reset()

    /**
     * The tabs are tapped out of order (3, 1, 2, 0), and each time the pager must land on the
     * tapped child's index.
     */
    @Test
    fun theBottomBarAndSwipesMoveBetweenThePagesAndTheBarFollows() {
        val dashboard = AppRunner.launch()
        val pager = dashboard.findViewById<ViewPager>(R.id.viewPager)
        val bar = dashboard.view(R.id.bottomNavigation) as ViewGroup
        for (page in listOf(3, 1, 2, 0)) {
            tap(bar.getChildAt(page))
            assertEquals(page, pager.currentItem)
        }
        // This moves the pager without the bar, as a swipe would. After the settle, only tab 3 is
        // at full alpha and the other three are at 0.5.
        pager.currentItem = 3
        AppRunner.settle(100)
        assertEquals(listOf(0.5f, 0.5f, 0.5f, 1f), (0..3).map { bar.getChildAt(it).alpha })
    }

    @Test
    fun theDrawerOpensTheProfileThePagesTheStoreAndTheSocialPages() {
        // This machine has a browser but no app store.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // The browser handles http and https, and nothing handles a store scheme. With
        // checkActivities(true), a start that no activity can take throws an error.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
        shadowOf(app).checkActivities(true)
        val dashboard = AppRunner.launch()
        // The drawer is opened again before each tap because a choice may close it. The started
        // intent is taken off the queue, so each call sees only its own.
        fun opened(view: Int): Intent {
            dashboard.openDrawer()
            tap(dashboard.view(view))
            return shadowOf(dashboard).nextStartedActivity
        }
        assertEquals(ProfileActivity::class.java.name, opened(R.id.relativeLayout_avatar_view).component!!.className)
        assertEquals(dashboard.getString(R.string.privacy_url), opened(R.id.manageStorageLayout).dataString)
        assertEquals(dashboard.getString(R.string.term_condition_url), opened(R.id.historyTxtLayout).dataString)
        // With no store app installed, rating must open the store's web address, which the browser
        // filter accepts.
        assertEquals("http://play.google.com/store/apps/details?id=${app.packageName}", opened(R.id.in_app_rating).dataString)
        val social = listOf(R.id.facebookBtn, R.id.instagramBtn, R.id.btnYoutube, R.id.telegramBtn, R.id.browserBtn, R.id.btnTwitter)
        // Each social button must start ACTION_VIEW on an https page. The exact addresses are not
        // checked.
        for (button in social) {
            val page = opened(button)
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertTrue(page.dataString!!.startsWith("https://"))
        }
    }

    @Test
    fun theBellClearsTheCountAndListsTheStoredNotifications() {
        // With an empty stored list, the bell leads to NotificationActivity showing its no-data
        // layout.
        prefs.setFirebaseNotification("[]")
        val empty = AppRunner.launch()
        tap(empty.view(R.id.frameLayout_notification))
        val none = AppRunner.follow(empty)
        assertEquals(NotificationActivity::class.java, none.javaClass)
        assertTrue(none.view(R.id.linearNoData).isShown)

        // Next, one stored entry with a count of 1 gives a badge of "1". Tapping the bell sets the
        // count to 0 before the list is read.
        prefs.setFirebaseNotification("""[{"title":"Results","description":"Out today"}]""")
        prefs.setFirebaseNotificationCount(1)
        val dashboard = AppRunner.launch()
        assertEquals("1", dashboard.text(R.id.notification_count))
        tap(dashboard.view(R.id.frameLayout_notification))
        assertEquals(0, prefs.firebaseNotificationCount)
        val list = AppRunner.follow(dashboard)
        // Row 0 shows the stored entry's title and description.
        val row = list.findViewById<RecyclerView>(R.id.rvNotification).itemAt(0)
        assertEquals("Results", row.findViewById<TextView>(R.id.txtTitle).text)
        assertEquals("Out today", row.findViewById<TextView>(R.id.txtDescription).text)
    }

    @Test
    fun aGeneralMessageIsShownStoredAndCounted() {
        prefs.setFirebaseNotification("[]")
        val dashboard = AppRunner.launch()
        receive(mapOf("title" to "Exam news", "body" to "Results are out", "link" to "https://mellevo.app/results"))
        // The newest notification is this message's.
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.last()
        assertEquals("Exam news", shadowOf(shown).contentTitle)
        assertEquals("Results are out", shadowOf(shown).contentText)
        // Tapping the notification must open the link, which the pending intent carries as its
        // data.
        assertEquals("https://mellevo.app/results", shadowOf(shown.contentIntent).savedIntent.dataString)
        // The message is also stored, at index 0 of the JSON array in prefs.
        assertEquals("Exam news", org.json.JSONArray(prefs.firebaseNotification).getJSONObject(0).getString("title"))
        // The badge is polled because it may update after receive returns.
        waitFor { dashboard.view(R.id.notification_count).isShown }
        assertEquals("1", dashboard.text(R.id.notification_count))

        // A second message is shown beside the first, not in its place.
        receive(mapOf("title" to "Timetable", "body" to "Exams move, a week on", "link" to "https://mellevo.app/timetable"))
        // Both notifications are kept in order of arrival. Had the second replaced the first, only
        // one would be listed.
        val both = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(listOf("Results are out", "Exams move, a week on"), both.map { shadowOf(it).contentText })
    }

    @Test
    fun aGroupPostMessageRefreshesHomeAndItsNotificationOpensTheWall() {
        // The phone turned: the dashboard is made again, and its pager shows the pages it kept.
        val dashboard = AppRunner.recreated(AppRunner.launch())
        // One receiver for the service's broadcast, so each message refreshes home once.
        assertEquals(1, shadowOf(app).getReceiversForIntent(Intent("notificationReceiver")).size)
        // The adapter is kept so that a refresh shows up as a different adapter object, compared
        // by identity.
        val cards = dashboard.openCurrentAffairs()
        val before = cards.adapter
        // A message of type channel_1 must refresh the home list and lead to the wall.
        receive(mapOf("title" to "New post", "type" to "channel_1"))
        waitFor { cards.adapter !== before }
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.last()
        // The title is fixed text, not the message's own title.
        assertEquals("Check new post in your wall.", shadowOf(shown).contentTitle)
        val open = shadowOf(shown.contentIntent).savedIntent
        // The saved intent is delivered as a new intent to the live dashboard, and it must switch
        // the pager to page 2.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(dashboard, open)
        assertEquals(2, dashboard.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun aNewMessagingTokenIsStoredSubscribedAndSentWhenTheDashboardOpens() {
        // The app's start has set Firebase up; the topic subscription itself goes to Firebase's servers.
        Robolectric.buildService(PrepJoyFirebaseMessagingService::class.java).create().get().onNewToken("device-token-27")
        // onNewToken must store the token at once.
        assertEquals("device-token-27", prefs.firebaseToken)
        AppRunner.launch()
        // The server's user details are polled with this test's token until deviceId matches,
        // because the upload runs in the background.
        waitFor { AppRunner.post("api/userDetails", JSONObject(), token).getString("deviceId") == "device-token-27" }
    }

    @Test
    fun aLogoutMessageFromAnotherSessionEndsThisOne() {
        AppRunner.launch()
        // A Logout message with a token string other than this session's must sign out and start
        // LoginActivity.
        receive(mapOf("messageType" to "Logout", "authenticationTokenString" to "another-session"))
        AppRunner.settle(100)
        assertFalse(prefs.getisUserLoggedIn())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * What share sends depends on the page: the app's store link from home (page 0), or a PNG
     * screenshot from page 3.
     */
    @Test
    fun shareSendsTheAppFromHomeAndAScreenshotFromTheLeaderboard() {
        val dashboard = AppRunner.launch()
        val bar = dashboard.view(R.id.bottomNavigation) as ViewGroup
        tap(bar.getChildAt(0))
        tap(dashboard.view(R.id.fab_share))
        // Share opens a chooser, and the actual share intent is its EXTRA_INTENT.
        val app = shadowOf(dashboard).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(app.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${dashboard.packageName}"))

        tap(bar.getChildAt(3))
        tap(dashboard.view(R.id.fab_share))
        val shot = shadowOf(dashboard).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", shot.type)
        // The stream Uri must open through the content resolver and decode to a bitmap.
        val picture = dashboard.contentResolver.openInputStream(shot.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { BitmapFactory.decodeStream(it) }
        assertNotNull(picture)

        // Swiped back to home, share sends the app again.
        dashboard.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        // The pager was moved without the bar, so share must follow the pager's page, not the last
        // tapped tab.
        tap(dashboard.view(R.id.fab_share))
        val again = shadowOf(dashboard).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(again.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${dashboard.packageName}"))
    }

    @Test
    fun withNoStoreTheUpdateCheckFindsNoneAndTheDashboardGoesOn() {
        val dashboard = AppRunner.launch()
        // The private field is read by reflection, so renaming appUpdateInfoTask breaks this test.
        val check = DashBoardActivity::class.java.getDeclaredField("appUpdateInfoTask").apply { isAccessible = true }.get(dashboard) as Task<*>
        waitFor { check.isComplete }
        // This passes if the task failed or found no update. Only a successful result with
        // UPDATE_AVAILABLE fails it.
        assertFalse(check.isSuccessful && (check.result as AppUpdateInfo).updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
        assertEquals(DashBoardActivity::class.java, dashboard.javaClass)
        assertFalse(dashboard.isFinishing)
        assertTrue(dashboard.view(R.id.bottomNavigation).isShown)
    }

    /** A push message with [data] handed to the app's messaging service, as the phone hands it on. */
    private fun receive(data: Map<String, String>) {
        // A new service is created for every message, so no state on the service object carries
        // over between messages.
        val service = Robolectric.buildService(PrepJoyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("27@fcm.googleapis.com").setData(data).build())
        // This lets posted work run before the caller checks anything.
        AppRunner.settle(100)
    }
}
