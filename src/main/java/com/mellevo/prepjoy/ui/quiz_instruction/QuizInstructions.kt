/*
 * Shows the pre-quiz settings screen for language, duration and game sound, or skips it and
 * launches QuizActivity straight away. onCreate copies the incoming extras into fields. If a test
 * mode or quiz format was passed, it calls proceedToQuiz at once; otherwise it sets up the screen
 * in initViews, whose buttons and spinners write choices to WonderPubSharedPrefs and log Firebase
 * events. proceedToQuiz needs a network connection. It works out the previous/next flags from the
 * stored dates responses, saves the chosen language, hands every field on through intentForQuiz,
 * and then finishes this activity.
 */
package com.mellevo.prepjoy.ui.quiz_instruction

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.GenerateDates
import com.mellevo.prepjoy.Utils.Utils
import com.mellevo.prepjoy.ui.BaseActivity
import com.mellevo.prepjoy.ui.quiz.QuizActivity

class QuizInstructions : BaseActivity() {

    var quizid: String? = null
    var language1: String? = null
    var language2: String? = null
    /**
     * Both flags start as "yes" and stay that way unless proceedToQuiz finds a date, week, month
     * or test date to check; they are sent to QuizActivity as the "previous" and "next" extras.
     */
    var previosVal: String? = "yes"
    var nextVal: String? = "yes"
    var selectedDate: String? = null
    /**
     * The "play" default does not survive onCreate, which overwrites this with the
     * "selectedFormat" extra, so it can become null.
     */
    var selectedQuizMode: String? = "play"
    /**
     * Set to this activity in onCreate; proceedToQuiz and the spinner handlers use it for
     * preferences and to start QuizActivity.
     */
    var context: Context? = null;
    /**
     * Assigned only on the branch of onCreate that calls initViews. Every handler that logs events
     * is registered inside initViews, so they only run after this has a value.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * These fields are filled by getMultiQuizData and passed on by intentForQuiz only when they
     * are non-null.
     */
    private var multiQuizData: String? = null
    private var quizType: String? = null
    private var challengerName: String? = null
    private var challengerPlace: String? = null
    private var noOfQuestions: String? = null
    private var noOfDays: String? = null
    private var selectedWeek: String? = null
    private var selectedMonth: String? = null
    var selectedDuration:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)




        // Any exception during setup is printed and swallowed, so the activity stays open with
        // whatever was set up before the failure.
        try {
            context = this
            // When the extra is missing, the field is explicitly null rather than left at an
            // earlier value.
            quizid = if (intent.hasExtra("quizId")) intent.getStringExtra("quizId") else null

            language1 = intent.getStringExtra("language1")
            language2 = intent.getStringExtra("language2")
            selectedDate = intent.getStringExtra("selectedDate")
            selectedQuizMode = intent.getStringExtra("selectedFormat")
            selectedTestId = if (intent.hasExtra("testId")) intent.getStringExtra("testId") else null
            selectedTestMode = if (intent.hasExtra("testMode")) intent.getStringExtra("testMode") else null
            selectedTestDate = if (intent.hasExtra("testDate")) intent.getStringExtra("testDate") else null
            getMultiQuizData()
            // Either value being non-empty skips the instruction screen entirely; for example, a
            // selectedFormat of "play" goes straight to proceedToQuiz. The views are set up and
            // analytics started only when both are null or empty.
            if ((!selectedTestMode.isNullOrEmpty() || !selectedQuizMode.isNullOrEmpty())) {
                proceedToQuiz()
            } else {
                firebaseAnalytics = Firebase.analytics
                initViews()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * These are declared below onCreate, but property initialisers run when the object is
     * constructed, so they are already null when onCreate assigns them.
     */
    private var selectedTestId:String?=null
    private var selectedTestMode:String?=null
    private var selectedTestDate:String?=null


    /**
     * Reads the optional multi-quiz and challenge extras. It must run before proceedToQuiz,
     * because intentForQuiz forwards these fields.
     */
    private fun getMultiQuizData() {
        multiQuizData = if (intent.hasExtra("quizData")) intent.getStringExtra("quizData") else null
        quizType = if (intent.hasExtra("quizType")) intent.getStringExtra("quizType") else null
        challengerName = if (intent.hasExtra("challengerName")) intent.getStringExtra("challengerName") else null
        challengerPlace = if (intent.hasExtra("challengerPlace")) intent.getStringExtra("challengerPlace") else null
        noOfQuestions = if (intent.hasExtra("noOfQuestions")) intent.getStringExtra("noOfQuestions") else null
        noOfDays = if (intent.hasExtra("noOfDays")) intent.getStringExtra("noOfDays") else null
        selectedWeek = if (intent.hasExtra("selectedWeek")) intent.getStringExtra("selectedWeek") else null
        selectedMonth = if (intent.hasExtra("selectedMonth")) intent.getStringExtra("selectedMonth") else null
    }

    /**
     * Wires up the settings screen. Listeners are attached before the saved preferences are
     * applied, so restoring a saved value fires the same handlers as a user choice would.
     */
    private fun initViews() {
        try {
            if (supportActionBar != null) supportActionBar!!.hide()
            // Cancel logs an event and closes the screen without starting the quiz.
            findViewById<Button>(R.id.btnCancel).setOnClickListener { view ->
                val bundle = Bundle()
                bundle.putString("activity_name", "QuizInstructions")
                bundle.putString(
                    "action",
                    "QuizInstructions cancel button clicked"
                )
                firebaseAnalytics.logEvent("QuizInstructions", bundle)
                finish()
            }

            // Start goes through the same proceedToQuiz path that onCreate uses for direct
            // launches.
            findViewById<Button>(R.id.btnStart).setOnClickListener { view ->
                val bundle = Bundle()
                bundle.putString("activity_name", "QuizInstructions")
                bundle.putString(
                    "action",
                    "QuizInstructions start button clicked"
                )
                firebaseAnalytics.logEvent("QuizInstructions", bundle)
                proceedToQuiz()
            }
            // The spinner only offers languages whose extra is usable. "English" is offered when
            // language1 is non-empty and not the literal "null", and "Hindi" under the same rule
            // for language2. For example, language1 "a" with language2 "null" gives ["English"].
            // Both extras must be non-null here, or the !! throws and the outer catch skips the
            // rest of the setup.
            val languages: MutableList<String> =
                ArrayList()
            // Inserting at index 0 keeps "English" first when both languages are present.
            if (!(language1!!.isEmpty() || language1.equals(
                    "null",
                    ignoreCase = false
                ))
            ) languages.add(0, "English")
            if (!(language2!!.isEmpty() || language2.equals(
                    "null",
                    ignoreCase = false
                ))
            ) languages.add("Hindi")
            val adapter = ArrayAdapter(
                this,
                R.layout.spinner_row_noting_lang,
                languages
            )
            adapter.setDropDownViewResource(R.layout.spinner_textview)
            findViewById<AppCompatSpinner>(R.id.spinnerlanguage).adapter = adapter
            // With no languages offered, the label and spinner are hidden; proceedToQuiz then
            // finds no selected item and stores "English".
            if (languages.isEmpty()) {
                findViewById<TextView>(R.id.spinner_language_text).visibility = View.GONE
                findViewById<AppCompatSpinner>(R.id.spinnerlanguage).visibility = View.GONE
            }
            findViewById<AppCompatSpinner>(R.id.spinnerlanguage)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View, position: Int,
                    id: Long
                ) {
                    // The label at the chosen position, not an index, is saved, and the restore
                    // step below depends on that. Android also calls this once after the adapter
                    // is set, which stores the first item.
                    WonderPubSharedPrefs.getInstance(context).sharedPrefsContentLanguagePref =
                        languages[position]
                    val bundle = Bundle()
                    bundle.putString("activity_name", "QuizInstructions")
                    bundle.putString(
                        "activity_method_name",
                        "QuizInstructions language"
                    )
                    firebaseAnalytics.logEvent("QuizInstructions_language", bundle)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            // A saved language is restored only if the current list contains it. For example, a
            // saved "Hindi" with the list ["English"] leaves the first item selected.
            if (!WonderPubSharedPrefs.getInstance(context).sharedPrefsContentLanguagePref
                    .isEmpty()
            ) {
                if (languages
                        .contains(WonderPubSharedPrefs.getInstance(context).sharedPrefsContentLanguagePref)
                ) {
                    WonderPubSharedPrefs.getInstance(context).sharedPrefsContentLanguagePref =
                        WonderPubSharedPrefs.getInstance(context).sharedPrefsContentLanguagePref
                    findViewById<AppCompatSpinner>(R.id.spinnerlanguage).setSelection(
                        languages
                            .indexOf(
                                WonderPubSharedPrefs.getInstance(context)
                                    .sharedPrefsContentLanguagePref
                            )
                    )
                }
            }
            // The duration choices are fixed strings, in this order; the saved preference is
            // matched against them as text.
            val durations: MutableList<String> = ArrayList()
            durations.add("15")
            durations.add("30")
            durations.add("45")
            durations.add("60")
            val durationAdapter = ArrayAdapter(
                this,
                R.layout.spinner_row_noting_lang,
                durations
            )
            durationAdapter.setDropDownViewResource(R.layout.spinner_textview)
            findViewById<AppCompatSpinner>(R.id.spinnertime).adapter = durationAdapter
            findViewById<AppCompatSpinner>(R.id.spinnertime)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View, position: Int,
                    id: Long
                ) {
                    // The label is turned into an Int and back into a String before being saved,
                    // so only the parsed numeric form is stored.
                    val timeOut = durations[position].toInt()
                    WonderPubSharedPrefs.getInstance(context).sharedPrefsQuizDurationPref =
                        timeOut.toString()

                    val bundle = Bundle()
                    bundle.putString("activity_name", "QuizInstructions")
                    bundle.putString(
                        "activity_method_name",
                        "QuizInstructions Timeout"
                    )
                    firebaseAnalytics.logEvent("QuizInstructions_timeout", bundle)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            if (!WonderPubSharedPrefs.getInstance(context).sharedPrefsQuizDurationPref
                    .isEmpty()
            ) {
                // The stored value is matched as it is. For example, "45" selects index 2. A
                // non-numeric value throws, and the outer catch then stops the remaining setup below.
                val time =
                    (WonderPubSharedPrefs.getInstance(context).sharedPrefsQuizDurationPref?.toInt() ?: 30)
                if (durations.contains(time.toString())) {
                    WonderPubSharedPrefs.getInstance(context).sharedPrefsQuizDurationPref =
                        WonderPubSharedPrefs.getInstance(context).sharedPrefsQuizDurationPref
                    findViewById<AppCompatSpinner>(R.id.spinnertime).setSelection(
                        durations.indexOf(
                            time.toString()
                        )
                    )
                }
            }
            // Saves the sound choice as soon as the switch changes.
            findViewById<SwitchCompat>(R.id.switchgamesound)
                .setOnCheckedChangeListener { compoundButton, isChecked ->
                    WonderPubSharedPrefs.getInstance(this@QuizInstructions)
                        .setSharedPrefsGameSound(isChecked)
                    val bundle = Bundle()
                    bundle.putString("activity_name", "QuizInstructions")
                    bundle.putString(
                        "activity_method_name",
                        "QuizInstructions sound $isChecked"
                    )
                    firebaseAnalytics.logEvent("QuizInstructions_language", bundle)
                }
            // This toggle is always hidden; language is chosen only through the spinner.
            findViewById<ToggleButton>(R.id.toggleLanguage).visibility =
                View.GONE
            findViewById<RelativeLayout>(R.id.rrltBack).setOnClickListener { view ->
                finish()
            }
            // Setting the saved state after the listener is attached means that, if it differs
            // from the layout default, the listener runs: it writes the same value back and logs
            // an event.
            findViewById<SwitchCompat>(R.id.switchgamesound).isChecked =
                WonderPubSharedPrefs.getInstance(this@QuizInstructions).sharedPrefsGameSound
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works out the previous/next flags, saves the language, and starts QuizActivity. Without a
     * network connection, it only shows a snackbar and leaves this screen open.
     */
    private fun proceedToQuiz() {
        // Set previous and next day button flags and validate the date against the dates response
        if (isNetworkConnected) {
            val sharedPrefs = WonderPubSharedPrefs.getInstance(context)
            val datesResponse = sharedPrefs.datesResponse
            // Each check below overwrites the flags, so if several are set, the last one wins, in
            // the order date, week, month, test date. A status of the form "A-B" sets previous to
            // A and next to B; for example, "yes-no" gives previous "yes" and next "no".
            if (selectedDate != null) {
                val dateStatus = GenerateDates.checkifDateExist(selectedDate!!, datesResponse)
                previosVal =
                    dateStatus.split("-")[0]
                nextVal =
                    dateStatus.split("-")[1]
            }
            if (selectedWeek != null) {
                val weekStatus = GenerateDates.validateWeek(selectedWeek!!, datesResponse)
                previosVal =
                    weekStatus.split("-")[0]
                nextVal =
                    weekStatus.split("-")[1]
            }
            if (selectedMonth != null) {
                val monthStatus = GenerateDates.validateMonth(selectedMonth!!, datesResponse)
                previosVal =
                    monthStatus.split("-")[0]
                nextVal =
                    monthStatus.split("-")[1]
            }
            if (selectedTestDate != null) {
                val testDatesResponse = sharedPrefs.testDatesResponse
                // Test dates are checked against their own stored response, which has to be
                // present for the !! to pass.
                val testDateStatus = GenerateDates.checkifDateExist(selectedTestDate!!, testDatesResponse!!)
                previosVal =
                    testDateStatus.split("-")[0]
                nextVal =
                    testDateStatus.split("-")[1]
            }
            // Stores the spinner's current label, or "English" when nothing is selected, such as
            // when no language was offered.
            if (findViewById<AppCompatSpinner>(R.id.spinnerlanguage)
                .selectedItem != null
            ) WonderPubSharedPrefs.getInstance(context)
                .sharedPrefsContentLanguagePref =
                findViewById<AppCompatSpinner>(R.id.spinnerlanguage)
                    .selectedItem.toString() else WonderPubSharedPrefs.getInstance(context)
                .sharedPrefsContentLanguagePref =
                "English"
            val intent = intentForQuiz
            // The activity finishes after starting the quiz, so going back from the quiz does not
            // return to this screen.
            if (context != null) context!!.startActivity(intent)
            finish()
        } else {
            Utils.showTopSnackBar("No internet connection found.", this)
        }
    }

    /**
     * Counts as connected only if there is an active network and it reports itself as connected.
     */
    private val isNetworkConnected:Boolean
        get() {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
        }


    /**
     * Builds a new Intent on each access. The quiz id, both languages, the format and the two
     * flags are always put, even when null; every other extra is added only when its field is
     * non-null, so missing extras stay absent in QuizActivity.
     */
    private val intentForQuiz: Intent
        get() {
            val quizIntent = Intent(context, QuizActivity::class.java)
            quizIntent.putExtra("quizId", quizid)
            quizIntent.putExtra("language1", language1)
            quizIntent.putExtra("language2", language2)
            if (selectedDate != null) quizIntent.putExtra("selectedDate", selectedDate)
            quizIntent.putExtra("selectedFormat", selectedQuizMode)
            if (multiQuizData != null) quizIntent.putExtra("quizData", multiQuizData)
            if (quizType != null) quizIntent.putExtra("quizType", quizType)
            if (challengerName != null) quizIntent.putExtra("challengerName", challengerName)
            if (challengerPlace != null) quizIntent.putExtra("challengerPlace", challengerPlace)
            if (noOfDays != null) quizIntent.putExtra("noOfDays", noOfDays)
            if (noOfQuestions != null) quizIntent.putExtra("noOfQuestions", noOfQuestions)
            if (selectedWeek != null) quizIntent.putExtra("selectedWeek", selectedWeek)
            if (selectedMonth != null) quizIntent.putExtra("selectedMonth", selectedMonth)
            if (selectedTestId != null) quizIntent.putExtra("testId", selectedTestId)
            if (selectedTestMode != null) quizIntent.putExtra("testMode", selectedTestMode)
            if (selectedTestDate != null) quizIntent.putExtra("testDate", selectedTestDate)
            quizIntent.putExtra("previous", previosVal)
            quizIntent.putExtra("next", nextVal)
            return quizIntent
        }

    /**
     * Back simply closes the screen and never starts the quiz.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_quiz_instuctions
    }


}
