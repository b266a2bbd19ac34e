/*
 * Runs a quiz game whose screen is a bundled HTML page in a WebView, and feeds that page one JSON
 * object, JsonquizData, built from intent extras, stored user preferences and server responses.
 * onCreate reads the extras and registers the view-model observers. It then either asks
 * HomeViewModel for a quiz id's questions or builds the JSON at once from a "quizData" extra. Each
 * path ends in loadWebView, whose onPageFinished passes JsonquizData to the page's receiveData
 * function. The page calls back through JSInterface to play sounds, show the share button, report
 * issues, submit, replay or move to the previous or next quiz, and those requests come back
 * through observers that rebuild the JSON and reload the page. JsonquizData is one long-lived
 * object that is only ever added to or overwritten, so a key that a later build does not set keeps
 * its earlier value.
 */
package com.mellevo.prepjoy.ui.quiz

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.wang.avi.AVLoadingIndicatorView
import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.multiquiz.CFMultiQuizInput
import com.mellevo.domain.entities.multiquiz.QuizResponse
import com.mellevo.domain.entities.tests.DTQuizInput
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.GenerateDates
import com.mellevo.prepjoy.Utils.Utils
import com.mellevo.prepjoy.ui.BaseActivity
import com.mellevo.prepjoy.ui.home.HomeViewModel
import com.mellevo.prepjoy.ui.login.LoginActivity
import com.mellevo.prepjoy.ui.quiz_instruction.QuizInstructions
import com.mellevo.prepjoy.ui.tests.DailyTestViewModel

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The page is driven entirely by JsonquizData and the JSInterface bridge. Every flow that changes
 * the quiz rewrites part of that object and then reloads the asset page, so that onPageFinished
 * hands the new state to the page.
 */
class QuizActivity : BaseActivity() {

    /**
     * Created in onCreate with the lose sound and handed to JSInterface. The interface keeps its
     * own property, so when it assigns a new player this field still holds the first one.
     */
    lateinit var mediaplayer: MediaPlayer
    /**
     * Both view models are resolved lazily by Koin. HomeViewModel serves daily quizzes and week or
     * month quizzes; DailyTestViewModel serves daily tests and issue reports.
     */
    val viewModel: HomeViewModel by viewModel()
    val dailyViewModel: DailyTestViewModel by viewModel()
    var progressLoader: AVLoadingIndicatorView? = null
    var parentView: ConstraintLayout? = null
    var webview: WebView? = null
    var mContext: Context? = null
    /**
     * Never replaced, only mutated. The basicDetailsJson and prepare* builders, loadDailyTest,
     * restart and initWebView each overwrite their own keys, and onPageFinished sends the whole
     * object to the page.
     */
    val JsonquizData: JSONObject = JSONObject()
    var quizid: String? = null
    var language1: String? = null
    var language2: String? = null
    private var selectedDate: String? = null
    var soundenabled: Boolean = false
    /**
     * Every MediaPlayer created here or in JSInterface is appended to this list, and the same list
     * object is passed to the interface. Entries are never removed, so stopAllMediaPlayer walks
     * players it has already released, and its per-item catch absorbs the resulting exceptions.
     */
    private var mediaList: ArrayList<MediaPlayer> = ArrayList()
    /**
     * Sent to the page as "previous" and "next". They are overwritten by the intent extras, which
     * may be null, and later by the halves of a "-" separated result from GenerateDates.
     */
    var previosVal: String? = "yes"
    var nextVal: String? = "yes"
    var selectedTestDate: String? = null
    /**
     * Replaced by the "selectedFormat" extra in onCreate, so it is null when that extra is
     * missing. An empty string marks a fetch that should open QuizInstructions instead of playing
     * in place; see loadQuizData, loadMultiQuiz and getQuiz.
     */
    var selectedQuizMode: String? = "play"
    var noOfDays: String? = null
    var noOfQuestions: String? = null
    var selectedWeek: String? = null
    var selectedMonth: String? = null
    var quizType: String? = null
    var challengerName: String? = null
    var challengerPlace: String? = null
    /**
     * Set by quizsubmit. Until then, any connectivity change reported to networkStatusChecker
     * makes the page submit.
     */
    var isQuizSubmitted: Boolean = false

