/*
 * Handles REPLAY_AREA and VIDEO rows and forwards every other row type to the next link. A
 * VideoSuccess state shows the whole list. A VideoPageLoading state shows the items loaded so far
 * followed by placeholders. An InProgress state shows a header and placeholders. A
 * VideoErrorNextPage state shows the loaded items followed by an error model that carries the
 * retry handler. Orientation and isTablet pick the model class for both items and placeholders:
 * vertical rows get ReplayGridModel_ on tablets and ReplayListModel_ otherwise, and other
 * orientations get ReplayModel_. isTablet is also passed as displayGrid on the item and
 * placeholder lists.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.ErrorModel_
import fr.teldezo.cminchartres.views.models.ReplayGridModel_
import fr.teldezo.cminchartres.views.models.ReplayListModel_
import fr.teldezo.cminchartres.views.models.ReplayModel_

class HomeRowReplayDispenser(
    private val callback: RowData.VideoRowData?,
    private val nextChain: DispenseChain<RowDTOState>? = null,
    private val retry: RowData.ErrorRetry? = null,
    private val isTablet:Boolean = false
) : HomeRowDispenser(callback, nextChain) {


    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        val row: RowDTO = evaluate.dto
        val state: BaseState = evaluate.state

        // A matching row whose state fits none of the four branches adds nothing and is not passed
        // on.
        if (row.type == ROW.REPLAY_AREA || row.type == ROW.VIDEO) {
            if (state is BaseState.VideoSuccess) {
                displayVideoList(state, row, controller)
            } else if (state is BaseState.VideoPageLoading) {
                // Wrapping the partial list in a VideoSuccess lets displayVideoList draw the items
                // already loaded. The placeholders are then added below them.
                displayVideoList(state = BaseState.VideoSuccess(list = state.list), row, controller)
                displayLoading(state, row, controller)
            } else if (state is BaseState.InProgress) {
                displayLoading(state, row, controller)
            } else if (state is BaseState.VideoErrorNextPage) {
                // The items loaded so far stay visible, and the error model is added after them.
                displayVideoList(state = BaseState.VideoSuccess(list = state.list), row, controller)
                displayError(row, controller)
            }
        } else {
            nextChain?.dispense(controller, evaluate)
        }
    }

    private fun displayLoading(state: BaseState, row: RowDTO, controller: EpoxyController) {
        // While a next page loads, the header is already shown above the current items
        if (state !is BaseState.VideoPageLoading)
            displayHeader(controller,
                state,
                row.row,
                callback = callback)
        // The range 0..3 makes four placeholders that carry only an id, with no video or callback.
        val listModel: List<EpoxyModel<*>> = (0..3).map { i ->
            when (row.row.orientation) {
                RowOrientation.VERTICAL -> {
                    if (isTablet) ReplayGridModel_()
                        .id("${row.row.position}.$i")
                    else
                        ReplayListModel_()
                        .id("${row.row.position}.$i")
                }
                else -> {
                    ReplayModel_().id("${row.row.position}.$i")
                }
            }

        }
        displayList(ListModelInformation(row = row.row, list = listModel, controller = controller, displayGrid = isTablet))
    }

    private fun displayVideoList(
        state: BaseState.VideoSuccess,
        row: RowDTO,
        controller: EpoxyController
    ) {
        if (state.list.items.isNotEmpty()) {
            if (row.row.title != null) {
                // Replay headers receive the callback, whereas news headers are given null.
                displayHeader(controller, state, row.row, callback = callback)
            }
            // Ids follow the pattern "position.index", the same as the live rows.
            val listModel: List<EpoxyModel<*>> = state.list.items.mapIndexed { index, video ->

                when (row.row.orientation) {
                    RowOrientation.VERTICAL -> {
                        if (isTablet) {
                            ReplayGridModel_()
                                .apply {
                                    this.video = video
                                    this.callback = this@HomeRowReplayDispenser.callback
                                }
                                .id("${row.row.position}.$index")
                        } else {
                            ReplayListModel_()
                                .apply {
                                    this.video = video
                                    this.callback = this@HomeRowReplayDispenser.callback
                                }
                                .id("${row.row.position}.$index")
                        }
                    }
                    else -> {
                        ReplayModel_()
                            .apply {
                                this.video = video
                                this.callback = this@HomeRowReplayDispenser.callback
                            }
                            .id("${row.row.position}.$index")
                    }
                }

            }
            displayList(ListModelInformation(row.row, listModel, controller, displayGrid = isTablet))
        }
    }

    /**
     * Builds a one-item list holding an ErrorModel_ that is given the retry handler and the row
     * config. The model id and the carouselID are fixed strings.
     */
    private fun displayError(row: RowDTO, controller: EpoxyController) {
        displayList(
            ListModelInformation(
                row = row.row,
                controller = controller,
                list = listOf(
                    ErrorModel_()
                        .id("error video/replay list next page")
                        .apply {
                            this.retry = this@HomeRowReplayDispenser.retry
                            this.row = row.row
                        }
                ),
                carouselID = "Error video/replay List"
            )
        )
    }
}
