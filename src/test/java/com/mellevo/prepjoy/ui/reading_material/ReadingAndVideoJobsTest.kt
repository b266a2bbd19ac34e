/*
 * Robolectric tests that start the app as a signed-in user, open one day's reading or video screen
 * from a current-affairs card, and check what that screen shows and does. Each test launches the
 * home screen, taps a button on a day card through openFromCard, and follows the activity that the
 * tap started. Reading tests then use page to wait for the ViewPager to fill, and video tests read
 * the screen's private ExoPlayer through player. The content language lives in
 * WonderPubSharedPrefs, so a test sets or toggles it before opening the screen it means to check
 * in that language.
 */
package com.mellevo.prepjoy.ui.reading_material

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.data.room.DatabaseBuilder
import com.mellevo.prepjoy.AppRunner
import com.mellevo.prepjoy.AppRunner.tap
import com.mellevo.prepjoy.AppRunner.waitFor
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.card
import com.mellevo.prepjoy.itemAt
import com.mellevo.prepjoy.openCurrentAffairs
import com.mellevo.prepjoy.text
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.mellevo.prepjoy.ui.videos.CustomMediaPlayer
import com.mellevo.prepjoy.ui.videos.VideoActivity
import com.mellevo.prepjoy.view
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.random.Random

/** Reading material and videos for a day, as a logged-in user, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ReadingAndVideoJobsTest {
    /**
     * This is a getter with no stored value, so every use calls WonderPubSharedPrefs.getInstance
     * again.
     */
    private val prefs get() = WonderPubSharedPrefs.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // nextLong excludes its upper bound, so this gives a nine-digit number and the mobile is
        // ten digits starting with 6 (6 followed by 123456789 gives 6123456789); the account
        // route's generateOtp answers Failed for anything but ten digits.
        AppRunner.signIn("6" + Random.nextLong(100_000_000, 999_999_999), "Asha")
    }

    @After
    fun tearDown() = AppRunner.reset()

    @Test
    fun aDaysReadingIsPagedInTheContentLanguageAndKeptAndAnEmptyDaySaysSo() {
        // Card 70's second option button opens the reading screen, as the next assertion checks.
        val reading = openFromCard(70, R.id.btnOption2)
        assertEquals(ReadingMaterialActivity::class.java, reading.javaClass)
        val page = page(reading)
        assertTrue(page.findViewById<TextView>(R.id.textTitle).text.startsWith("Fact of the day"))
        assertTrue(page.findViewById<TextView>(R.id.textDescription).text.isNotEmpty())
        assertTrue(page.findViewById<View>(R.id.textRefLink).isShown)
        // The image arrives after the text, so the test polls until the ImageView has a drawable.
        waitFor { page.findViewById<ImageView>(R.id.imageReadingMaterial).drawable != null }
        // Reading the Room table directly shows that the day's items were stored, not only
        // displayed.
        val kept = DatabaseBuilder.getInstance(reading).openHelper.readableDatabase.query("SELECT title FROM ReadingMaterial")
        assertTrue(kept.count > 0)

        // The language is set before the next screen opens, so that screen asks for Hindi.
        prefs.sharedPrefsContentLanguagePref = "Hindi"
        // hindiLess returns the first of 0..69 with remainder 2 on division by 3: 0 leaves 0, 1
        // leaves 1, 2 leaves 2, so this opens card 2.
        val empty = openFromCard(hindiLess(), R.id.btnOption2)
        waitFor { empty.view(R.id.linearNoData).isShown }
    }

    @Test
    fun aReadingWithoutATagIsShownAsEnglish() {
        // The server sends the second day's English reading without a tag.
        val page = page(openFromCard(1, R.id.btnOption2))
        assertTrue(page.findViewById<TextView>(R.id.textTitle).text.startsWith("Fact of the day"))
    }

    @Test
    fun aPageIsSavedReadAloudSharedAndItsLanguageToggled() {
        val reading = openFromCard(70, R.id.btnOption2)
        val page = page(reading)
        val save = page.findViewById<ImageView>(R.id.imageSave)
        // The first drawable is kept so that two taps can be checked to bring the icon back.
        val unsaved = save.drawable
        tap(save)
        assertTrue(save.drawable !== unsaved)
        tap(save)
        // The check compares resource ids rather than drawable identity, because the restored
        // drawable need not be the same object.
        assertEquals(shadowOf(unsaved).createdFromResId, shadowOf(save.drawable).createdFromResId)

        // The spoken text must equal the whole description, read from the last TextToSpeech the
        // app created.
        tap(page.findViewById<ToggleButton>(R.id.imageTextToSpeach))
        assertEquals(page.findViewById<TextView>(R.id.textDescription).text.toString(),
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        tap(page.findViewById(R.id.imageWhatsAppShare))
        // Sharing starts a chooser, and the shared text is the EXTRA_TEXT of the intent wrapped
        // inside it.
        val chooser = shadowOf(reading).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .startsWith(page.findViewById<TextView>(R.id.textTitle).text.toString()))

        // Toggling writes the language pref and starts a new reading activity, which follow
        // returns.
        tap(reading.view(R.id.toggleLanguage))
        assertEquals("Hindi", prefs.sharedPrefsContentLanguagePref)
        val hindi = AppRunner.follow(reading)
        assertTrue(page(hindi).findViewById<TextView>(R.id.textTitle).text.startsWith("दिन का तथ्य"))
    }

    @Test
    fun theArrowsAndThePickerOpenOtherDaysButNotTomorrow() {
        val reading = openFromCard(70, R.id.btnOption2)
        val page = page(reading)
        // On today's page the next arrow is hidden, so no later day can be reached by arrow.
        assertFalse(page.findViewById<View>(R.id.imageNextDate).isShown)
        tap(page.findViewById(R.id.imagePreviousDate))
        val yesterday = AppRunner.follow(reading)
        // The arrow passes the date zero-padded in DAY's pattern.
        assertEquals(LocalDate.now().minusDays(1).format(DAY), yesterday.intent.getStringExtra("inputDate"))
        assertTrue(page(yesterday).findViewById<View>(R.id.imageNextDate).isShown)

        tap(page(yesterday).findViewById(R.id.rlDatePicker))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = LocalDate.now().minusDays(10)
        // DatePickerDialog counts months from 0, hence monthValue - 1.
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE))
        val picked = AppRunner.follow(yesterday)
        // Unlike the arrows, the picker passes day and month unpadded: day 5 of month 3 gives
        // "5-3-" and then the year.
        assertEquals("${day.dayOfMonth}-${day.monthValue}-${day.year}", picked.intent.getStringExtra("inputDate"))
        waitFor { (picked.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter?.count ?: 0) > 0 }
    }

    @Test
    fun aDaysVideosAreListedInTheContentLanguageAndTheToggleSwitchesLists() {
        val videos = openFromCard(70, R.id.btnOption3)
        assertEquals(VideoActivity::class.java, videos.javaClass)
        val list = videos.findViewById<RecyclerView>(R.id.recycleVideo)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val card = list.itemAt(0)
        assertTrue(card.findViewById<TextView>(R.id.videolinktitle).text.startsWith("News in brief"))
        // Each card's description is the day in ISO form, as LocalDate.toString gives it.
        assertEquals(LocalDate.now().toString(), card.findViewById<TextView>(R.id.videoDesciption).text)

        tap(videos.view(R.id.toggleLanguage))
        assertEquals("Hindi", prefs.sharedPrefsContentLanguagePref)
        // The same RecyclerView is read again, so the toggle switches the list in place without
        // starting another activity.
        val hindi = list.itemAt(0)
        assertTrue(hindi.findViewById<TextView>(R.id.videolinktitle).text.startsWith("समाचार संक्षेप"))
    }

    @Test
    fun aVideoPlaysTheHostsStreamsAtTheChosenSpeedAndQualityAndLeavingKeepsItsPlace() {
        val videos = openFromCard(70, R.id.btnOption3)
        val list = videos.findViewById<RecyclerView>(R.id.recycleVideo)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        tap(list.itemAt(0).findViewById(R.id.videoCardLayout))
        val video = AppRunner.follow(videos) as CustomMediaPlayer
        // The player gets its media item only after the streams are fetched, so the test polls.
        waitFor { player(video)?.currentMediaItem != null }
        // No bandwidth measured: the lowest resolution, merged with the audio stream.
        assertTrue(player(video)!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("format=video-240p"))

        video.changeVideoSpeed(1.5f)
        assertEquals(1.5f, player(video)!!.playbackParameters.speed)
        video.changeVideoQuality(720)
        // The stream changes asynchronously, so the test waits for the 720p URI instead of
        // checking it at once.
        waitFor { player(video)?.currentMediaItem?.localConfiguration?.uri.toString().endsWith("format=video-720p") }

        player(video)!!.seekTo(60_000)
        video.onBackPressed()
        // The saved entry is "pj", then today's ISO date without dashes (eight digits), then "e="
        // and the position in milliseconds.
        assertTrue(prefs.videoResumePositionList.contains("pj" + LocalDate.now().toString().replace("-", "") + "e=60000"))

        tap(list.itemAt(0).findViewById(R.id.videoCardLayout))
        val again = AppRunner.follow(videos) as CustomMediaPlayer
        waitFor { player(again)?.currentMediaItem != null }
        // It goes on from there; the player may have moved a little further since.
        assertTrue(player(again)!!.currentPosition in 60_000L..65_000L)

        // Played to its end, the shown play button starts it over.
        player(again)!!.seekTo(player(again)!!.duration - 500)
        waitFor { player(again)!!.playbackState == Player.STATE_ENDED }
        // The controller is shown so that its play button can be tapped.
        again.findViewById<PlayerView>(R.id.video_view).showController()
        tap(again.view(R.id.exo_play))
        waitFor { player(again)!!.isPlaying }
        // A position under five seconds shows that playback started again from the beginning
        // instead of staying at the end.
        assertTrue(player(again)!!.currentPosition < 5_000)
    }

    /**
     * The field is read by reflection because the activity keeps the player private; it gives null
     * until the player is set, which is why callers use ?. inside waitFor.
     */
    private fun player(video: CustomMediaPlayer) =
        CustomMediaPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }.get(video) as SimpleExoPlayer?

    /** A daily card's button; the screen it opens. */
    private fun openFromCard(position: Int, button: Int): Activity {
        val home = AppRunner.launch()
        // The button is found within the card at that position of the current-affairs list opened
        // from home.
        tap(home.openCurrentAffairs().card(position).findViewById(button))
        return AppRunner.follow(home)
    }

    /** The reading page shown, once the day's items have come. */
    private fun page(reading: Activity): View {
        val pager = reading.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        waitFor { (pager.adapter?.count ?: 0) > 0 }
        // Idling the main looper for 100 ms lets posted work finish laying out the page before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The page returned is the pager child whose index equals the current item.
        return pager.getChildAt(pager.currentItem)
    }

    /** A day before today that has reading in English only (the server leaves out Hindi every third day). */
    private fun hindiLess(): Int = (0..69).first { it % 3 == 2 }

    companion object {
        /**
         * DAY is the zero-padded day-month-year form that the date arrows put in the inputDate
         * extra.
         */
        private val DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy")
    }
}
