/*
 * Runs the app under Robolectric as a signed-in user with a random name and checks the
 * leaderboard, the profile screen and the badge and medal dialogs. Before each test, three other
 * users score above the user today, and the user scores 500 points. The tests compare what the
 * screens show with what the server returns: ranks() asks for the same ranks the app loads, and
 * userDetails() reads the user's stored record. openLeaderboard taps the bottom bar's fourth item
 * and returns the LeaderboardFragment's view. openProfile and the other profile paths start from
 * that view's header card or from the drawer.
 */
package com.mellevo.prepjoy.ui.leaderboard

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.prepjoy.AppRunner
import com.mellevo.prepjoy.AppRunner.tap
import com.mellevo.prepjoy.AppRunner.waitFor
import com.mellevo.prepjoy.Gallery
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.choose
import com.mellevo.prepjoy.itemAt
import com.mellevo.prepjoy.openDrawer
import com.mellevo.prepjoy.pull
import com.mellevo.prepjoy.text
import com.mellevo.prepjoy.type
import com.mellevo.prepjoy.ui.profile.ProfileActivity
import com.soundcloud.android.crop.CropImageActivity
import com.mellevo.prepjoy.ui.login.LoginActivity
import com.mellevo.prepjoy.view
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.random.Random

/** The leaderboard, the profile, badges and medals, as a logged-in user, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardAndProfileJobsTest {
    /**
     * The getter looks up the shared preferences again on each use. The tests use them to replace
     * the access token and to read the login state.
     */
    private val prefs get() = WonderPubSharedPrefs.getInstance(RuntimeEnvironment.getApplication())
    /**
     * The random suffix lets the user's own row be found by name among the ranks.
     */
    private val name = "Meera" + Random.nextInt(1000, 9999)
    private val mobile = "7" + Random.nextLong(100_000_000, 999_999_999)
    private lateinit var token: String

    @Before
    fun setUp() {
        // Three others who outscore the user today, so that the user's row is in the list below them.
        for (i in 1..3) AppRunner.score(AppRunner.logIn(newMobile(), "Top$i " + name), LocalDate.now(), 100_000 + i)
        token = AppRunner.signIn(mobile, name)
        AppRunner.score(token, LocalDate.now(), 500)
    }

    @After
    fun tearDown() = AppRunner.reset()

    @Test
    fun theLeaderboardShowsTheTopThreeAndTheRestWithTheUsersRowAndHeader() {
        val board = openLeaderboard(AppRunner.launch())
        // Tabs 0, 1 and 2 are checked against the Daily, Weekly and Monthly ranks, in that order.
        for (tab in 0..2) {
            board.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
            val ranks = ranks(listOf("Daily", "Weekly", "Monthly")[tab], LocalDate.now())
            waitFor { board.findViewById<TextView>(R.id.txtUserName1).text == ranks.getJSONObject(0).getString("name") }
            assertEquals(ranks.getJSONObject(2).getString("userPoints"), board.findViewById<TextView>(R.id.txtUserPoints3).text)
            val list = board.findViewById<RecyclerView>(R.id.horizontalcardviewpager)
            // The top three get their own views, so the list holds the rest. Ten ranks, for
            // example, give seven rows.
            assertEquals(ranks.length() - 3, list.adapter!!.itemCount)
            // A rank index becomes a list row by subtracting 3: rank index 3 is row 0.
            val own = (0 until ranks.length()).first { ranks.getJSONObject(it).getString("name") == name } - 3
            list.scrollToPosition(own)
            assertTrue(list.itemAt(own).findViewById<View>(R.id.userName).isShown)
            // The user's own row shows userName and hides the textName that other rows show.
            assertFalse(list.itemAt(own).findViewById<View>(R.id.textName).isShown)
        }
        // 500 points: the badge the badges dialog gives 300 to 799, with its own icon.
        assertEquals("500", board.findViewById<TextView>(R.id.textLifeTimePoints).text)
        assertEquals("pKnight", board.findViewById<TextView>(R.id.txtUsername).text)
        assertEquals(R.drawable.ic_pknight, shadowOf(board.findViewById<ImageView>(R.id.imgPcommanderIcon).drawable).createdFromResId)
        // No medal is expected, because the setUp score does not pass allRight.
        assertEquals("0", board.findViewById<TextView>(R.id.textLifeTimeMedals).text)
    }

    @Test
    fun theDatePickerAndPullToRefreshReloadTheRanks() {
        val dashboard = AppRunner.launch()
        val board = openLeaderboard(dashboard)
        val yesterday = LocalDate.now().minusDays(1)
        AppRunner.score(token, yesterday, 70)
        tap(board.findViewById(R.id.rlDatePicker))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog takes a zero-based month, hence the minus 1.
            updateDate(yesterday.year, yesterday.monthValue - 1, yesterday.dayOfMonth)
            tap(getButton(DatePickerDialog.BUTTON_POSITIVE))
        }
        val ranks = ranks("Daily", yesterday)
        waitFor { board.findViewById<TextView>(R.id.txtUserName1).text == ranks.getJSONObject(0).getString("name") }
        // If three or fewer users are ranked for yesterday, the list is empty rather than negative
        // in size.
        assertEquals(maxOf(ranks.length() - 3, 0), board.findViewById<RecyclerView>(R.id.horizontalcardviewpager).adapter!!.itemCount)

        // A day on which nobody scored.
        val empty = LocalDate.now().minusDays(69)
        tap(board.findViewById(R.id.rlDatePicker))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(empty.year, empty.monthValue - 1, empty.dayOfMonth)
            tap(getButton(DatePickerDialog.BUTTON_POSITIVE))
        }
        waitFor { board.findViewById<View>(R.id.textNoRankRecord).isShown }
        // With nobody ranked on a day, the no-record text replaces the top-three block.
        assertFalse(board.findViewById<View>(R.id.rrltTopRanks).isShown)

        // A new user scores on the empty day, and pulling to refresh must then bring the ranks
        // back without picking the date again.
        AppRunner.score(AppRunner.logIn(newMobile(), "Early $name"), empty, 40)
        board.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).pull()
        waitFor { !board.findViewById<View>(R.id.textNoRankRecord).isShown }
    }

    @Test
    fun aLeaderboardRestoredAfterARotationShowsTodaysRanks() {
        val dashboard = AppRunner.launch()
        openLeaderboard(dashboard)
        // AppRunner.recreated hands back the new dashboard, so the leaderboard is opened on that
        // one and not on the old one.
        val rotated = AppRunner.recreated(dashboard)
        AppRunner.settle(300)
        val board = openLeaderboard(rotated)
        val ranks = ranks("Daily", LocalDate.now())
        waitFor { board.findViewById<TextView>(R.id.txtUserName1).text == ranks.getJSONObject(0).getString("name") }
        // After the rotation, the date shown is today's in dd-MM-yyyy form.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), board.findViewById<TextView>(R.id.textDate).text.toString())
        AppRunner.settle(500)
        // The top-three block appears only after a further 500 ms of settling.
        assertTrue(board.findViewById<View>(R.id.rrltTopRanks).isShown)
    }

    @Test
    fun tappingARankedUserOpensTheirSheet() {
        val board = openLeaderboard(AppRunner.launch())
        val ranks = ranks("Daily", LocalDate.now())
        waitFor { board.findViewById<TextView>(R.id.txtUserName1).text == ranks.getJSONObject(0).getString("name") }
        // The second-place image opens the sheet for rank index 1, and list row 0 opens the sheet
        // for rank index 3.
        tap(board.findViewById(R.id.userRankImage2))
        assertSheet(ranks.getJSONObject(1))

        val list = board.findViewById<RecyclerView>(R.id.horizontalcardviewpager)
        tap(list.itemAt(0).findViewById(R.id.item_leader_board_parent))
        assertSheet(ranks.getJSONObject(3))
    }

    @Test
    fun anEndedSessionOnTheRanksCallOpensTheLoginScreen() {
        // Replacing the token makes the server refuse the ranks call. The app must then log out,
        // clear the stored mobile and land on login.
        prefs.setAccessToken("ended")
        // The dashboard starts, its leaderboard page asks for the ranks, and the 401 hands on to login.
        assertEquals(LoginActivity::class.java, AppRunner.launch().javaClass)
        assertFalse(prefs.getisUserLoggedIn())
        assertEquals("", prefs.usermobile)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theProfileShowsTheUserAndTheBadgesAndMedalsDialogs() {
        // Yesterday's 300 points with all answers right plus today's 500 make 800 points. That
        // lies in the 800-1999 pNinga band and brings one medal.
        AppRunner.score(token, LocalDate.now().minusDays(1), 300, allRight = true)
        val dashboard = AppRunner.launch()
        tap(openLeaderboard(dashboard).findViewById(R.id.rrltUserProfile))
        val fromHeader = AppRunner.follow(dashboard)
        assertEquals(ProfileActivity::class.java, fromHeader.javaClass)
        // The profile is reachable from two places: the leaderboard header and the drawer's
        // avatar. The first is finished before the second is tried.
        fromHeader.finish()
        dashboard.openDrawer()
        tap(dashboard.view(R.id.relativeLayout_avatar_view))
        val profile = AppRunner.follow(dashboard)
        assertEquals(ProfileActivity::class.java, profile.javaClass)

        waitFor { profile.text(R.id.textLifeTimePoints) == "800" }
        assertEquals(name, profile.text(R.id.edtName))
        assertEquals("Goa", profile.findViewById<Spinner>(R.id.spinnerstate).selectedItem)
        assertEquals("North Goa", profile.findViewById<Spinner>(R.id.spinnercity).selectedItem)
        assertEquals("pNinga", profile.text(R.id.textBadge))
        assertEquals(R.drawable.ic_pninga, shadowOf(profile.findViewById<ImageView>(R.id.imgPcommanderIcon).drawable).createdFromResId)
        assertEquals("1", profile.text(R.id.textLifeTimeMedals))

        tap(profile.view(R.id.lltPoints))
        val badges = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclePoints)
        val rows = (0 until badges.adapter!!.itemCount).map {
            // Each row is read as badge name, a space and its points band, for comparison with the
            // full table.
            badges.itemAt(it).let { row -> row.findViewById<TextView>(R.id.textBadgeName).text.toString() + " " + row.findViewById<TextView>(R.id.textPoints).text }
        }
        assertEquals(listOf("pNovice 0-99", "pWarrior 100-299", "pKnight 300-799", "pNinga 800-1999",
            "pCommander 2000-3999", "pSupreme 4000-7999", "pUltimate 8000+"), rows)
        assertReadable(ShadowDialog.getLatestDialog())
        // Dismissed so that the medals tap below is seen as the latest dialog.
        ShadowDialog.getLatestDialog().dismiss()

        tap(profile.view(R.id.lltMedals))
        val medals = ShadowDialog.getLatestDialog()
        assertTrue(medals.isShowing)
        assertReadable(medals)
        tap(medals.findViewById(R.id.btncancel))
        assertFalse(medals.isShowing)
    }

    /** The dialog's content takes most of the 360 dp screen, not just its Close button's width. */
    private fun assertReadable(dialog: Dialog) {
        val content = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The first child of the dialog's content must be at least 80% as wide as the screen in
        // pixels.
        assertTrue(content.width >= dialog.context.resources.displayMetrics.widthPixels * 0.8)
    }

    @Test
    fun editingTheProfileSavesItOnlyWhenEachFieldIsFilled() {
        val profile = openProfile()
        // A refused save shows the given validation view, and the server's name stays the one from
        // setUp, so nothing was saved.
        fun save(expect: Int) {
            tap(profile.view(R.id.btnupdateUser))
            assertTrue(profile.view(expect).isShown)
            assertEquals(name, userDetails().getString("name"))
        }
        profile.type(R.id.edtName, "")
        save(R.id.txtvalidateName)
        profile.type(R.id.edtName, "Meera Nair")
        // Choosing the placeholder "Select State" counts as no state chosen.
        profile.choose(R.id.spinnerstate, "Select State")
        save(R.id.txtvalidateState)
        profile.choose(R.id.spinnerstate, "Kerala")
        // A state without a city fails on the city check.
        save(R.id.txtvalidatecity)

        profile.choose(R.id.spinnercity, "Idukki")
        tap(profile.view(R.id.btnupdateUser))
        waitFor { AppRunner.visibleText(profile).contains("Updated Successfully.") }
        val saved = userDetails()
        // The server stores the city under district.
        assertEquals(listOf("Meera Nair", "Kerala", "Idukki"), listOf(saved.getString("name"), saved.getString("state"), saved.getString("district")))

        // A fresh launch shows the saved values, so they come back from the server or from storage
        // and not from the old screen.
        val again = openProfile()
        assertEquals("Meera Nair", again.text(R.id.edtName))
        assertEquals("Kerala", again.findViewById<Spinner>(R.id.spinnerstate).selectedItem)
        assertEquals("Idukki", again.findViewById<Spinner>(R.id.spinnercity).selectedItem)
    }

    @Test
    fun aPickedAndCroppedPictureIsUploadedShownAndServedBack() {
        val profile = openProfile()
        // The gallery gives a red image, so the pixel check below can tell it apart from the blue
        // crop.
        val photo = Gallery.pick(Gallery.png("photo.png", Color.RED))

        tap(profile.view(R.id.userImageLayout))
        val picker = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        // Tapping the picture opens a chooser for a result. Answering it with the photo's URI
        // makes the profile screen start the crop.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))

        val crop = shadowOf(profile).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)
        assertEquals(photo, crop.intent.data)
        val output = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The crop activity never runs here. The test writes a blue PNG at the output path and
        // returns that path as the crop's result.
        Gallery.png("cropped.png", Color.BLUE).copyTo(File(output.path!!), overwrite = true)
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, output))

        waitFor { AppRunner.visibleText(profile).contains("Updated Profile pic successfully.") }
        // The picture shown is the cropped one, as the server gives it back.
        val shown = profile.findViewById<ImageView>(R.id.userImageView)
        // The top-left pixel must be strongly blue and weakly red, so the image shown is the
        // cropped one and not the red original.
        waitFor { (shown.drawable as? BitmapDrawable)?.bitmap?.let { Color.blue(it.getPixel(0, 0)) > 200 && Color.red(it.getPixel(0, 0)) < 60 } == true }
        // The stored image URL must be served as a JPEG with status 200.
        val served = URL(prefs.userImage).openConnection() as HttpURLConnection
        assertEquals(200, served.responseCode)
        assertEquals("image/jpeg", served.contentType)
        assertEquals("profileImage.jpg", userDetails().getString("profilePic"))
    }

    @Test
    fun aPictureWithNoFilePathIsCroppedAndItsUploadOutlastsTurningTheScreen() {
        val profile = openProfile()
        // A files app hands a file through its FileProvider, which gives a name and a size but no path.
        val file = File(profile.cacheDir, "screenshots/photo.png").apply { parentFile!!.mkdirs() }
        Gallery.png("photo.png", Color.RED).copyTo(file, overwrite = true)
        val photo = FileProvider.getUriForFile(profile, profile.packageName + ".provider", file)
        tap(profile.view(R.id.userImageLayout))
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))

        val crop = shadowOf(profile).nextStartedActivityForResult
        assertEquals(photo, crop.intent.data)
        val output = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        Gallery.png("cropped.png", Color.BLUE).copyTo(File(output.path!!), overwrite = true)
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, output))
        // The screen is recreated right after the crop result arrives; the upload must still reach
        // the server.
        profile.recreate()
        waitFor { userDetails().getString("profilePic") == "profileImage.jpg" }
        // Lets any work still running after the recreate finish inside this test.
        AppRunner.settle(500)
    }

    /** The leaderboard header's profile card, tapped from the app's start. */
    private fun openProfile(): Activity {
        val dashboard = AppRunner.launch()
        tap(openLeaderboard(dashboard).findViewById(R.id.rrltUserProfile))
        // The profile is treated as ready once it shows the 500 points from setUp.
        return AppRunner.follow(dashboard).also { waitFor { it.text(R.id.textLifeTimePoints) == "500" } }
    }

    /** The user as the server holds them. */
    private fun userDetails() = AppRunner.post("api/userDetails", JSONObject(), token)

    private fun assertSheet(row: JSONObject) {
        // Waits 300 ms for the user sheet to appear. The rank and points are only checked to be
        // contained in their texts, so any label around them is allowed.
        AppRunner.settle(300)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(row.getString("name"), sheet.findViewById<TextView>(R.id.textName).text.toString())
        assertTrue(sheet.findViewById<TextView>(R.id.userRank).text.contains(row.getString("rank")))
        assertTrue(sheet.findViewById<TextView>(R.id.userPoints).text.contains(row.getString("userPoints")))
        // The sheet is dismissed so that the next tap opens a new one.
        ShadowDialog.getLatestDialog().dismiss()
    }

    /** The bottom bar's leaderboard tab, tapped: the leaderboard page's view. */
    private fun openLeaderboard(dashboard: Activity): View {
        // The bottom bar's fourth child is the leaderboard tab. first fails the test if no
        // LeaderboardFragment has been added.
        tap((dashboard.view(R.id.bottomNavigation) as ViewGroup).getChildAt(3))
        return (dashboard as FragmentActivity).supportFragmentManager.fragments.first { it is LeaderboardFragment }.requireView()
    }

    /** The server's ranks for the period and day, as the app asks for them. */
    private fun ranks(period: String, day: LocalDate) =
        JSONArray(AppRunner.get("prepjoy/getPrepjoy${period}Ranks?rankDate=$day", token))

    /**
     * Numbers here start with 6 and the user's number with 7, so another user can never share the
     * user's mobile.
     */
    private fun newMobile() = "6" + Random.nextLong(100_000_000, 999_999_999)
}
