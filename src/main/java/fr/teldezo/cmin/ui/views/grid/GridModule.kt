/*
 * Registers the Koin factory for GridViewModel, which takes a subtype and a video type as call
 * parameters plus the VideoRepository from the container.
 */
package fr.teldezo.cmin.ui.views.grid

import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.video.Subtype
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val gridModule = module {
    viewModel(override = true) { (subtype: Subtype, type: VIDEO_TYPE) ->
        GridViewModel(
            subtype, type,
            get()
        )
    }
}
