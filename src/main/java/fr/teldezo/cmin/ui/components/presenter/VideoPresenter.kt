/*
 * Renders Video items as VideoCard views in Leanback rows; each view holder owns one card, bound
 * to the video on bind and cleared through onUnbind before the holder is reused.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.VideoCard

class VideoPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(VideoCard(parent.context))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val video = item as Video
        val card = viewHolder.view as VideoCard
        card.onBind(video)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as VideoCard).onUnbind()
    }
}
