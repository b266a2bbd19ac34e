/*
 * Shows the videos for one chosen day, split by language, with a toggle to switch between them.
 * onCreate shows the loader, registers the observer and asks the view model for that day's videos.
 * A successful response is parsed by loadVideoData into a Hindi and an English list kept in
 * videoDataHash. loadAdapter then shows the list matching the saved language preference, and the
 * toggle later swaps lists and saves the new choice. Both paths build a fresh VideoAdapter and
 * show the no-data view when the chosen list is empty.
 */
package com.mellevo.prepjoy.ui.videos

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ToggleButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wang.avi.AVLoadingIndicatorView
import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.VideosData
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.ui.BaseActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoActivity : BaseActivity() {

    private val model : VideoViewModel by viewModel()
    /**
     * The list on screen; it is reassigned to one of videoDataHash's lists rather than filled in
     * place.
     */
    var videosDataList       = arrayListOf<VideosData>()
    /**
     * Empty until a successful response is parsed, then holds the keys "Hindi" and "English"; the
     * toggle listener checks for them.
     */
    val videoDataHash       = hashMapOf<String,ArrayList<VideosData>>()
    var videoAdapter:VideoAdapter? =null
    private var chooseDate            = "23-09-2021"

    override fun getLayoutResource(): Int {
        return R.layout.activity_video
    }

    /**
     * Assigned at the end of onCreate; the observer and toggle read it only after onCreate
     * returns, since LiveData delivers to a lifecycle owner once it is started.
     */
    private lateinit var linearNoData: LinearLayout

    // Converts a "dd-MMM-yyyy" date to "dd-MM-yyyy"; returns the input unchanged if it can't be parsed
    private fun changeDateFormat(dateString: String): String {
        // A three-letter month such as "Mar" comes out as "03", with day and year kept. A failed
        // parse leaves date null, and assigning null to cal.time throws, which the outer catch
        // turns into returning the input.
        try {
            val inputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
            var date: Date? = null
            try {
                date = inputFormat.parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val cal = Calendar.getInstance()
            cal.time = date
            val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            return outputFormat.format(cal.time)
        } catch (e: Exception) {
            return dateString
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        findViewById<AVLoadingIndicatorView>(R.id.progressLoader).smoothToShow()

        initObserver()

        // Without an inputDate extra no request is made, so the loader stays visible and the list
        // stays empty.
        intent.getStringExtra("inputDate")?.let {
            chooseDate = changeDateFormat(it)
            Log.e("Date", ":" + chooseDate)
            model.getVideos(chooseDate)
        }

        // Checked means Hindi and unchecked means English; the choice is saved so that loadAdapter
        // picks the same list after the next load.
        findViewById<ToggleButton>(R.id.toggleLanguage).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // If no response has been parsed yet, the no-data view is shown and the adapter
                // below is rebuilt from whatever list was current.
                if (videoDataHash.containsKey("Hindi") && videoDataHash.get("Hindi")!=null) {
                    videosDataList = videoDataHash.get("Hindi")!!
                    WonderPubSharedPrefs.getInstance(this@VideoActivity)
                        .setSharedPrefsContentLanguagePref("Hindi")
                    if (videosDataList.size==0){
                        linearNoData.visibility = View.VISIBLE
                    }else{
                        linearNoData.visibility = View.GONE
                    }
                }else{
                    linearNoData.visibility = View.VISIBLE
                }

            } else {
                if (videoDataHash.containsKey("English") && videoDataHash.get("English")!=null) {
                    videosDataList = videoDataHash.get("English")!!
                    WonderPubSharedPrefs.getInstance(this@VideoActivity)
                        .setSharedPrefsContentLanguagePref("English")

                    if (videosDataList.size==0){
                        linearNoData.visibility = View.VISIBLE
                    }else{
                        linearNoData.visibility = View.GONE
                    }
                }else{
                    linearNoData.visibility = View.VISIBLE
                }

            }
            // A new adapter is built instead of notifying the old one, because videosDataList now
            // points at a different list.
            videoAdapter =
                VideoAdapter(videosDataList, this@VideoActivity)
            findViewById<RecyclerView>(R.id.recycleVideo).layoutManager = LinearLayoutManager(this@VideoActivity)
            findViewById<RecyclerView>(R.id.recycleVideo).adapter = videoAdapter
        }
        findViewById<RelativeLayout>(R.id.rrltBack).setOnClickListener {
            onBackPressed()
        }
        linearNoData = findViewById(R.id.linearNoData)

    }

    private fun initObserver() {
        model.videoResponse.observe(this) { videoResponse(it) }
    }

    /**
     * HTTP_UNAVAILABLE and ERROR hide the loader with no other feedback; CONNECTION_TIMEOUT, a
     * null status and a SUCCESSFUL response with null data all leave the loader as it is.
     */
    private fun videoResponse(response: Data<JSONObject>) {

        when (response.responseType) {
            Status.LOADING -> findViewById<AVLoadingIndicatorView>(R.id.progressLoader).smoothToShow()
            Status.SUCCESSFUL -> response.data?.let {
                findViewById<AVLoadingIndicatorView>(R.id.progressLoader).smoothToHide()
                loadVideoData(it)
            }
            Status.HTTP_UNAVAILABLE -> findViewById<AVLoadingIndicatorView>(R.id.progressLoader).smoothToHide()
            Status.ERROR -> findViewById<AVLoadingIndicatorView>(R.id.progressLoader).smoothToHide()
            Status.CONNECTION_TIMEOUT -> {}
            null -> {}
        }
    }

    // Splits the videos into Hindi and English lists by the language of their tag
    private fun loadVideoData(jsonObject: JSONObject) {
        // The value is read as a string and parsed again, so it works whether the server sends an
        // array or its JSON text.
        val videoDataArray = JSONArray(jsonObject.getString("videos"))
        var videoData: JSONObject
        val hindiVideos = ArrayList<VideosData>()
        val englishVideos = ArrayList<VideosData>()
        val videoCount = videoDataArray.length()

        // The count check keeps the do-while from reading index 0 of an empty array.
        if (videoCount > 0) {
            var index = 0
            do {
                videoData = videoDataArray.getJSONObject(index)
                val tag = videoData.getJSONObject("tag")
                // Only a language equal to "Hindi", ignoring case, goes to the Hindi list; any
                // other value goes to English. A video without a tag object or a language in it
                // makes this line throw.
                if (tag.getString("language").equals("Hindi", true)) {
                    hindiVideos.add(getVideoObj(videoData))
                } else {
                    englishVideos.add(getVideoObj(videoData))
                }
                index++
            } while (index < videoCount)
        }
        // Both keys are written even when a list is empty, which the non-null assertions in
        // loadAdapter rely on.
        videoDataHash["Hindi"]    = hindiVideos
        videoDataHash["English"]  = englishVideos

        loadAdapter()

    }
    /**
     * Every field is required: getInt and getString throw JSONException for a missing key, and it
     * passes out through loadVideoData. The tag object is kept as its JSON text. Arguments go to
     * VideosData by position, so their order must match its constructor.
     */
    @Throws(JSONException::class)
    private fun getVideoObj(videoData: JSONObject) :VideosData{
        val id               = videoData.getInt("id");
        val title            = videoData.getString("title");
        val description      = videoData.getString("description");
        val resourceType     = videoData.getString("resourceType");
        var showFullDetails  = videoData.getString("showFullDetails");
        var referenceLink    = videoData.getString("referenceLink");
        var answer           = videoData.getString("answer");
        var showAnswer       = videoData.getString("showAnswer");
        val videoLink        = videoData.getString("videoLink");
        var deepLink         = videoData.getString("deepLink");
        val dateCreated      = videoData.getString("dateCreated");
        val tag              = videoData.getString("tag");
        return VideosData(id,title,description,resourceType,showFullDetails,referenceLink,answer,showAnswer,videoLink,deepLink,dateCreated,tag)
    }

    /**
     * Called only after loadVideoData has filled both keys. When the preference is Hindi, checking
     * the toggle can fire its listener, which builds an adapter too; the steps below then build
     * one again over the same list.
     */
    private fun loadAdapter() {
        val preferences = WonderPubSharedPrefs.getInstance(applicationContext)
        videosDataList = if (preferences.sharedPrefsContentLanguagePref.equals("Hindi", true)) {
            videoDataHash["Hindi"]!!
        } else {
            videoDataHash["English"]!!
        }
        if (preferences.sharedPrefsContentLanguagePref.equals("Hindi", true)) {
            findViewById<ToggleButton>(R.id.toggleLanguage).isChecked = true
        }
        if (videosDataList.size==0){
            linearNoData.visibility = View.VISIBLE
        }else{
            linearNoData.visibility = View.GONE
        }
        videoAdapter =
            VideoAdapter(videosDataList, this@VideoActivity)
        findViewById<RecyclerView>(R.id.recycleVideo).layoutManager = LinearLayoutManager(this@VideoActivity)
        findViewById<RecyclerView>(R.id.recycleVideo).adapter = videoAdapter
    }


}
