package fr.teldezo.cminchartres.views.account.forget_password

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.utils.Patterns
import fr.teldezo.base.utils.PatternsImpl

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val forgetPasswordModule = module {
    viewModel {
        val videoRepository: VideoRepository = get()
        // Each new view model gets its own PatternsImpl, while the VideoRepository comes from the
        // Koin graph and must already be registered.
        val patterns: Patterns = PatternsImpl()
        ForgetPasswordActivityViewModel(videoRepository, patterns)
    }
}
