/*
 * Registers how Koin builds the tab's view model with its repository.
 */
package fr.teldezo.cminchartres.views.account.my_account_tab

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val myAccountTabModule = module {
    viewModel { MyAccountTabActivityViewModel(get()) }
}
