/*
 * Loads the videos for a date through the use case on the IO dispatcher and publishes the outcome
 * as Data on LiveData, with Failure results and thrown exceptions both becoming ERROR with a null
 * payload.
 */
package com.mellevo.prepjoy.ui.videos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mellevo.commons.Data
import com.mellevo.commons.Result
import com.mellevo.commons.Status
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsVideosUseCase
import com.mellevo.prepjoy.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class VideoViewModel(private val videoUseCase: CurrentAffairsVideosUseCase) : BaseViewModel() {

    private val mutableVideo : MutableLiveData<Data<JSONObject>> = MutableLiveData<Data<JSONObject>>()

    /**
     * Observers get a read-only view, so only this class sets values.
     */
    val videoResponse :  LiveData<Data<JSONObject>>
        get()  = mutableVideo

    fun getVideos(date:String) = launch {
        try {

            // Only the use case call runs on IO; the LiveData assignments below run back in the
            // launching coroutine's context.
            val result = withContext(Dispatchers.IO) { videoUseCase.execute(date) }

            when(result) {
                is Result.Success -> { mutableVideo.value = Data(Status.SUCCESSFUL, result.data) }
                is Result.Failure -> { mutableVideo.value = Data(Status.ERROR, null,  result.exception) }
            }

        } catch (e : Exception) {
            // Catches exceptions that escape the use case, which return no Result.
            mutableVideo.value = Data(Status.ERROR, null, e )
        }

    }

}
