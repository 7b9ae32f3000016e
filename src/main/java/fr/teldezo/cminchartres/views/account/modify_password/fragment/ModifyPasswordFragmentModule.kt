package fr.teldezo.cminchartres.views.account.modify_password.fragment

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * override = true lets the repeated loading replace the existing definition instead of failing as
 * a duplicate.
 */
val modifyPasswordFragmentModule = module {
    // The module is loaded again each time the fragment view is created
    viewModel(override = true) {
        ModifyPasswordFragmentViewModel(
            videoRepository = get()
        )
    }
}
