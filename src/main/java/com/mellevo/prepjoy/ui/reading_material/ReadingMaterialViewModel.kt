/*
 * Fetches reading material for one date through the use case and publishes the outcome as Data on
 * a LiveData that the activity observes.
 */
package com.mellevo.prepjoy.ui.reading_material

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mellevo.commons.Data
import com.mellevo.commons.Result
import com.mellevo.commons.Status
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsReadingMaterialsUseCase
import com.mellevo.prepjoy.ui.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class ReadingMaterialViewModel(
        private val readingMaterialsUseCase: CurrentAffairsReadingMaterialsUseCase
): BaseViewModel() {
    private val mutableReadingMaterial = MutableLiveData<Data<JSONObject>>()
    /**
     * Exposed read-only, so only this view model sets values.
     */
    val readingMaterial: LiveData<Data<JSONObject>> get() = mutableReadingMaterial

    /*
 * Date Format: "23-09-2021"
 * */
    fun getReadingMaterial(date: String): Job = launch {
        try {
            // The use case runs on Dispatchers.IO, and the LiveData is set after withContext
            // returns. Only SUCCESSFUL or ERROR is ever emitted here, never LOADING.
            when (val result = withContext(Dispatchers.IO) { readingMaterialsUseCase.execute(date) }) {
                is Result.Success -> {
                    mutableReadingMaterial.value = Data(Status.SUCCESSFUL, result.data, null)
                }
                is Result.Failure -> {
                    mutableReadingMaterial.value = Data(Status.ERROR, null, result.exception)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown by the use case becomes the same ERROR state as Result.Failure
            // and carries that exception.
            mutableReadingMaterial.value = Data(Status.ERROR, null, e)
        }
    }
}
