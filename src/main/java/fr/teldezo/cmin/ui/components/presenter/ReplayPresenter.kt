/*
 * Binds Video items to ReplayCard views for a Leanback row: each view holder gets its own card,
 * filled on bind and emptied through onUnbind when the holder is recycled.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.ReplayCard

class ReplayPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ReplayCard(parent.context)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Every item in this row must be a Video, or the cast throws.
        val video = item as Video
        val card = viewHolder.view as ReplayCard
        card.onBind(video)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val card = viewHolder.view as ReplayCard
        card.onUnbind()
    }
}
