/*
 * Koin module that builds AllViewModel from a VIDEO_TYPE given at injection time and the shared
 * VideoRepository.
 */
package fr.teldezo.cmin.ui.views.all

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.command.VIDEO_TYPE
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val allModule = module {

    viewModel { (videoType: VIDEO_TYPE) ->
        AllViewModel(videoType, get<VideoRepository>())
    }
}
