/*
 * Declares the Koin modules that build a HomeViewModel from optional runtime parameters, and joins
 * them with the video module.
 */
package fr.teldezo.base.view.home

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.RemoteConfig
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.view.video.videoModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeViewModelModule = module {
  // Callers must pass the four parameters in this order, and any of them may be null.
  viewModel(override = true) { (config: HomeConfig?,
               displayVideoAndReplayForCategory: Boolean?,
               isTablet: Boolean?,
               isHome: Boolean?) ->
    val remoteConfig = get<RemoteConfig>()
    // Null arguments fall back to the remote home config, true, false and false.
    HomeViewModel(
        config ?: remoteConfig.getHomeConfig(),
        get<VideoRepository>(),
        displayVideoAndReplayForCategory ?: true,
        isTablet ?: false,
        isHome ?: false
    )
  }
}

val homeModule = homeViewModelModule + videoModule