    /**
     * Hidden in onCreate and shown again only when JSInterface.winAudio calls toggleShare(true).
     */
    @Suppress("JoinDeclarationAndAssignment")
    private lateinit var shareFab: FloatingActionButton

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.supportActionBar?.hide()
        mContext = this
        // Read early so the question fetch below can start before the rest of the extras are
        // parsed.
        quizid = intent?.getStringExtra("quizId")
        initObserver()
        webview = findViewById(R.id.webView)
        // This player is added to mediaList, so lifecycle cleanup releases it along with the
        // players the bridge creates.
        mediaplayer =
            MediaPlayer.create(mContext, R.raw.lose)
        mediaList.add(mediaplayer)
        progressLoader = findViewById<AVLoadingIndicatorView>(R.id.progressSpinner)
        shareFab = findViewById(R.id.fab_share)
        parentView = findViewById(R.id.parent_view)
        // The spinner stays up until onPageFinished or an error handler hides it.
        progressLoader?.smoothToShow()
        // With a quizId, the questions come back in quizQuestionAnswersResponse, which builds the
        // JSON through prepareDailyQuizJson and then loads the page.
        if (quizid != null) {
            quizid?.let { viewModel.getQuizQuestionsAnswers(it) }
        }
        // Captured once. JSInterface receives this value as a copy, so audioChange toggles sound
        // for the current page only, and the next loadWebView starts again from the stored
        // preference.
        soundenabled = WonderPubSharedPrefs.getInstance(this).sharedPrefsGameSound
        quizid = intent.getStringExtra("quizId")
        language1 = intent.getStringExtra("language1")
        language2 = intent.getStringExtra("language2")
        selectedDate = intent.getStringExtra("selectedDate")
        selectedQuizMode = intent.getStringExtra("selectedFormat")
        quizType = intent.getStringExtra("quizType")
        // Each extra below is set to null when the intent lacks it. quizType decides which branch
        // prepareMultiQuizJson takes.
        quizType = if (intent.hasExtra("quizType")) {
            quizType
        } else {
            null
        }
        challengerName = intent.getStringExtra("challengerName")
        challengerName = if (intent.hasExtra("challengerName")) {
            challengerName
        } else {
            null
        }
        challengerPlace = intent.getStringExtra("challengerPlace")
        challengerPlace = if (intent.hasExtra("challengerPlace")) {
            challengerPlace
        } else {
            null
        }
        noOfDays = intent.getStringExtra("noOfDays")
        noOfDays = if (intent.hasExtra("noOfDays")) {
            noOfDays
        } else {
            null
        }
        noOfQuestions = intent.getStringExtra("noOfQuestions")
        noOfQuestions = if (intent.hasExtra("noOfQuestions")) {
            noOfQuestions
        } else {
            null
        }
        selectedWeek = intent.getStringExtra("selectedWeek")
        selectedWeek = if (intent.hasExtra("selectedWeek")) {
            selectedWeek
        } else {
            null
        }
        selectedMonth = intent.getStringExtra("selectedMonth")
        selectedMonth = if (intent.hasExtra("selectedMonth")) {
            selectedMonth
        } else {
            null
        }
        selectedTestDate = intent.getStringExtra("testDate")
        selectedTestDate = if (intent.hasExtra("testDate")) {
            selectedTestDate
        } else {
            null
        }
        // These may be null. JSONObject.put with a null value removes the key, so the page then
        // gets no "previous" or "next" entry.
        previosVal = intent.getStringExtra("previous")
        nextVal = intent.getStringExtra("next")
        // The share button captures the webViewParent layout as an image; see shareClickOperation.
        shareFab.setOnClickListener {
            shareClickOperation()
        }
        shareFab.hide()
        // A daily test arrives with its questions inline. The "quizData" extra must be JSON array
        // text, which is wrapped as {"results": [...]} before the test fields are added.
        if (intent.hasExtra("testId") && intent.hasExtra("quizData")) {
            val jsonObject = JSONObject()
            val jsonArray = JSONArray(intent.getStringExtra("quizData"))
            jsonObject.put("results", jsonArray)
            prepareDailyTestJson(
                jsonObject,
                intent.getStringExtra("testId") ?: "",
                intent.getStringExtra("testMode") ?: ""
            )
            loadWebView()
        } else if (intent.hasExtra("quizData") && !intent.hasExtra("testId")) {
            val jsonObject = JSONObject()
            val jsonArray = JSONArray(intent.getStringExtra("quizData"))
            jsonObject.put("results", jsonArray)
            prepareMultiQuizJson(jsonObject)
            loadWebView()
        }
    }

    /**
     * Each LiveData routes to exactly one handler, and all are bound to this activity's lifecycle.
     * Question and quiz lookups go through HomeViewModel; tests and issue reports go through
     * DailyTestViewModel.
     */
    private fun initObserver() {
        viewModel.quizQuestionAnswers.observe(this) { data ->
            quizQuestionAnswersResponse(data)
        }
        viewModel.quizResponse.observe(this) {
            quizResponse(it)
        }
        viewModel.multiQuizResponse.observe(this) {
            multiQuizResponse(it)
        }
        dailyViewModel.testQuizResponse.observe(this) {
            dailyTestResponse(it)
        }
        dailyViewModel.reportIssue.observe(this) {
            observeIssue(it)
        }
    }

    /**
     * Called from JSInterface.restartGame for a rematch. It stores the new challenger name and
     * place; when the mode is anything but an empty string, including null, quizType is cleared to
     * "", so a "practice" round replays as a plain game.
     */
    fun initWebView(nextChallenger: String, nextchallengerPlace: String) {
        try {
            stopMediaPlayer()
            JsonquizData.remove("nextChallenger")
            JsonquizData.remove("nextchallengerPlace")
            JsonquizData.put("nextChallenger", nextChallenger)
            JsonquizData.put("nextchallengerPlace", nextchallengerPlace)
            if (selectedQuizMode != "") {
                JsonquizData.put("quizType", "")
            }

            // The bridge calls this off the main thread, and WebView calls have to be made on the
            // UI thread.
            runOnUiThread {
                // The page is blanked and reloaded so that a fresh onPageFinished pushes the
                // updated JsonquizData to the page.
                webview?.loadUrl("about:blank")
                loadWebView()
            }
        } catch (e: Exception) {
            Utils.showTopSnackBar(getString(R.string.some_thing_went_wrong), this)
            e.printStackTrace()
        }
    }

    /**
     * Replays the questions already in JsonquizData with quizType set to the given mode, which the
     * bridge passes as "practice" or "testSeries".
     */
    fun restart(mode: String) {
        stopMediaPlayer()
        JsonquizData.put("quizType", mode)
        runOnUiThread {
            webview?.loadUrl("about:blank")
            loadWebView()
        }
    }

    /**
     * Called from the bridge thread by the win, lose and rematch callbacks, so the button change
     * is posted to the UI thread.
     */
    fun toggleShare(show: Boolean) {
        runOnUiThread {
            if (show)
                shareFab.show()
            else
                shareFab.hide()
        }
    }

    /**
     * Captures the webViewParent layout as an image, stores it through Utils.screenShotPath, and
     * starts the share intent built from that path and the result_share_content text.
     */
    fun shareClickOperation() {
        runOnUiThread {
            startActivity(
                Utils.shareIntent(
                    Utils.screenShotPath(
                        Utils.getScreenShot(findViewById<LinearLayout>(R.id.webViewParent)),
                        applicationContext
                    ),
                    applicationContext,
                    getString(R.string.result_share_content)
                )
            )
        }
    }

    /**
     * Runs on every (re)load. It reapplies the settings, registers a new JSInterface under the
     * name "JSInterface", and loads the asset page; quiz state reaches the page only through
     * onPageFinished.
     */
    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    fun loadWebView() {
        try {
            webview?.settings?.javaScriptEnabled = true
            webview?.settings?.setSupportZoom(false)
            webview?.settings?.builtInZoomControls = false
            webview?.isVerticalScrollBarEnabled = true
            webview?.isHorizontalScrollBarEnabled = true
            webview?.settings?.displayZoomControls = false
            // Consuming long clicks keeps the WebView from starting text selection or showing a
            // context menu.
            webview?.setOnLongClickListener {
                true
            }
            val webSettings = webview?.settings
            webSettings?.loadsImagesAutomatically = true
            webSettings?.javaScriptCanOpenWindowsAutomatically = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings?.allowUniversalAccessFromFileURLs = true
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Kotlin's infix and binds tighter than !=, so debugging turns on only when the
                // FLAG_DEBUGGABLE bit is set in the app flags.
                WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
            }
            // Passing true also clears the disk cache, so every load reads the asset files afresh.
            webview?.clearCache(true)
            // Each load builds a fresh bridge, which resets its battle and question audio flags
            // and gives it the current soundenabled and the activity's mediaplayer. The bridge is
            // added only when both the WebView and the spinner exist.
            webview?.let {
                progressLoader?.let {
                    JSInterface(
                        this,
                        this,
                        soundenabled,
                        mediaplayer,
                        mediaList
                    )
                }?.let { jsInterface ->
                    findViewById<WebView>(R.id.webView).addJavascriptInterface(jsInterface, "JSInterface")
                }
            }
            webview?.webViewClient = WebViewClient()
            webview?.webViewClient = object : WebViewClient() {
                // On a load error the view is blanked rather than left showing an error page.
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    try {
                        Log.e("data error", ":")
                        findViewById<WebView>(R.id.webView).loadUrl("about:blank")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // This fires for every page that finishes, including about:blank. The string
                // template calls toString on JsonquizData, so the page's receiveData gets the
                // current state as a literal JavaScript object.
                override fun onPageFinished(view: WebView?, url: String?) {
                    try {
                        Log.e("Datasent", ":testing")
                        progressLoader?.smoothToHide()
                        findViewById<WebView>(R.id.webView).loadUrl("javascript:receiveData($JsonquizData)")
                    } catch (e: Exception) {
                        Utils.showTopSnackBar(
                            resources.getString(R.string.some_thing_went_wrong),
                            mContext as Activity?
                        )
                        e.printStackTrace()
                    }
                }

            }
            webview?.webChromeClient = object : WebChromeClient() {}
            webview?.loadUrl("file:///android_asset/quiz/assets/prepJoyGame.html")
        } catch (e: Exception) {
            Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            e.printStackTrace()
        }
    }

    /**
     * Handles the question list for a single quiz id. It comes from onCreate, or from loadQuizData
     * after a previous or next lookup.
     */
    private fun quizQuestionAnswersResponse(data: Data<JSONObject>) {
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                data.data?.let {
                    try {
                        // Builds the daily-quiz JSON and only then loads the page, so receiveData
                        // gets the new questions.
                        prepareDailyQuizJson(it)
                        loadWebView()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            // Here the spinner is only hidden and no message is shown, unlike networkError.
            Status.HTTP_UNAVAILABLE -> {
                try {
                    progressLoader?.smoothToHide()
                } catch (e: Exception) {
                    Utils.showTopSnackBar(
                        resources.getString(R.string.some_thing_went_wrong),
                        this
                    )
                    e.printStackTrace()
                }
            }
            Status.ERROR -> {
                try {
                    progressLoader?.smoothToHide()
                    // An expired session is detected from the error's text containing 401. All
                    // stored preferences are wiped and the user is sent to login, and this screen
                    // is finished.
                    if (data.error.toString().contains("401")) {
                        WonderPubSharedPrefs.getInstance(this).clearAllSharePref()
                        startActivity(Intent(this, LoginActivity::class.java))
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Writes the user and session fields that every quiz type shares, and is called first by each
     * prepare* builder. The "language" key is "" when either language is empty or the text "null";
     * otherwise it is the stored content language in lower case. For example, with languages
     * "English" and "Hindi" and a stored preference "Hindi", it is "hindi".
     */
    private fun basicDetailsJson() {
        // The user id is the fixed "27_" prefix followed by the stored mobile number, and the same
        // "27" is sent as "siteId".
        val userId =
            "27_" + WonderPubSharedPrefs.getInstance(this).usermobile
        JsonquizData.put("userId", userId)
        JsonquizData.put(
            "userName",
            WonderPubSharedPrefs.getInstance(this).username
        )
        JsonquizData.put(
            "city",
            WonderPubSharedPrefs.getInstance(this).userDistrict
        )
        JsonquizData.put(
            "state",
            WonderPubSharedPrefs.getInstance(this).userState
        )
        // Any stored image value that contains "null" anywhere is sent as an empty string.
        if (WonderPubSharedPrefs.getInstance(this).userImage.contains(
                "null"
            )
        ) {
            JsonquizData.put(
                "userImage",
                ""
            )
        } else {
            JsonquizData.put(
                "userImage",
                WonderPubSharedPrefs.getInstance(this).userImage
            )
        }
        // The page receives the access token under "xauth" together with the quizSubmit endpoint
        // under "baseUrl".
        JsonquizData.put(
            "xauth",
            WonderPubSharedPrefs.getInstance(this).accessToken
        )
        JsonquizData.put(
            "baseUrl",
            WSAPIManager.SERVICE3 + "/api/quizSubmit"
        )
        JsonquizData.put(
            "siteId",
            "27"
        )
        JsonquizData.put("source", "android")
        Log.e(
            "dsdsdsds",
            ":" + WonderPubSharedPrefs.getInstance(
                mContext
            ).sharedPrefsContentLanguagePref
        )
        // The !! operators require both language1 and language2 to be non-null by this point;
        // loadQuizData and loadMultiQuiz set them from the response before building.
        if (language1!!.isEmpty() || language1 == "null") JsonquizData.put(
            "language",
            ""
        ) else if (language2!!.isEmpty() || language2 == "null") JsonquizData.put(
            "language",
            ""
        ) else  JsonquizData.put(
                "language",
                WonderPubSharedPrefs.getInstance(
                    mContext
                ).sharedPrefsContentLanguagePref.lowercase(
                    Locale.ROOT
                )
            )
        JsonquizData.put(
            "sound",
            if (WonderPubSharedPrefs.getInstance(this).sharedPrefsGameSound) "on" else "off"
        )
        // A fresh build clears the challenger fields; only initWebView fills them, for a rematch.
        JsonquizData.put(
            "nextChallenger",
            ""
        )
        JsonquizData.put(
            "nextchallengerPlace",
            ""
        )
        // This is a provisional value that the prepare* builders may overwrite right after.
        JsonquizData.put(
            "quizType",
            selectedQuizMode
        )
        JsonquizData.put(
            "resourceDate",
            ""
        )
        JsonquizData.put(
            "timeValue",
            WonderPubSharedPrefs.getInstance(this).sharedPrefsQuizDurationPref
        )
    }

    /**
     * Builds the JSON for one daily quiz: weekly and monthly are both "no", resId is the quiz id,
     * and the previous and next flags are included. A mode of null or "play" clears quizType to
     * "", while a mode such as "practice" keeps the value basicDetailsJson wrote.
     */
    private fun prepareDailyQuizJson(jsonObject: JSONObject) {
        basicDetailsJson()
        JsonquizData.put(
            "weekly",
           "no"
        )
        JsonquizData.put(
            "monthly",
           "no"
        )
        JsonquizData.put(
            "quizData",
            jsonObject
        )
        JsonquizData.put(
            "resId",
            quizid
        )
        JsonquizData.put(
            "previous",
            previosVal
        )
        JsonquizData.put(
            "next",
            nextVal
        )
        if (selectedQuizMode == null || selectedQuizMode == "play") {
            JsonquizData.put("quizType", "")
        }
    }

    /**
     * Builds the JSON for a daily test. The challenger fields go inside the quizData object. The
     * "testId" key is what executeQuiz later checks to send previous and next requests to the test
     * service.
     */
    private fun prepareDailyTestJson(
        jsonObject: JSONObject,
        testId: String,
        testMode: String
    ) {
        basicDetailsJson()
        jsonObject.put("challengerName", challengerName)
        jsonObject.put("challengerPlace", challengerPlace)
        JsonquizData.put(
            "quizData",
            jsonObject
        )
        JsonquizData.put(
            "testId",
            testId
        )
        // A test sets quizType from testMode, even when that is "", overwriting the mode
        // basicDetailsJson wrote.
        JsonquizData.put(
            "quizType",
            testMode
        )
        JsonquizData.put(
            "previous",
            previosVal
        )
        JsonquizData.put(
            "next",
            nextVal
        )
        // "resourceDate" is written only when a test date is known; otherwise any earlier value
        // stays.
        selectedTestDate?.let {
            JsonquizData.put(
                "resourceDate",
                it
            )
        }
    }

    /**
     * Builds the JSON for a week or month quiz from quizType. For "weekly" with a selected week W,
     * it sets weekly "yes", monthly "no" and resourceDate W, and "monthly" is the mirror case. Any
     * other quizType, including null, sets neither flag, so earlier values or their absence
     * remain.
     */
    private fun prepareMultiQuizJson(jsonObject: JSONObject) {
        basicDetailsJson()
        when (quizType) {
            "weekly" -> {
                JsonquizData.put(
                    "weekly",
                    "yes"
                )
                JsonquizData.put(
                    "monthly",
                   "no"
                )
                selectedWeek?.let {
                    JsonquizData.put(
                        "resourceDate",
                        it
                    )
                }
            }
            "monthly" -> {
                JsonquizData.put(
                    "monthly",
                   "yes"
                )
                JsonquizData.put(
                    "weekly",
                  "no"
                )
                selectedMonth?.let {
                    JsonquizData.put(
                        "resourceDate",
                        it
                    )
                }
            }
        }
        jsonObject.put("challengerName", challengerName)
        jsonObject.put("challengerPlace", challengerPlace)
        JsonquizData.put(
            "quizData",
            jsonObject
        )
        JsonquizData.put(
            "previous",
            previosVal
        )
        JsonquizData.put(
            "next",
            nextVal
        )
        // As in the daily build, a mode of null or "play" is sent as an empty quizType.
        if (selectedQuizMode == null || selectedQuizMode == "play") {
            JsonquizData.put("quizType", "")
        }
    }

    /**
     * super is not called, so the back key never closes the screen by itself; only the dialog's
     * EXIT does.
     */
    override fun onBackPressed() {
        try {
            showCloseDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Also reached from JSInterface.backToHome on the bridge thread, which is why the dialog is
     * built on the UI thread. EXIT blanks the page and finishes; NO just closes the dialog.
     */
    fun showCloseDialog() {
        val buttonListener =
            DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        try {
                            stopMediaPlayer()
                            runOnUiThread { webview?.loadUrl("about:blank") }
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                }
            }
        runOnUiThread {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Exit?")
            builder.setMessage("You will loose your progress if you exit.")
                .setPositiveButton("EXIT", buttonListener)
                .setNegativeButton("NO", buttonListener).show()
        }
    }

    /**
     * Both the offline and the online state trigger the page's submitFromAndroid while the quiz is
     * unsubmitted. The !! requires the WebView to be found already.
     */
    override fun networkStatusChecker(state: Boolean) {
        super.networkStatusChecker(state)
        if (!isQuizSubmitted) {
            webview!!.loadUrl("javascript:submitFromAndroid()")
            Log.e("status", ":$state")
        }
    }

    /**
     * Called by JSInterface.checkConnection once a connection is confirmed. The flag is set on the
     * UI thread right after the submit call, which stops later network changes from submitting
     * again.
     */
    fun quizsubmit() {
        try {
            runOnUiThread {
                webview!!.loadUrl("javascript:submitFromAndroid()")
                isQuizSubmitted = true
            }
        } catch (e: Exception) {
            Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            e.printStackTrace()
        }
    }

    /**
     * A report needs all three keys. Empty selectedIssue or questionIssueId shows "Nothing to
     * report", a missing key does nothing at all, and issuetext may be empty. The spinner stays up
     * until observeIssue handles the reply.
     */
    fun reportQuizIssue(json: JSONObject) {
        runOnUiThread {
            if (json.has("issuetext") && json.has("questionIssueId") && json.has("selectedIssue")) {
                val selectedIssue = json.getString("selectedIssue")
                val questionIssueId = json.getString("questionIssueId")
                if (selectedIssue.isNotEmpty() && questionIssueId.isNotEmpty()) {
                    dailyViewModel.reportIssue(json)
                    progressLoader?.smoothToShow()
                } else {
                    Toast.makeText(applicationContext, "Nothing to report", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

    }

    /**
     * Requests transient music-stream audio focus with an empty listener. It does not touch the
     * players in mediaList; stopAllMediaPlayer does that.
     */
    private fun stopMediaPlayer() {
        try {
            val audioManager =
                getSystemService(AUDIO_SERVICE) as AudioManager
            audioManager.requestAudioFocus(
                AudioManager.OnAudioFocusChangeListener { },
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        } catch (e : java.lang.Exception) {
            Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            e.printStackTrace()
        }
    }

    /**
     * Runs the same audio clean-up as onStop and onPause, so every player in mediaList ends up
     * released.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            stopMediaPlayer()
            stopAllMediaPlayer()
        } catch (e:Exception){
            Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            e.printStackTrace()
        }
    }

    /**
     * Releasing here means later sounds work only because each bridge call creates a new
     * MediaPlayer.
     */
    override fun onStop() {
        try {
            super.onStop()
            stopMediaPlayer()
            stopAllMediaPlayer()
        } catch (e:Exception){
            Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            e.printStackTrace()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_quiz
    }

    /**
     * Releases every player on any pause, including the looping battle music, which does not
     * restart on resume until the page asks for it again.
     */
    override fun onPause() {
        try {
            super.onPause()
            stopMediaPlayer()
            stopAllMediaPlayer()
            // Only a quiz that is being left is blanked; one covered for a while, by the share
            // chooser for one, keeps its page.
            if (isFinishing) {
                runOnUiThread {
                    webview?.loadUrl("about:blank")
                }
            }
        } catch (e: java.lang.Exception) {
            Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            e.printStackTrace()
        }
    }

    /**
     * Walks every recorded player, including ones already released by an earlier pass. Each pause,
     * stop or release failure is caught per item, so one bad player does not keep the rest from
     * being released.
     */
    private fun stopAllMediaPlayer() {
        try {
            val listSize = mediaList.size
            if (listSize > 0) {
                for (i in 0 until listSize) {
                    try {
                        mediaList[i].pause()
                        mediaList[i].stop()
                        mediaList[i].release()
                    } catch (exc: java.lang.Exception) {
                        // ... it is OK
                    }
                }
            }
        } catch (e: Exception) {
            Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            e.printStackTrace()
        }
    }

    /**
     * Handles the week or month quiz fetched by nextWeeklyQuiz or nextMonthlyQuiz; the result goes
     * to loadMultiQuiz.
     */
    private fun multiQuizResponse(data: Data<QuizResponse>) {
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                progressLoader?.smoothToHide()
                data.data?.let {
                    loadMultiQuiz(data = it)
                }
            }
            Status.HTTP_UNAVAILABLE -> {
                networkError()
            }
            Status.ERROR -> {
                serverError()
            }
            else -> {
            }
        }
    }

    /**
     * A successful report closes the page's report dialog through clearModal and thanks the user.
     * The spinner shown by reportQuizIssue is hidden here.
     */
    private fun observeIssue(data: Data<JSONObject>) {
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                progressLoader?.smoothToHide()
                data.data?.let {
                    webview?.let {
                        progressLoader?.smoothToHide()
                        webview?.loadUrl("javascript:clearModal()")
                        Toast.makeText(
                            applicationContext,
                            "Thanks for your valuable feedback",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
            Status.HTTP_UNAVAILABLE -> {
                networkError()
            }
            Status.ERROR -> {
                serverError()
            }
            else -> {
            }
        }
    }

    /**
     * Handles a daily test fetched by nextDailyTest and passes it on to loadDailyTest.
     */
    private fun dailyTestResponse(data: Data<QuizResponse>) {
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                progressLoader?.smoothToHide()
                data.data?.let {
                    loadDailyTest(data = it)
                }
            }
            Status.HTTP_UNAVAILABLE -> {
                networkError()
            }
            Status.ERROR -> {
                serverError()
            }
            else -> {
            }
        }
    }

    /**
     * Handles the lookup of a date's quiz made by nextDailyQuiz; loadQuizData then decides whether
     * to play in place or open instructions.
     */
    private fun quizResponse(data: Data<JSONObject>) {
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                progressLoader?.hide()
                data.data?.let {
                    Log.e("QuizActivity", "" + data)
                    loadQuizData(jsonObject = it)
                }
            }
            Status.HTTP_UNAVAILABLE -> {
                networkError()
            }
            Status.ERROR -> {
                serverError()
            }
            else -> {
            }
        }
    }

    /**
     * Connectivity is checked when the error arrives: with a network the server is reported as
     * under maintenance, and without one the offline text is shown.
     */
    private fun networkError() {
        progressLoader?.hide()
        if (Utils.isNetworkAvailable(this)) {
            Utils.showTopSnackBar(getString(R.string.server_under_maintenance), this)
        } else {
            Utils.showTopSnackBar(getString(R.string.internet_connection_offline_text), this)
        }
    }

    /**
     * Same split as networkError, but a generic error text is shown when the device is online.
     */
    private fun serverError() {
        progressLoader?.hide()
        if (Utils.isNetworkAvailable(this)) {
            Utils.showTopSnackBar(getString(R.string.some_thing_went_wrong), this)
        } else {
            Utils.showTopSnackBar(getString(R.string.internet_connection_offline_text), this)
        }
    }

    /**
     * Replaces the questions of the current test after a previous or next step. basicDetailsJson
     * is not called again, so the user fields and "testId" written in onCreate remain.
     */
    private fun loadDailyTest(data: QuizResponse) {
        try {
            val testDatesResponse =
                WonderPubSharedPrefs.getInstance(applicationContext).testDatesResponse
            selectedTestDate?.let {
                // The date check returns a "-" separated pair: a result "A-B" gives previous "A"
                // and next "B". A result without "-" makes index 1 throw.
                GenerateDates.checkifDateExist(it, testDatesResponse).let { dateValue ->
                    val datesValidate = dateValue.split("-")
                    previosVal = datesValidate[0]
                    nextVal = datesValidate[1]
                }
            }
            // Inside apply, this is the new quizData object holding the results and challenger
            // fields. The JsonquizData puts are in the same block only so they can refer to it.
            JSONObject().apply {
                put("results", JSONArray(data.result))
                put("challengerName", data.challengerName)
                put("challengerPlace", data.challengerPlace)
                JsonquizData.put(
                    "quizData",
                    this
                )
                JsonquizData.put(
                    "language1",
                    data.language1
                )
                JsonquizData.put(
                    "language2",
                    data.language2
                )
                JsonquizData.put(
                    "previous",
                    previosVal
                )
                JsonquizData.put(
                    "next",
                    nextVal
                )
                selectedTestDate?.let { date ->
                    JsonquizData.put(
                        "resourceDate",
                        date
                    )
                }
                // The mode set by executeQuiz, such as "testSeries", or "" when getQuiz forwarded
                // the request, becomes the page's quizType.
                selectedQuizMode?.let { mode ->
                    JsonquizData.put(
                        "quizType",
                        mode
                    )
                }
                runOnUiThread {
                    webview?.loadUrl("about:blank")
                    loadWebView()
                }
            }
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * An empty mode means the week or month was fetched from getQuiz, so the quiz opens in
     * QuizInstructions. Otherwise it plays here with the new results.
     */
    private fun loadMultiQuiz(data: QuizResponse) {
        try {
            if (selectedQuizMode == "") {
                navigateMultiQuiz(data)
            } else {
                val datesResponse =
                    WonderPubSharedPrefs.getInstance(applicationContext).datesResponse
                val jsonObject = JSONObject().apply {
                    put("results", JSONArray(data.result))
                    put("challengerName", data.challengerName)
                    put("challengerPlace", data.challengerPlace)
                }
                // The languages are set before prepareMultiQuizJson, because basicDetailsJson
                // requires them with !!.
                language1 = data.language1
                language2 = data.language2
                // Only the selected week or month has a value, and its validation sets previous
                // and next in the same "A-B" form as the daily checks.
                selectedWeek?.let {
                    GenerateDates.validateWeek(it, datesResponse).let { day ->
                        val datesValidate = day.split("-")
                        previosVal = datesValidate[0]
                        nextVal = datesValidate[1]
                    }
                }
                selectedMonth?.let {
                    GenerateDates.validateMonth(it, datesResponse).let { day ->
                        val datesValidate = day.split("-")
                        previosVal = datesValidate[0]
                        nextVal = datesValidate[1]
                    }
                }
                prepareMultiQuizJson(jsonObject)
                runOnUiThread {
                    webview?.loadUrl("about:blank")
                    loadWebView()
                }
            }
        } catch (e: Exception) {
            throw e
        }

    }

    /**
     * A blank result shows the no-data message and stays on the current page. Otherwise
     * QuizInstructions receives the questions and settings and this screen finishes.
     */
    private fun navigateMultiQuiz(data: QuizResponse) {
        if (data.result.isNullOrBlank()) {
            Utils.showBottomSnackBar(
                resources.getString(R.string.no_quiz_data_available_week),
                this
            )
        } else {
            val instructionsIntent = Intent(this, QuizInstructions::class.java)
            when {
                // A noOfDays of "7" is treated as a week; any other value, including null, is sent
                // as a monthly quiz.
                noOfDays == "7" -> {
                    instructionsIntent.putExtra(
                        "selectedWeek", selectedWeek ?: ""
                    )
                    instructionsIntent.putExtra(
                        "quizType", "weekly"
                    )
                }
                else -> {
                    instructionsIntent.putExtra(
                        "selectedMonth", selectedMonth ?: ""
                    )
                    instructionsIntent.putExtra(
                        "quizType", "monthly"
                    )
                }
            }

            instructionsIntent.putExtra(
                "noOfDays", noOfDays
            )
            instructionsIntent.putExtra(
                "noOfQuestions", noOfQuestions
            )
            instructionsIntent.putExtra(
                "quizData", data.result
            )
            instructionsIntent.putExtra(
                "language1", data.language1
            )
            instructionsIntent.putExtra(
                "language2", data.language2
            )
            instructionsIntent.putExtra(
                "challengerName", data.challengerName
            )
            instructionsIntent.putExtra(
                "challengerPlace", data.challengerPlace
            )
            instructionsIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            instructionsIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            startActivity(instructionsIntent)
            finish()
        }
    }

    /**
     * The response is re-parsed from its text into a copy. A resId of "-1" is treated as no quiz
     * for that date. getString throws if resId, language1 or language2 is missing.
     */
    private fun loadQuizData(jsonObject: JSONObject) {
        try {
            val json = JSONObject(jsonObject.toString())
            if (selectedQuizMode != "") {
                when (json.getString("resId") == "-1") {
                    true -> {
                        Utils.showBottomSnackBar(
                            resources.getString(R.string.no_quiz_data_available),
                            this
                        )
                    }
                    false -> {
                        // also runs its blocks in order, so quizid becomes resId while language1
                        // and language2 are set as side effects.
                        quizid = json.getString("resId")
                            .also { language1 = json.getString("language1") }
                            .also { language2 = json.getString("language2") }
                        // The previous and next flags are recomputed from the stored dates for the
                        // new date before the questions are fetched.
                        selectedDate?.let {
                            WonderPubSharedPrefs.getInstance(applicationContext).datesResponse.let { datesResponse ->
                                GenerateDates.checkifDateExist(it, datesResponse).let { date ->
                                    val datesValidate = date.split("-")
                                    previosVal = datesValidate[0]
                                    nextVal = datesValidate[1]
                                }
                            }
                        }
                        // The questions come back through quizQuestionAnswersResponse, which
                        // builds the JSON and reloads the page.
                        viewModel.getQuizQuestionsAnswers(json.getString("resId"))
                    }
                }
            } else {
                when (json.getString("resId") == "-1") {
                    true -> {
                        Utils.showBottomSnackBar(
                            resources.getString(R.string.no_quiz_data_available),
                            this
                        )
                    }
                    // In the empty mode set by getQuiz, the new quiz opens in QuizInstructions
                    // instead of playing here.
                    false -> {
                        val instructionsIntent = Intent(this, QuizInstructions::class.java)
                        instructionsIntent.putExtra(
                            "quizId", json.getString("resId")
                        )
                        instructionsIntent.putExtra(
                            "language1", json.getString("language1")
                        )
                        instructionsIntent.putExtra(
                            "language2", json.getString("language2")
                        )
                        instructionsIntent.putExtra(
                            "selectedDate", selectedDate
                        )
                        instructionsIntent.addFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        instructionsIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        startActivity(instructionsIntent)
                        finish()
                    }
                }
            }
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Moves selectedDate by pos through GenerateDates.findDay and looks up that date's quiz when
     * online. The answer arrives in quizResponse.
     */
    private fun nextDailyQuiz(pos: Int) {
        selectedDate?.let { selectedDate = GenerateDates.findDay(it, pos) }
        if (Utils.isNetworkAvailable(this@QuizActivity)) {
            progressLoader?.smoothToShow()
            selectedDate?.let { viewModel.getQuiz(it) }
        } else {
            Utils.showTopSnackBar("No internet connection found.", this)
        }
    }

    /**
     * A pos of 1 moves to the previous month, and any other value to the next. The !! require the
     * noOfQuestions and noOfDays extras. Months are fetched through fetchWeeklyQuiz too, and the
     * answer lands in multiQuizResponse.
     */
    private fun nextMonthlyQuiz(pos: Int, month: String) {
        selectedMonth = if (pos == 1) {
            GenerateDates.findPreviousMonth(month)
        } else {
            GenerateDates.findNextMonth(month)
        }
        val input = CFMultiQuizInput(
            selectedMonth!!,
            noOfQuestions!!,
            noOfDays!!
        )
        viewModel.fetchWeeklyQuiz(input)
    }

    /**
     * Same as nextMonthlyQuiz for weeks: pos 1 goes back one week and anything else goes forward.
     */
    private fun nextWeeklyQuiz(pos: Int, week: String) {
        selectedWeek = if (pos == 1) {
            GenerateDates.findPreviousWeek(week)
        } else {
            GenerateDates.findNextWeek(week)
        }
        val input = CFMultiQuizInput(
            selectedWeek!!,
            noOfQuestions!!,
            noOfDays!!
        )
        viewModel.fetchWeeklyQuiz(input)
    }

    /**
     * selectedTestDate is updated before the fetch so that loadDailyTest uses the new date for the
     * prev/next check and resourceDate. The spinner is posted to the UI thread because the bridge
     * thread calls this.
     */
    private fun nextDailyTest(pos: Int, testDate: String, testId: String) {
        val date = GenerateDates.findDay(testDate, pos)
        val input = DTQuizInput(
            testId,
            date
        )
        selectedTestDate = date
        dailyViewModel.retrieveTest(input)
        runOnUiThread {
            progressLoader?.smoothToShow()
        }
    }

    /**
     * Handles the bridge's prevQuiz (pos 1) and nextQuiz (pos 2). Setting the mode to "" makes the
     * results open QuizInstructions. Each of date, week and month that is set starts its own
     * fetch, and with none set the request goes to executeQuiz.
     */
    private fun getQuiz(pos: Int) {
        runOnUiThread {
            if (selectedDate != null) {
                selectedQuizMode = ""
                nextDailyQuiz(pos)
            }
            selectedWeek?.let {
                selectedQuizMode = ""
                nextWeeklyQuiz(pos, it)
            }
            selectedMonth?.let {
                selectedQuizMode = ""
                nextMonthlyQuiz(pos, it)
            }

            if (selectedDate == null && selectedWeek == null && selectedMonth == null) {
                executeQuiz("", pos)
            }
        }
    }

    /**
     * Keeps the mode given, for example "practice" with pos 2 from practiceNextQuiz, so the
     * fetched quiz plays in place. When JsonquizData holds a "testId", the request becomes a daily
     * test and needs selectedTestDate; otherwise it goes to the date, week or month that is set.
     */
    private fun executeQuiz(mode: String, pos: Int) {
        try {
            selectedQuizMode = mode
            if (JsonquizData.has("testId")) {
                val testId = JsonquizData.getString("testId")
                selectedTestDate?.let {
                    nextDailyTest(pos, it, testId)
                }
            } else {
                runOnUiThread {
                    if (selectedDate != null) {
                        nextDailyQuiz(pos)
                    }
                    selectedWeek?.let { nextWeeklyQuiz(pos, it) }
                    selectedMonth?.let { nextMonthlyQuiz(pos, it) }
                }
            }
        } catch (e : Exception) {
           throw e
        }
    }

    class JSInterface(
        var mContext: Context, var quiz: QuizActivity,
        var soundEnabled: Boolean,
        var mediaplayer: MediaPlayer,
        var mediaList : ArrayList<MediaPlayer>
    ) {
        /**
         * These make the battle and question sounds start at most once per bridge, and each page
         * load brings a new bridge.
         */
        private var battleAudioStarted = false
        private var questionAudioStarted = false
        private fun stopMediaPlayer() {
        }

        /**
         * Every sound callback follows this pattern: a new player is created for the sound and
         * recorded in mediaList, and it is started only when sound is enabled. The player is
         * created and recorded even when muted.
         */
        @JavascriptInterface
        fun userAudio() {
            stopMediaPlayer ()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.playstart)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        @JavascriptInterface
        fun slideBotAudio() {
            stopMediaPlayer ()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.opponentscroll)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        @JavascriptInterface
        fun showBot() {
            stopMediaPlayer ()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.opponentfound)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        /**
         * Plays the question sound only for the first question of a page load, and only when sound
         * is enabled at that moment.
         */
        @JavascriptInterface
        fun questionAudio() {
            stopMediaPlayer()
            if (!questionAudioStarted && soundEnabled) {
                mediaplayer =
                    MediaPlayer.create(
                        mContext, R.raw.questiondisplay
                    )
                mediaList.add(mediaplayer)
                if (soundEnabled) {
                    questionAudioStarted = true
                    mediaplayer.start()
                }
            }
        }

        @JavascriptInterface
        fun showAnswerAudio() {
        }

        /**
         * The page passes its report as JSON object text, and the activity checks its keys.
         */
        @JavascriptInterface
        fun reportQuizIssue(reports: String) {
            quiz.reportQuizIssue(JSONObject(reports))
        }

        @JavascriptInterface
        fun answerCorrect() {
            stopMediaPlayer()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.correct)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        @JavascriptInterface
        fun answerIncorrect() {
            stopMediaPlayer()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.incorrect)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        @JavascriptInterface
        fun botCorrect() {
            stopMediaPlayer()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.botcorrect)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        @JavascriptInterface
        fun botIncorrect() {
            stopMediaPlayer()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.botincorrect)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        /**
         * A win also shows the share button so the result screen can be shared.
         */
        @JavascriptInterface
        fun winAudio() {
            stopMediaPlayer()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.won)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
            quiz.toggleShare(true)
        }

        /**
         * A loss hides the share button again.
         */
        @JavascriptInterface
        fun loseAudio() {
            stopMediaPlayer()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.lose)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
            quiz.toggleShare(false)
        }

        /**
         * Releases every recorded player, including the looping battle music.
         */
        @JavascriptInterface
        fun stopAudio() {
            stopMediaPlayer()
            stopAllMediaPlayer()
        }

        /**
         * Logs an "action" analytics event for a quiz rematch. It hides the share button and
         * reloads the page with the next challenger through initWebView.
         */
        @JavascriptInterface
        fun restartGame(nextChallenger: String, nextchallengerPlace: String) {
            val firebaseAnalytics = Firebase.analytics
            val param = Bundle()
            param.putString("activity_name", "Quiz Result")
            param.putString("location", "Quiz Rematch")
            firebaseAnalytics.logEvent("action", param)
            stopMediaPlayer()
            quiz.toggleShare(false)
            quiz.initWebView(nextChallenger, nextchallengerPlace)
        }

        /**
         * Sound is released before the exit dialog appears, so if the user answers NO the music
         * stays stopped until the page asks for it again.
         */
        @JavascriptInterface
        fun backToHome() {
            stopMediaPlayer()
            stopAllMediaPlayer()
            quiz.showCloseDialog()
        }

        /**
         * Works like the activity's stopAllMediaPlayer on the same shared list, so players
         * released here are walked again there.
         */
        private fun stopAllMediaPlayer() {
            val listSize = mediaList.size
            if (listSize > 0) {
                for (i in 0 until listSize) {
                    try {
                        mediaList[i].pause()
                        mediaList[i].stop()
                        mediaList[i].release()
                    } catch (exc: Exception) {
                        // ... it is OK
                    }
                }
            }
        }



        /**
         * 1 and 2 are the position codes used throughout: 1 means previous and 2 means next.
         */
        @JavascriptInterface
        fun prevQuiz() {
            quiz.getQuiz(1)
        }

        @JavascriptInterface
        fun nextQuiz() {
            quiz.getQuiz(2)
        }

        /**
         * Replays the current questions in practice mode; testAgainQuiz does the same with
         * "testSeries".
         */
        @JavascriptInterface
        fun practiceAgainQuiz() {
            quiz.restart("practice")
        }

        @JavascriptInterface
        fun testAgainQuiz() {
            quiz.restart("testSeries")
        }

        /**
         * Goes to the previous quiz and keeps it in practice mode, so it plays here instead of
         * opening instructions.
         */
        @JavascriptInterface
        fun practicePreviousQuiz() {
            quiz.executeQuiz("practice", 1)
        }

        @JavascriptInterface
        fun testPreviousQuiz() {
            quiz.executeQuiz("testSeries", 1)
        }

        @JavascriptInterface
        fun practiceNextQuiz() {
            quiz.executeQuiz("practice", 2)
        }

        @JavascriptInterface
        fun testNextQuiz() {
            quiz.executeQuiz("testSeries", 2)
        }

        @JavascriptInterface
        fun timerAudio() {
            stopMediaPlayer()
            mediaplayer =
                MediaPlayer.create(mContext, R.raw.timeup)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        @JavascriptInterface
        fun tieAudio() {
            stopMediaPlayer()
            mediaplayer = MediaPlayer.create(mContext, R.raw.tie)
            mediaList.add(mediaplayer)
            if (soundEnabled) mediaplayer.start()
        }

        @JavascriptInterface
        fun showCorrect() {
        }

        /**
         * The page asks for a submit through this. It goes ahead only with a live connection and
         * otherwise shows the offline message.
         */
        @JavascriptInterface
        fun checkConnection() {
            Log.e("Pring submit", "e")
            if (isNetworkConnected()) {
                quiz.quizsubmit()
            } else {
                Utils.showTopSnackBar("No internet connection found.", mContext as Activity)
            }
        }

        /**
         * True only when an active network exists and reports that it is connected.
         */
        private fun isNetworkConnected(): Boolean {
            val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
        }

        /**
         * Turning sound on releases every player and starts looping battle music at once. It also
         * marks the battle sound as started so battleAudio will not start a second copy. Turning
         * it off just releases everything, and either way the activity's soundenabled is left
         * unchanged.
         */
        @JavascriptInterface
        fun audioChange(setSound: Boolean) {
            if (setSound) {
                soundEnabled = true
                stopAudio()
                mediaplayer =
                    MediaPlayer.create(mContext, R.raw.battle)
                mediaList.add(mediaplayer)
                mediaplayer.isLooping = true
                if (soundEnabled) {
                    battleAudioStarted = true
                }
                mediaplayer.start()
            } else {
                soundEnabled = false
                stopAudio()
            }
        }

        @JavascriptInterface
        fun showShare() {
        }

        /**
         * Starts the looping battle music once per page load, and only when sound is on at that
         * moment.
         */
        @JavascriptInterface
        fun battleAudio() {
            stopMediaPlayer()
            if (!battleAudioStarted && soundEnabled) {
                mediaplayer =
                    MediaPlayer.create(mContext, R.raw.battle)
                mediaList.add(mediaplayer)
                mediaplayer.isLooping = true
                if (soundEnabled) {
                    battleAudioStarted = true
                    mediaplayer.start()
                }
            }
        }

    }

}
