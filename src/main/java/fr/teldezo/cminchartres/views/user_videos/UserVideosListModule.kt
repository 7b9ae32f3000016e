/*
 * Gives Koin a UserVideosListViewModel built from the HomeConfig passed at injection and the
 * VideoRepository, and override allows the definition to be re-registered.
 */
package fr.teldezo.cminchartres.views.user_videos

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.config.HomeConfig

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val userVideosListModule = module {
    viewModel(override = true) { (config: HomeConfig) ->
        UserVideosListViewModel(
            config,
            get<VideoRepository>()
        )
    }
}
