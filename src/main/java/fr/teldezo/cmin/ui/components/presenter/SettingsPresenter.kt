/*
 * Shows CMSType items as SettingsCard views in a Leanback row; each view holder builds one card at
 * creation, and binding passes the item to it, while unbinding leaves the card as it is.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.cmin.ui.components.card.SettingsCard

class SettingsPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(SettingsCard(parent.context))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val card = viewHolder.view as SettingsCard
        card.onBind(item as CMSType)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }
}
