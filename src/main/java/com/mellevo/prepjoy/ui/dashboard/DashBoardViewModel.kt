/*
 * Fetches the current-affairs start and end dates and publishes the outcome to observers as a Data
 * wrapper holding a status and either a JSON payload or an error. getDates launches on the Main
 * scope from BaseViewModel, runs the use case on IO and maps its Result back on the main thread.
 */
package com.mellevo.prepjoy.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mellevo.commons.Data
import com.mellevo.commons.Result
import com.mellevo.commons.Status
import com.mellevo.domain.entities.CurrentAffairsStartEndDateData
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsStartEndDatesUseCase
import com.mellevo.prepjoy.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DashBoardViewModel(private val datesUseCase: CurrentAffairsStartEndDatesUseCase) :

    BaseViewModel() {
    private var mutableDates = MutableLiveData<Data<JSONObject>>()
    fun getDatesResponse(): LiveData<Data<JSONObject>> = mutableDates

    fun getDates(
        datesData: CurrentAffairsStartEndDateData

    ): Job {

        return launch {

            try {

                // The blocking call runs on IO; execution then resumes on Main, which the LiveData
                // value writes below require.
                val result = withContext(Dispatchers.IO) {
                    datesUseCase.execute("")
                }
                when (result) {
                    is Result.Success -> {
                        mutableDates.value = Data(Status.SUCCESSFUL, result.data)
                    }
                    is Result.Failure -> {
                        mutableDates.value = Data(Status.ERROR, error = result.exception)
                    }
                }
            } catch (e: Exception) {

                // Exceptions thrown by the use case also end as an ERROR status, so observers see
                // a failure and the coroutine does not crash.
                mutableDates.value = Data(Status.ERROR, error = e)
            }

        }
    }
}
