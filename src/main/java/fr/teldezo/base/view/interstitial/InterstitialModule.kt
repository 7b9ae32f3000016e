/*
 * Registers InterstitialViewModelImpl as the InterstitialViewModel, with its repository injected
 * by Koin.
 */
package fr.teldezo.base.view.interstitial

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val interstitialModule = module {
    viewModel<InterstitialViewModel> {
        InterstitialViewModelImpl(get())
    }
}
