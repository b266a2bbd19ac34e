/*
 * Loads the quiz HTML asset into an HtmlUnit browser whose traffic goes to a MockWebConnection,
 * passes it quiz JSON through receiveData, and plays it by clicking option and next elements. A
 * JavaScript stub of the bridge is put in front of the page's first script so that every bridge
 * call is pushed to a global array, and calls() reads that array back as lists of strings. The
 * page's score POST is answered by the mock, and its CORS headers let the request complete, so
 * tests inspect the count and the last request. quizData builds a full default payload that each
 * test edits through a receiver lambda. open installs a new script preprocessor for every page it
 * opens.
 */
package com.mellevo.prepjoy.ui.quiz

import android.app.Application
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.htmlunit.BrowserVersion
import org.htmlunit.HttpMethod
import org.htmlunit.MockWebConnection
import org.htmlunit.WebClient
import org.htmlunit.html.HtmlCheckBoxInput
import org.htmlunit.html.HtmlPage
import org.htmlunit.html.HtmlTextArea
import org.htmlunit.util.NameValuePair
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/**
 * The quiz page QuizActivity loads (assets/quiz/assets/prepJoyGame.html), in a headless browser. A
 * recording JSInterface with the methods of QuizActivity's bridge is in the window before the page's
 * script runs, and the data goes in as QuizActivity sends it: `receiveData(<json>)`.
 *
 * Robolectric only as the host: on the shared class path android-all's android.os.Build is there, and
 * HtmlUnit's Rhino initializes it to detect Android, which a plain JVM cannot (its native
 * SystemProperties). A bare Application keeps the app's own start-up out of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuizPageTest {
    /**
     * A relative path, resolved against the test process's working directory.
     */
    private val page = File("src/main/assets/quiz/assets/prepJoyGame.html").toURI().toURL()
    /** As QuizActivity makes it: SERVICE3 + "/api/quizSubmit". Answered by [server], never sent out. */
    private val submitUrl = URL("http://server.test//api/quizSubmit")
    /**
     * Only submitUrl has a response. requestCount and lastWebRequest later show what the page
     * sent.
     */
    private val server = MockWebConnection().apply {
        // A WebView with allowUniversalAccessFromFileURLs skips CORS; HtmlUnit asks for these.
        setResponse(
            submitUrl, """{"status":"OK"}""", 200, "OK", "application/json",
            listOf(
                NameValuePair("Access-Control-Allow-Origin", "*"),
                NameValuePair("Access-Control-Allow-Headers", "Content-Type, X-Auth-Token"),
                NameValuePair("Access-Control-Allow-Methods", "POST")
            )
        )
    }
    /**
     * Chrome emulation, with every request routed to the mock instead of the network.
     */
    private val browser = WebClient(BrowserVersion.CHROME).apply { webConnection = server }

    /** The @JavascriptInterface methods of QuizActivity's bridge, each recording its calls. */
    private val recorder: String = run {
        // Found by reflection from the annotated methods only, so the stub follows the bridge's
        // current method set. Gson turns the names into a JavaScript array literal, and each stub
        // method pushes its name followed by its arguments as strings.
        val names = QuizActivity.JSInterface::class.java.declaredMethods
            .filter { it.isAnnotationPresent(JavascriptInterface::class.java) }
            .map { it.name }
        """
        var calls = [];
        var JSInterface = {};
        ${Gson().toJson(names)}.forEach(function (name) {
            JSInterface[name] = function () {
                calls.push([name].concat(Array.prototype.slice.call(arguments).map(String)));
            };
        });
        """
    }

    /**
     * The correct option indexes are 1, 1 and 2. Only the first question has Hindi text.
     */
    private val questions = listOf(
        question(101, "Capital of India?", listOf("Mumbai", "New Delhi", "Kolkata"), 1,
            "भारत की राजधानी?", listOf("मुंबई", "नई दिल्ली", "कोलकाता")),
        question(102, "2 + 2 = ?", listOf("3", "4", "5"), 1),
        question(103, "Largest planet?", listOf("Mars", "Venus", "Jupiter"), 2)
    )

    /**
     * Closes the browser and its windows after each test.
     */
    @After
    fun tearDown() = browser.close()

    @Test
    fun aQuizPlayedToTheEndScoresItAndEndsThroughTheBridge() {
        val quiz = open(quizData())
        // Option 1 is right for the first question, option 0 is wrong for the second, and option 2
        // is right for the third. Two right answers give 20 points, so each is worth 10 here.
        choose(quiz, 1)
        assertTrue(quiz.getElementById("option-1").getAttribute("class").contains("right"))
        next(quiz)
        choose(quiz, 0)
        assertTrue(quiz.getElementById("option-0").getAttribute("class").contains("wrong"))
        assertTrue(quiz.getElementById("option-1").getAttribute("class").contains("right"))
        next(quiz)
        choose(quiz, 2)
        next(quiz)

        assertTrue(quiz.getElementById("result").isDisplayed)
        assertEquals("Score: 20 points", quiz.getElementById("resultScore").textContent)
        assertEquals("Right answers: 2 out of 3", quiz.getElementById("resultRight").textContent)
        // Only the method names are compared, in call order: one sound per answer, then the win
        // sound and the connection check at the end.
        assertEquals(
            listOf("userAudio", "answerCorrect", "answerIncorrect", "answerCorrect", "winAudio", "checkConnection"),
            calls(quiz).map { it[0] }
        )

        val lost = open(quizData())
        // Option 0 misses all three answers (1, 1, 2), which ends with the lose sound.
        repeat(3) { choose(lost, 0); next(lost) }
        assertEquals("Right answers: 0 out of 3", lost.getElementById("resultRight").textContent)
        assertEquals(listOf("loseAudio", "checkConnection"), calls(lost).map { it[0] }.takeLast(2))
    }

    @Test
    fun thePagePlaysWithoutTheBridge() {
        // Without the bridge, JSInterface is never defined, and the page must still score and
        // handle the home button.
        val quiz = open(quizData(), bridge = false)
        repeat(3) { choose(quiz, 1); next(quiz) }
        quiz.getElementById("homeButton").click<HtmlPage>()
        assertEquals("Right answers: 2 out of 3", quiz.getElementById("resultRight").textContent)
    }

    @Test
    fun submitFromAndroidPostsTheScoreWithTheToken() {
        val quiz = open(quizData())
        // QuizActivity also calls it on network changes, from the start: nothing is sent before the end.
        submitFromAndroid(quiz)
        // Nothing was recorded by the mock before the quiz ended.
        assertEquals(0, server.requestCount)

        repeat(3) { choose(quiz, 1); next(quiz) }
        // Option 1 each time is right on the first two questions and wrong on the third: 2 correct
        // and 20 points.
        submitFromAndroid(quiz)
        val request = server.lastWebRequest
        assertEquals(HttpMethod.POST, request.httpMethod)
        assertEquals(submitUrl, request.url)
        assertEquals("token-1", request.additionalHeaders["X-Auth-Token"])
        assertTrue(request.additionalHeaders["Content-Type"]!!.startsWith("application/json"))
        // Compared as parsed JSON, so key order and spacing don't matter. quizType is empty
        // because the default data is neither weekly nor monthly.
        assertEquals(
            JsonParser.parseString(
                """{"userId":"27_9876543210","resId":"55","quizType":"","resourceDate":"","testId":"",
                "correctAnswers":2,"totalQuestions":3,"points":20,"siteId":"27","source":"android"}"""
            ),
            JsonParser.parseString(request.requestBody)
        )
        assertEquals("Your score is saved.", quiz.getElementById("submitStatus").textContent)

        // A further call after a successful save adds no request.
        val sent = server.requestCount
        submitFromAndroid(quiz)
        assertEquals("sent once", sent, server.requestCount)
    }

    @Test
    fun aWeeksQuizIsSubmittedUnderWeekly() {
        // With resId removed and weekly set, the body carries quizType "weekly". Option 2 each
        // time is right only on the third question, so 1 correct.
        val quiz = open(quizData {
            remove("resId")
            addProperty("weekly", "yes")
            addProperty("resourceDate", "13-09-2021")
        })
        repeat(3) { choose(quiz, 2); next(quiz) }
        submitFromAndroid(quiz)
        val body = JsonParser.parseString(server.lastWebRequest.requestBody).asJsonObject
        assertEquals("weekly", body["quizType"].asString)
        assertEquals("13-09-2021", body["resourceDate"].asString)
        assertEquals(1, body["correctAnswers"].asInt)
    }

    @Test
    fun theReportFormSendsItsJsonAndClearModalClosesIt() {
        val quiz = open(quizData())
        assertFalse(quiz.getElementById("reportForm").isDisplayed)
        quiz.getElementById("reportLink").click<HtmlPage>()
        assertTrue(quiz.getElementById("reportForm").isDisplayed)

        // single() fails unless exactly one checkbox has this value.
        val wrongAnswer = quiz.getByXPath<HtmlCheckBoxInput>("//input[@value='Wrong answer']").single()
        wrongAnswer.setChecked(true)
        (quiz.getElementById("reportText") as HtmlTextArea).text = "The answer is New Delhi"
        quiz.getElementById("reportSend").click<HtmlPage>()
        // The report must be the only reportQuizIssue call. Its first argument is the JSON string
        // of the form.
        val report = calls(quiz).single { it[0] == "reportQuizIssue" }
        assertEquals(
            JsonParser.parseString(
                """{"issuetext":"The answer is New Delhi","questionIssueId":"101","selectedIssue":"Wrong answer"}"""
            ),
            JsonParser.parseString(report[1])
        )
        // The form stays open after sending until clearModal closes it.
        assertTrue("open until the issue is saved", quiz.getElementById("reportForm").isDisplayed)

        // clearModal also unchecks the chosen issue.
        quiz.executeJavaScript("clearModal()")
        assertFalse(quiz.getElementById("reportForm").isDisplayed)
        assertFalse(wrongAnswer.isChecked)
    }

    @Test
    fun hindiTextIsShownWhenAsked() {
        // With "hindi", the first question uses question_hindi and options_hindi. The second has
        // neither, so its English text shows.
        val hindi = open(quizData { addProperty("language", "hindi") })
        assertEquals("भारत की राजधानी?", hindi.getElementById("question").textContent)
        assertEquals("नई दिल्ली", hindi.getElementById("option-1").textContent)
        choose(hindi, 1)
        next(hindi)
        assertEquals("no Hindi: English", "2 + 2 = ?", hindi.getElementById("question").textContent)

        val english = open(quizData { addProperty("language", "english") })
        assertEquals("Capital of India?", english.getElementById("question").textContent)
        assertEquals("New Delhi", english.getElementById("option-1").textContent)
    }

    @Test
    fun previousAndNextShowOnlyWhenAllowedAndCallTheMethodsOfTheQuizType() {
        // The result screen of a quiz played with previous allowed, next not, and a next
        // challenger's name and place.
        val play = finished(quizData {
            addProperty("previous", "yes")
            addProperty("next", "no")
            addProperty("nextChallenger", "Asha")
            addProperty("nextchallengerPlace", "Pune")
        })
        assertTrue(play.getElementById("previousButton").isDisplayed)
        assertFalse(play.getElementById("nextQuizButton").isDisplayed)
        // Clicked in order, so the last three recorded calls follow that order. restartGame gets
        // the challenger's name and place.
        for (id in listOf("previousButton", "againButton", "homeButton")) {
            play.getElementById(id).click<HtmlPage>()
        }
        assertEquals(
            listOf(listOf("prevQuiz"), listOf("restartGame", "Asha", "Pune"), listOf("backToHome")),
            calls(play).takeLast(3)
        )

        // The practice type maps the same buttons to the practice methods. previous and next keep
        // their default "yes".
        val practice = finished(quizData { addProperty("quizType", "practice") })
        assertTrue(practice.getElementById("nextQuizButton").isDisplayed)
        for (id in listOf("previousButton", "nextQuizButton", "againButton")) {
            practice.getElementById(id).click<HtmlPage>()
        }
        assertEquals(
            listOf("practicePreviousQuiz", "practiceNextQuiz", "practiceAgainQuiz"),
            calls(practice).takeLast(3).map { it[0] }
        )

        // The testSeries type with previous set to "no" hides the previous button and uses the
        // test methods.
        val test = finished(quizData {
            addProperty("quizType", "testSeries")
            addProperty("testId", "7")
            addProperty("previous", "no")
        })
        assertFalse(test.getElementById("previousButton").isDisplayed)
        for (id in listOf("nextQuizButton", "againButton")) {
            test.getElementById(id).click<HtmlPage>()
        }
        assertEquals(listOf("testNextQuiz", "testAgainQuiz"), calls(test).takeLast(2).map { it[0] })
    }

    /** The data as QuizActivity builds it for a day's quiz (prepareDailyQuizJson), then [change]. */
    private fun quizData(change: JsonObject.() -> Unit = {}): JsonObject = JsonObject().apply {
        add("quizData", JsonObject().apply {
            // The same question objects go into every payload built here.
            add("results", JsonArray().apply { questions.forEach(::add) })
        })
        addProperty("userId", "27_9876543210")
        addProperty("userName", "Ravi")
        addProperty("city", "Pune")
        addProperty("state", "Maharashtra")
        addProperty("userImage", "")
        addProperty("xauth", "token-1")
        addProperty("baseUrl", submitUrl.toString())
        addProperty("siteId", "27")
        addProperty("source", "android")
        addProperty("language", "")
        addProperty("sound", "on")
        addProperty("nextChallenger", "")
        addProperty("nextchallengerPlace", "")
        addProperty("quizType", "")
        addProperty("resourceDate", "")
        addProperty("timeValue", "30")
        addProperty("weekly", "no")
        addProperty("monthly", "no")
        addProperty("resId", "55")
        addProperty("previous", "yes")
        addProperty("next", "yes")
        change()
    }

    /**
     * The Hindi keys are added only when given, so they are absent for the other questions.
     */
    private fun question(
        id: Int, text: String, options: List<String>, answer: Int,
        hindi: String? = null, optionsHindi: List<String>? = null
    ) = JsonObject().apply {
        addProperty("id", id)
        addProperty("question", text)
        add("options", Gson().toJsonTree(options))
        addProperty("answer", answer)
        hindi?.let { addProperty("question_hindi", it) }
        optionsHindi?.let { add("options_hindi", Gson().toJsonTree(it)) }
    }

    private fun open(data: JsonObject, bridge: Boolean = true): HtmlPage {
        // The first script a page compiles is its own: the recorder goes in ahead of it.
        var withRecorder: HtmlPage? = null
        // The closure starts with null. The first script compiled gets the recorder put in front
        // of it. Later scripts of the same page pass through unchanged, and with bridge off no
        // script is changed.
        browser.setScriptPreProcessor { loading, source, _, _, _ ->
            if (!bridge || loading === withRecorder) return@setScriptPreProcessor source
            withRecorder = loading
            recorder + source
        }
        val quiz = browser.getPage<HtmlPage>(page)
        // JsonObject's string form is a JSON literal, so the page receives an object and not a
        // string.
        quiz.executeJavaScript("receiveData($data)")
        return quiz
    }

    /**
     * Answers option 0 to every question, so the result screen shows 0 right before buttons are
     * clicked.
     */
    private fun finished(data: JsonObject): HtmlPage =
        open(data).also { quiz -> repeat(questions.size) { choose(quiz, 0); next(quiz) } }

    private fun choose(quiz: HtmlPage, option: Int) {
        quiz.getElementById("option-$option").click<HtmlPage>()
    }

    private fun next(quiz: HtmlPage) {
        quiz.getElementById("nextButton").click<HtmlPage>()
    }

    private fun submitFromAndroid(quiz: HtmlPage) {
        quiz.executeJavaScript("submitFromAndroid()")
        // The POST runs in the background. This waits up to 2 s for it, so requestCount and
        // lastWebRequest include it.
        browser.waitForBackgroundJavaScript(2_000)
    }

    /** Each bridge call so far: the method's name, then its arguments. */
    private fun calls(quiz: HtmlPage): List<List<String>> {
        // calls is the global array the recorder created. JSON.stringify gives a string, and that
        // string is parsed back into name-and-argument lists.
        val json = quiz.executeJavaScript("JSON.stringify(calls)").javaScriptResult as String
        return JsonParser.parseString(json).asJsonArray.map { call -> call.asJsonArray.map { it.asString } }
    }
}
