package com.mellevo.prepjoy.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class HomeStoreOwnerProvider(val fragment: Fragment): Function0<ViewModelStoreOwner> {
    /**
     * Call only while the fragment is attached; a null activity makes the cast throw.
     */
    override fun invoke(): ViewModelStoreOwner {
        // Shared view models are scoped to the hosting activity
        return fragment.activity as ViewModelStoreOwner
    }
}
