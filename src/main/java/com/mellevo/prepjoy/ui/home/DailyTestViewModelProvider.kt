/*
 * Resolves the DailyTestViewModel through Koin's getSharedViewModel when invoked, passing the
 * optional qualifier and definition parameters and wrapping whatever store owner the from lambda
 * returns, so callers handed the same owner get one shared instance.
 */
package com.mellevo.prepjoy.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.mellevo.prepjoy.ui.tests.DailyTestViewModel
import kotlin.jvm.functions.Function0
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class DailyTestViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val from: () -> ViewModelStoreOwner,
    val parameters: (() -> DefinitionParameters)?
) : Function0<DailyTestViewModel> {
    override fun invoke(): DailyTestViewModel {
        return fragment.getSharedViewModel(qualifier, owner = { ViewModelOwner.from(from()) }, clazz = DailyTestViewModel::class, parameters = parameters)
    }
}
