/*
 * Registers CMSViewModel with Koin, taking its VideoRepository from the container.
 */
package fr.teldezo.base.domain.cms

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val cmsModule = module {
    viewModel { CMSViewModel(get()) }
}
