/*
 * Resolves the HomeViewModel through Koin's getSharedViewModel when invoked, passing the optional
 * qualifier and parameters and wrapping the store owner that from returns, so fragments given the
 * same owner share one instance.
 */
package com.mellevo.prepjoy.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class HomeViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val from: () -> ViewModelStoreOwner,
    val parameters: (() -> DefinitionParameters)?
) : Function0<HomeViewModel> {
    override fun invoke(): HomeViewModel {
        return fragment.getSharedViewModel(qualifier, owner = { ViewModelOwner.from(from()) }, clazz = HomeViewModel::class, parameters = parameters)
    }
}
