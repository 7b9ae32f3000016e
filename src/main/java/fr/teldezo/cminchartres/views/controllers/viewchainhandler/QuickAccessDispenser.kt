/*
 * Renders the quick-access row of a home-screen chain of responsibility: a ROW.QUICK_ACCESS_AREA
 * row becomes an optional header plus a carousel of channel models, and any other row goes to
 * nextChain. A ChannelSuccess with items yields one model per channel, Loading yields
 * placeholders, and any other state draws nothing.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.QuickAccessModel_

class QuickAccessDispenser(private val callback: RowData.ChannelRowData?, private val nextChain: DispenseChain<RowDTOState>? = null)
    : HomeRowDispenser(callback, nextChain) {

    /**
     * Matching rows are handled here and never forwarded, even when their state produces no
     * models.
     */
    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        val data = evaluate.dto
        val state = evaluate.state

        if (data.type == ROW.QUICK_ACCESS_AREA) {
            // Stays null when there is nothing to show, so the row is skipped entirely
            var models: List<EpoxyModel<*>>? = null
            if (state is BaseState.ChannelSuccess) {
                if (state.list.items.isNotEmpty()) {
                    models = state.list.items.map {
                        val item = QuickAccessModel_()
                        item.channel = it
                        item.callback = callback
                        // The channel id becomes the Epoxy model id, and since id() returns the
                        // model, the lambda yields it.
                        item.id(it.id)
                    }
                }
            } else if (state is BaseState.Loading) {
                // (0..4) is inclusive, giving five placeholders with ids "channel Loading: 0" to
                // "channel Loading: 4".
                models = (0..4).map { QuickAccessModel_().id("channel Loading: $it") }
            }
            models?.let {
                if (data.row.title != null) {
                    displayHeader(controller, state, data.row, null)
                }

                // Carousel.Padding.dp takes left, top, right, bottom and item spacing; the top
                // padding drops to 0 when no header was drawn above.
                displayList(
                    ListModelInformation(
                        row = data.row,
                        list = it,
                        controller = controller,
                        paddingHorizontal = Carousel.Padding.dp(
                            paddingTypes.medium,
                            if(data.row.title != null) paddingTypes.small else 0,
                            paddingTypes.medium,
                            paddingTypes.big,
                            paddingTypes.small
                        )
                    )
                )
            }
        } else {
            nextChain?.dispense(controller, evaluate)
        }
    }
}
