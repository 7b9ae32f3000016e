/*
 * Renders home rows of type NEXT_LIVE_AREA and passes every other row to the next handler in the
 * chain. The row's state decides what is drawn: loaded videos, loaded videos plus four
 * placeholders, placeholders alone, or loaded videos plus a retry model; any other state draws
 * nothing. Every model is picked the same way: the plain model for non-vertical rows, the grid
 * model on tablets, and the list model otherwise. Each set of models is then laid out by the base
 * class's displayList.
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
import fr.teldezo.cminchartres.views.models.incominglive.IncomingLiveGridModel_
import fr.teldezo.cminchartres.views.models.incominglive.IncomingLiveListModel_
import fr.teldezo.cminchartres.views.models.incominglive.IncomingLiveModel_

class HomeRowIncomingLiveDispenser(private val callback: RowData.VideoRowData?,
                                   private val nextChain: DispenseChain<RowDTOState>? = null,
                                   private val retry: RowData.ErrorRetry? = null,
                                   private val isTablet: Boolean = false,
) :
    HomeRowDispenser(callback, nextChain) {
    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        // Splits the state into the row DTO and its BaseState.
        val (dto, state) = evaluate

        // When nextChain is null, rows of other types are not drawn by anything.
        if (dto.type == ROW.NEXT_LIVE_AREA) {
            when (state) {
                is BaseState.VideoSuccess -> {
                    displayVideoList(state, dto, controller)
                }

                is BaseState.VideoPageLoading -> {
                    // The pages already loaded are wrapped as a VideoSuccess so they go through
                    // the same drawing path, and the placeholders are added after them.
                    displayVideoList(BaseState.VideoSuccess(state.list), dto, controller)
                    displayLoading(state, dto, controller)
                }

                is BaseState.InProgress -> {
                    displayLoading(state, dto, controller)
                }

                is BaseState.VideoErrorNextPage -> {
                    displayVideoList(BaseState.VideoSuccess(state.list), dto, controller)
                    displayError(dto, controller)
                }
                else -> {}
            }
        } else nextChain?.dispense(controller, evaluate)
    }

    private fun displayLoading(state: BaseState, row: RowDTO, controller: EpoxyController) {
        // In VideoPageLoading the header was already drawn by displayVideoList, so it is skipped
        // here. For InProgress the header is drawn with a non-Success state, so it has no row or
        // callback.
        if (state !is BaseState.VideoPageLoading) displayHeader(controller, state, row.row, callback)

        val modelList = mutableListOf<EpoxyModel<*>>()
        // 0..3 is inclusive, so this makes four placeholders with ids "<position>.0" to
        // "<position>.3".
        for (i in 0..3) {
            val model = if (row.row.orientation != RowOrientation.VERTICAL) IncomingLiveModel_()
                .id("${row.row.position}." + i)
            else if (isTablet) {
                IncomingLiveGridModel_()
                    .id("${row.row.position}." + i)
            } else {
                IncomingLiveListModel_()
                    .id("${row.row.position}." + i)
            }
            modelList.add(model as EpoxyModel<*>)
        }
        // displayGrid only matters for vertical rows: on a tablet they are added as a grid,
        // otherwise as stacked single-item carousels.
        displayList(ListModelInformation(row.row, modelList, controller, displayGrid = isTablet))
    }

    private fun displayVideoList(state: BaseState.VideoSuccess, row: RowDTO, controller: EpoxyController) {
        // An empty list draws nothing, not even a header.
        if (state.list.items.isNotEmpty()) {
            // Unlike the loading path, the header here appears only when the row has a title.
            if (row.row.title != null)  displayHeader(controller, state, row.row, callback)
            val list = state.list.items
            val modelList = mutableListOf<EpoxyModel<*>>()
            // Ids follow the item index, e.g. the third video of row 2 gets "2.2".
            list.forEachIndexed { index, item ->
                val model = if (row.row.orientation != RowOrientation.VERTICAL) IncomingLiveModel_()
                    .video(item)
                    .callback(callback)
                    .id("${row.row.position}." + index)
                else if (isTablet) {
                    IncomingLiveGridModel_()
                        .video(item)
                        .callback(callback)
                        .id("${row.row.position}." + index)
                } else {
                    IncomingLiveListModel_()
                        .video(item)
                        .callback(callback)
                        .id("${row.row.position}." + index)
                }
                modelList.add(model as EpoxyModel<*>)
            }
            displayList(ListModelInformation(row.row, modelList, controller, displayGrid = isTablet))
        }
    }

    private fun displayError(row: RowDTO, controller: EpoxyController) {
        val list = listOf(
            ErrorModel_()
                .id("error video/replay list next page")
                .retry(retry)
                .row(row.row)
        )
        // The explicit carouselID keeps a horizontal error carousel's id apart from the video
        // carousel's default "<position>: carousel" id in the same row.
        displayList(ListModelInformation(row.row, list, controller, carouselID = "Error video/replay List"))
    }
}
