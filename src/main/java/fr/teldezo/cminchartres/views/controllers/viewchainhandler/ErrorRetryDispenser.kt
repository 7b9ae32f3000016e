/*
 * Catches rows whose state is Failed, whatever their type, and shows one error card with a retry
 * callback inside a single-item carousel. When headers are enabled, a title header is added first,
 * and the error is shown only if the row has a title. States that are not Failed go to the next
 * dispenser.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.ErrorModel_
import fr.teldezo.cminchartres.views.models.HeaderModel_

class ErrorRetryDispenser(
    private val callback: RowData.ErrorRetry,
    private val nextChain: DispenseChain<RowDTOState>? = null,
    private val displayHeader: Boolean = true
) : HomeRowDispenser(callback, nextChain) {

    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        val (rowDTO, baseState) = evaluate
        // This test uses the state, not the row type. Type-specific dispensers never forward their
        // own row type, so this link must come before them to see their failures.
        if (baseState is BaseState.Failed) {
            // With displayHeader true and no row title, model is null and nothing is drawn for the
            // failure.
            val model = if (displayHeader && rowDTO.row.title != null) {
                // The header goes directly into the controller ahead of the carousel. addTo
                // returns nothing, so this branch's value is the ErrorModel_ built below.
                HeaderModel_()
                    .id(rowDTO.row.position)
                    .apply {
                        // Only LIVE_AREA rows get the ic_rec icon beside the title.
                        titleDrawableRes((if (rowDTO.type == ROW.LIVE_AREA) R.drawable.ic_rec else null))
                        // Header copy of the row with its subtitle cleared
                        row = rowDTO.row.copy(subtitle = null)
                    }
                    .addTo(controller)

                ErrorModel_().id("${rowDTO.row.position}: Error")
                    .apply {
                        retry = this@ErrorRetryDispenser.callback
                        row = rowDTO.row
                    }
            } else if (!displayHeader) {
                ErrorModel_().id("${rowDTO.row.position}: Error")
                    .apply {
                        retry = this@ErrorRetryDispenser.callback
                        row = rowDTO.row
                    }
            } else null
            // Building the carousel id from the row position keeps it distinct for each row, and
            // viewsToShowOnScreen of 1 lets the error card fill the width.
            model?.let {
                displayList(
                    ListModelInformation(
                        row = rowDTO.row,
                        list = listOf(it),
                        controller = controller,
                        paddingHorizontal = Carousel.Padding.dp(0, 0, 0, 0, 0),
                        viewsToShowOnScreen = 1f,
                        carouselID = "Error Carousel: ${rowDTO.row.position}"
                    )
                )
            }
        } else nextChain?.dispense(controller, evaluate)
    }
}
