/*
 * Declares the Koin view-model factory that builds ChannelViewModel from a Channel parameter and a
 * VideoRepository resolved from the graph.
 */
package fr.teldezo.cmin.ui.views.channel

import fr.teldezo.base.domain.channel.Channel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val channelModule = module {
    viewModel {
        (channel: Channel) ->
        ChannelViewModel(channel = channel, videoRepository = get())
    }
}
