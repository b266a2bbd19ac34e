/*
 * Shows a leaderboard screen with the signed-in user's profile summary, a three-place podium and a
 * list of the remaining ranked users, for a daily, weekly or monthly period. Tab selection, the
 * date picker, swipe-to-refresh and onResume all request ranks through getUserRank on the
 * activity-shared HomeViewModel. The answer comes back as userRank LiveData to userRank, which
 * switches the empty and error views and hands successful JSON to parseData; parseData fills the
 * podium through setRanks and the rest through loadAdapter. The fields selectedMode and
 * modifiedDate carry the period and the chosen day between these paths. The profile summary is
 * read from WonderPubSharedPrefs by setProfile, which runs again whenever updateUserPoints stores
 * new totals.
 */
package com.mellevo.prepjoy.ui.leaderboard

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.UserRankData
import com.mellevo.domain.entities.UserRankDataCurrent
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.CustomViews.BadgesDialog
import com.mellevo.prepjoy.Utils.CustomViews.MedalsDialog
import com.mellevo.prepjoy.Utils.Utils
import com.mellevo.prepjoy.ui.home.HomeBadge
import com.mellevo.prepjoy.ui.home.HomeViewModel
import com.mellevo.prepjoy.ui.login.LoginActivity
import com.mellevo.prepjoy.ui.profile.ProfileActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_leaderboard.*

import org.json.JSONArray
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements LeaderBoardListener so that taps on adapter rows and on the podium images both end in
 * onUserClicked.
 */
class LeaderboardFragment : Fragment(),LeaderBoardListener {


    private lateinit var rrltUser1Rank:RelativeLayout
    private lateinit var rrltTopRanks:RelativeLayout

    private lateinit var llProfile: LinearLayout
    private lateinit var imageProfile: ImageView
    private lateinit var textName: TextView
    private lateinit var textUserName: TextView
    private lateinit var textLifeTimePoints: TextView
    private lateinit var textLifeTimeMedals: TextView
    private lateinit var lltPoints: LinearLayout
    private lateinit var lltMedals: LinearLayout
    private lateinit var imageBadge: ImageView
    private lateinit var textBadge: TextView
    private lateinit var textComingSoon: TextView
    private lateinit var rlProfile: RelativeLayout
    private lateinit var recyclerRankList: RecyclerView
    private lateinit var linearLeaderBoard: LinearLayout
    private lateinit var textNoRecord: TextView
    private lateinit var textNoRankRecord: TextView

    private var myContext: FragmentActivity? = null
    /**
     * Assigned only in parseData, so it must not be read before the first successful rank
     * response.
     */
    private lateinit var list: ArrayList<UserRankDataCurrent>

    var dates = listOf<String>()

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * see the same LiveData and the same rank requests.
     */
    private val viewModel: HomeViewModel by sharedViewModel()

    private lateinit var swipeToRefresh: SwipeRefreshLayout
    /**
     * Runs before onCreateView, which reads tab titles through myContext, so the cast activity
     * must be stored here first.
     */
    override fun onAttach(activity: Activity) {
        myContext = activity as FragmentActivity
        super.onAttach(activity)
    }

