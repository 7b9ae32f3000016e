/*
 * Contact screen view model that only forwards the user connection check to the video repository.
 */
package fr.teldezo.cminchartres.views.contact

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository

class ContactActivityViewModel(
    private val videoRepository: VideoRepository
) : BaseViewModel() {

    fun isUserConnected() =
        videoRepository.isUserConnected()

}
