/*
 * Renders a QUICK_ACCESS_AREA row as grid cells, one per channel, and hands every other row type
 * to the next dispenser. The cells are added straight to the controller, with no header and no
 * carousel wrapper. Loading shows blank cells, and other states add nothing.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.EpoxyController

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.ChannelGridModel_

class ChannelGridDispenser(
    private val callback: RowData.ChannelRowData,
    private val nextChain: DispenseChain<RowDTOState>? = null
) : HomeRowDispenser(callback, nextChain) {

    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        val (rowDTO, baseState) = evaluate
        if (rowDTO.type == ROW.QUICK_ACCESS_AREA) {
            when (baseState) {
                is BaseState.ChannelSuccess -> {
                    // Ids start at 1 (index + 1). An empty item list adds no cells.
                    if (baseState.list.items.isNotEmpty()) {
                        baseState.list.items.forEachIndexed { index, channel ->
                            ChannelGridModel_()
                                .id(index + 1)
                                .apply {
                                    this.channel = channel
                                    callback = this@ChannelGridDispenser.callback
                                }
                                .addTo(controller)
                        }
                    }
                }
                is BaseState.Loading -> {
                    (0..3).forEach {
                        // While loading, four blank cells with ids 1 to 4 stand in for channels.
                        ChannelGridModel_()
                            .id(it + 1)
                            .addTo(controller)
                    }
                }
                else -> {}
            }
        } else {
            nextChain?.dispense(controller, evaluate)
        }
    }
}