    private var rootView: View? = null

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    private lateinit var textDate: TextView
    private lateinit var relativeDatePicker: RelativeLayout
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var  userRankImage1:ImageView
    private lateinit var  userRankImage2:ImageView
    private lateinit var  userRankImage3:ImageView
     private lateinit var txtUserName1:TextView
     private lateinit var txtUserName2:TextView
     private lateinit var txtUserName3:TextView
     private lateinit var txtUserPoints1:TextView
    private lateinit var txtUserPoints2:TextView
    private lateinit var txtUserPoints3:TextView
    private  lateinit var txtUserState1:TextView
    private  lateinit var txtUserState2:TextView
    private  lateinit var txtUserState3:TextView


    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView=inflater.inflate(R.layout.fragment_leaderboard, container, false)
        // All lateinit views are bound here before the tab listener, the observers or setProfile
        // can touch them.
        initViews()
        // Any failure while building the tabs is only printed, and the screen still goes on to
        // load the profile and log the analytics event.
        try {
            tabLayout = rootView!!.findViewById(R.id.tabLayout)
            viewPager = rootView!!.findViewById(R.id.viewPager)
            tabLayout!!.addTab(tabLayout!!.newTab().setText(myContext!!.resources.getString(R.string.daily)))
            tabLayout!!.addTab(tabLayout!!.newTab().setText(myContext!!.resources.getString(R.string.tab_rank_weekly)))
            tabLayout!!.addTab(tabLayout!!.newTab().setText(myContext!!.resources.getString(R.string.tab_rank_monthly)))
            // The listener is added after the three tabs, so the first tab's automatic selection
            // when it is added does not fire it; the first request comes from onViewCreated
            // instead.
            tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Each switch clears the empty-state messages and shows the podium again; the
                    // response handler hides them once more if the new period has no data.
                    textNoRecord.visibility=View.GONE
                    textComingSoon.visibility=View.GONE

                    rrltTopRanks.visibility=View.VISIBLE
                    when (tab.position) {
                        0 -> {
                            // Only the daily tab sets the list visible here; for weekly and
                            // monthly the list visibility is left to parseData once the response
                            // arrives.
                            recyclerRankList.visibility=View.VISIBLE
                            selectedMode="daily"
                            tabPosition=0
                            relativeDatePicker.visibility=View.VISIBLE
                        }
                        1 -> {
                            selectedMode="weekly"
                            tabPosition=1
                            relativeDatePicker.visibility = View.GONE
                        }

                        2 -> {
                            selectedMode="monthly"
                            tabPosition=2
                            relativeDatePicker.visibility = View.GONE
                        }

                    }
                    // The loader is shown before the request so it covers the wait; userRank hides
                    // it on success, HTTP_UNAVAILABLE or ERROR.
                    this@LeaderboardFragment.progressLoader.smoothToShow()
                    refreshLeaderBoard()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setProfile()

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = Firebase.analytics
        // Logs a generic "action" event whose parameters name this screen and the method that
        // logged it.
        val bundle = Bundle()
        bundle.putString("activity_name", "LeaderboardFragment")
        bundle.putString("location", "LeaderboardFragment onCreateView")
        firebaseAnalytics.logEvent("action", bundle)

        return rootView
    }


