package com.mellevo.prepjoy.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.wang.avi.AVLoadingIndicatorView
import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.multiquiz.CFMultiQuizInput
import com.mellevo.domain.entities.multiquiz.QuizResponse
import com.mellevo.domain.entities.tests.DTQuizInput
import com.mellevo.domain.entities.tests.DailyTestResponse
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.CustomViews.BadgesDialog
import com.mellevo.prepjoy.Utils.CustomViews.MedalsDialog
import com.mellevo.prepjoy.Utils.GenerateDates
import com.mellevo.prepjoy.Utils.Utils.isNetworkAvailable
import com.mellevo.prepjoy.Utils.Utils.showBottomSnackBar
import com.mellevo.prepjoy.Utils.Utils.showTopSnackBar
import com.mellevo.prepjoy.Views.Adapters.DailyTestsAdapter
import com.mellevo.prepjoy.ui.profile.ProfileActivity
import com.mellevo.prepjoy.ui.quiz_instruction.QuizInstructions
import com.mellevo.prepjoy.ui.reading_material.ReadingMaterialActivity
import com.mellevo.prepjoy.ui.tests.DailyTestViewModel
import com.mellevo.prepjoy.ui.videos.VideoActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HomeFragment : Fragment(), DailyTestListener, CFListener, QuizOptionsListener {

    var dates : List<String> = ArrayList<String>()
    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so other fragments of
     * that activity see the same instances and the same LiveData values.
     */
    private val viewModel: HomeViewModel by sharedViewModel()
    private val dailyTestViewModel : DailyTestViewModel by sharedViewModel()
    /**
     * Set by onOptionSelected to "practice", "" for play, or "testSeries" before processQuizOnDate
     * runs. loadQuizData and getMultiQuiz read it, so reading it before any option has been chosen
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedQuizMode : String
    /**
     * Assigned in onAttach and used for tab labels and as the host for every top and bottom
     * snackbar.
     */
    private var myContext: FragmentActivity? = null
    /**
     * A daily card's date in "dd-MMM-yyyy" form, as processQuizOnDate parses it; null or "" sends
     * processQuizOnDate down the multi-quiz path instead.
     */
    private var selectedPlayDate: String? = null
    private lateinit var dailyTestsList: RecyclerView
    private var rootview: View? = null
    private lateinit var textView: TextView
    var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private lateinit var viewPager2: ViewPager2
    private lateinit var progressLoader: AVLoadingIndicatorView
    private lateinit var imageView: ImageView
    private lateinit var lltPoints: LinearLayout
    private lateinit var lltMedals: LinearLayout
    private lateinit var rlProfile: RelativeLayout
    private lateinit var llProfile: LinearLayout
    private lateinit var textBadge: TextView
    private lateinit var textLifeTimePoints: TextView
    private lateinit var textLifeTimeMedals: TextView
    private lateinit var imageProfile: ImageView
    private lateinit var textName: TextView
    private lateinit var textUserName: TextView
    // "-1111" means no daily quiz request is pending
    private var calledFrom = "-1111"
    /**
     * True only while the Daily tab is the selected tab. checkForCard rebuilds the daily pager
     * only when this is true, so a late response does not replace a weekly or monthly pager.
     */
    private var isDayTabEnable = true
    private var isCardShowForCurrentData = true
    /**
     * Content flags passed to every HomeSwipingAdapter: index 0 for quiz, 1 for reading materials,
     * 2 for videos. parseDataForCard assigns a new array, so adapters built earlier keep the array
     * they were given.
     */
    var arrayForCurr = booleanArrayOf(false, false, false)
    /**
     * The played daily quiz date in "dd-MM-yyyy" form, passed to QuizInstructions as
     * "selectedDate".
     */
    var selectedDate = ""
    /**
     * Set by onTestSelected and read when getTestFor builds its DTQuizInput and when
     * loadDailyTestQuiz fills the intent.
     */
    var selectedTestId = ""
    /**
     * "practice", "" for play or "testSeries", set by onTestOptionSelected.
     */
    var selectedTestMode = ""
    /**
     * Non-empty only while a test request from getTestFor is waiting for its response.
     */
    var selectedTestDate = ""
    /**
     * Non-null only between onMultiQuizSelected and the next showQuizOptionsForDate call, which
     * resets it.
     */
    private var multiQuizInput: CFMultiQuizInput? = null
    /**
     * The last successful start/end dates response. It stays null until the first one arrives, and
     * while it is null the weekly, monthly and daily builders do nothing.
     */
    private var jsonObject: JSONObject?= null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * The same view as the dashboard local in initDashBoard. initAdapter checks whether it is
     * shown before making the pager visible.
     */
    private lateinit var dashBoardView : View

    /**
     * Replaced by getMultiQuiz before each multi-quiz request, then completed and started by
     * loadMultiQuiz, and emptied once started.
     */
    var multiQuizIntent = Intent()
    /**
     * The cast throws ClassCastException when the host is not a FragmentActivity. myContext is
     * assigned before super so it is ready for initTabView.
     */
    override fun onAttach(activity: Activity) {
        myContext = activity as FragmentActivity
        super.onAttach(activity)
    }
    /**
     * The order matters: initViews fills the view fields that initTabView and initObserver use. A
     * failure in any of the three is only printed, so a view is still returned. firebaseAnalytics
     * is assigned after initTabView, but the tab listener reads it only when a tab is selected
     * later.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootview = inflater.inflate(R.layout.fragment_home, container, false)
        try {
            initViews()
            initTabView()
            initObserver()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setProfile()
        firebaseAnalytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("activity_name", "HomeFragment")
        bundle.putString("location", "HomeFragment onCreateView")
        firebaseAnalytics.logEvent("action", bundle)
        return rootview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Looks up every view once from rootview, which onCreateView must already have inflated. The
     * dialog clicks check context for null, so they do nothing after the fragment is detached.
     * initDashBoard runs last because it uses tabLayout, dailyTestsList, viewPager2 and
     * progressLoader.
     */
    private fun initViews() {

        try {
            tabLayout = rootview!!.findViewById(R.id.tabLayout)
            viewPager = rootview!!.findViewById(R.id.viewPager)
            viewPager2 = rootview!!.findViewById(R.id.viewPager1)
            rlProfile = rootview!!.findViewById(R.id.rrltUserProfile)
            llProfile = rootview!!.findViewById(R.id.lltUserPerformance)
            progressLoader = rootview!!.findViewById(R.id.progressLoader)
            textView = rootview!!.findViewById(R.id.textComingSoon)
            imageView = rootview!!.findViewById(R.id.imgPcommanderIcon)
            textBadge = rootview!!.findViewById(R.id.textBadge)
            textLifeTimePoints = rootview!!.findViewById(R.id.textLifeTimePoints)
            textLifeTimeMedals = rootview!!.findViewById(R.id.textLifeTimeMedals)
            imageProfile = rootview!!.findViewById(R.id.userImageView)
            textName = rootview!!.findViewById(R.id.txtUserProfilename)
            textUserName = rootview!!.findViewById(R.id.txtUsername)
            dailyTestsList = rootview!!.findViewById(R.id.daily_tests_recyclerview)
            lltPoints = rootview!!.findViewById(R.id.lltPoints)
            lltMedals = rootview!!.findViewById(R.id.lltMedals)
            
            rlProfile.setOnClickListener {
                val intent = Intent(context, ProfileActivity::class.java)
                startActivity(intent)
            }
            lltPoints.setOnClickListener {
                context?.let { it1 -> BadgesDialog().showDialog(it1) }
            }
            lltMedals.setOnClickListener {
                context?.let { it1 -> MedalsDialog().showDialog(it1) }
            }

            initDashBoard()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Connects the dashboard cards and the toolbar back arrow. The panel in view is not stored in
     * a field; it is inferred from which views are visible.
     */
    private fun initDashBoard() {

        val dashboard = rootview!!.findViewById<View>(R.id.dashboard_options)
        dashBoardView = rootview!!.findViewById(R.id.dashboard_options)
        val currentAffairs = dashboard.findViewById<CardView>(R.id.dashboard_current_affairs)
        val dailyTests = dashboard.findViewById<CardView>(R.id.dashboard_daily_tests)
        val dashBoardBack = rootview!!.findViewById<ImageView>(R.id.dashboard_back)

        tabLayout?.visibility = View.GONE
        dailyTestsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Hides the header and dashboard and asks for the test list. The list itself appears only
        // when observeDailyTests receives a successful result.
        dailyTests.setOnClickListener{
            requireView().findViewById<RelativeLayout>(R.id.rrltUserProfile).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lltUserPerformance).visibility = View.GONE
            dashboard.visibility = View.GONE
            requireView().findViewById<Toolbar>(R.id.dashboard_toolbar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dashboard_title).text = "Daily Tests"
            dailyTestViewModel.retrieveDailyTests()
            progressLoader.smoothToShow()
        }

        // Starts the Current Affairs chain. startEndDatesResponse, then checkForCard, then
        // updateSwipeTabs fill the pager that is shown here.
        currentAffairs.setOnClickListener{
            tabLayout?.visibility = View.VISIBLE
            viewPager2.visibility = View.VISIBLE
            dailyTestsList.visibility = View.GONE
            dashboard.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rrltUserProfile).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lltUserPerformance).visibility = View.GONE
            requireView().findViewById<Toolbar>(R.id.dashboard_toolbar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dashboard_title).text = "Current Affairs"
            viewModel.getStartEndDates()
        }

        // isShown is false when the view or any of its ancestors is hidden. After onTestSelected
        // the list is GONE and the tabs are INVISIBLE, so a press there takes the else branch and
        // returns to the test list. A press with the tabs or the list visible returns to the
        // dashboard.
        dashBoardBack.setOnClickListener{
            val isTabShown = (tabLayout?.isShown == true)
            if(isTabShown || dailyTestsList.isShown) {
                requireView().findViewById<Toolbar>(R.id.dashboard_toolbar).visibility =
                    View.GONE
                dashboard.visibility = View.VISIBLE
                tabLayout?.visibility = View.GONE
                viewPager2.visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rrltUserProfile).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lltUserPerformance).visibility =
                    View.VISIBLE
                dailyTestsList.visibility = View.GONE
            } else {
                viewPager2.visibility = View.GONE
                dailyTestsList.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.dashboard_title).text = "Daily Tests"
            }
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view. A recreated
     * view receives each LiveData's last value again, which is why the quiz handlers check pending
     * markers.
     */
    private fun initObserver() {
        viewModel.startEndDatesResponse.observe(viewLifecycleOwner) {
            startEndDatesResponse(it)
        }
        viewModel.currentAffairsUserDetails.observe(viewLifecycleOwner) {
            currentAffairsUserDetails(it)
        }
        viewModel.quizResponse.observe(viewLifecycleOwner)
        {
            quizResponse(it)
        }
        viewModel.multiQuizResponse.observe(viewLifecycleOwner)
        {
            multiQuizResponse(it)
        }

        viewModel.currentFragmentPosition.observe(viewLifecycleOwner)
        {
            currentFragmentPosition(it)
        }
        viewModel.checkForCard.observe(viewLifecycleOwner)
        {
            checkForCard(it)
        }
        dailyTestViewModel.dailyTests.observe(viewLifecycleOwner)
        {
            observeDailyTests(it)
        }
        dailyTestViewModel.dailyDates.observe(viewLifecycleOwner)
        {
            observeDailyTestDates(it)
        }
        dailyTestViewModel.testQuizResponse.observe(viewLifecycleOwner)
        {
            dailyTestQuizResponse(it)
        }
    }

    /**
     * A successful result builds the test's date pager through updateDailyTests, and initAdapter
     * hides the loader there. A null payload leaves the loader showing.
     */
    private fun observeDailyTestDates(data: Data<JSONObject>) {
        when(data.responseType){
            Status.LOADING -> {
                progressLoader.smoothToShow()
            }
            Status.HTTP_UNAVAILABLE -> {
                netWorkError()
            }
            Status.ERROR -> {
                netWorkError()
            }
            Status.SUCCESSFUL -> {
                data.data?.let { updateDailyTests(it) }
            }
            else -> {}
        }
    }

    /**
     * Each successful result replaces the list adapter with a new DailyTestsAdapter that reports
     * taps to onTestSelected.
     */
    private fun observeDailyTests(data: Data<List<DailyTestResponse>>) {
        when(data.responseType){
            Status.LOADING -> {
                progressLoader.smoothToShow()
            }
            Status.HTTP_UNAVAILABLE -> {
                netWorkError()
            }
            Status.ERROR -> {
                netWorkError()
            }
            Status.SUCCESSFUL -> {
                progressLoader.smoothToHide()
                data.data?.let {
                    val adapter = DailyTestsAdapter(it, this)
                    dailyTestsList.adapter = adapter
                    dailyTestsList.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    /**
     * Chooses the message by connectivity: a generic error while online, the offline text
     * otherwise. The loader is hidden in both cases.
     */
    private fun netWorkError() {
        if(isNetworkAvailable(context)){
            showTopSnackBar(resources.getString(R.string.some_thing_went_wrong),myContext)
        }else {
            showTopSnackBar(resources.getString(R.string.internet_connection_offline_text),myContext)
        }
        progressLoader.smoothToHide()
    }

    /**
     * Whatever the outcome, the daily pager is rebuilt when the Daily tab is active. On either
     * failure, arrayForCurr keeps its last value, which is all false if no parse has run yet.
     */
    private fun checkForCard(data: Data<JSONObject>) {
        when(data.responseType){
            Status.HTTP_UNAVAILABLE -> {
                progressLoader.hide()
                if(isNetworkAvailable(context))
                    showTopSnackBar(resources.getString(R.string.server_under_maintenance),myContext)
                else
                    showTopSnackBar(resources.getString(R.string.internet_connection_offline_text),myContext)

                if(isDayTabEnable)
                    updateSwipeTabs()
            }
            Status.ERROR -> {
                progressLoader.smoothToHide()
                if(isNetworkAvailable(context))
                    showTopSnackBar(resources.getString(R.string.some_thing_went_wrong),myContext)
                else
                    showTopSnackBar(resources.getString(R.string.internet_connection_offline_text),myContext)

                if(isDayTabEnable)
                    updateSwipeTabs()
            }
            Status.SUCCESSFUL -> {
                progressLoader.hide()
                data.data?.let {
                    isCardShowForCurrentData = parseDataForCard(it)
                    if(isDayTabEnable)
                        updateSwipeTabs()
                }
            }

            else -> {}
        }
    }

    /**
     * Resets all flags, then sets each one from a sentinel: quizResId "-1" means no quiz, and "[]"
     * means an empty list, since optString of an empty JSON array yields "[]". A missing key
     * yields "", which sets its flag but makes the result false. Example: quizResId "-1",
     * readingMaterials "[{...}]", videos "[]" gives [false, true, false] and returns true, because
     * all three strings are non-empty.
     */
    private fun parseDataForCard(jsonObject: JSONObject): Boolean {
        arrayForCurr = booleanArrayOf(false,false,false)
        var result = false
        try {
            val news = jsonObject.optString("readingMaterials")
            val quiz = jsonObject.optString("quizResId")
            val videos = jsonObject.optString("videos")

            if (!quiz.equals("-1", true)) arrayForCurr[0] = true
            if (!news.equals("[]", true)) arrayForCurr[1] = true
            if (!videos.equals("[]", true)) arrayForCurr[2] = true
            if (news.isNotEmpty() && quiz.isNotEmpty() && videos.isNotEmpty()) result = true

        }catch (e:Exception){
            Log.e("HomeFragment",e.message.toString())
        }
        return result
    }

    /**
     * Refreshes the header each time the view model posts a position. When offline, it also hides
     * the loader so it does not spin with no request able to finish.
     */
    private fun currentFragmentPosition(position: Int) {
        setProfile()
        if(!isNetworkAvailable(context))
            progressLoader.hide()

    }

    /**
     * Reloads the header so values changed while another screen was in front show when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        setProfile()
    }

    /**
     * Tab positions 0, 1 and 2 are Daily, Weekly and Monthly. The listener is attached after the
     * three tabs are added, so the first tab's automatic selection on add does not trigger it.
     */
    fun initTabView() {
        tabLayout!!.addTab(tabLayout!!.newTab().setText(myContext!!.resources.getString(R.string.daily)))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(myContext!!.resources.getString(R.string.weekly)))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(myContext!!.resources.getString(R.string.monthly)))
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    // Rebuilds the daily pager from the stored jsonObject and arrayForCurr without
                    // a new request.
                    0 -> {
                        textView.visibility = View.GONE
                        viewPager2.visibility=View.VISIBLE
                        isDayTabEnable = true
                        updateSwipeTabs()
                        val bundle = Bundle()
                        bundle.putString("activity_name", "HomeFragment")
                        bundle.putString("action", "HomeFragment daily")
                        firebaseAnalytics.logEvent("location",bundle)
                    }
                    1 -> {
                        textView.visibility = View.GONE
                        viewPager2.visibility=View.VISIBLE
                        isDayTabEnable = false
                        updateWeeklyTabs()
                        val bundle = Bundle()
                        bundle.putString("activity_name", "HomeFragment")
                        bundle.putString("action", "HomeFragment weekly")
                        firebaseAnalytics.logEvent("location",bundle)
                    }
                    // Hides the loader first because updateMonthlyTabs calls initAdapter only when
                    // jsonObject has a latestDate.
                    2 -> {
                        textView.visibility = View.GONE
                        viewPager2.visibility=View.VISIBLE
                        isDayTabEnable = false
                        progressLoader.hide()
                        updateMonthlyTabs()
                        val bundle = Bundle()
                        bundle.putString("activity_name", "HomeFragment")
                        bundle.putString("action", "HomeFragment monthly")
                        firebaseAnalytics.logEvent("location",bundle)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * latestDate must hold at least three dash-separated parts, and their order is reversed:
     * "10-20-30" becomes "30-20-10" before it is sent to getCheckForCard. jsonObject is stored
     * first so that updateSwipeTabs, reached from checkForCard, has the date range.
     */
    private fun startEndDatesResponse(data: Data<JSONObject>) {

        when (data.responseType) {
            Status.HTTP_UNAVAILABLE -> {
                progressLoader.hide()
            }
            Status.ERROR -> {
                progressLoader.hide()
            }
            Status.SUCCESSFUL -> {
                data.data?.let {
                    val latestDate = it.getString("latestDate").split("-")
                    val date = "${latestDate[2]}-${latestDate[1]}-${latestDate[0]}"
                    jsonObject = it
                    viewModel.getCheckForCard(date)
                    progressLoader.smoothToShow()
                }
            }
            else -> {}
        }
    }

    /**
     * Only success is handled; loading and failure leave the header unchanged.
     */
    private fun currentAffairsUserDetails(data: Data<JSONObject>) {
        when(data.responseType){
            Status.SUCCESSFUL -> {
                data.data?.let {
                    updateUserPoints(it)
                }
            }
            else -> {}
        }
    }

    /**
     * details is treated as comma-separated key:value text. For each key, the first pair
     * containing it provides the text after its first colon. Example:
     * "totalPoints:120,currentBadge:Star,totalMedals:3" stores "120", "Star" and "3". An
     * exception, such as a missing details key or a pair with no colon, skips the remaining keys,
     * but setProfile still runs.
     */
    private fun updateUserPoints(response: JSONObject) {
        try {
            val details = response.getString("details")
            val detailPairs = details.split(",").toTypedArray()

            if (details.contains("totalPoints")) {
                for (pair in detailPairs) {
                    if (pair.contains("totalPoints")) {
                        WonderPubSharedPrefs.getInstance(context)
                            .setTotalPoints(pair.split(":")[1])
                        break
                    }
                }
            }
            if (details.contains("currentBadge")) {
                for (pair in detailPairs) {

                    if (pair.contains("currentBadge")) {
                        WonderPubSharedPrefs.getInstance(context)
                            .setTotalBades(pair.split(":")[1])
                        break
                    }
                }
            }

            if (details.contains("totalMedals")) {
                for (pair in detailPairs) {
                    if (pair.contains("totalMedals")) {
                        WonderPubSharedPrefs.getInstance(context)
                            .setTotalMedals(pair.split(":")[1])
                        break
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        setProfile()
    }

    /**
     * Handles the response to getTestFor. Loading shows the loader and failures report through
     * netWorkError.
     */
    private fun dailyTestQuizResponse(data: Data<QuizResponse>) {
        when(data.responseType){
            Status.LOADING -> {
                progressLoader.smoothToShow()
            }
            Status.HTTP_UNAVAILABLE -> {
                netWorkError()
            }
            Status.ERROR -> {
                netWorkError()
                progressLoader.smoothToHide()
            }
            Status.SUCCESSFUL -> {
                progressLoader.smoothToHide()
                data.data?.let {
                    // Only a test asked for through getTestFor is opened, once: a value that
                    // LiveData delivers again to a recreated view finds no date pending.
                    if (selectedTestDate.isNotEmpty()) {
                        loadDailyTestQuiz(it)
                        selectedTestDate = ""
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Handles the response to fetchWeeklyQuiz, sent by getMultiQuiz.
     */
    private fun multiQuizResponse(data: Data<QuizResponse>) {
        when(data.responseType){
            Status.LOADING -> {
                progressLoader.smoothToShow()
            }
            Status.HTTP_UNAVAILABLE -> {
                netWorkError()
            }
            Status.ERROR -> {
                netWorkError()
            }
            Status.SUCCESSFUL -> {
                progressLoader.smoothToHide()
                data.data?.let {
                    // Only a quiz asked for through getMultiQuiz is opened, once: a value that
                    // LiveData delivers again to a recreated view finds no intent pending.
                    if (multiQuizIntent.component != null) {
                        loadMultiQuiz(it)
                        multiQuizIntent = Intent()
                    }
                }
            }
            else -> {

            }
        }
    }


    /**
     * Unlike the test and multi-quiz handlers, this one receives raw JSON for the daily Current
     * Affairs quiz. processQuizOnDate leaves the played date in calledFrom, which lets the
     * response through.
     */
    private fun quizResponse(data: Data<JSONObject>) {
        when(data.responseType){
            Status.HTTP_UNAVAILABLE -> {
                progressLoader.hide()
                if(isNetworkAvailable(context))
                    showTopSnackBar(resources.getString(R.string.server_under_maintenance),myContext)
                else
                    showTopSnackBar(resources.getString(R.string.internet_connection_offline_text),myContext)
            }
            Status.ERROR -> {
                progressLoader.smoothToHide()
                if(isNetworkAvailable(context))
                    showTopSnackBar(resources.getString(R.string.some_thing_went_wrong),myContext)
                else
                    showTopSnackBar(resources.getString(R.string.internet_connection_offline_text),myContext)
            }
            Status.SUCCESSFUL -> {
                progressLoader.hide()
                if (data.data != null) {
                    Log.e("HomeFragment", "" + data)
                    data.data?.let {
                        if(!calledFrom.equals("-1111",true)) {
                            loadQuizData(it)
                            calledFrom = "-1111"
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Adds the quiz payload to the intent that getMultiQuiz prepared, so QuizInstructions receives
     * both the week or month selection and the quiz data. A blank result shows the no-data
     * message, and the caller still empties the intent afterwards.
     */
    private fun loadMultiQuiz(output: QuizResponse) {
        if(output.result.isBlank()) {
            showBottomSnackBar(resources.getString(R.string.no_quiz_data_available_week), myContext)
        } else {
            multiQuizIntent.putExtra("quizData", output.result)
            multiQuizIntent.putExtra("language1", output.language1)
            multiQuizIntent.putExtra("language2", output.language2)
            multiQuizIntent.putExtra("challengerName", output.challengerName)
            multiQuizIntent.putExtra("challengerPlace", output.challengerPlace)
            context?.startActivity(multiQuizIntent)
        }
    }

    /**
     * Reads selectedTestId, selectedTestMode and selectedTestDate while they still hold the chosen
     * test. The caller clears selectedTestDate only after this returns, so "testDate" carries the
     * real date.
     */
    private fun loadDailyTestQuiz(output: QuizResponse) {
        if(output.result.isBlank()) {
            showBottomSnackBar(resources.getString(R.string.no_quiz_data_available_week), myContext)
        } else {
            val intent = Intent(context, QuizInstructions::class.java)
            intent.putExtra("quizData", output.result)
            intent.putExtra("language1", output.language1)
            intent.putExtra("language2", output.language2)
            intent.putExtra("challengerName", output.challengerName)
            intent.putExtra("challengerPlace", output.challengerPlace)
            intent.putExtra("testId", selectedTestId)
            intent.putExtra("testMode", selectedTestMode)
            intent.putExtra("testDate", selectedTestDate)
            context?.startActivity(intent)
        }
    }

    /**
     * Works on a copy made by a toString round trip. resId "-1" means there is no quiz for that
     * date. Otherwise QuizInstructions gets the quiz id, both languages, the played date and the
     * chosen mode.
     */
    private fun loadQuizData(jsonObject: JSONObject) {
        val quiz = JSONObject(jsonObject.toString())
        if (quiz.getString("resId") == "-1") {
            showBottomSnackBar(resources.getString(R.string.no_quiz_data_available), myContext)
        } else {
            val intent = Intent(context, QuizInstructions::class.java)
            intent.putExtra("quizId", quiz.getString("resId"))
            intent.putExtra("language1", quiz.getString("language1"))
            intent.putExtra("language2", quiz.getString("language2"))
            intent.putExtra("selectedDate", selectedDate)
            intent.putExtra("selectedFormat", selectedQuizMode)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context?.startActivity(intent)
        }
    }

    /**
     * Builds week entries from the stored range; note the latest date is passed before the
     * starting date. The list is sorted as strings, and its last element is given to the adapter.
     * An empty result hides the pager and shows the no-record text instead.
     */
    @SuppressLint("SimpleDateFormat")
    fun updateWeeklyTabs() {
        jsonObject?.let {jsonObject ->

            if (jsonObject.has("latestDate")) {
                val latest = jsonObject.optString("latestDate")
                val startingDate = jsonObject.optString("startingDate")
                val dates = GenerateDates.generateBetweenWeeks(latest, startingDate)
                Collections.sort(dates)
                if (dates.isNotEmpty()) {
                    val adapter =
                        HomeSwipingAdapter(dates, this, arrayForCurr, dates[dates.size - 1])
                    adapter.setMode("Weekly")
                    initAdapter(adapter)
                } else{
                    viewPager2.visibility = View.GONE
                    textView.visibility = View.VISIBLE
                    textView.text = getString(R.string.no_record)
                }
            }

        }
    }

    /**
     * Same as the weekly builder but without sorting, so the last month from the generator's own
     * order is given to the adapter.
     */
    fun updateMonthlyTabs() {
        jsonObject?.let {jsonObject ->

            if (jsonObject.has("latestDate")) {
                val latest = jsonObject.optString("latestDate")
                val startingDate = jsonObject.optString("startingDate")
                val dates = GenerateDates.generateBetweenMonths(startingDate, latest)
                if (dates.isNotEmpty()) {
                    val adapter =
                        HomeSwipingAdapter(dates, this, arrayForCurr, dates[dates.size - 1])
                    adapter.setMode("Monthly")
                    initAdapter(adapter)
                }else{
                    viewPager2.visibility = View.GONE
                    textView.visibility = View.VISIBLE
                    textView.text = getString(R.string.no_record)
                }
            }

        }
    }

    /**
     * Also saves the dates response to preferences before building the day entries from
     * startingDate to latest.
     */
    @SuppressLint("SimpleDateFormat")
    private fun updateSwipeTabs() {
        jsonObject?.let {jsonObject ->
            if (jsonObject.has("latestDate")) {
                val latest = jsonObject.optString("latestDate")
                val startingDate = jsonObject.optString("startingDate")
                WonderPubSharedPrefs.getInstance(context).setDatesResponse(jsonObject)
                val dates = GenerateDates.generateBetweenDates(startingDate, latest)

                val adapter = HomeSwipingAdapter(dates, this, arrayForCurr, dates[dates.size - 1])
                adapter.setMode("Daily")
                initAdapter(adapter)

            }

        }
    }

    /**
     * Turning off clipping lets neighbouring pages show beside the current one. getChildAt(0) is
     * ViewPager2's internal RecyclerView, whose overscroll glow is disabled here. The scale
     * transformer gives scaleY 1.0 at position 0, 0.925 at ±0.5 and 0.85 at ±1, with 40 px margins
     * between pages. ViewPager2 clamps setCurrentItem(itemCount) to the last page. The pager is
     * made visible only when the dashboard is not shown, so a late response cannot cover the
     * dashboard.
     */
    private fun initAdapter(adapter: HomeSwipingAdapter) {
        viewPager2.adapter = adapter
        viewPager2.clipToPadding = false
        viewPager2.clipChildren = false
        viewPager2.offscreenPageLimit = 3
        viewPager2.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(MarginPageTransformer(40))
        compositePageTransformer.addTransformer { page, position ->
            val r: Float = 1 - Math.abs(position)
            page.scaleY = 0.85f + r * 0.15f

        }
        if(!dashBoardView.isShown)
            viewPager2.visibility = View.VISIBLE
        viewPager2.setPageTransformer(compositePageTransformer)
        viewPager2.setCurrentItem(adapter.itemCount)
        progressLoader.smoothToHide()
    }

    /**
     * Requires a startingDate. Mode "Tests" plus the test listener route card taps to
     * onTestOptionSelected. The raw response is saved to preferences as a string.
     */
    private fun updateDailyTests(response: JSONObject) {
        if(response.has("startingDate")) {
            val latest: String = response.optString("latestDate")
            val startingDate: String = response.optString("startingDate")
            WonderPubSharedPrefs.getInstance(context).setTestDatesResponse(response.toString())
            val dates = GenerateDates.generateBetweenDates(startingDate, latest)
            val adapter = HomeSwipingAdapter(dates, this,arrayForCurr,dates[dates.size - 1] )
            adapter.setMode("Tests")
            adapter.setDailyTestListener(this)
            initAdapter(adapter)
        }
    }

    /**
     * Daily path: the month abbreviation becomes a two-digit number, so "Jan" becomes "01" while
     * day and year stay as they are. The quiz is then requested and calledFrom is marked pending.
     * Multi path: runs only when multiQuizInput is non-null. In both paths the loader is shown
     * only when online.
     */
    private fun processQuizOnDate() {

        if (selectedPlayDate != null && selectedPlayDate != "") {
            val inputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            val date = inputFormat.parse(selectedPlayDate!!)
            val quizDate = outputFormat.format(date!!)
            if (isNetworkAvailable(context))
                progressLoader.smoothToShow()
            viewModel.getQuiz(quizDate)

            calledFrom = selectedPlayDate.toString()
            selectedDate = quizDate
        }else{
            multiQuizInput?.let {
                if (isNetworkAvailable(context))
                    progressLoader.smoothToShow()
                getMultiQuiz(it)
            }
        }
    }

    /**
     * Clearing multiQuizInput makes the later onOptionSelected take the daily path. The sheet
     * reports the chosen option back through this fragment as its QuizOptionsListener. Any
     * exception from showing it is recorded in Crashlytics rather than thrown.
     */
    fun showQuizOptionsForDate(date: String) {
        try {
            selectedPlayDate = date
            multiQuizInput = null
            val quizOptionsBottomSheet = HomeBottomSheet(this)
            quizOptionsBottomSheet.show(childFragmentManager, "Options")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Setting selectedPlayDate to "" makes processQuizOnDate take the multi-quiz path with this
     * input.
     */
    private fun showMultiQuizOptionsForDate(input: CFMultiQuizInput) {
        try {
            selectedPlayDate = ""
            multiQuizInput = input
            val quizOptionsBottomSheet = HomeBottomSheet(this)
            quizOptionsBottomSheet.show(childFragmentManager, "Options")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * noOfDays "7" means weekly; any other value, such as "30", falls to the monthly extras
     * "selectedMonth" and "monthly". The intent is built before fetchWeeklyQuiz, so
     * multiQuizResponse finds a non-null component and completes it.
     */
    private fun getMultiQuiz(input: CFMultiQuizInput) {

        val bundle = Bundle()
        var dateOfInput = ""
        var extraDate = ""
        var extraFormat = ""
        var action = ""
        if(input.noOfDays == "7"){
            dateOfInput = input.dateOfInput
            action = "HomeFragment Weekly Play"
            extraDate = "selectedWeek"
            extraFormat = "weekly"

        }else{
            dateOfInput = input.dateOfInput
            action = "HomeFragment Monthly Play"
            extraDate = "selectedMonth"
            extraFormat = "monthly"
        }
        bundle.putString("activity_name", action)
        bundle.putString("location", "HomeFragment Adapter play")
        firebaseAnalytics.logEvent("action", bundle)

        multiQuizIntent = Intent(context, QuizInstructions::class.java)
        multiQuizIntent.putExtra(extraDate, dateOfInput)
        multiQuizIntent.putExtra("quizType",extraFormat)
        multiQuizIntent.putExtra("selectedFormat", selectedQuizMode)
        multiQuizIntent.putExtra("noOfQuestions", input.noOfQuestions)
        multiQuizIntent.putExtra("noOfDays", input.noOfDays)
        multiQuizIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        multiQuizIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        viewModel.fetchWeeklyQuiz(input)
    }

    /**
     * Converts the card's date, stores it as selectedTestDate before the request so the response
     * is accepted, and asks for the test. A date that does not match "dd-MMM-yyyy" makes parse
     * throw ParseException.
     */
    private fun getTestFor(testDate: String) {

        // English month names, as GenerateDates writes the cards' dates and processQuizOnDate reads
        // them. selectedTestId must already be set by onTestSelected.
        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        val inputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
        val parsedDate: Date = inputFormat.parse(testDate)
        val date = outputFormat.format(parsedDate)
        val test = DTQuizInput(selectedTestId,date)
        selectedTestDate = test.dateInput
        progressLoader.smoothToShow()
        dailyTestViewModel.retrieveTest(test)
    }

    /**
     * A stored image containing "null" shows the app icon instead. The Glide signature uses the
     * current time, so the cache key differs on every call and the image is fetched again each
     * time. textUserName shows the stored badge, which is also passed with imageView and textBadge
     * to HomeBadge.
     */
    private fun setProfile() {
        if (WonderPubSharedPrefs.getInstance(context).getUserImage()!!.contains("null")) {
            imageProfile.setImageResource(R.drawable.prepjoy_full_icon)
        } else {
            Glide.with(this)
                .load(WonderPubSharedPrefs.getInstance(context).getUserImage())
                .signature(ObjectKey(System.currentTimeMillis()))
                .into(imageProfile)
        }

        textName.text = WonderPubSharedPrefs.getInstance(context).getUsername()
        textUserName.text = WonderPubSharedPrefs.getInstance(context).getTotalBades()

        textLifeTimePoints.text = WonderPubSharedPrefs.getInstance(context).getTotalPoints()
        textLifeTimeMedals.text = WonderPubSharedPrefs.getInstance(context).getTotalMedals()



        val badge = HomeBadge(context, imageView, textBadge,WonderPubSharedPrefs.getInstance(context).getTotalBades())
        badge.getImageIcon(context, imageView, textBadge,WonderPubSharedPrefs.getInstance(context).getTotalBades())
    }

    /**
     * Requests this test's dates and keeps its id for getTestFor. The tabs are set INVISIBLE, so
     * the back arrow's isShown check treats this state as a test's date pager.
     */
    override fun onTestSelected(test: DailyTestResponse) {
        dailyTestViewModel.retrieveDates(test.testId)
        progressLoader.smoothToShow()
        selectedTestId = test.testId
        requireView().findViewById<TextView>(R.id.dashboard_title).text = test.testName
        dailyTestsList.visibility = View.GONE
        tabLayout?.visibility = View.INVISIBLE
    }

    /**
     * Maps the option to the test mode the same way onOptionSelected does for quizzes. An unknown
     * operation keeps the previous mode.
     */
    override fun onTestOptionSelected(dateInput: String, operation: String) {
        when(operation){
            "practice" -> {
                selectedTestMode = "practice"
            }
            "play" -> {
                selectedTestMode = ""
            }
            "learn" -> {
                selectedTestMode = "testSeries"
            }
        }
        getTestFor(dateInput)
    }

    override fun onMultiQuizSelected(input: CFMultiQuizInput) {
        showMultiQuizOptionsForDate(input)
    }

    /**
     * "play" goes through the options sheet. "read" and "watch" open their screens directly, but
     * only when online, and show a toast otherwise. Any other operation string is ignored.
     */
    override fun onDailyQuizSelected(inputDate: String,operation: String) {
        when(operation){
            "play" -> {
                val bundle = Bundle()
                bundle.putString("activity_name", "HomeFragment play")
                bundle.putString("location", "HomeFragment Adapter play")
                firebaseAnalytics.logEvent("action", bundle)
                showQuizOptionsForDate(inputDate)
            }
            "read" -> {
                val bundle = Bundle()
                bundle.putString("activity_name", "HomeFragment adapter read")
                bundle.putString("location", "HomeFragment Adapter read")
                firebaseAnalytics.logEvent("action", bundle)
                if (isNetworkAvailable(context)) {
                    val intent = Intent(context, ReadingMaterialActivity::class.java)
                    intent.putExtra("inputDate", inputDate)
                    startActivity(intent)
                } else
                    Toast.makeText(
                        context, R.string.internet_connection_offline_text,
                        Toast.LENGTH_LONG
                    ).show()
            }
            "watch" -> {
                val bundle = Bundle()
                bundle.putString("activity_name", "HomeFragment watch")
                bundle.putString("location", "HomeFragment Adapter watch")
                firebaseAnalytics.logEvent("action", bundle)
                if (isNetworkAvailable(context)) {
                    val intent = Intent(context, VideoActivity::class.java)
                    intent.putExtra("inputDate", inputDate)
                    startActivity(intent)
                } else
                    Toast.makeText(
                        context, R.string.internet_connection_offline_text,
                        Toast.LENGTH_LONG
                    ).show()
            }
        }
    }

    /**
     * Restarts the Current Affairs chain only while the fragment is added and visible; resType is
     * not read.
     */
    fun refreshCards(resType:String){
        if (isAdded && isVisible) {
            viewModel.getStartEndDates()
        }
    }

    /**
     * An unknown option keeps the previous mode, then processQuizOnDate sends the pending daily or
     * multi-quiz request.
     */
    override fun onOptionSelected(option: String) {
        when(option){
            "practice" -> {
                selectedQuizMode = "practice"
            }
            "play" -> {
                selectedQuizMode = ""
            }
            "test" -> {
                selectedQuizMode = "testSeries"
            }
        }
        processQuizOnDate()
    }
}
