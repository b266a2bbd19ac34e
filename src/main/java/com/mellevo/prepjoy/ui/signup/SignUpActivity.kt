/*
 * Collects a name, state and district, then runs a three-step chain: sign-up, then login with the
 * stored username and the default password, then a user-details fetch, and finally opens the
 * dashboard. Each step's result arrives through a LiveData watched in initObserver, and each
 * SUCCESSFUL handler starts the next view-model call. HTTP_UNAVAILABLE or ERROR at any step stops
 * the button's progress animation and shows a top snackbar. The spinner listeners keep
 * selectedState and selectedDistrict current, and validateFields and the request builders read
 * them. Username and mobile are read from shared preferences, so they must already be stored
 * before sign-up is pressed.
 */
package com.mellevo.prepjoy.ui.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.wang.avi.AVLoadingIndicatorView
import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.domain.entities.LoginData
import com.mellevo.domain.entities.SignUpData
import com.mellevo.domain.entities.UserDetailsData
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Utils.IndiaStatesData
import com.mellevo.prepjoy.Utils.Utils
import com.mellevo.prepjoy.ui.BaseActivity
import com.mellevo.prepjoy.ui.dashboard.DashBoardActivity

import java.util.ArrayList

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SignUpActivity : BaseActivity() {

    /**
     * Resolved through Koin on first access, which is initObserver during onCreate.
     */
    private val viewModel: SignupViewModel by lazy {
        getViewModel<SignupViewModel>()
    }
    /**
     * Built in initViews and used again by the state listener to look up a state's districts.
     */
    var statesData: IndiaStatesData? = null
    private var mContext: Context? = null
    /**
     * Stays null until the state spinner reports a selection; picking the placeholder at index 0
     * sets it to "Select State".
     */
    var selectedState: String? = null
    /**
     * Holds either the district placeholder or a real district, and startSignupProcess asserts it
     * non-null.
     */
    var selectedDistrict: String? = null

    private var avLoadingIndicatorView: AVLoadingIndicatorView? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_sign_up
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Must be set before any handler or startSignupProcess runs, because they dereference
        // mContext with !!.
        mContext = this
        initViews()
        initObserver()
    }

    /**
     * Every view setup step sits in one try block, so an exception is printed and any listener
     * after the failing line is left unattached.
     */
    private fun initViews() {
        try {
            avLoadingIndicatorView = findViewById(R.id.avlSignUp)

            statesData = IndiaStatesData(this)
            val statesList: MutableList<String> = ArrayList()
            statesList.addAll(statesData!!.statesList)
            // Sorting ignores case, so "assam" would come before "Bihar".
            statesList.sortWith { s1, s2 ->
                s1.compareTo(
                    s2,
                    ignoreCase = true
                )
            }
            // The placeholder is inserted after sorting so it always sits at position 0, which the
            // listener treats as "nothing chosen".
            statesList.add(0, "Select State")
            val statesAdapter = ArrayAdapter(
                this, R.layout.spinner_row_nothing_selected,
                statesList
            )
            statesAdapter.setDropDownViewResource(R.layout.spinner_textview)
            findViewById<AppCompatSpinner>(R.id.spinnerstate).adapter = statesAdapter

            // This list is the district adapter's backing storage, and the state listener edits it
            // directly before calling notifyDataSetChanged.
            val districtsList = ArrayList<String>()
            districtsList.add(0, "Select District")

            val districtsAdapter = ArrayAdapter(
                this, R.layout.spinner_row_nothing_selected,
                districtsList
            )
            districtsAdapter.setDropDownViewResource(R.layout.spinner_textview)
            findViewById<AppCompatSpinner>(R.id.spinnercity).adapter = districtsAdapter
            // The district spinner stays disabled until a real state is picked.
            findViewById<AppCompatSpinner>(R.id.spinnercity).isEnabled = false

            findViewById<AppCompatSpinner>(R.id.spinnerstate).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Selecting the same state again, compared case-insensitively, skips the
                        // reset, so the current district choice survives.
                        if (!statesList[position].equals(selectedState, ignoreCase = true)) {
                            selectedState = statesList[position]
                            // Picking the placeholder shrinks the district list back to its own
                            // placeholder and disables the spinner again.
                            if (findViewById<AppCompatSpinner>(R.id.spinnerstate).selectedItem.toString()
                                    .equals("Select State", ignoreCase = true)
                            ) {
                                districtsList.clear()
                                districtsList.add(0, "Select District")
                                selectedDistrict = "Select District"
                                districtsAdapter.notifyDataSetChanged()
                                findViewById<AppCompatSpinner>(R.id.spinnercity).isEnabled = false
                            } else {
                                findViewById<AppCompatSpinner>(R.id.spinnercity).isEnabled = true
                                // clear() empties the shared districtsList through the adapter.
                                // The appended districts carry no placeholder, so index 0 is
                                // already a real district. For example, a state with districts [A,
                                // B] gives the list [A, B] and selectedDistrict = A.
                                districtsAdapter.clear()
                                districtsList.addAll(statesData!!.getDistricts(selectedState))
                                districtsAdapter.notifyDataSetChanged()
                                selectedDistrict = districtsList[0]
                                findViewById<AppCompatSpinner>(R.id.spinnercity).setSelection(0)
                            }
                            hideKeyboard(this@SignUpActivity)
                        }
                        // Any state selection, including a repeat, hides the state error message.
                        if (findViewById<TextView>(R.id.txtvalidateState).visibility == View.VISIBLE) {
                            findViewById<TextView>(R.id.txtvalidateState).visibility =
                                View.GONE
                        }
                    }
                }

            findViewById<AppCompatSpinner>(R.id.spinnercity).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // A position past the current list size is ignored, so the previous
                        // selectedDistrict is kept.
                        if (position < districtsList.size) {
                            selectedDistrict = districtsList[position]
                        }
                        hideKeyboard(this@SignUpActivity)
                        if (findViewById<TextView>(R.id.txtvalidatecity).visibility == View.VISIBLE) {
                            findViewById<TextView>(R.id.txtvalidatecity).visibility =
                                View.GONE
                        }
                    }
                }

            // Typing in the name field hides the name error message as soon as the text changes.
            findViewById<EditText>(R.id.edtName).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (findViewById<TextView>(R.id.txtvalidateName).visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.txtvalidateName).visibility =
                            View.GONE
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            // The button only triggers the validation and request chain; the button animation
            // starts inside startSignupProcess.
            findViewById<View>(R.id.btnSignup).setOnClickListener { v: View ->
                startSignupProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Each observer is bound to this activity's lifecycle. The handlers are chained: sign-up
     * success calls login, and login success calls userDetails.
     */
    private fun initObserver() {
        viewModel.signupResponse.observe(this) { response -> signUpResponse(response) }
        viewModel.loginResponse.observe(this) { response -> loginResponse(response) }
        viewModel.userDetailsResponse.observe(this) { response -> userDetailsResponse(response) }
    }

    /**
     * The button keeps animating on success because the chain continues. Any other status leaves
     * the screen unchanged.
     */
    private fun signUpResponse(response: Data<JSONObject>) {
        when (response.responseType) {
            Status.HTTP_UNAVAILABLE -> {
                findViewById<CircularProgressButton>(R.id.btnSignup).stopAnimation()
                findViewById<CircularProgressButton>(R.id.btnSignup).revertAnimation()
                Utils.showTopSnackBar(
                    resources.getString(R.string.server_under_maintenance),
                    this@SignUpActivity
                )
            }

            Status.SUCCESSFUL -> {
                if (response.data != null) {
                    // Login reuses the stored username and the default password that
                    // startSignupProcess sent at sign-up. The chosen district is saved to
                    // preferences at the same time.
                    viewModel.login(
                        LoginData(
                        mContext!!.let { WonderPubSharedPrefs.getInstance(it).username },
                        resources.getString(R.string.defaultPassword),"27"
                    ))
                    WonderPubSharedPrefs.getInstance(mContext!!).userDistrict = selectedDistrict
                }
            }

            Status.ERROR -> {
                findViewById<CircularProgressButton>(R.id.btnSignup).stopAnimation()
                findViewById<CircularProgressButton>(R.id.btnSignup).revertAnimation()
                Utils.showTopSnackBar(
                    resources.getString(R.string.some_thing_went_wrong),
                    this@SignUpActivity
                )
            }

            else -> {}
        }
    }

    /**
     * The access token is saved before userDetails is requested. Failures reset the button the
     * same way as in signUpResponse.
     */
    private fun loginResponse(response: Data<JSONObject>) {
        when (response.responseType) {
            Status.HTTP_UNAVAILABLE -> {
                findViewById<CircularProgressButton>(R.id.btnSignup).stopAnimation()
                findViewById<CircularProgressButton>(R.id.btnSignup).revertAnimation()
                Utils.showTopSnackBar(
                    resources.getString(R.string.server_under_maintenance),
                    this@SignUpActivity
                )
            }

            Status.SUCCESSFUL -> {
                val data = response.data
                if (data != null) {
                    WonderPubSharedPrefs.getInstance(this@SignUpActivity)
                        .setAccessToken(data.optString("access_token"))
                    viewModel.userDetails(
                        UserDetailsData("27"
                    ))
                }
            }

            Status.ERROR -> {
                findViewById<CircularProgressButton>(R.id.btnSignup).stopAnimation()
                findViewById<CircularProgressButton>(R.id.btnSignup).revertAnimation()
                Utils.showTopSnackBar(
                    resources.getString(R.string.some_thing_went_wrong),
                    this@SignUpActivity
                )
            }

            else -> {}
        }
    }

    /**
     * On success, the handler copies the profile into preferences, marks the user logged in, and
     * opens the dashboard.
     */
    private fun userDetailsResponse(response: Data<JSONObject>) {
        when (response.responseType) {
            Status.HTTP_UNAVAILABLE -> {
                findViewById<CircularProgressButton>(R.id.btnSignup).stopAnimation()
                findViewById<CircularProgressButton>(R.id.btnSignup).revertAnimation()
                Utils.showTopSnackBar(
                    resources.getString(R.string.server_under_maintenance),
                    this@SignUpActivity
                )
            }

            Status.SUCCESSFUL -> {
                if (response.data != null) {
                    try {
                        // The response is re-parsed from its string form. getString throws when a
                        // key is missing, and the catch only prints it, so no navigation happens
                        // and the button keeps animating.
                        val userDetailsData = JSONObject(response.data.toString())
                        WonderPubSharedPrefs.getInstance(this@SignUpActivity)
                            .setUsername(userDetailsData.getString("name"))
                        WonderPubSharedPrefs.getInstance(this@SignUpActivity)
                            .setUsermobile(userDetailsData.getString("mobile"))
                        WonderPubSharedPrefs.getInstance(this@SignUpActivity)
                            .setUserId(userDetailsData.getString("id"))

                        WonderPubSharedPrefs.getInstance(this@SignUpActivity)
                            .setUserState(userDetailsData.getString("state"))
                        // getString renders a JSON null as the text "null"; in that case the
                        // district picked on this screen is stored instead.
                        WonderPubSharedPrefs.getInstance(this@SignUpActivity)
                            .setUserDistrict(if (userDetailsData.getString("district") != "null") userDetailsData.getString("district") else selectedDistrict)

                        // The profile image URL combines the service base with the user id and the
                        // profilePic file name.
                        WonderPubSharedPrefs.getInstance(this@SignUpActivity)
                            .setUserImage(WSAPIManager.SERVICE + "funlearn/showProfileImage?id=" + userDetailsData.getString("id") + "&fileName=" + userDetailsData.getString("profilePic") + "&type=user&imgType=passport")

                        // The logged-in flag is written only after every profile field has been
                        // stored.
                        WonderPubSharedPrefs.getInstance(this@SignUpActivity).setisUserLoggedIn(true)

                        hideKeyboard(this)

                        // The isFirstTime extra goes to the dashboard, and finish removes this
                        // screen from the back stack.
                        val intent = Intent(this, DashBoardActivity::class.java)
                        intent.putExtra("isFirstTime", true)
                        startActivity(intent)
                        finish()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            Status.ERROR -> {
                findViewById<CircularProgressButton>(R.id.btnSignup).stopAnimation()
                findViewById<CircularProgressButton>(R.id.btnSignup).revertAnimation()
                Utils.showTopSnackBar(
                    resources.getString(R.string.some_thing_went_wrong),
                    this@SignUpActivity
                )
            }

            else -> {}
        }
    }

    /**
     * Nothing is sent unless validateFields passes. Username and mobile come from preferences and
     * the password from resources. The !! on state and district relies on the spinner listeners
     * having set both values.
     */
    private fun startSignupProcess() {
        if (validateFields()) {
            findViewById<CircularProgressButton>(R.id.btnSignup).startAnimation()
            viewModel.signup(
                SignUpData(
                    findViewById<EditText>(R.id.edtName).text.toString(),
                    mContext!!.let {
                        WonderPubSharedPrefs.getInstance(it).getUsername()
                    },
                    resources.getString(R.string.defaultPassword),
                    WonderPubSharedPrefs.getInstance(mContext!!).usermobile,
                    "null",
                    selectedState!!,
                    "true",
                    "27",
                    selectedDistrict!!
                )
            )
        }
    }

    /**
     * Checks run in order: name, then state, then district. Only the first failing check shows its
     * message and returns false; for example, an empty name with the placeholder state shows just
     * the name error. State and district are compared case-insensitively with the select_state and
     * select_district string resources. Only full success hides all three messages.
     */
    private fun validateFields(): Boolean {
        if (findViewById<EditText>(R.id.edtName).text.toString().isEmpty()) {
            findViewById<TextView>(R.id.txtvalidateName).visibility = View.VISIBLE
        } else if (selectedState.equals(getString(R.string.select_state), ignoreCase = true)) {
            findViewById<TextView>(R.id.txtvalidateState).visibility = View.VISIBLE
        } else if (selectedDistrict.equals(
                getString(R.string.select_district),
                ignoreCase = true
            )
        ) {
            findViewById<TextView>(R.id.txtvalidatecity).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.txtvalidateName).visibility = View.GONE
            findViewById<TextView>(R.id.txtvalidateState).visibility = View.GONE
            findViewById<TextView>(R.id.txtvalidatecity).visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * Called after each spinner choice and before leaving for the dashboard, so the keyboard does
     * not stay over the form.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // The flag value 0 passes no extra hide options.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
