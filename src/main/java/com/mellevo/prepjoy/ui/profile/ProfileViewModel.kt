/*
 * Runs two server requests for a profile screen, updating the user profile and fetching
 * current-affairs user details for a site, and keeps each outcome in its own LiveData. Each
 * request method launches a coroutine, runs its use case on the IO dispatcher, then stores a Data
 * marked SUCCESSFUL or ERROR. Observers see these outcomes only through the read-only LiveData
 * getters.
 */
package com.mellevo.prepjoy.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mellevo.commons.Data
import com.mellevo.commons.Result
import com.mellevo.commons.Status
import com.mellevo.domain.entities.UpdateUserProfileData
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsUserDetailsUseCase
import com.mellevo.domain.usecase.signup.UpdateUserProfileUseCase
import com.mellevo.prepjoy.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ProfileViewModel(
        private  val updateUserProfileUseCase: UpdateUserProfileUseCase,
        private  val currentAffairsUserDetailsUseCase: CurrentAffairsUserDetailsUseCase) : BaseViewModel() {
    private val mutableUpdateUser = MutableLiveData<Data<JSONObject>>()
    private val mutableCurrentAffairsUserDetails = MutableLiveData<Data<JSONObject>>()

    fun getCurrentAffairsUserDetails(): LiveData<Data<JSONObject>> {
        return mutableCurrentAffairsUserDetails
    }

    fun getUserDetailsResponse(): LiveData<Data<JSONObject>> {
        return mutableUpdateUser
    }

    /**
     * Returns the launched Job so the caller can cancel or join it; a result that is neither
     * Success nor Failure leaves the LiveData unchanged.
     */
    fun updateUserData(updateUserProfileData: UpdateUserProfileData): Job = launch {
        try {
            val result = withContext(Dispatchers.IO) {
              updateUserProfileUseCase.execute(updateUserProfileData)
            }

            if (result is Result.Success) {
                // Setting value directly works here because withContext resumes on the launching
                // context, not on the IO thread.
                mutableUpdateUser.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableUpdateUser.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            // Any exception thrown inside withContext surfaces here and becomes an ERROR Data
            // instead of escaping the coroutine.
            mutableUpdateUser.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Shares its name with the getter above; this overload takes a siteId and fills the LiveData
     * that the getter returns.
     */
    fun getCurrentAffairsUserDetails(siteId: String): Job = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                currentAffairsUserDetailsUseCase.execute(siteId)
            }

            if (result is Result.Success) {
                mutableCurrentAffairsUserDetails.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableCurrentAffairsUserDetails.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            mutableCurrentAffairsUserDetails.value = Data(Status.ERROR, error = e)
        }
    }
}
