/*
 * Registers ChannelViewModel in Koin, taking its HomeConfig as a creation parameter and injecting
 * the repository.
 */
package fr.teldezo.cminchartres.views.home.channel

import fr.teldezo.base.domain.config.HomeConfig
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val channelModule = module {
    viewModel(override = true) { (config: HomeConfig) -> ChannelViewModel(config, get()) }
}
