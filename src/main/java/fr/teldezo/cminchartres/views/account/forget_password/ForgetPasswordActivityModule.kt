/*
 * Koin module supplying ForgetPasswordActivityViewModel, built from one injected dependency plus a
 * new PatternsImpl.
 */
package fr.teldezo.cminchartres.views.account.forget_password

import fr.teldezo.base.utils.PatternsImpl

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val forgetPasswordModule = module {
    viewModel { ForgetPasswordActivityViewModel(get(), PatternsImpl()) }
}
