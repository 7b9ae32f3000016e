/*
 * Creates an IncomingLiveCard for each view holder, binds it with the item cast to Video, and
 * calls onUnbind when the holder is released. CardRowPresenterSelector picks it for live videos
 * whose event time is still in the future.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.IncomingLiveCard

class IncomingLivePresenter: Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = IncomingLiveCard(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as IncomingLiveCard).onBind(item as Video)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as IncomingLiveCard).onUnbind()
    }
}
