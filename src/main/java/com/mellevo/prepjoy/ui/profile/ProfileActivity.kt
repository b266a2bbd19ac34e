/*
 * Shows and edits the signed-in user's profile: the name, a state and district picked from two
 * linked spinners, the points, badge and medal totals, and a profile picture. At creation the
 * views are bound and filled from WonderPubSharedPrefs. Each onResume asks HomeViewModel for user
 * details, and the reply overwrites the stored totals and redraws the summary. Saving validates
 * the fields, sends an UpdateUserProfileData through the view model, and writes the name, state
 * and district back to prefs only when a successful reply arrives. A picked image goes through the
 * Crop library and then the nested UploadProfilePic task, which posts it and stores the new image
 * URL.
 */
package com.mellevo.prepjoy.ui.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatSpinner

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.soundcloud.android.crop.Crop
import com.wang.avi.AVLoadingIndicatorView
import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.UpdateUserProfileData
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.CustomViews.BadgesDialog
import com.mellevo.prepjoy.Utils.CustomViews.MedalsDialog
import com.mellevo.prepjoy.Utils.IndiaStatesData
import com.mellevo.prepjoy.Utils.Utils
import com.mellevo.prepjoy.ui.BaseActivity
import com.mellevo.prepjoy.ui.home.HomeBadge
import com.mellevo.prepjoy.ui.home.HomeViewModel

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.apache.http.HttpEntity
import org.apache.http.entity.ContentType
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntityBuilder
import org.apache.http.entity.mime.content.ByteArrayBody
import org.apache.http.entity.mime.content.StringBody
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Views are found with findViewById in initViews, so the lateinit view fields can be used only
 * after initViews has run.
 */
class ProfileActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initViews, because every prefs lookup and adapter built during
     * setup reads it.
     */
    private lateinit var context: Context




    lateinit var spinnerstate: AppCompatSpinner
    lateinit var spinnercity: AppCompatSpinner
    lateinit var btnupdateUser: CircularProgressButton
    private lateinit var avLoadingIndicatorView: AVLoadingIndicatorView
    internal lateinit var txtvalidateState: TextView
    internal lateinit var txtvalidatecity: TextView
    private lateinit var txtvalidateName: TextView

    /**
     * Built in initViews, and supplies the state list and each state's district list for the
     * spinners.
     */
    var statesData: IndiaStatesData? = null

    private var userImageView: CircleImageView? = null
    private var userImageLayout: FrameLayout? = null

    /**
     * Set when a picked image is sent to cropping, and read again when the crop result arrives, so
     * both steps must happen in the same activity instance.
     */
    private var outputFile: File? = null
    private lateinit var lltPoints: LinearLayout
    private lateinit var imageBadge: ImageView
    private lateinit var textBadge: TextView
    private lateinit var lltMedals: LinearLayout
    private lateinit var textLifeTimeMedals: TextView
    /**
     * Replaced with today's date in yyyy-MM-dd form before each save request, so the initial value
     * is only used if no save has run.
     */
    private var modifiedDate = "2021-11-15"
    private val viewModel: HomeViewModel by viewModel()
    private var editCity: EditText? = null
    private var editState: EditText? = null
    /**
     * The file path from the MediaStore DATA column of the picked image; it keeps its earlier
     * value when that column is missing or null.
     */
    var picturePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An exception during setup is only printed, so the later steps in this block are skipped
        // while the screen stays open.
        try {
            supportActionBar?.hide()
            context = this


            initViews()
            setProfile()
            // With IME_ACTION_NEXT, the keyboard's action key moves focus onward instead of
            // closing the keyboard.
            findViewById<EditText>(R.id.edtName).imeOptions = EditorInfo.IME_ACTION_NEXT;

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Registered after setup, so the reply to the request made in onResume finds the views
        // already bound.
        viewModel.currentAffairsUserDetails.observe(this,{ data: Data<JSONObject> ->
            currentAffairsUserDetails(data)
        })

    }

    /**
     * Only a SUCCESSFUL reply with non-null data is acted on; every other status is ignored
     * without any message.
     */
    private fun currentAffairsUserDetails(data: Data<JSONObject>) {
        when(data.responseType){
            Status.SUCCESSFUL -> data.data?.let { updateUserPoints(it) }
          else ->  {}
        }

    }

    /**
     * "details" is read as one string, split on commas, and for each key the first piece
     * containing it is split on colons, with element 1 stored. Example:
     * "totalPoints:120,totalMedals:3" stores "120" as points and "3" as medals and leaves the
     * badge untouched. Any quotes or braces between the first and second colon are kept verbatim.
     */
    private fun updateUserPoints(jsonObject: JSONObject){
        try {
            val details = jsonObject.getString("details")
            val profileDetails = details.split(",")
            // The check on the whole string only decides whether to scan; a missing key leaves the
            // value already stored in prefs.
            if(details.contains("totalPoints")){
                for (detail in profileDetails) {
                    if(detail.contains("totalPoints")){
                        // A matching piece with no colon makes index 1 throw. The catch prints it,
                        // the keys after it are not stored, and the profile is still redrawn
                        // below.
                        val keyAndValue = detail.split(":")
                        WonderPubSharedPrefs.getInstance(context).totalPoints = keyAndValue[1]
                        break
                    }
                }
            }
            if(details.contains("currentBadge")){
                for (detail in profileDetails) {
                    if(detail.contains("currentBadge")){
                        val keyAndValue = detail.split(":")
                        WonderPubSharedPrefs.getInstance(context).totalBades = keyAndValue[1]
                        break
                    }
                }
            }
            if(details.contains("totalMedals")){
                for (detail in profileDetails) {
                    if(detail.contains("totalMedals")){
                        val keyAndValue = detail.split(":")
                        WonderPubSharedPrefs.getInstance(context).totalMedals = keyAndValue[1]
                        break
                    }
                }
            }
        }
        catch (ex: Exception){
            ex.printStackTrace()
        }

        // setProfile also rewrites the name field from prefs, so an unsaved edit to the name is put
        // back each time these details arrive, which happens after every onResume.
        val typedName = findViewById<EditText>(R.id.edtName).text.toString()
        setProfile()
        findViewById<EditText>(R.id.edtName).setText(typedName)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_profile
    }


    override fun onResume() {
        super.onResume()
        // ADJUST_PAN shifts the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Asks for fresh details on every resume, so totals changed elsewhere show up when the
        // user returns here.
        viewModel.getCurrentAffairsUserDetails("27")
    }


    /**
     * Shared by the spinner listeners, validation and the save request; either one may hold a
     * placeholder row text rather than a real place.
     */
    var selectedState: String? = null
    var selectedDistrict: String? = null

    private fun initViews() {
        imageBadge = findViewById(R.id.imgPcommanderIcon)
        textBadge = findViewById(R.id.textBadge)
        textLifeTimeMedals = findViewById(R.id.textLifeTimeMedals)
        spinnerstate = findViewById(R.id.spinnerstate)
        spinnercity = findViewById(R.id.spinnercity)
        btnupdateUser = findViewById(R.id.btnupdateUser)
        avLoadingIndicatorView = findViewById(R.id.avlSignUp)
        val userImageContainerLayout: RelativeLayout = findViewById(R.id.userImageContainerLayout)
        userImageLayout = findViewById(R.id.userImageLayout)
        userImageView = findViewById(R.id.userImageView)
        txtvalidateName = findViewById(R.id.txtvalidateName)
        txtvalidateState = findViewById(R.id.txtvalidateState)
        txtvalidatecity = findViewById(R.id.txtvalidatecity)
        lltPoints = findViewById(R.id.lltPoints)
        lltMedals = findViewById(R.id.lltMedals)

        statesData = IndiaStatesData(context)
        val stateslist: ArrayList<String> = ArrayList()
        // The states are sorted ignoring case before the placeholder is inserted at index 0, so
        // position 0 always means that no state has been chosen.
        stateslist.addAll(statesData!!.statesList)
        stateslist.sortWith{s1,s2  -> s1.compareTo(s2,ignoreCase = true)}
        stateslist.add(0, "Select State")
        val stateadapter: ArrayAdapter<String> =
            ArrayAdapter<String>(context, R.layout.spinner_row_nothing_selected, stateslist)
        stateadapter.setDropDownViewResource(R.layout.spinner_textview)
        spinnerstate.adapter = stateadapter

        // citylist is the list this ArrayAdapter holds, so the listeners change it in place and
        // then call notifyDataSetChanged.
        val citylist: ArrayList<String> = ArrayList()
        citylist.add(0, "Select District")
        val cityadapter: ArrayAdapter<String> =
            ArrayAdapter<String>(context, R.layout.spinner_row_nothing_selected, citylist)
        cityadapter.setDropDownViewResource(R.layout.spinner_textview)
        spinnercity.adapter = cityadapter
        // Stays disabled until a real state is chosen, so a district can't be picked without a
        // state.
        spinnercity.isEnabled = false
        spinnerstate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {

                    // Spinners also call this for programmatic selections. Because initViews sets
                    // selectedState before selecting the saved state, that call matches here, and
                    // the restored district list and district are not rebuilt.
                    if (!stateslist[position].equals(
                            selectedState,
                            ignoreCase = true
                        )
                    ) {
                        selectedState = stateslist[position]
                        // Choosing the placeholder resets the districts to the placeholder alone
                        // and sets selectedDistrict to it, so validation will flag the district.
                        if (spinnerstate.selectedItem.toString()
                                .equals("Select State", ignoreCase = true)
                        ) {
                            citylist.clear()
                            citylist.add(0, "Select District")
                            selectedDistrict = "Select District"
                            cityadapter.notifyDataSetChanged()
                            spinnercity.isEnabled = false
                        } else {
                            spinnercity.isEnabled = true
                            // Clearing the adapter also empties citylist, because it is the
                            // adapter's own list. No placeholder is added back in this branch, so
                            // the first district becomes the selection. If getDistricts returns
                            // null, the !! throws after the clear, and the list stays empty.
                            cityadapter.clear()
                            citylist.addAll(statesData!!.getDistricts(selectedState)!!)
                            cityadapter.notifyDataSetChanged()
                            selectedDistrict = citylist[0]
                            spinnercity.setSelection(0)
                        }

                        hideKeyboard(this@ProfileActivity)

                    }

                    // Any state selection hides the state error shown by validateFields.
                    if (txtvalidateState.visibility == View.VISIBLE) {
                        txtvalidateState.visibility = View.GONE
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        spinnercity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {

                    // The bounds check keeps a position from a longer, earlier list from indexing
                    // past the list after it has been rebuilt.
                    if (position < citylist.size) {
                        selectedDistrict = citylist[position]
                    }
                    hideKeyboard(this@ProfileActivity)
                    if (txtvalidatecity.visibility == View.VISIBLE) {
                        txtvalidatecity.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Typing in the name field hides the name error that validateFields shows.
        findViewById<EditText>(R.id.edtName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (txtvalidateName.visibility == View.VISIBLE)
                        txtvalidateName.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        btnupdateUser.setOnClickListener {
            startupdateProcess()
        }

        initObserver()


        findViewById<EditText>(R.id.edtName).setText(WonderPubSharedPrefs.getInstance(context).username)
        // The saved state is restored only if it is non-empty and exactly matches a list entry
        // (the match is case-sensitive); otherwise the spinner stays on the placeholder.
        if (WonderPubSharedPrefs.getInstance(context).userState
                .isNotEmpty() && stateslist.contains(WonderPubSharedPrefs.getInstance(context).userState)
        ) {
            selectedState = WonderPubSharedPrefs.getInstance(context).userState
            spinnerstate.setSelection(stateslist.indexOf(selectedState))
            spinnercity.isEnabled = true
            if (WonderPubSharedPrefs.getInstance(context).userDistrict
                    .isNotEmpty()
            ) {
                selectedDistrict = WonderPubSharedPrefs.getInstance(context).userDistrict
                // Fills the district list directly, because the state listener above will see an
                // unchanged state and won't do it.
                cityadapter.clear()
                citylist.addAll(statesData!!.getDistricts(selectedState)!!)
                cityadapter.notifyDataSetChanged()
                spinnercity.setSelection(citylist.indexOf(selectedDistrict))
            }
        }



        lltPoints.setOnClickListener {
            BadgesDialog().showDialog(context)
        }
        lltMedals.setOnClickListener {
            MedalsDialog().showDialog(context)
        }

        // Sizes are scaled by calculateDPI. At 320 dpi the factor is 2, so the container becomes
        // 360 px and the image 320 px.
        userImageContainerLayout.layoutParams.height = calculateDPI(180)
        userImageContainerLayout.layoutParams.width = calculateDPI(180)
        userImageView!!.layoutParams.height = calculateDPI(160)
        userImageView!!.layoutParams.width = calculateDPI(160)
        // Any stored image string containing "null" is treated as having no picture, and the app
        // icon is shown instead.
        if (WonderPubSharedPrefs.getInstance(context).userImage.contains("null"))
            userImageView!!.setImageResource(R.drawable.prepjoy_full_icon)
        else {
            Glide.with(this)
                .load(
                    WonderPubSharedPrefs.getInstance(context).userImage
                )
                .signature(ObjectKey(System.currentTimeMillis()))
                .into(userImageView!!)
        }
        userImageLayout!!.setOnClickListener {
            // The chooser is built on GET_CONTENT, with a MediaStore ACTION_PICK added as an extra
            // option. Request code 27 is the one onActivityResult matches to start cropping.
            val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
            getContentIntent.type = "image/*"

            val pickIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            pickIntent.type = "image/*"

            val chooserIntent = Intent.createChooser(getContentIntent, "Select Image")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf(pickIntent)
            )

            startActivityForResult(chooserIntent, 27)
        }

        // The language toggle in the layout is hidden on this screen.
        findViewById<ToggleButton>(R.id.toggleLanguage).visibility = View.GONE

        val rrltBack = findViewById<RelativeLayout>(R.id.rrltBack)
        rrltBack.setOnClickListener {
            onBackPressed()
        }
    }

    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            // First stage: an image came back from the chooser. The DATA column is queried for its
            // file path, and then a square crop is started.
            if (requestCode == 27 && resultCode == RESULT_OK && data != null && data.data != null) {

                val uri = data.data
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = applicationContext?.contentResolver?.query(
                    uri!!,
                    projection, null, null, null
                )
                // When the query gives no cursor, cropping is not started and nothing is shown to
                // the user.
                if (cursor != null) {
                    cursor.moveToFirst()
                    val columnIndex = cursor.getColumnIndex(projection[0])
                    if (columnIndex > -1) {
                        if (cursor.getString(columnIndex) != null) {
                            picturePath = cursor.getString(columnIndex)
                        }
                    }
                    cursor.close()

                    val wrapper = ContextWrapper(context)

                    // getDir creates or opens a private app directory. The crop always writes to
                    // the same cropped.png, so each crop replaces the last one.
                    var profileImageDir = wrapper.getDir("profileImages", Context.MODE_PRIVATE)
                    outputFile = File(profileImageDir, "cropped.png")
                    val outputUri = Uri.fromFile(outputFile)
                    // The cropped result returns to this method with Crop.REQUEST_CROP and is
                    // handled by the branch below.
                    Crop.of(uri, outputUri).asSquare().start(this)
                }

            } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {

                BitmapFactory.decodeFile(outputFile.toString())


                // Second stage: the crop succeeded and outputFile now holds the image. The upload
                // runs on an AsyncTask that is given this activity as its context.
                UploadProfilePic(context,avLoadingIndicatorView,picturePath,userImageView,outputFile).execute()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // A flags value of 0 hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun startupdateProcess() {
        try {
            // Nothing is sent unless validation passes. When it fails, validateFields has already
            // shown the matching error.
            if (validateFields()) {
                btnupdateUser.startAnimation()
                avLoadingIndicatorView.smoothToShow()
                // Locale.ENGLISH keeps the digits ASCII whatever the device language, giving a
                // four-digit year, a two-digit month and a two-digit day.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                modifiedDate = sdf.format(Date())
                // The name is taken from the field and the mobile number from prefs, with the
                // picks held in selectedState and selectedDistrict. The reply comes back through
                // userDetailsResponse to updateResponse.
                viewModel.updateUserData(
                    UpdateUserProfileData(
                        findViewById<EditText>(R.id.edtName).text.toString(),
                        WonderPubSharedPrefs.getInstance(context).usermobile,
                        "",
                        selectedState!!,
                        selectedDistrict!!,
                        "27",
                        modifiedDate
                    )
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initObserver() {
        // Save replies are routed to updateResponse. It is registered once, from initViews.
        viewModel.userDetailsResponse.observe(this,{ response: Data<JSONObject> ->
            updateResponse(response)
        })
    }

    private fun updateResponse(response: Data<JSONObject>) {
        when (response.responseType) {
            // Prefs are updated only here, using the field and spinner values at the time the
            // reply arrives, not a copy of the values that were sent.
            Status.SUCCESSFUL -> {
                try {
                    avLoadingIndicatorView.hide()
                    avLoadingIndicatorView.smoothToHide()
                    btnupdateUser.stopAnimation()
                    btnupdateUser.revertAnimation()
                    Utils.showTopSnackBar("Updated Successfully.", this)
                    btnupdateUser.setBackgroundResource(R.drawable.button_shape_default)
                    WonderPubSharedPrefs.getInstance(this).userDistrict = selectedDistrict
                    WonderPubSharedPrefs.getInstance(this).username =
                        findViewById<EditText>(R.id.edtName).text.toString()
                    WonderPubSharedPrefs.getInstance(this).userState = selectedState
                } catch (e: Exception) {
                            }
            }

            // The failure branches stop the button animation and show a message, and leave the
            // stored profile unchanged.
            Status.HTTP_UNAVAILABLE -> {
                try {
                    btnupdateUser.stopAnimation()
                    btnupdateUser.revertAnimation()
                    Utils.showTopSnackBar(resources.getString(R.string.server_under_maintenance), this)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Status.ERROR -> {
                try {
                    btnupdateUser.stopAnimation()
                    btnupdateUser.revertAnimation()
                    Utils.showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), this)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            else -> {

            }
        }

    }

    /**
     * The checks run in order (name, state, then district), and only the first failing field's
     * message is shown. It returns true only when all three pass, after hiding every message. The
     * placeholders are matched against the select_state and select_district string resources,
     * ignoring case.
     */
    private fun validateFields(): Boolean {
        if (findViewById<EditText>(R.id.edtName).text.toString().isEmpty()) {
                    txtvalidateName.visibility = View.VISIBLE
                } else if (selectedState.equals(getString(R.string.select_state), ignoreCase = true)) {
                    txtvalidateState.visibility = View.VISIBLE
        } else if (selectedDistrict.equals(getString(R.string.select_district), ignoreCase = true)) {
            txtvalidatecity.visibility = View.VISIBLE
        }
        else {
                    txtvalidateName.visibility = View.GONE
                    txtvalidateState.visibility = View.GONE
                    txtvalidatecity.visibility = View.GONE
                    return true
                }
                return false
            }

    /**
     * Redraws the name, points, medals and badge from prefs. The badge icon and label are set by
     * HomeBadge from the stored badge value.
     */
    private fun setProfile() {
        try {
            findViewById<EditText>(R.id.edtName).setText(WonderPubSharedPrefs.getInstance(context).username)
            findViewById<TextView>(R.id.textLifeTimePoints).text =
                WonderPubSharedPrefs.getInstance(context).totalPoints
            textLifeTimeMedals.text = WonderPubSharedPrefs.getInstance(context).totalMedals
            val homeBadge = HomeBadge(
                context,
                imageBadge,
                textBadge,
                WonderPubSharedPrefs.getInstance(context).totalBades
            )
            homeBadge.getImageIcon(
                context,
                imageBadge,
                textBadge,
                WonderPubSharedPrefs.getInstance(context).totalBades
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Scales a size by a factor chosen from the screen density bucket
    private fun calculateDPI(calculateSizeInt: Int): Int {
        // Densities below 120 dpi fall back to a factor of 1. At 240 dpi, 180 becomes 270; at 420
        // dpi, 160 becomes 480.
        val displayMetrics = resources.displayMetrics
        return when {
            displayMetrics.densityDpi in 120..200 -> calculateSizeInt
            displayMetrics.densityDpi in 201..280 -> (calculateSizeInt * 1.5).toInt()
            displayMetrics.densityDpi in 281..400 -> calculateSizeInt * 2
            displayMetrics.densityDpi in 401..540 -> calculateSizeInt * 3
            displayMetrics.densityDpi >= 541 -> calculateSizeInt * 4
            else -> calculateSizeInt
        }
    }

    /**
     * Being a nested rather than inner class, it reaches the screen only through its constructor
     * arguments. outputFile must point to the cropped image before execute is called.
     */
    class UploadProfilePic constructor(val context: Context, val avLoadingIndicatorView: AVLoadingIndicatorView, val picturePath: String, var userImageView: CircleImageView ?  = null,private var outputFile: File? = null) : AsyncTask<String, Void, Boolean>() {



        override fun onPreExecute() {
            super.onPreExecute()
            avLoadingIndicatorView.smoothToShow()
        }

        /**
         * Any exception yields false. For example, if decodeFile returns null for an unreadable
         * file, compress throws, and the task reports failure.
         */
        override fun doInBackground(vararg params: String?): Boolean {
          var uploaded = false
            try {
                val url = URL(WSAPIManager.SERVICE3 + "api/uploadProfileImage")
                val conn = url.openConnection() as HttpURLConnection
                conn.setRequestMethod("POST")
                conn.doOutput = true
                conn.setRequestProperty("Connection", "Keep-Alive")
                val boundary = "*****"
                conn.setRequestProperty("ENCTYPE", "multipart/form-data")
                // This Content-Type is replaced further down by the entity's own content type,
                // which carries the builder's boundary, so the boundary set here is not the one
                // sent.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                conn.setRequestProperty("X-Auth-Token", WonderPubSharedPrefs.getInstance(context).accessToken)
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("Accept-Charset", "UTF-8")
                // Timeouts are in milliseconds: 30 s to read and 16 s to connect.
                conn.setReadTimeout(30000)
                conn.setConnectTimeout(16000)
                var builder = MultipartEntityBuilder.create()
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                val byteArrayOutputStream= ByteArrayOutputStream()

                val bitmap = BitmapFactory.decodeFile(outputFile!!.path)

                // The cropped PNG is re-encoded as JPEG at quality 70, and that data is what gets
                // uploaded.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream)

                val bytesArray = byteArrayOutputStream.toByteArray()

                // The image goes in the "file" part under a fixed name, and a "type" part with the
                // text "user" is sent alongside it.
                builder.addPart("file", ByteArrayBody(bytesArray, "profileImage.jpg"))

                builder.addPart("type", StringBody("user", ContentType.TEXT_PLAIN))



                val reqEntity: HttpEntity = builder.build()
                // The length is known in advance because the whole body is built in memory from
                // the byte array and the string part.
                conn.addRequestProperty("Content-length", "" + reqEntity.contentLength)
                conn.setRequestProperty(reqEntity.contentType.name, reqEntity.contentType.value)
                val os = conn.outputStream
                reqEntity.writeTo(conn.outputStream)
                os.close()
                conn.connect()
                // Both 200 and 302 count as success.
                if (conn.responseCode == HttpURLConnection.HTTP_OK || conn.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    // The stored URL depends only on the user id and fixed parameters, so it is
                    // the same after every upload. This is why the image loads use time-based
                    // signatures.
                    val profileImageUrl = WSAPIManager.SERVICE3+"funlearn/showProfileImage?id="+WonderPubSharedPrefs.getInstance(context).userId+"&fileName=profileImage.jpg&type=user&imgType=passport"
                    WonderPubSharedPrefs.getInstance(context).userImage = profileImageUrl
                    uploaded = true
                }


            } catch (e: Exception) {
                // On versions below Lollipop, a ProtocolException is counted as a successful
                // upload. In every other case the result stays false.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (e is ProtocolException) {
                        uploaded = true
                    }
                }
            }
            return uploaded

        }

        /**
         * context must be an Activity, since the destroyed check casts it. userImageView must be
         * non-null when the upload succeeded.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // A screen left or turned during the upload is destroyed, and nothing is shown on it.
            if ((context as Activity).isDestroyed) return

            avLoadingIndicatorView.smoothToHide()
            // On success, the stored URL is loaded into the profile image, with the app icon shown
            // while it loads; otherwise a failure message is shown.
            if (result == true){

                Glide.with(context)
                    .load(WonderPubSharedPrefs.getInstance(context).userImage)
                    .placeholder(R.drawable.prepjoy_full_icon)
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .into(userImageView!!)
                Utils.showTopSnackBar("Updated Profile pic successfully.", context)
            }
            else
                Utils.showTopSnackBar("Could'nt upload profile image! Please try after some time.", context)

        }


    }

    override fun onBackPressed() {
        // Also called from the back arrow in initViews, and it only delegates to the default
        // behaviour.
        super.onBackPressed()
    }
}
