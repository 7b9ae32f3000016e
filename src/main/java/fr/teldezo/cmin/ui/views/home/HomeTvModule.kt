/*
 * Registers HomeTvViewModel with Koin, injecting its VideoRepository.
 */
package fr.teldezo.cmin.ui.views.home

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeTvModule = module {
    viewModel { HomeTvViewModel(videoRepository = get()) }
}