    @SuppressLint("SimpleDateFormat")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view, a restored one too, observes its own lifecycle and starts on today. The
        // date is kept in two forms: yyyy-MM-dd for requests and dd-MM-yyyy for display.
        initObserver()
        // Both formats use the same Date instance, so the request day and the shown day can never
        // disagree at midnight.
        val today=Date()
        val format = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)
        modifiedDate = format.format(today)
        val displayFormat = SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH)
        textDate.text=displayFormat.format(today)


        // Uses selectedMode as it stands, which is "daily" on a fresh fragment and whatever tab
        // was last chosen if the fragment object is reused.
        viewModel.getUserRank(
            UserRankData(
                modifiedDate,
                "27",
                selectedMode
            )
        )
    }

    /**
     * Runs after onViewCreated, so modifiedDate already holds today by the time this refresh sends
     * it; coming back to the screen re-reads the profile and re-requests the ranks.
     */
    override fun onResume() {
        super.onResume()
        setProfile()

        refreshLeaderBoard()
    }

    /**
     * Binds every view from rootView, so it may only run after inflation in onCreateView.
     */
    private fun initViews() {
        imageBadge = rootView!!.findViewById(R.id.imgPcommanderIcon)
        textBadge = rootView!!.findViewById(R.id.textBadge)
        textComingSoon = rootView!!.findViewById(R.id.textComingSoon)
        recyclerRankList = rootView!!.findViewById(R.id.horizontalcardviewpager)
        textLifeTimePoints = rootView!!.findViewById(R.id.textLifeTimePoints)
        textLifeTimeMedals = rootView!!.findViewById(R.id.textLifeTimeMedals)
        imageProfile = rootView!!.findViewById(R.id.userImageView)
        textName = rootView!!.findViewById(R.id.txtUserProfilename)
        textUserName = rootView!!.findViewById(R.id.txtUsername)
        linearLeaderBoard = rootView!!.findViewById(R.id.linearList)
        rlProfile = rootView!!.findViewById(R.id.rrltUserProfile)
        llProfile = rootView!!.findViewById(R.id.lltUserPerformance)
        textNoRecord = rootView!!.findViewById(R.id.textNoRecord)
         textNoRankRecord = rootView!!.findViewById(R.id.textNoRankRecord)
        swipeToRefresh = rootView!!.findViewById(R.id.swipeToRefresh)
        relativeDatePicker = rootView!!.findViewById(R.id.rlDatePicker)
        textDate = rootView!!.findViewById(R.id.textDate)
        lltPoints = rootView!!.findViewById(R.id.lltPoints)
        lltMedals = rootView!!.findViewById(R.id.lltMedals)
        rrltTopRanks=rootView!!.findViewById(R.id.rrltTopRanks)
    rrltUser1Rank=rootView!!.findViewById(R.id.rrltUser1Rank)
        // Raises the first-place view above its siblings in the same parent so it is drawn on top
        // where they overlap.
        rrltUser1Rank.bringToFront()
        userRankImage1=rootView!!.findViewById(R.id.userRankImage1)
        userRankImage2=rootView!!.findViewById(R.id.userRankImage2)
        userRankImage3=rootView!!.findViewById(R.id.userRankImage3)
        txtUserName1=rootView!!.findViewById(R.id.txtUserName1)
        txtUserName2=rootView!!.findViewById(R.id.txtUserName2)
        txtUserName3=rootView!!.findViewById(R.id.txtUserName3)
        txtUserPoints1=rootView!!.findViewById(R.id.txtUserPoints1)
        txtUserPoints2=rootView!!.findViewById(R.id.txtUserPoints2)
        txtUserPoints3=rootView!!.findViewById(R.id.txtUserPoints3)
        txtUserState1=rootView!!.findViewById(R.id.txtUserState1)
        txtUserState2=rootView!!.findViewById(R.id.txtUserState2)
        txtUserState3=rootView!!.findViewById(R.id.txtUserState3)
        // Tapping the profile header opens ProfileActivity; onResume then re-reads the stored
        // profile when the user returns.
        rlProfile.setOnClickListener {
            startActivity(Intent(context, ProfileActivity::class.java))
        }
        lltPoints.setOnClickListener {



            context?.let { it1 -> BadgesDialog().showDialog(it1) }
        }
        lltMedals.setOnClickListener {


            context?.let { it1 -> MedalsDialog().showDialog(it1) }
        }
        // A swipe re-sends the current request; userRank clears the spinner on the next emission
        // of any status.
        swipeToRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshLeaderBoard()
            }
        })

        // Only attaches the click listener that opens the picker; no dialog is shown here.
        showDateDialog()

    }

    /**
     * Daily requests use the day picked in the dialog, while weekly and monthly always send
     * today's date. For example, with selectedMode "weekly" and an earlier day in modifiedDate,
     * today's yyyy-MM-dd string is sent and modifiedDate is left unchanged for when the daily tab
     * returns.
     */
    private fun refreshLeaderBoard() {
        val format = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)
        val now = Date()
        val todaysDate: String = format.format(now)
        viewModel.getUserRank(
            UserRankData(
                if(selectedMode == "daily") modifiedDate else todaysDate,
                "27",
                selectedMode
            )
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showDateDialog() {
      // The picker opens on the day already in modifiedDate, so it always starts from the last
      // chosen day rather than from today.
      relativeDatePicker.setOnClickListener{
          val date: String = modifiedDate
          // modifiedDate must be in yyyy-MM-dd form here, because the three split parts are read
          // as year, month and day.
          val dateParts = date.split("-").toTypedArray()
          val year: Int = Integer.parseInt(dateParts[0])
          // DatePickerDialog counts months from 0, so the stored month is lowered by one here and
          // raised again in the callback.
          val month: Int = Integer.parseInt(dateParts[1]) - 1
          val day: Int = Integer.parseInt(dateParts[2])

          val datePickerDialog: DatePickerDialog =
              DatePickerDialog(
                  requireActivity(),R.style.datepicker,
                  OnDateSetListener { datePicker, selectedYear, selectedMonth, selectedDay ->
                      try {
                          val monthNumber: Int = selectedMonth + 1
                          // This string is not zero-padded: month 3 and day 5 give "-3-5" at its
                          // end. Parsing it and formatting it again below turns that into
                          // "-03-05", the form the requests and this same picker expect.
                          val pickedDate = "$selectedYear-$monthNumber-$selectedDay"

                          val input = SimpleDateFormat("yyyy-MM-dd")
                          val output = SimpleDateFormat("dd-MM-yyyy")
                          val parsedDate: Date = input.parse(pickedDate)
                          val formatted: String = input.format(parsedDate)
                          textDate.text = output.format(parsedDate)
                          // Stored only after parsing succeeds, so a failed parse leaves the
                          // previous day in place and is sent to Crashlytics instead.
                          modifiedDate = formatted

                          this@LeaderboardFragment.progressLoader.smoothToShow()
                          // The mode is fixed to "daily" because the date picker is only visible
                          // on the daily tab.
                          viewModel.getUserRank(
                              UserRankData(
                                  modifiedDate,
                                  "27",
                                  "daily"
                              )
                          )
                      } catch (e: Exception) {
                          FirebaseCrashlytics.getInstance().recordException(e)
                      }
                  }, year, month, day
              )
          // Sets the latest selectable day to now, so no future day can be picked.
          datePickerDialog.datePicker.maxDate = Date().time
          datePickerDialog.show()
      }
    }

    /**
     * Kept in yyyy-MM-dd form; onViewCreated replaces this starting value with today before any
     * request that reads it.
     */
    private var modifiedDate = "2021-11-15"
    /**
     * Holds "daily", "weekly" or "monthly", set by the tab listener and sent as the period of
     * every rank request.
     */
    private var selectedMode = "daily"

    /**
     * Called from onViewCreated with viewLifecycleOwner, so the observers are removed when the
     * view is destroyed and added again for each new view.
     */
    private fun initObserver() {
        viewModel.userRank.observe(viewLifecycleOwner, this::userRank)
        viewModel.currentFragmentPosition.observe(viewLifecycleOwner, this::currentFragmentPosition)
        viewModel.currentAffairsUserDetails.observe(
            viewLifecycleOwner,
            this::currentAffairsUserDetails
        )
    }
    /**
     * Only a successful response with data changes anything; every other status is ignored.
     */
    private fun currentAffairsUserDetails(data: Data<JSONObject>) {
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                if (data.data != null) {
                    updateUserPoints(data.data!!)
                }
            }
            else -> {}
        }
    }
    /**
     * Reads three values from the "details" string by splitting on commas and then on colons. For
     * example, "totalPoints:120,totalMedals:4" gives the parts "totalPoints:120" and
     * "totalMedals:4", and the text after the first colon, "120" and "4", is stored. Only the
     * first matching part of each key is used. Any parse error is printed, and setProfile still
     * runs afterward to show whatever is stored.
     */
    private fun updateUserPoints(jsonObject: JSONObject) {
        try {
            val details = jsonObject.getString("details")
            val profileDetails = details.split(",").toTypedArray()
            // The whole-string check skips the loop when the key is absent from every part.
            if (details.contains("totalPoints")) {
                for (i in 0..profileDetails.size - 1) {
                    if (profileDetails[i].contains("totalPoints")) {
                        val totalPoints =
                            profileDetails[i].split(":")[1]
                        WonderPubSharedPrefs.getInstance(context).totalPoints = totalPoints
                        break
                    }
                }
            }
            if (details.contains("currentBadge")) {
                for (i in 0..profileDetails.size - 1) {
                    if (profileDetails[i].contains("currentBadge")) {
                        val currentBadge =
                            profileDetails[i].split(":")[1]
                        // The badge value is stored under totalBades, which setProfile reads back
                        // for the badge icon and label.
                        WonderPubSharedPrefs.getInstance(context).totalBades = currentBadge
                        break
                    }
                }
            }
            if (details.contains("totalMedals")) {
                for (i in 0..profileDetails.size - 1) {
                    if (profileDetails[i].contains("totalMedals")) {
                        val totalMedals =
                            profileDetails[i].split(":")[1]
                        WonderPubSharedPrefs.getInstance(context).totalMedals = totalMedals
                        break
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        setProfile()
    }
    /**
     * The position value is not used; any change of the shared position simply reloads the profile
     * header from preferences.
     */
    private fun currentFragmentPosition(position: Int) {
     setProfile()
    }

    private fun userRank(data: Data<JSONObject>) {
        // Cleared on every emission, LOADING included, so the swipe spinner stops as soon as the
        // view model reports any state; progressLoader is used for the wait instead.
        swipeToRefresh.isRefreshing = (false)
        when (data.responseType) {
            Status.LOADING -> {
                progressLoader.smoothToShow()
            }
            Status.SUCCESSFUL -> {
                // Hidden before parseData, which shows them again for an empty day.
                textNoRecord.visibility = View.GONE
                textNoRankRecord.visibility = View.GONE
                // With a successful status but null data, nothing else changes and the loader
                // stays on screen.
                if (data.data != null) {
                    linearLeaderBoard.visibility = View.GONE

                    parseData(data.data!!)
                    progressLoader.smoothToHide()
                }
            }
            // An unavailable response shows both no-record messages and hides the podium and the
            // list.
            Status.HTTP_UNAVAILABLE -> {
                textNoRecord.visibility = View.VISIBLE
                linearLeaderBoard.visibility = View.GONE
                textNoRecord.visibility = View.VISIBLE
                recyclerRankList.visibility = View.GONE
                rrltTopRanks.visibility=View.GONE
                textNoRankRecord.visibility=View.VISIBLE
                progressLoader.smoothToHide()
            }
            Status.ERROR -> {
                textNoRecord.visibility = View.VISIBLE
                linearLeaderBoard.visibility = View.GONE
                textNoRecord.visibility = View.VISIBLE
                textNoRankRecord.visibility=View.VISIBLE
                recyclerRankList.visibility = View.GONE
                rrltTopRanks.visibility=View.GONE
                progressLoader.smoothToHide()
                // If the error text contains "401", all stored preferences are cleared,
                // LoginActivity is started and the host activity is finished. Any other error
                // leaves the user on this screen with the empty messages.
                try {
                    val response = data.error.toString()
                    if (response.contains("401")) {
                        WonderPubSharedPrefs.getInstance(requireContext()).clearAllSharePref()
                        startActivity(Intent(requireContext(), LoginActivity::class.java))
                        requireActivity().finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {}
        }
    }


    /**
     * Mirrors the selected tab (0 daily, 1 weekly, 2 monthly), so parseData can show the date
     * picker only on the daily tab.
     */
    private var tabPosition=0
    /**
     * Reads the "arrayName" array and builds UserRankDataCurrent entries in the same order as the
     * JSON, so that order decides the podium. With five entries, the first three go to setRanks
     * and the list keeps the last two. With two entries, the podium shows two users and a blank
     * place, and the list ends up empty.
     */
    private fun parseData(jsonObject: JSONObject) {
        val array: JSONArray = jsonObject.getJSONArray("arrayName")
        list = ArrayList()
        val arraySize = array.length()
        if (arraySize > 0) {
            for (i in 0 until arraySize) {
                val entry = array.getJSONObject(i)
                // Stays empty when the entry has no profilePic; setRanks then keeps the
                // placeholder image for that place.
                var profileUrl = ""
                if (entry.has("profilePic")) {
                    val profilePic = entry.getString("profilePic")
                                      // The image URL is built from the user's id and picture name
                                      // by Utils.getImageUrl.
                                      profileUrl = Utils.getImageUrl(entry.getString("userId"),profilePic)
                }
                val name = entry.getString("name")
                val rank = entry.getString("rank")
                val points = entry.getString("userPoints")
                val username = entry.getString("username")
                val state = entry.getString("state")

                list.add(UserRankDataCurrent(name,rank,points,username,profileUrl,state))
            }
        }

        // An empty array hides the podium and the list and shows both no-record messages;
        // otherwise the podium is filled from the first three entries.
        if (list.size == 0 || list.isEmpty()) {
            linearLeaderBoard.visibility = View.GONE
            textNoRecord.visibility = View.VISIBLE
            textNoRankRecord.visibility=View.VISIBLE
            recyclerRankList.visibility = View.GONE
            rrltTopRanks.visibility=View.GONE
        } else {
            linearLeaderBoard.visibility = View.GONE
            textNoRecord.visibility = View.GONE
            textNoRankRecord.visibility=View.GONE
            recyclerRankList.visibility = View.VISIBLE
            rrltTopRanks.visibility=View.VISIBLE
            setRanks(list)
        }

        if(tabPosition!=0) {
            relativeDatePicker.visibility = View.GONE
        }else{
            relativeDatePicker.visibility = View.VISIBLE
        }
        // The top three are shown in the podium views, the rest go to the list
        list.apply {
            if (isNotEmpty()) removeAt(0)
            if (isNotEmpty()) removeAt(0)
            if (isNotEmpty()) removeAt(0)

        }

            loadAdapter(list)

    }

    /**
     * Builds a new layout manager and adapter on each load, passing the stored username and this
     * fragment as the click listener.
     */
    private fun loadAdapter(list: List<UserRankDataCurrent>) {

        val layoutManager = LinearLayoutManager(context)

        val username = WonderPubSharedPrefs.getInstance(context).username
        recyclerRankList.layoutManager = layoutManager
        val leaderboardAdapter=LeaderBoardAdapter(list, username,this)
        recyclerRankList.adapter=leaderboardAdapter

    }


    /**
     * Reads everything from WonderPubSharedPrefs, so it shows the last values that
     * updateUserPoints stored, not the latest server response.
     */
    private fun setProfile() {
        val imageProfilestr = WonderPubSharedPrefs.getInstance(context).userImage
        // A stored image value containing "null" falls back to the bundled icon instead of being
        // loaded.
        if (imageProfilestr.contains("null")) {
            imageProfile.setImageResource(R.drawable.prepjoy_full_icon)
        } else {
            // A signature made from the current time gives each call a new cache key, so Glide
            // loads the image again instead of reusing the cached copy.
            Glide.with(this)
                .load(
                    WonderPubSharedPrefs.getInstance(context).userImage
                )
                .signature(ObjectKey(System.currentTimeMillis()))
                .into(imageProfile)
        }

        textName.text = WonderPubSharedPrefs.getInstance(context).username
        // This label shows the stored badge value, the same one HomeBadge gets below.
        textUserName.text = WonderPubSharedPrefs.getInstance(context).totalBades
        textLifeTimePoints.text = WonderPubSharedPrefs.getInstance(context).totalPoints
        textLifeTimeMedals.text = WonderPubSharedPrefs.getInstance(context).totalMedals
        HomeBadge(context, imageBadge, textBadge,WonderPubSharedPrefs.getInstance(context).totalBades).getImageIcon(context,imageBadge,textBadge,WonderPubSharedPrefs.getInstance(context).totalBades)
    }

    /**
     * Tapping a podium image or a list row opens LBBottomSheetDialog with this user's details as
     * arguments. The "image" key is only set when a URL exists, so the dialog can tell a user with
     * no picture.
     */
    override fun onUserClicked(image: String, name: String, rank: String, points: String) {


        val lBBottomSheetDialog= LBBottomSheetDialog()

        val bundle = Bundle()
        if (image.isNotEmpty()) {

            bundle.putString("image",image)
        }
        bundle.putString("name",name)
        bundle.putString("rank",rank)
        bundle.putString("points",points)

        lBBottomSheetDialog.arguments =bundle
        // Shown through childFragmentManager, so the sheet belongs to this fragment and is tied to
        // its lifecycle.
        lBBottomSheetDialog.show(childFragmentManager, "Details")

    }

    /**
     * Fills the three podium places from the first three entries. Any exception while doing so is
     * printed, and the podium may then be left partly filled.
     */
    private fun setRanks(list: List<UserRankDataCurrent>) {
        try {
            // A place that nobody holds on a day with fewer than three ranked users shows blank.
            val nobody = UserRankDataCurrent("", "", "", "", "", "")
            val userRankData1=list.getOrElse(0) { nobody }
            val userRankData2=list.getOrElse(1) { nobody }
            val userRankData3=list.getOrElse(2) { nobody }

            val rankImage1:String=userRankData1.userProfileImage
            val rankImage2:String=userRankData2.userProfileImage
            val rankImage3:String=userRankData3.userProfileImage

            // Each image is reset to the placeholder first, so a place whose new user has no
            // picture does not keep the previous user's image.
            userRankImage1.setImageResource(R.drawable.prepjoy_full_icon)
            userRankImage2.setImageResource(R.drawable.prepjoy_full_icon)
            userRankImage3.setImageResource(R.drawable.prepjoy_full_icon)

            if (rankImage1.isNotEmpty()) {
                Glide.with(this)
                    .load(rankImage1)
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .into(userRankImage1)
            }
            if (rankImage2.isNotEmpty()) {
                Glide.with(this)
                    .load(rankImage2)
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .into(userRankImage2)
            }
            if (rankImage3.isNotEmpty()) {
                Glide.with(this)
                    .load(rankImage3)
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .into(userRankImage3)
            }
            txtUserPoints1.text=userRankData1.userPoints
            txtUserPoints2.text=userRankData2.userPoints
            txtUserPoints3.text=userRankData3.userPoints

            txtUserName1.text=userRankData1.name
            txtUserName2.text=userRankData2.name
            txtUserName3.text=userRankData3.name

            txtUserState1.text=userRankData1.userState
            txtUserState2.text=userRankData2.userState
            txtUserState3.text=userRankData3.userState

            // The listeners are bound again on every call, so each tap opens the user who holds
            // that place now; a blank place opens the sheet with empty values.
            userRankImage1.setOnClickListener{
                showTopRankUser(userRankData1)
            }
            userRankImage2.setOnClickListener{
                showTopRankUser(userRankData2)
            }
            userRankImage3.setOnClickListener{
                showTopRankUser(userRankData3)
            }



        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    /**
     * Passes the entry's fields to onUserClicked in the same order the adapter uses through
     * LeaderBoardListener.
     */
    private fun showTopRankUser(userRankData: UserRankDataCurrent) {
        onUserClicked(userRankData.userProfileImage,userRankData.name,userRankData.rank,userRankData.userPoints)
    }

}
