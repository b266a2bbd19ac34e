/*
 * Shows and edits the user's profile: name, state and district pickers, lifetime points, medals,
 * badge and profile picture. onCreateView inflates the layout, initViews wires the views,
 * listeners and spinners, and setProfile then copies the stored values into the screen. On each
 * resume the fragment asks the view model for user details, and the observer stores the parsed
 * totals through WonderPubSharedPrefs before refreshing the screen. The update button validates
 * the fields and sends them through the view model; only a successful reply writes them back to
 * prefs. A tapped picture goes through a picker, then a square crop, then the UploadProfilePic
 * task.
 */
package com.mellevo.prepjoy.ui.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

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
import com.mellevo.prepjoy.Utils.IndiaStatesData
import com.mellevo.prepjoy.Utils.Utils.showTopSnackBar
import com.mellevo.prepjoy.ui.home.HomeBadge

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
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProfileFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so other fragments of
     * that activity get this same instance.
     */
    private val viewModel: ProfileViewModel by sharedViewModel()

    private lateinit var editName: EditText
    private var editState: EditText? = null
    private var editCity: EditText? = null

    lateinit var spinnerstate:AppCompatSpinner
    lateinit var spinnercity:AppCompatSpinner
    /**
     * These hold the current spinner choices, and may hold the placeholder text. validateFields
     * and startupdateProcess read them rather than the spinners.
     */
    var selectedState:String? = null
    var selectedDistrict:String? = null

    var statesData: IndiaStatesData? = null

    private var userImageLayout: FrameLayout? = null
    private var userImageView: CircleImageView? = null

    private lateinit var txtvalidateName: TextView
    lateinit var txtvalidateState: TextView
    lateinit var txtvalidatecity: TextView

    /**
     * Crop target file. It is set just before the crop activity starts and read again when the
     * crop result arrives.
     */
    private var outputFile: File? = null
    private lateinit var textLifeTimePoints:TextView
    private lateinit var textLifeTimeMedals:TextView

    private lateinit var imageBadge: ImageView
    private lateinit var textBadge: TextView

    private lateinit var rootView:View
    private var mContext: Context? = null
    /**
     * Replaced by the current day's date in startupdateProcess before every update request.
     */
    private var modifiedDate:String = "2021-11-15"

    private lateinit var btnupdateUser: CircularProgressButton
    private lateinit var avLoadingIndicatorView: AVLoadingIndicatorView

    /**
     * Keeps the host as a FragmentActivity for hideKeyboard, snackbars and the upload task. The
     * cast throws if the host is not a FragmentActivity.
     */
    override fun onAttach(activity: Activity) {
        myContext = activity as FragmentActivity
        super.onAttach(activity)
    }

    var myContext: FragmentActivity? = null

    /**
     * If container is null, mContext stays null and the later steps that need it throw. The
     * exception is only logged, and the view is still returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)
        try {
            mContext = container?.context
            initViews()
            setProfile()
            // Makes the keyboard's action key move focus on instead of finishing input.
            editName.imeOptions = EditorInfo.IME_ACTION_NEXT
        }catch (exc:Exception){
            exc.printStackTrace()
        }

        // Registered outside the try, so the details observer exists even if view setup failed. It
        // receives the result of the request made in onResume.
        viewModel.getCurrentAffairsUserDetails().observe(viewLifecycleOwner,::currentAffairsUserDetails)

        return rootView
    }

    /**
     * Only a successful response that carries data is used; every other status is ignored.
     */
    private fun currentAffairsUserDetails(data: Data<JSONObject>) {
        when (data.responseType) {
            Status.SUCCESSFUL -> {
                data.data?.let {
                    updateUserPoints(it)
                }
            }
            else -> {
            }
        };
    }

    /**
     * The "details" value is one string split on commas. For each key, the first piece containing
     * it gives the text after its first colon. Example: "totalPoints:120,totalMedals:3" stores
     * "120" as totalPoints and "3" as totalMedals, and currentBadge is left as it was.
     */
    private fun updateUserPoints(jsonObject: JSONObject) {
        try {
            val details = jsonObject.getString("details")
            val detailsArray = details.split(",").toTypedArray()
            // The whole-string check skips the scan when a key is absent, so the stored value from
            // before is kept. A matching piece without a colon throws, which skips all later keys.
            if (details.contains("totalPoints")){
                var i = 0
                while (i < detailsArray.size) {
                    if (detailsArray[i].contains("totalPoints")) {
                        WonderPubSharedPrefs.getInstance(context).totalPoints = detailsArray[i].split(":")[1]
                        break
                    }
                    ++i
                }
            }

            if (details.contains("currentBadge")){
                var i = 0
                while (i < detailsArray.size) {
                    if (detailsArray[i].contains("currentBadge")) {
                        WonderPubSharedPrefs.getInstance(context).totalBades = detailsArray[i].split(":")[1]
                        break
                    }
                    ++i
                }
            }

            if (details.contains("totalMedals")){
                var i = 0
                while (i < detailsArray.size) {
                    if (detailsArray[i].contains("totalMedals")) {
                        WonderPubSharedPrefs.getInstance(context).totalMedals = detailsArray[i].split(":")[1]
                        break
                    }
                    ++i
                }
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
        // Runs outside the try, so the screen refreshes from prefs even when parsing failed part
        // way.
        setProfile()
    }

    /**
     * Fills the screen from the stored values first. It then requests fresh details, which come
     * back through the observer and trigger a second setProfile.
     */
    override fun onResume() {
        super.onResume()

        setProfile()
        // ADJUST_PAN shifts the window up for the keyboard instead of resizing the layout.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        viewModel.getCurrentAffairsUserDetails("27")
    }

    /**
     * Order matters here. The adapters and listeners must exist before the saved state and
     * district are restored further down. initObserver must also run after btnupdateUser has been
     * found.
     */
    private fun initViews() {

        imageBadge = rootView.findViewById(R.id.imgPcommanderIcon)
        textBadge = rootView.findViewById(R.id.textBadge)

        textLifeTimePoints = rootView.findViewById(R.id.textLifeTimePoints)
        textLifeTimeMedals= rootView.findViewById(R.id.textLifeTimeMedals)

        editName = rootView.findViewById(R.id.edtName)
        spinnerstate = rootView.findViewById(R.id.spinnerstate)
        spinnercity = rootView.findViewById(R.id.spinnercity)

        btnupdateUser = rootView.findViewById(R.id.btnupdateUser)
        avLoadingIndicatorView = rootView.findViewById(R.id.avlSignUp)
        var imageViewLayout: RelativeLayout = rootView.findViewById(R.id.userImageContainerLayout)
        userImageLayout = rootView.findViewById(R.id.userImageLayout)
        userImageView = rootView.findViewById(R.id.userImageView)

        txtvalidateName = rootView.findViewById(R.id.txtvalidateName)
        txtvalidateState = rootView.findViewById(R.id.txtvalidateState)
        txtvalidatecity = rootView.findViewById(R.id.txtvalidatecity)

        // The states are copied and sorted ignoring case, then the placeholder goes in at index 0.
        // This keeps spinner positions equal to statesList indices: position 0 is "Select State"
        // and position 1 is the first state in sorted order.
        statesData = IndiaStatesData(mContext)
        val statesList: ArrayList<String> = ArrayList<String>()
        statesList.addAll(statesData!!.statesList)

        statesList.sortWith { s1, s2 -> s1.compareTo(s2, ignoreCase = true) }
        statesList.add(0, "Select State")
        val stateAdapter = ArrayAdapter<String>(mContext!!, R.layout.spinner_row_nothing_selected,statesList)
        stateAdapter.setDropDownViewResource(R.layout.spinner_textview)
        spinnerstate.setAdapter(stateAdapter)

        // Until a real state is chosen, the district list holds only its placeholder and the
        // district spinner stays disabled.
        val districtsList = ArrayList<String>()
        districtsList.add(0, "Select District")
        val districtsAdapter = ArrayAdapter<String>(mContext!!, R.layout.spinner_row_nothing_selected,districtsList)
        districtsAdapter.setDropDownViewResource(R.layout.spinner_textview)
        spinnercity.setAdapter(districtsAdapter)
        spinnercity.isEnabled = false

        spinnerstate.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try{
                    // Districts reload only when the chosen state differs from selectedState. The
                    // restore code below sets selectedState before calling setSelection, so this
                    // listener skips the reload there and keeps the saved district.
                    if (!statesList[position].equals(selectedState,true)) {
                        selectedState = statesList[position]
                        // Choosing the placeholder again resets the districts to their
                        // placeholder. It also puts the placeholder into selectedDistrict, so
                        // validateFields flags the district.
                        if (spinnerstate.selectedItem.toString().equals("Select State",true)){
                            districtsList.clear()
                            districtsList.add(0, "Select District")
                            selectedDistrict = "Select District"
                            districtsAdapter.notifyDataSetChanged()
                            spinnercity.isEnabled = false
                        }else{
                            spinnercity.isEnabled = true
                            // districtsList is the backing list of districtsAdapter, so clearing the
                            // adapter also empties districtsList and drops the "Select District"
                            // placeholder. Spinner positions and districtsList indices then line up,
                            // and the first district becomes the default selection.
                            districtsAdapter.clear()
                            // Districts come in the order getDistricts returns them; they are not
                            // sorted here.
                            val list: List<String> = statesData!!.getDistricts(selectedState)
                            districtsList.addAll(list)
                            districtsAdapter.notifyDataSetChanged()
                            // If getDistricts returns an empty list, this index throws. The
                            // exception is only logged, and selectedDistrict keeps its old value.
                            selectedDistrict = districtsList[0]
                            spinnercity.setSelection(0)
                        }

                        if (myContext!=null){
                            hideKeyboard(myContext!!)
                        }

                     }
                     // The state error is hidden after any selection, the placeholder included.
                     if (txtvalidateState.visibility == View.VISIBLE){
                         txtvalidateState.visibility = View.GONE
                    }
                }catch (exc: Exception){
                    exc.printStackTrace()
                }
            }
        })

        spinnercity.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    // Guards against a position left over from a longer list after the districts
                    // were replaced.
                    if (position<districtsList.size){
                        selectedDistrict = districtsList[position]
                    }
                    if (myContext!=null){
                        hideKeyboard(myContext!!)
                    }
                    if (txtvalidatecity.visibility == View.VISIBLE){
                        txtvalidatecity.visibility = View.GONE
                    }
                }catch (exc:Exception){
                    exc.printStackTrace()
                }

            }
        })

        // Typing in the name field hides the name error at once.
        editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (txtvalidateName.visibility == View.VISIBLE){
                        txtvalidateName.visibility = View.GONE
                    }
                }catch (exc:Exception){
                    exc.printStackTrace()
                }

            }
            override fun afterTextChanged(s: Editable?) {

            }
        })



        btnupdateUser.setOnClickListener {
            startupdateProcess()
        }

        // Observes the update response before any update can be started.
        initObserver()

        // Restores the saved name, state and district. A saved state missing from the list leaves
        // both spinners on their placeholders.
        editName.setText(WonderPubSharedPrefs.getInstance(mContext).getUsername())
        if (WonderPubSharedPrefs.getInstance(mContext).getUserState().isNotEmpty()) {
            if (statesList.contains(WonderPubSharedPrefs.getInstance(mContext).getUserState())) {
                selectedState =WonderPubSharedPrefs.getInstance(mContext).getUserState()
                spinnerstate.setSelection(statesList.indexOf(selectedState))
                spinnercity.isEnabled = true
                // Without a saved district, the district spinner is enabled but still holds only
                // its placeholder. The state listener skips the reload here because selectedState
                // already matches.
                if (WonderPubSharedPrefs.getInstance(mContext).getUserDistrict().isNotEmpty()){
                    selectedDistrict =WonderPubSharedPrefs.getInstance(mContext).getUserDistrict()
                    districtsAdapter.clear()
                    val list: List<String> = statesData!!.getDistricts(selectedState)
                    districtsList.addAll(list)
                    districtsAdapter.notifyDataSetChanged()
                    spinnercity.setSelection(districtsList.indexOf(selectedDistrict))
                }
            }
        }

          // Sizes are scaled by calculateDPI. At 320 dpi the container becomes 360 and the image
          // 320 pixels square.
          imageViewLayout.layoutParams.height = calculateDPI(180)
          imageViewLayout.layoutParams.width = calculateDPI(180)
          userImageView!!.layoutParams.height = calculateDPI(160)
          userImageView!!.layoutParams.width = calculateDPI(160)

        // A stored value containing "null" shows the bundled icon instead. Otherwise Glide loads
        // the stored address with a signature of the current time. Because that cache key changes
        // on every load, the image is fetched again rather than taken from cache.
        var userImagePref: String = WonderPubSharedPrefs.getInstance(context).getUserImage()
        if (userImagePref.contains("null")){
            userImageView!!.setImageResource(R.drawable.prepjoy_full_icon)
        }else{
            val glide = Glide.with(this).load(
                WonderPubSharedPrefs.getInstance(context).getUserImage())
                .signature(ObjectKey(System.currentTimeMillis()))
            glide.into(userImageView!!)
        }

        // Opens a chooser whose main choice is any image content, with the gallery picker added as
        // an extra option. Request code 27 is matched in onActivityResult.
        userImageLayout!!.setOnClickListener {

            val pickIntent =  Intent(Intent.ACTION_GET_CONTENT)
            pickIntent.type = "image/*";
            val galleryIntent = Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            galleryIntent.type = "image/*";
            val chooserIntent = Intent.createChooser(pickIntent, "Select Image")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(galleryIntent))
            startActivityForResult(chooserIntent,27)
        }

    }

    /**
     * Filled from the MediaStore DATA column and handed to UploadProfilePic. The uploaded bytes,
     * however, are read from outputFile.
     */
    var picturePath:String = ""
    /**
     * Handles two steps in turn. The pick result (request 27) starts a square crop into
     * outputFile, and a successful crop result starts the upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // A cancelled pick, or one without a content URI, is ignored.
            if (requestCode == 27 && resultCode == RESULT_OK && data!=null && data.data !=null) {
                val selectedImage: Uri = data.data!!
                val filePathColumn: Array<String> = arrayOf(MediaStore.Images.Media.DATA)
                // Get the cursor
                val cursor: Cursor? =
                    activity?.applicationContext?.contentResolver?.query(selectedImage, filePathColumn, null, null, null)


                // A null cursor means no crop is started and nothing else happens.
                if (cursor!=null){
                    // Move to first row
                    cursor.moveToFirst();
                    val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                    // picturePath keeps its last value when the DATA column is missing or holds
                    // null; cropping reads the content URI either way.
                    if (columnIndex>-1) {
                        if (cursor.getString(columnIndex) != null) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close()

                    // getDir returns the app-private "profileImages" directory, creating it if
                    // needed. The fixed file name means every crop overwrites the previous one.
                    val cw = ContextWrapper(mContext)
                    val directory: File = cw.getDir("profileImages", Context.MODE_PRIVATE)
                    outputFile = File(directory, "cropped.png")
                    // Passing this fragment makes the crop result come back here under
                    // Crop.REQUEST_CROP.
                    // Crop.start takes only a framework or support-library Fragment.
                    startActivityForResult(
                        Crop.of(selectedImage, Uri.fromFile(outputFile)).asSquare().getIntent(context),
                        Crop.REQUEST_CROP
                    )
                }

            }else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK ){
                // The upload gets the host activity, so its result can still be shown through that
                // activity after this fragment's view is gone.
                val filePath: String = outputFile.toString()
                BitmapFactory.decodeFile(filePath)
                UploadProfilePic(myContext!!,avLoadingIndicatorView,picturePath,userImageView,outputFile).execute()
            }
        }catch (exc: Exception){
            exc.printStackTrace()
        }
    }
    /**
     * A nested rather than inner class, so it holds no reference to the fragment, only the
     * context, views and file passed in. onPreExecute and onPostExecute run on the main thread;
     * doInBackground runs on a worker thread.
     */
    class UploadProfilePic (context:Context, avLoadingIndicatorView:AVLoadingIndicatorView, picturePath:String, userImageView:CircleImageView?=null, outputFile:File?=null):AsyncTask<String, Void, Boolean>() {
        @SuppressLint("StaticFieldLeak")
        val context = context
        @SuppressLint("StaticFieldLeak")
        val avLoadingIndicatorView = avLoadingIndicatorView
        val picturePath = picturePath
        var userImageView: CircleImageView? = userImageView
        private var outputFile: File? = outputFile
        override fun onPreExecute() {
            super.onPreExecute()
            avLoadingIndicatorView.smoothToShow()
        }
        override fun doInBackground(vararg params: String?): Boolean? {
            var uploaded: Boolean = false
            try {
                // The request is authenticated with the stored access token in the X-Auth-Token
                // header. It reads the JSON reply with a 30 s read timeout and a 16 s connect
                // timeout.
                val url: URL = URL(WSAPIManager.SERVICE3 + "api/uploadProfileImage")
                var connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                // This header uses a fixed boundary. The builder's own Content-Type, with the
                // boundary it actually writes, replaces it further down.
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=${"*****"}");
                connection.setRequestProperty("X-Auth-Token" ,WonderPubSharedPrefs.getInstance(context).getAccessToken())
                connection.setRequestProperty("Accept","application/json")
                connection.setRequestProperty("Accept-Charset","UTF-8")
                connection.setReadTimeout(30000);
                connection.setConnectTimeout(16000);
                // The body has two parts. "file" carries the cropped PNG re-encoded as JPEG at
                // quality 70 under a fixed name, and "type" carries the text "user".
                var builder = MultipartEntityBuilder.create()
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                var bos = ByteArrayOutputStream()
                // If the crop file cannot be decoded, bm is null and compress throws. The catch
                // block then returns false.
                var bm = BitmapFactory.decodeFile(outputFile!!.path)
                bm.compress(Bitmap.CompressFormat.JPEG, 70, bos)
                var data = bos.toByteArray()
                builder.addPart("file", ByteArrayBody(data, "profileImage.jpg"))
                builder.addPart("type", StringBody("user", ContentType.TEXT_PLAIN) )
                var entity: HttpEntity = builder.build()
                // The length and multipart headers come from the built entity, so they match the
                // bytes written.
                connection.addRequestProperty("Content-length", entity.getContentLength().toString());
                connection.setRequestProperty(
                    entity.getContentType().getName(),
                    entity.getContentType().getValue()
                );

                var outStream = connection.getOutputStream();
                entity.writeTo(connection.getOutputStream());
                outStream.close()

                connection.connect()

                // Both 200 and 302 count as success. The stored image address is then rebuilt from
                // the user id and the fixed file name, and the next Glide load uses it.
                if (connection.responseCode == HttpURLConnection.HTTP_OK || connection.responseCode == HttpURLConnection.HTTP_MOVED_TEMP ) {
                    uploaded = true
                    var imgUrl:String = WSAPIManager.SERVICE3 + "funlearn/showProfileImage?id=" + WonderPubSharedPrefs.getInstance(context).getUserId() + "&fileName=profileImage.jpg&type=user&imgType=passport"
                    WonderPubSharedPrefs.getInstance(context).setUserImage(imgUrl)
                } else{
                    uploaded =false}
                return uploaded

            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (e is ProtocolException){
                        uploaded =true
                        return uploaded
                    }else{
                        return uploaded
                    }
                }
                return uploaded
            }
        }
        /**
         * Hides the loading indicator, then either reloads the picture with a fresh time signature
         * and a placeholder, or shows a failure snackbar.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // A screen left or turned during the upload is destroyed, and nothing is shown on it.
            if ((context as Activity).isDestroyed) return
            avLoadingIndicatorView.smoothToHide()
            if (result != null && result){
                val glide = Glide.with(context).load(
                    WonderPubSharedPrefs.getInstance(context).getUserImage())
                    .placeholder(R.drawable.prepjoy_full_icon)
                    .signature(ObjectKey(System.currentTimeMillis()))
                glide.into(userImageView!!)
                showTopSnackBar("Updated Profile pic successfully.", context);


            }else{
                showTopSnackBar("Could'nt upload profile image! Please try after some time.", context);
            }
        }

    }
    /**
     * Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and added
     * again by the next initViews.
     */
    private fun initObserver() {
        viewModel.getUserDetailsResponse().observe(viewLifecycleOwner) {
            updateResponse(it)
        }
    }

    /**
     * Name, state and district are written to prefs only in the success branch, so the stored
     * values change only after the server accepts them. The two error branches just stop the
     * button animation and show a message.
     */
    private fun updateResponse(data: Data<JSONObject>) {

        when(data.responseType) {
            Status.SUCCESSFUL ->{
                try {
                    avLoadingIndicatorView.hide()
                    avLoadingIndicatorView.smoothToHide()
                    btnupdateUser.stopAnimation()
                    btnupdateUser.revertAnimation()
                    showTopSnackBar("Updated Successfully.", myContext as Activity)
                    btnupdateUser.setBackgroundResource(R.drawable.button_shape_default)
                    WonderPubSharedPrefs.getInstance(requireContext()).setUserDistrict(selectedDistrict)
                    WonderPubSharedPrefs.getInstance(requireContext()).setUsername(editName.text.toString())
                    WonderPubSharedPrefs.getInstance(requireContext()).setUserState(selectedState)
                }catch (ex:Exception){
                }
            }
            Status.HTTP_UNAVAILABLE -> {
                try {
                    btnupdateUser.stopAnimation()
                    btnupdateUser.revertAnimation()
                    showTopSnackBar(resources.getString(R.string.server_under_maintenance), myContext as Activity)

                }catch (ex : Exception){
                    ex.printStackTrace()
                }
            }
            Status.ERROR ->{
                try {
                    btnupdateUser.stopAnimation()

                    btnupdateUser.revertAnimation()
                    showTopSnackBar(resources.getString(R.string.some_thing_went_wrong), myContext as Activity)
                }catch (ex : Exception){
                    ex.printStackTrace()
                }
            }

            else -> {

            }
        }
    }

    /**
     * Nothing is sent unless validateFields passes. A null selection makes the !! below throw, and
     * the exception is only logged, so no request is made.
     */
    private fun startupdateProcess() {
        try{
            if (validateFields()){
                btnupdateUser.startAnimation()
                avLoadingIndicatorView.smoothToShow()
                // Locale.ENGLISH keeps the yyyy-MM-dd digits in ASCII whatever the device locale
                // is.
                var simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                var date:Date = Date()
                modifiedDate = simpleDateFormat.format(date)
               // The mobile number comes from prefs, not from this screen. The empty string and
               // "27" are passed as they stand.
               viewModel.updateUserData(UpdateUserProfileData(editName.text.toString(),WonderPubSharedPrefs.getInstance(mContext).getUsermobile(),"",selectedState!!,selectedDistrict!!,"27",modifiedDate))
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Checks the name, then the state, then the district, and shows only the first failing error.
     * Passing all three hides every error. The placeholder checks compare against string
     * resources, ignoring case, so they only match if those resources hold the same text as the
     * placeholders added in initViews.
     */
    private fun validateFields(): Boolean {
        if (editName.text.toString().isEmpty()) {
            txtvalidateName.visibility =View.VISIBLE
        }else if (selectedState.equals(getString(R.string.select_state),true)){
            txtvalidateState.visibility =View.VISIBLE
        }else if (selectedDistrict.equals(getString(R.string.select_district),true)){
            txtvalidatecity.visibility =View.VISIBLE
        }else{
            txtvalidateName.visibility =View.GONE
            txtvalidateState.visibility =View.GONE
            txtvalidatecity.visibility =View.GONE
            return true
        }
        return false
    }

    /**
     * Called from onCreateView, onResume and updateUserPoints. Each call replaces the name field
     * with the stored name, so unsaved edits are lost on resume. Exceptions, such as views not yet
     * initialized, are only logged.
     */
    private fun setProfile() {
        try{
            editName.setText(WonderPubSharedPrefs.getInstance(context).username);
            textLifeTimePoints.setText(WonderPubSharedPrefs.getInstance(context).totalPoints)
            textLifeTimeMedals.setText(WonderPubSharedPrefs.getInstance(context).totalMedals)
            HomeBadge(
                context,imageBadge,textBadge,WonderPubSharedPrefs.getInstance(context).totalBades
            ).getImageIcon(context,imageBadge,textBadge,WonderPubSharedPrefs.getInstance(context).totalBades
            )
        }catch (ex: Exception){
            ex.printStackTrace()
        }

    }

    // Scales a size by the screen density bucket.
    private fun calculateDPI(calculateSizeInt: Int):Int {

        val metrics = resources.displayMetrics
        // Example for 180: 160 dpi gives 180, 240 dpi gives 270, 320 dpi gives 360, 480 dpi gives
        // 540 and 640 dpi gives 720. Densities below 120 fall through to the unchanged size.
        return if (metrics.densityDpi in 120..200) {
            calculateSizeInt
        } else if (metrics.densityDpi in 201..280) {
            (calculateSizeInt * 1.5).toInt()
        } else if (metrics.densityDpi in 281..400) {
            calculateSizeInt * 2
        } else if (metrics.densityDpi in 401..540) {
            calculateSizeInt * 3
        } else if (metrics.densityDpi >= 541) {
            calculateSizeInt * 4
        } else {
            calculateSizeInt
        }
    }

    /**
     * Called from both spinner listeners, so a keyboard left open from the name field closes after
     * a choice.
     */
    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity.getCurrentFocus()
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

}
