/*
 * Creates a LiveCard for each view holder, binds it with the item cast to Video, and calls
 * onUnbind when the holder is released. The selector uses it for live videos whose event time is
 * now or earlier.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.LiveCard

class LivePresenter: Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LiveCard(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as LiveCard).onBind(item as Video)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as LiveCard).onUnbind()
    }
}
