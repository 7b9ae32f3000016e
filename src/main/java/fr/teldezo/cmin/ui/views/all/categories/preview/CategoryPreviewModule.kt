/*
 * Tells Koin how to build the preview view model. The channel and video type come positionally
 * from the fragment's parameters, and the repository comes from the container.
 */
package fr.teldezo.cmin.ui.views.all.categories.preview

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.command.VIDEO_TYPE
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val categoryPreviewModule = module {

    viewModel { params ->
        val channel: Channel = params.component1()
        val videoType: VIDEO_TYPE = params.component2()
        CategoryPreviewViewModel(
            channel = channel, videoType = videoType, videoRepository = get<VideoRepository>()
        )
    }

}
