/*
 * Registers the splash view model and resolves its three constructor dependencies from the
 * container by type.
 */
package fr.teldezo.cminchartres.views.splashscreen

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val splashModule = module {
    viewModel {
        SplashScreenViewModel(
            get(),
            get(),
            get(),
        )
    }
}
