/*
 * Creates an ErrorCard for each view holder and forwards bind and unbind to it. The bound item
 * itself is ignored, so the item can be anything.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import fr.teldezo.cmin.ui.components.card.ErrorCard

class ErrorPresenter: Presenter()  {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = ErrorCard(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as ErrorCard).onBind()
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as ErrorCard).onUnBind()
    }
}
