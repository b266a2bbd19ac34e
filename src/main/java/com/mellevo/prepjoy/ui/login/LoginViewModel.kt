/*
 * Runs the login, user-details, send-OTP and validate-OTP requests for the login screen and
 * publishes each outcome to observers. Each public call starts a coroutine that runs its use case
 * on the IO dispatcher, wraps the Result in a Data carrying SUCCESSFUL or ERROR, and posts it to
 * that request's own LiveData. The four flows share no state and need no call order, so any one
 * can run alone.
 */
package com.mellevo.prepjoy.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mellevo.commons.Data
import com.mellevo.commons.Result
import com.mellevo.commons.Status
import com.mellevo.domain.entities.LoginData
import com.mellevo.domain.entities.SendOtpData
import com.mellevo.domain.entities.UserDetailsData
import com.mellevo.domain.entities.ValidateOtpData
import com.mellevo.domain.usecase.login.LoginUseCase
import com.mellevo.domain.usecase.otp.SendOtpUseCase
import com.mellevo.domain.usecase.otp.ValidateOtpUseCase
import com.mellevo.domain.usecase.user_details.UserDetailsUseCase
import com.mellevo.prepjoy.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LoginViewModel(private val loginUseCase: LoginUseCase,
    private val sendOtpUseCase: SendOtpUseCase,
    private val validateOtpUseCase: ValidateOtpUseCase,
    private val userDetailsUseCase: UserDetailsUseCase) : BaseViewModel() {

    /**
     * Each request keeps a private mutable holder that only this class writes, and exposes it
     * through a read-only LiveData below.
     */
    private val mutableLogin = MutableLiveData<Data<JSONObject>>()

    private val mutableSendOtp = MutableLiveData<Data<JSONObject>>()

    private val mutableValidateOtp = MutableLiveData<Data<JSONObject>>()

      private val mutableUserDetails = MutableLiveData<Data<JSONObject>>()


    /**
     * The getter hands back the same holder typed as LiveData, so observers see every update but
     * cannot set values.
     */
    val userDetailsResponse : LiveData<Data<JSONObject>>
         get() = mutableUserDetails

    val loginResponse : LiveData<Data<JSONObject>>
        get() = mutableLogin

    val sendOtpResponse : LiveData<Data<JSONObject>>
        get() = mutableSendOtp

    val validateOtpResponse : LiveData<Data<JSONObject>>
        get() = mutableValidateOtp


    /**
     * Returns the launched Job; two calls start two independent coroutines, and whichever finishes
     * last leaves its value in loginResponse.
     */
    fun login(loginData: LoginData) = launch {
        try {
            // withContext suspends here and resumes in the launching context, so the LiveData
            // writes below run off the IO pool.
            val result = withContext(Dispatchers.IO) {
                 loginUseCase.execute(loginData)
            }

            when (result) {
                is Result.Success -> {

                    // LiveData only allows setting value on the main thread, so this relies on the
                    // BaseViewModel scope dispatching there.
                    mutableLogin.value = Data(Status.SUCCESSFUL, result.data)
                }

                is Result.Failure -> {
                    // A Failure returned by the use case and an exception thrown out of it both
                    // end as Status.ERROR, so observers handle errors one way.
                    mutableLogin.value = Data(Status.ERROR, error = result.exception)
                }
            }
        } catch (e: Exception) {
            mutableLogin.value = Data(Status.ERROR, error = e)
        }
    }



    /**
     * Follows the login flow, writing to userDetailsResponse.
     */
    fun userDetails(userdetailsData: UserDetailsData) = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                userDetailsUseCase.execute(userdetailsData)
            }

            when (result) {
                is Result.Success -> {

                    mutableUserDetails.value = Data(Status.SUCCESSFUL, result.data)
                }

                is Result.Failure -> {
                    mutableUserDetails.value = Data(Status.ERROR, error = result.exception)
                }
            }
        } catch (e: Exception) {
            mutableUserDetails.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Follows the login flow, writing to sendOtpResponse.
     */
    fun sendOtp(sendOtpData: SendOtpData) = launch {

        try {
            val result = withContext(Dispatchers.IO) {

                 sendOtpUseCase.execute(sendOtpData)

            }

            when (result) {
                is Result.Success -> {

                    mutableSendOtp.value = Data(Status.SUCCESSFUL, result.data)
                }

                is Result.Failure -> {

                    mutableSendOtp.value = Data(Status.ERROR, error = result.exception)
                }
            }
        } catch (e: Exception) {
            mutableSendOtp.value = Data(Status.ERROR, error = e)
        }
    }


    /**
     * Follows the login flow, writing to validateOtpResponse.
     */
    fun validateOtp(validateOtpData: ValidateOtpData) = launch {

        try {
            val result = withContext(Dispatchers.IO) {

                 validateOtpUseCase.execute(validateOtpData)

            }

            when (result) {
                is Result.Success -> {

                    mutableValidateOtp.value = Data(Status.SUCCESSFUL, result.data)
                }

                is Result.Failure -> {

                    mutableValidateOtp.value = Data(Status.ERROR, error = result.exception)
                }
            }
        } catch (e: Exception) {
            mutableValidateOtp.value = Data(Status.ERROR, error = e)
        }
    }

}
