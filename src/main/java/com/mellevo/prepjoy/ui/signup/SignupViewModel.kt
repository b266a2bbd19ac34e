/*
 * Runs sign-up, login and user-detail requests through their use cases and publishes each outcome
 * as a Data<JSONObject> on its own LiveData. Each public method starts a coroutine with the
 * inherited launch, runs the use case's execute on Dispatchers.IO, then sets the matching holder
 * to SUCCESSFUL with the result data or ERROR with the exception. The three flows share no state,
 * so they can be called in any order, and each stream keeps only its latest outcome.
 */
package com.mellevo.prepjoy.ui.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mellevo.commons.Data
import com.mellevo.commons.Result
import com.mellevo.commons.Status
import com.mellevo.domain.entities.LoginData
import com.mellevo.domain.entities.SignUpData
import com.mellevo.domain.entities.UserDetailsData
import com.mellevo.domain.usecase.login.LoginUseCase
import com.mellevo.domain.usecase.signup.SignupUseCase
import com.mellevo.domain.usecase.user_details.UserDetailsUseCase
import com.mellevo.prepjoy.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SignupViewModel(
    private val signupUseCase: SignupUseCase,
    private val loginUseCase: LoginUseCase,
    private val userDetailsUseCase: UserDetailsUseCase
) : BaseViewModel() {

    /**
     * Each mutable holder is written only inside this class, and observers get the read-only
     * LiveData view declared beside it.
     */
    private val mutableSignup = MutableLiveData<Data<JSONObject>>()
    val signupResponse : LiveData<Data<JSONObject>> = mutableSignup

    private val mutableLogin = MutableLiveData<Data<JSONObject>>()
    val loginResponse : LiveData<Data<JSONObject>> = mutableLogin

    private val mutableUserDetails = MutableLiveData<Data<JSONObject>>()
    val userDetailsResponse : LiveData<Data<JSONObject>> = mutableUserDetails

    fun signup(signupData : SignUpData) = launch {
        try {
            // The use-case work runs on the IO dispatcher, and withContext resumes on the
            // launching context before any LiveData is set.
            val response = withContext(Dispatchers.IO) {
                signupUseCase.execute(signupData)
            }
            // If the response is neither Success nor Failure, no branch runs and signupResponse
            // keeps its previous value.
            if (response is Result.Success) {
                mutableSignup.value = Data(
                    responseType = Status.SUCCESSFUL,
                    data = response.data
                )

            } else if (response is Result.Failure) {
                mutableSignup.value = Data(
                    responseType = Status.ERROR,
                    error = response.exception
                )
            }
        } catch (exception: Exception) {
            // An exception thrown during execute is reported the same way as a Failure, with
            // Status.ERROR carrying the caught exception.
            mutableSignup.value = Data(
                responseType = Status.ERROR,
                error = exception
            )
        }
    }

    /**
     * Same flow as signup, but it writes only to loginResponse.
     */
    fun login(loginData : LoginData) = launch {
        try {
            val response = withContext(Dispatchers.IO) {
                loginUseCase.execute(loginData)
            }
            if (response is Result.Success) {
                mutableLogin.value = Data(
                    responseType = Status.SUCCESSFUL,
                    data = response.data
                )

            } else if (response is Result.Failure) {
                mutableLogin.value = Data(
                    responseType = Status.ERROR,
                    error = response.exception
                )
            }
        } catch (exception: Exception) {
            mutableLogin.value = Data(
                responseType = Status.ERROR,
                error = exception
            )
        }
    }

    /**
     * Same flow for user details; its outcome never touches signupResponse or loginResponse.
     */
    fun userDetails(userdetailsData: UserDetailsData) = launch {
        try {
            val response = withContext(Dispatchers.IO) {
                userDetailsUseCase.execute(userdetailsData)
            }
            if (response is Result.Success) {
                mutableUserDetails.value = Data(
                    responseType = Status.SUCCESSFUL,
                    data = response.data
                )

            } else if (response is Result.Failure) {
                mutableUserDetails.value = Data(
                    responseType = Status.ERROR,
                    error = response.exception
                )
            }
        } catch (exception: Exception) {
            mutableUserDetails.value = Data(
                responseType = Status.ERROR,
                error = exception
            )
        }
    }
}
