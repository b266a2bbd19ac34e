/*
 * Runs the app under Robolectric as a freshly signed-in user, against the server that AppRunner
 * signs in to and scores on, and checks the home screen, the daily, weekly and monthly quizzes and
 * the daily tests. Most tests go the same way: tap a card's option button, pick Play or Practice
 * in the dialog that chooseMode finds, and follow the activity that starts. The test then reads
 * the JSON that QuizActivity pushes into its WebView as a javascript:receiveData(...) URL. The
 * bridge helper calls the page's JSInterface directly. One test runs the real quiz page in
 * HtmlUnit, so that the page's own submission reaches the server through JavaNetConnection.
 */
package com.mellevo.prepjoy.ui.home

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.io.File
import com.google.android.material.tabs.TabLayout
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.DayOfWeek
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mellevo.prepjoy.AppRunner
import com.mellevo.prepjoy.AppRunner.tap
import com.mellevo.prepjoy.AppRunner.waitFor
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.card
import com.mellevo.prepjoy.choose
import com.mellevo.prepjoy.itemAt
import com.mellevo.prepjoy.openCurrentAffairs
import com.mellevo.prepjoy.text
import com.mellevo.prepjoy.ui.quiz.QuizActivity
import com.mellevo.prepjoy.ui.quiz_instruction.QuizInstructions
import com.mellevo.prepjoy.view
import org.htmlunit.BrowserVersion
import org.htmlunit.WebConnection
import org.htmlunit.WebRequest
import org.htmlunit.WebResponse
import org.htmlunit.WebResponseData
import org.htmlunit.util.NameValuePair
import java.net.HttpURLConnection
import org.htmlunit.WebClient
import org.htmlunit.html.HtmlPage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.mellevo.data.preferences.WonderPubSharedPrefs
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.random.Random

