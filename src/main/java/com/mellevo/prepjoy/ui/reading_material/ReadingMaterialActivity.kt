/*
 * Shows one day's reading materials in a vertical pager, filtered by the content language saved in
 * shared preferences. On create it converts the "inputDate" extra, asks the view model for that
 * date, and renders whatever the observed LiveData delivers: the loader and snackbars for each
 * status, and pages on success. Picking a new date through the fragment callback or flipping the
 * language toggle relaunches this activity with the current date. As a result, each instance shows
 * a single date and language.
 */
package com.mellevo.prepjoy.ui.reading_material

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout

import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.ReadingMaterialData
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.Utils
import com.mellevo.prepjoy.ui.BaseActivity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_reading_material.*

import org.json.JSONArray
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReadingMaterialActivity : BaseActivity(), ReadingMaterialFragment.DatePickerListener {

    override fun getLayoutResource(): Int =
        R.layout.activity_reading_material

    private val model: ReadingMaterialViewModel by viewModel()
    private lateinit var viewPager: VerticalViewPager
    private lateinit var linearNoData: LinearLayout
    private lateinit var readingMaterial: JSONObject
    private lateinit var readingMaterialAdapter: ReadingMaterialAdapter
    private lateinit var context: Context

    /**
     * Overwritten from the converted "inputDate" extra or by selectedDate. It is passed to the
     * view model, to each adapter and to every relaunch intent.
     */
    private var chooseDate: String="23-09-2021"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context=this

        viewPager = findViewById(R.id.viewPager)
        linearNoData = findViewById(R.id.linearNoData)
        initObserver()

        // Per changeDateFormat, an extra such as "23-Sep-2021" becomes "23-09-2021", the form the
        // view model documents. Without the extra, no request is made.
        val inputDate= intent.getStringExtra("inputDate")
        if (inputDate != null) {
            chooseDate= changeDateFormat(inputDate)
            model.getReadingMaterial(chooseDate)
        }

        if(supportActionBar!=null){
            supportActionBar!!.hide()
        }

        progressLoader.smoothToShow()
        languageChange()

        rrltBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun readingMaterialResponse(data: Data<JSONObject>) {
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                readingMaterial = data.data ?: return
                loadReadingMaterialData()
                progressLoader.smoothToHide()
            }
            Status.ERROR -> {
                progressLoader.smoothToHide()
                Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)
            }
            Status.LOADING -> {
                progressLoader.smoothToShow()
            }
            Status.HTTP_UNAVAILABLE -> {
                progressLoader.smoothToHide()
                Utils.showTopSnackBar(resources.getString(R.string.server_under_maintenance), this)
            }
            else -> {}
        }
    }

    private fun loadReadingMaterialData(): List<ReadingMaterialData> {

        // The array is read as a string and re-parsed. A response with no "readingMaterials" key
        // throws JSONException inside the observer callback.
        val jsonArray = JSONArray(readingMaterial.getString("readingMaterials"))
        val readingMaterialList = mutableListOf<ReadingMaterialData>()
        val readingStringList = mutableListOf<String>()


        if (jsonArray.length() > 0) {
            for (k in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(k)
                // Items without a tag are treated as English content
                var language = resources.getString(R.string.english)
                if (jsonObj.has("tag")) {
                    val tagObj = jsonObj.getJSONObject("tag")
                    language = tagObj.getString("language")
                }
                // The match ignores case. If the preference holds "Hindi", a tag language "hindi"
                // is kept and "English" is dropped. An untagged item counts as the English
                // resource string, so it shows only when English is selected.
                if (language.equals(WonderPubSharedPrefs.getInstance(this).sharedPrefsContentLanguagePref, true)) {
                    readingStringList.add(jsonObj.toString())
                } else if (language.isEmpty()) {
                    readingStringList.add(jsonObj.toString())
                }
            }
        }
        // The no-data view shows whenever nothing matched, including an empty array. The adapter
        // is still replaced, so the pager drops any older pages.
        if(readingStringList.size==0){
            linearNoData.visibility=View.VISIBLE
        }else{
            linearNoData.visibility=View.GONE
        }
        // Each page receives one matched item's JSON text together with chooseDate.
        readingMaterialAdapter = ReadingMaterialAdapter(supportFragmentManager, readingStringList,this,chooseDate)
        viewPager.adapter = readingMaterialAdapter

        return readingMaterialList
    }

    private fun initObserver() {
        // Bound to this activity's lifecycle, so every Data the view model emits goes through
        // readingMaterialResponse.
        model.readingMaterial.observe(this, { readingMaterialResponse(it) })
    }

    /**
     * Called by ReadingMaterialFragment with the picked date, and a null date is ignored. Instead
     * of refetching in place, the activity relaunches itself with the date as "inputDate" and
     * finishes. The new instance's onCreate then reruns changeDateFormat and the request.
     */
    override fun selectedDate(date: String?) {
        if (date != null) {
            chooseDate = date
            val intent = Intent(context, ReadingMaterialActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("inputDate", chooseDate)
            startActivity(intent)
            finish()
        }
    }

    private fun languageChange() {
        // The checked state is set before the listener is attached, so restoring it here does not
        // trigger a relaunch.
        toggleLanguage.isChecked = WonderPubSharedPrefs.getInstance(this).sharedPrefsContentLanguagePref
            .equals(resources.getString(R.string.hindi))

        toggleLanguage.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked)
                WonderPubSharedPrefs.getInstance(this).sharedPrefsContentLanguagePref = resources.getString(R.string.hindi)
            else
                WonderPubSharedPrefs.getInstance(this).sharedPrefsContentLanguagePref = resources.getString(R.string.english)

            // It relaunches only once data has arrived. Before that, a pending response is
            // filtered with the new preference anyway, because loadReadingMaterialData reads it
            // when the response lands.
            if (this::readingMaterial.isInitialized) {
                val intent = Intent(context, ReadingMaterialActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("inputDate", chooseDate)
                startActivity(intent)
                finish()
            }
        }

    }

    /**
     * Converts "23-Sep-2021" to "23-09-2021". If parsing fails, parsedDate stays null and setting it on
     * the Calendar throws. The outer catch then returns the input unchanged.
     */
    private fun changeDateFormat(date: String): String {
        var formattedChangedDate = date
        try {
            val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
            var parsedDate: Date? = null
            try {
                parsedDate = simpleDateFormat.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val calendar = Calendar.getInstance()
            calendar.time = parsedDate
            val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            // The day and year stay the same and the month turns into two digits, so "05-Jan-2022"
            // becomes "05-01-2022".
            formattedChangedDate = formatter.format(calendar.time)
        } catch (e: Exception) {

        }
        return formattedChangedDate
    }
}
