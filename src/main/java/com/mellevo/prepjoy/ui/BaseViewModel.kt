package com.mellevo.prepjoy.ui

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class BaseViewModel : ViewModel(), CoroutineScope {
    // Held once so that onCleared cancels the same job the launched coroutines run in
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun onCleared() {
        super.onCleared()
        // Cancelling the SupervisorJob stops every coroutine launched from this model, so none
        // writes LiveData after clearing.
        coroutineContext.cancel()
    }
}