/** Home, the daily, weekly and monthly quizzes and the daily tests, as a logged-in user, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeQuizJobsTest {
    /**
     * A ten-digit number starting with 7. JUnit builds a new instance for each test, so each test
     * signs up a different user.
     */
    private val mobile = "7" + Random.nextLong(100_000_000, 999_999_999)
    /**
     * This is set in setUp and passed to AppRunner.score, so that scores are booked to this test's
     * user.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        // The name given here is the one the home header must show as the profile name.
        token = AppRunner.signIn(mobile, "Asha")
    }

    @After
    fun tearDown() = AppRunner.reset()

    @Test
    fun homeShowsTheUserAndOneCardPerDayUpToToday() {
        val today = LocalDate.now()
        // 110 points with every answer right should give 110 lifetime points, one medal and the
        // pWarrior badge, because 110 lies in the 100-299 band.
        AppRunner.score(token, today, 110, allRight = true)
        val home = AppRunner.launch()
        // Waits until the points have arrived from the server; the other header fields are checked
        // only after that.
        waitFor { home.text(R.id.textLifeTimePoints) == "110" }
        assertEquals("Asha", home.text(R.id.txtUserProfilename))
        assertEquals("1", home.text(R.id.textLifeTimeMedals))
        assertEquals("pWarrior", home.text(R.id.txtUsername))

        val pager = home.openCurrentAffairs()
        // The pager holds 71 cards, one per day from 70 days ago to today inclusive. Card 0 is the
        // oldest day and card 70 is today, matching position().
        assertEquals(71, pager.adapter!!.itemCount)
        val card = pager.card(70)
        assertEquals(today.format(SHOWN), card.findViewById<TextView>(R.id.txtDateVal).text)
        // Each of the first three option buttons must be visible on today's card.
        for (option in listOf(R.id.btnOption1, R.id.btnOption2, R.id.btnOption3)) assertTrue(card.findViewById<View>(option).isShown)
    }

    @Test
    fun playingADayGoesThroughTheInstructionsAndTheQuestionsReachThePage() {
        // Opens today's card in Play mode, which must open the instructions screen rather than the
        // quiz.
        val instructions = openDay(70, "Play")
        assertEquals(QuizInstructions::class.java, instructions.javaClass)
        instructions.choose(R.id.spinnerlanguage, "Hindi")
        instructions.choose(R.id.spinnertime, "45")
        tap(instructions.view(R.id.switchgamesound))
        tap(instructions.view(R.id.btnStart))
        // The choices on the instructions screen reach the page's data. The language arrives in
        // lower case and the time arrives as the string "45".
        val data = quizData(AppRunner.follow(instructions))
        assertEquals("hindi", data.getString("language"))
        assertEquals("45", data.getString("timeValue"))
        assertEquals(11, data.getJSONObject("quizData").getJSONArray("results").length())

        // The next visit to the instructions shows the chosen duration again.
        assertEquals("45", openDay(69, "Play").findViewById<Spinner>(R.id.spinnertime).selectedItem)
    }

    /**
     * Card 1 is the day 69 days before today. The server offers that day's quiz in Hindi only, so
     * the language spinner must already show Hindi.
     */
    @Test
    fun aQuizInHindiAloneOffersHindiAndItsInstructionsWork() {
        // The server offers the second day's quiz in Hindi alone.
        val instructions = openDay(1, "Play")
        assertEquals("Hindi", instructions.findViewById<Spinner>(R.id.spinnerlanguage).selectedItem)
        // The back control must finish the instructions screen.
        tap(instructions.view(R.id.rrltBack))
        assertTrue(instructions.isFinishing)
    }

    @Test
    fun practiceGoesStraightToTheQuizAndADayWithoutAQuizSaysSo() {
        val home = AppRunner.launch()
        val pager = home.openCurrentAffairs()
        // position(gapWeek) turns the gap day into a card index. If today is a Wednesday, the
        // Sunday before it is 3 days back, three weeks earlier is 24 days back, and the index is
        // 70 - 24 = 46.
        tap(pager.card(position(gapWeek)).findViewById(R.id.btnOption1))
        chooseMode("Play")
        // A day without a quiz stays on home and shows the no-quiz text somewhere in home's
        // window.
        waitFor { home.window.decorView.findText(home.getString(R.string.no_quiz_data_available)) }

        tap(pager.card(70).findViewById(R.id.btnOption1))
        chooseMode("Practice")
        // Practice mode skips the instructions screen and starts QuizActivity straight from home.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val quiz = AppRunner.follow(home)
        assertEquals(QuizActivity::class.java, quiz.javaClass)
        assertEquals("practice", quizData(quiz).getString("quizType"))
    }

    @Test
    fun aQuizPlayedToTheEndOnThePageIsSubmittedAndCountsInThePoints() {
        val quiz = practiceToday()
        val web = quiz.findViewById<WebView>(R.id.webView)
        val data = quizData(quiz)
        WebClient(BrowserVersion.CHROME).use { browser ->
            browser.webConnection = JavaNetConnection()
            // Loads the quiz page from the app's assets into HtmlUnit and feeds it the same JSON
            // the app would pass to receiveData.
            val page = browser.getPage<HtmlPage>(File("src/main/assets/quiz/assets/prepJoyGame.html").toURI().toURL())
            page.executeJavaScript("receiveData($data)")
            val questions = data.getJSONObject("quizData").getJSONArray("results")
            for (i in 0 until questions.length()) {
                // Each question's answer field names the id of the right option element, so
                // clicking option-<answer> answers every question correctly.
                page.getElementById("option-" + questions.getJSONObject(i).getInt("answer")).click<HtmlPage>()
                page.getElementById("nextButton").click<HtmlPage>()
            }
            assertEquals("Right answers: 11 out of 11", page.getElementById("resultRight").textContent)
            // The page asks through checkConnection; the app answers with submitFromAndroid.
            bridge(quiz).checkConnection()
            shadowOf(Looper.getMainLooper()).idle()
            page.executeJavaScript(shadowOf(web).lastLoadedUrl.removePrefix("javascript:"))
            // The submission happens in the page's background JavaScript, so the test waits up to
            // 5 seconds before reading the points.
            browser.waitForBackgroundJavaScript(5_000)
        }
        val home = AppRunner.launch()
        // Eleven right answers count as 110 points and one medal on home, the same totals that the
        // first test gets from AppRunner.score.
        waitFor { home.text(R.id.textLifeTimePoints) == "110" }
        assertEquals("1", home.text(R.id.textLifeTimeMedals))
    }

    @Test
    fun theQuizPagesBridgeSubmitsMovesToTheDayBeforeRestartsAndLeaves() {
        val quiz = practiceToday()
        val web = quiz.findViewById<WebView>(R.id.webView)
        val bridge = bridge(quiz)
        bridge.checkConnection()
        shadowOf(Looper.getMainLooper()).idle()
        // The bridge answers checkConnection only after the main looper runs, by loading
        // javascript:submitFromAndroid().
        assertEquals("javascript:submitFromAndroid()", shadowOf(web).lastLoadedUrl)

        // Restarting with empty arguments must hand the page a question set that is not empty.
        bridge.restartGame("", "")
        assertTrue(quizData(quiz).getJSONObject("quizData").getJSONArray("results").length() > 0)

        // prevQuiz starts QuizInstructions with selectedDate set to yesterday in dd-MM-yyyy form.
        bridge.prevQuiz()
        waitFor { shadowOf(quiz).peekNextStartedActivity() != null }
        val previous = shadowOf(quiz).nextStartedActivity
        assertEquals(QuizInstructions::class.java.name, previous.component!!.className)
        assertEquals(LocalDate.now().minusDays(1).format(DAY), previous.getStringExtra("selectedDate"))

        bridge.backToHome()
        shadowOf(Looper.getMainLooper()).idle()
        // backToHome first asks for confirmation; only the dialog's positive button finishes the
        // quiz.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(quiz.isFinishing)
    }

    @Test
    fun aReportedQuestionReachesTheServerAndTheFormCloses() {
        val quiz = practiceToday()
        val web = quiz.findViewById<WebView>(R.id.webView)
        val question = quizData(quiz).getJSONObject("quizData").getJSONArray("results").getJSONObject(0)
        // The report is a JSON string with issuetext, questionIssueId and selectedIssue; the id is
        // taken from the first question the page received.
        bridge(quiz).reportQuizIssue(JSONObject(mapOf("issuetext" to "Two right answers", "questionIssueId" to question.getString("id"),
            "selectedIssue" to "Wrong answer")).toString())
        // A report the server accepts closes the form through javascript:clearModal() and shows a
        // thanks toast.
        waitFor { shadowOf(web).lastLoadedUrl == "javascript:clearModal()" }
        assertEquals("Thanks for your valuable feedback", ShadowToast.getTextOfLatestToast())

        // A report that the server refuses, the session having ended, says so.
        WonderPubSharedPrefs.getInstance(quiz).setAccessToken("ended")
        bridge(quiz).reportQuizIssue(JSONObject(mapOf("issuetext" to "Unclear", "questionIssueId" to question.getString("id"),
            "selectedIssue" to "Wrong answer")).toString())
        waitFor { AppRunner.visibleText(quiz).contains(quiz.getString(R.string.some_thing_went_wrong)) }
    }

    @Test
    fun theShareButtonSendsAScreenshotOfTheResult() {
        val quiz = practiceToday()
        bridge(quiz).winAudio()
        // The main looper is idled for one second after winAudio before the share button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(quiz.view(R.id.fab_share))
        val chooser = shadowOf(quiz).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val shot = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Sharing wraps an ACTION_SEND-style intent in a chooser. The stream URI's last segment
        // names a file under cache/screenshots, and its size above 100 bytes shows that an image
        // was written.
        assertTrue(File(quiz.cacheDir, "screenshots/" + shot.lastPathSegment).length() > 100)

        // The chooser covers the quiz for a while; back from it, the result is still there.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(quiz)
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(quiz)
        assertFalse(quiz.isFinishing)
        // After the pause and resume, the WebView must not have been reset to about:blank.
        assertTrue(shadowOf(quiz.findViewById<WebView>(R.id.webView)).lastLoadedUrl != "about:blank")
    }

    @Test
    fun aWeekOrAMonthGivesAsManyQuestionsAsChosenAndAnEmptyWeekSaysSo() {
        val home = AppRunner.launch()
        val pager = home.openCurrentAffairs()
        // The tabs belong to the HomeFragment. Tab 1 yields weekly data and tab 2 monthly data, as
        // the "weekly" and "monthly" flags asserted below show.
        val tabs = (home as FragmentActivity).supportFragmentManager.fragments.first { it is HomeFragment }
            .requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Each week card's label is read so that the gap week's card can be found by its start
        // date in SHOWN form.
        val weeks = (0 until pager.adapter!!.itemCount).map { pager.card(it).findViewById<TextView>(R.id.txtDateVal).text.toString() }
        val empty = weeks.indexOfFirst { it.startsWith(gapWeek.format(SHOWN)) }
        tap(pager.card(empty).findViewById(R.id.btnOption1))
        chooseMode("Play")
        // An empty week shows its own no-quiz text, which is different from the one for a single
        // day.
        waitFor { home.window.decorView.findText(home.getString(R.string.no_quiz_data_available_week)) }

        // The card just before the empty week, on its second option, starts a 50-question weekly
        // quiz.
        tap(pager.card(empty - 1).findViewById(R.id.btnOption2))
        chooseMode("Play")
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val instructions = AppRunner.follow(home)
        tap(instructions.view(R.id.btnStart))
        val week = quizData(AppRunner.follow(instructions))
        assertEquals(50, week.getJSONObject("quizData").getJSONArray("results").length())
        assertEquals("yes", week.getString("weekly"))

        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The card one before the last on the monthly tab, on its fourth option, starts a
        // 100-question monthly practice quiz.
        tap(pager.card(pager.adapter!!.itemCount - 2).findViewById(R.id.btnOption4))
        chooseMode("Practice")
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val monthQuiz = AppRunner.follow(home)
        val month = quizData(monthQuiz)
        assertEquals(100, month.getJSONObject("quizData").getJSONArray("results").length())
        assertEquals("yes", month.getString("monthly"))

        // Next quiz on a month's result goes on to the month after it.
        bridge(monthQuiz).nextQuiz()
        waitFor { shadowOf(monthQuiz).peekNextStartedActivity() != null }
        // The expected extra is the month's resourceDate moved on by one month, still formatted as
        // dd-MM-yyyy.
        val nextMonth = LocalDate.parse(month.getString("resourceDate"), DAY).plusMonths(1).format(DAY)
        assertEquals(nextMonth, shadowOf(monthQuiz).nextStartedActivity.getStringExtra("selectedMonth"))

        // Recreating home must not start a quiz on its own; no intent it starts afterwards may
        // carry quizData.
        assertTrue(recreate(home).none { it.hasExtra("quizData") })
    }

    @Test
    fun aDailyTestOpensItsDatedCardsAndADayOfItBecomesTheQuiz() {
        val home = AppRunner.launch()
        tap(home.view(R.id.dashboard_daily_tests))
        val list = home.findViewById<RecyclerView>(R.id.daily_tests_recyclerview)
        // The daily tests list is ready once its adapter holds both tests; the second of them is
        // the mock test.
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        val test = list.itemAt(1)
        assertEquals("Daily Mock Test", test.findViewById<TextView>(R.id.item_daily_test_text).text)
        tap(test.findViewById(R.id.item_daily_test_container))
        val pager = home.findViewById<ViewPager2>(R.id.viewPager1)
        // Opening a test replaces the list with a 71-card day pager, indexed like the
        // current-affairs one, so card 69 is yesterday.
        waitFor { pager.adapter?.itemCount == 71 }
        tap(pager.card(69).findViewById(R.id.btnOption1))
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val instructions = AppRunner.follow(home)
        assertEquals(LocalDate.now().minusDays(1).format(DAY), instructions.intent.getStringExtra("testDate"))
        tap(instructions.view(R.id.btnStart))
        val quiz = AppRunner.follow(instructions)
        val data = quizData(quiz)
        // The quiz data carries the test's id as the string "2" and holds 11 questions.
        assertEquals("2", data.getString("testId"))
        assertEquals(11, data.getJSONObject("quizData").getJSONArray("results").length())

        // Next quiz on the result plays the next day, which the page then scores under that day.
        bridge(quiz).nextQuiz()
        assertEquals(LocalDate.now().format(DAY), quizData(quiz).getString("resourceDate"))

        // As on the week tabs, recreating home must not reopen a quiz by itself.
        assertTrue(recreate(home).none { it.hasExtra("quizData") })
    }

    /**
     * The Sunday on or before today, minus three weeks. The tests use it both as a day with no
     * quiz and as the start of a week with none.
     */
    private val gapWeek = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusWeeks(3)

    /**
     * Counts days from the first card's day. Today gives 70 and the day 70 days ago gives 0; a day
     * outside that range gives an index the pager does not have.
     */
    private fun position(day: LocalDate) = ChronoUnit.DAYS.between(LocalDate.now().minusDays(70), day).toInt()

    /**
     * Card 70 is today's card.
     */
    private fun practiceToday() = openDay(70, "Practice")

    /** From the app's start, the day card [card]'s first quiz played in [mode]: the screen it opens. */
    private fun openDay(card: Int, mode: String): Activity {
        // Each call launches the app anew, so the home screen is always fresh.
        val home = AppRunner.launch()
        tap(home.openCurrentAffairs().card(card).findViewById(R.id.btnOption1))
        chooseMode(mode)
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        return AppRunner.follow(home)
    }

    /** [home] recreated, as on a rotation: the screens it then opens by itself. */
    private fun recreate(home: Activity): List<Intent> {
        // Drains the intents already started, so the returned list holds only those started after
        // the recreate. count() forces the sequence, which ends at the first null.
        generateSequence { shadowOf(home).nextStartedActivity }.count()
        home.recreate()
        // Gives the recreated screen 300 ms to start anything it starts by itself.
        AppRunner.settle(300)
        return generateSequence { shadowOf(home).nextStartedActivity }.toList()
    }

    private fun chooseMode(label: String) {
        // Idles 100 ms so the mode dialog has appeared. The dialog's window is then searched for a
        // button whose text is exactly the label; the !! fails the test if no such button exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        tap(sheet.find { it is Button && it.text.toString() == label }!!)
    }

    /** The JSInterface that QuizActivity gives its page. */
    private fun bridge(quiz: Activity) =
        shadowOf(quiz.findViewById<WebView>(R.id.webView)).getJavascriptInterface("JSInterface") as QuizActivity.JSInterface

    /** What QuizActivity hands to the page once the page has loaded. */
    private fun quizData(quiz: Activity): JSONObject {
        val web = quiz.findViewById<WebView>(R.id.webView)
        // The page must have been loaded before its finish callback is faked. Calling
        // onPageFinished by hand makes the app load the receiveData URL.
        waitFor { shadowOf(web).lastLoadedUrl?.endsWith("prepJoyGame.html") == true }
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        val url = shadowOf(web).lastLoadedUrl
        // Strips the javascript:receiveData( prefix and the closing parenthesis to get the JSON.
        // If the last URL has another form, parsing throws and the test fails.
        return JSONObject(url.removePrefix("javascript:receiveData(").removeSuffix(")"))
    }

    /** The first view in this tree, depth first, that [matches]. */
    private fun View.find(matches: (View) -> Boolean): View? =
        if (matches(this)) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(matches) } }

    /**
     * Only an exact, whole-text match counts as finding the text.
     */
    private fun View.findText(text: String) = find { it is TextView && it.text.toString() == text } != null

    /** The page's calls over java.net: android-all's old Apache HTTP classes stand before HtmlUnit's own. */
    private class JavaNetConnection : WebConnection {
        /**
         * Copies the request's method and headers onto an HttpURLConnection, and writes the body
         * only when there is one.
         */
        override fun getResponse(request: WebRequest): WebResponse {
            val call = request.url.openConnection() as HttpURLConnection
            call.requestMethod = request.httpMethod.name
            request.additionalHeaders.forEach { (name, value) -> call.setRequestProperty(name, value) }
            request.requestBody?.let { body -> call.doOutput = true; call.outputStream.use { it.write(body.toByteArray()) } }
            // Responses with status 400 or above are read from the error stream. When no stream
            // exists the body is empty rather than null.
            val body = (if (call.responseCode < 400) call.inputStream else call.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
            // The status line's entry has a null key in headerFields, so it is dropped before each
            // value becomes its own name-value pair.
            val headers = call.headerFields.filterKeys { it != null }.flatMap { (name, values) -> values.map { NameValuePair(name, it) } }
            return WebResponse(WebResponseData(body, call.responseCode, call.responseMessage.orEmpty(), headers), request, 0)
        }

        /**
         * Each call opens and uses its own connection, so closing has nothing to release.
         */
        override fun close() {}
    }

    companion object {
        /**
         * DAY is the form of the date extras and of resourceDate. SHOWN is the form of the card
         * labels, with English month abbreviations whatever the default locale is.
         */
        private val DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy")
        private val SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)
    }
}
