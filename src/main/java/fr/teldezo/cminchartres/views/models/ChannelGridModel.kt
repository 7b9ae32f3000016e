package fr.teldezo.cminchartres.views.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.custom.FlowableTextView

abstract class ChannelGridModel : EpoxyLoaderModel<ChannelGridModel.Holder>() {

    @EpoxyAttribute
    var channel: Channel? = null

    @EpoxyAttribute
    var callback: RowData.ChannelRowData? = null

    /**
     * super.bind is not called here, as in several other models of this package.
     */
    override fun bind(holder: Holder) {
        channel.let { chan ->
            if (chan != null) {
                setViewsBackground(listOf(holder.title), android.R.color.transparent)
                holder.root.setOnClickListener {
                    callback?.onChannelClicked(chan)
                }
                // The channel colour is passed with the name to draw its indicator.
                holder.title.setTextWithIndicator(chan.name, chan.color)
            } else {
                // The placeholder branch clears the click listener and title, so a recycled row
                // keeps nothing of the previous channel.
                setViewsBackground(listOf(holder.title), R.color.placeholder_color)
                holder.root.setOnClickListener(null)
                holder.title.text = ""
            }
        }
    }

    inner class Holder : EpoxyHolder() {

        lateinit var title: FlowableTextView
        lateinit var root: View

        override fun bindView(itemView: View) {
            root = itemView
            title = itemView.findViewById(R.id.channel_title)
        }
    }

}
