package fr.teldezo.cminchartres.views.account.update_profile.fragment

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin supplies the view model's one argument, and override = true replaces any earlier
 * definition.
 */
val updateProfileFragmentModule = module {
    viewModel(override = true) { UpdateProfileFragmentViewModel(get()) }
}
