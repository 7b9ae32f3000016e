package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.cmin.ui.components.card.SeeAllCard

/**
 * Presents the "see all" card that closes a row. The presenter is also the row's item, so a click
 * reads the video type and the channel (null for a row of several channels) from it.
 */
class SeeAllPresenter(
    val videoType: VIDEO_TYPE,
    val channel: Channel?
) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(SeeAllCard(parent.context))
    }

    /**
     * Nothing to bind: the card shows the same text for every row.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
