/*
 * Picks a Leanback presenter for each row item by its runtime type, and for videos by their
 * VIDEO_TYPE. A new presenter is built on each call, except that SeeAllPresenter and
 * ErrorPresenter items are returned as their own presenter. Unknown types throw.
 */
package fr.teldezo.cmin.ui.components.presenter

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.ext.toEventLocalDateTime
import org.threeten.bp.LocalDateTime

class CardRowPresenterSelector : PresenterSelector() {

    override fun getPresenter(item: Any?): Presenter {
        return when (item) {
            is Video -> {
                when (VIDEO_TYPE.getCorrespondingEnum(item.type)) {
                    VIDEO_TYPE.LIVE -> {
                        // A live video whose event time is still after the current local time
                        // counts as upcoming. For example, an event at 20:00 checked at 19:30 gets
                        // IncomingLivePresenter, and once 20:00 is reached it gets LivePresenter.
                        if (item.eventDate.toEventLocalDateTime().isAfter(
                                LocalDateTime.now()
                            )
                        ) {
                            IncomingLivePresenter()
                        } else {
                            LivePresenter()
                        }
                    }
                    VIDEO_TYPE.ENDLESS -> TvPresenter()
                    VIDEO_TYPE.REPLAY -> ReplayPresenter()
                    else -> VideoPresenter()
                }
            }
            is CMSType -> SettingsPresenter()
            is Channel -> QuickAccessPresenter()
            is SeeAllPresenter -> item
            is Category -> CategoryPresenter()
            is ErrorPresenter -> item
            else -> throw IllegalArgumentException("Unknown item Type")
        }
    }
}
