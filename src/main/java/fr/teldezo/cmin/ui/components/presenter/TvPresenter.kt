package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import fr.teldezo.cmin.ui.components.card.TvCard

/**
 * Presents ENDLESS videos (the 24/24 stream) as a TvCard; the click handler reads the Video from
 * the item.
 */
class TvPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(TvCard(parent.context))
    }

    /**
     * Nothing to bind: TvCard has a fixed layout.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
