/*
 * Creates a QuickAccessCard for each view holder, binds it with the item cast to Channel, and
 * calls unBind when the holder is released. The selector returns it for every Channel item.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.cmin.ui.components.card.QuickAccessCard

class QuickAccessPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = QuickAccessCard(parent.context)
        
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as QuickAccessCard).onBind(item as Channel)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as QuickAccessCard).unBind()
    }
}
