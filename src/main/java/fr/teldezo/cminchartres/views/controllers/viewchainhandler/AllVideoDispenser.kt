/*
 * Renders the rows that list all videos or all lives, and passes every other row type to the next
 * dispenser. The row's state picks the output. A success draws the list, and a loading draws three
 * placeholders. A page loading draws the loaded list followed by placeholders, and a next-page
 * error draws the list followed by an error row carrying the retry callback. Each video becomes a
 * list or grid model, chosen by isTablet and by whether it is a replay or ad, an upcoming live, or
 * a running live.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.base.domain.command.STATUS
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.EmptyListModel_
import fr.teldezo.cminchartres.views.models.ErrorModel_
import fr.teldezo.cminchartres.views.models.LiveGridModel_
import fr.teldezo.cminchartres.views.models.LiveModel_
import fr.teldezo.cminchartres.views.models.ReplayGridModel_
import fr.teldezo.cminchartres.views.models.ReplayListModel_
import fr.teldezo.cminchartres.views.models.incominglive.IncomingLiveGridModel_
import fr.teldezo.cminchartres.views.models.incominglive.IncomingLiveListModel_

/**
 * When nextChain is null, rows of other types are dropped without output, because the call to it
 * is null-safe.
 */
class AllVideoDispenser(private val callback: RowData.VideoRowData?,
                        private val retry: RowData.ErrorRetry? = null,
                        private val nextChain: DispenseChain<RowDTOState>? = null,
                        private val isTablet : Boolean = false) :
    HomeRowDispenser(callback,nextChain) {

    /**
     * Video type strings that are drawn with the same models as replays.
     */
    companion object {
        const val AD_IMAGE = "ad_image"
        const val AD_VIDEO = "ad_video"
    }

    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        evaluate.let {
            val (dto, state) = evaluate
            when {
                // Only these two row types are handled here; any state not listed, such as a plain
                // error, adds nothing for the row.
                dto.type == ROW.VIDEO_ALL_TYPE || dto.type == ROW.ALL_LIVES_AREA -> when(state){
                    is BaseState.VideoSuccess -> displayVideoList(state, dto, controller)
                    is BaseState.Loading -> displayLoading(state, dto, controller)
                    is BaseState.VideoPageLoading -> {
                        // The already loaded page is wrapped in a VideoSuccess so it renders
                        // exactly like a finished load, and the placeholders are appended after
                        // it.
                        displayVideoList(BaseState.VideoSuccess(state.list), dto, controller)
                        displayLoading(state, dto, controller)
                    }
                    is BaseState.VideoErrorNextPage -> {
                        // The loaded videos stay visible, and the error row with retry goes below
                        // them.
                        displayVideoList(BaseState.VideoSuccess(state.list), dto, controller)
                        displayError(dto,controller)
                    }
                    else -> {}
                }
                else -> nextChain?.dispense(controller, evaluate)
            }
        }
    }

    private fun displayVideoList(state: BaseState.VideoSuccess, row: RowDTO, controller: EpoxyController) {
        with(state) {
            // An empty item list yields a single empty-state model and no header.
            val list = if(list.items.isNotEmpty()) {
                // The header is drawn only when the row has a title.
                row.row.title?.let {
                    displayHeader(
                        controller,
                        state,
                        row.row,
                        null
                    )
                }

                // Ids are the row position and the index, so the third video in the row at
                // position 4 gets "4.2".
                list.items.mapIndexed { index, video ->
                    when (video.type) {
                        // Replays and both ad types share the replay list and grid models.
                        VIDEO_TYPE.REPLAY.value,
                        AD_IMAGE,
                        AD_VIDEO -> {
                            if(!isTablet){
                                ReplayListModel_()
                                    .id("${row.row.position}.$index").also {
                                        it.video = video
                                        it.callback = callback
                                        it.withFullDate = true
                                    }
                            }else{
                                ReplayGridModel_()
                                    .id("${row.row.position}.$index").also {
                                        it.video = video
                                        it.callback = callback
                                        it.withFullDate = true
                                    }
                            }

                        }
                        else -> {
                            // Any other type whose status is not RUNNING is shown as an upcoming
                            // live; only running videos get live models.
                            if (video.status != STATUS.RUNNING.value) {
                                if(isTablet){
                                    IncomingLiveGridModel_()
                                        .id("${row.row.position}.$index").also {
                                            it.video = video
                                            it.callback = callback
                                            it.withFullDate = true
                                        }
                                }else{
                                    IncomingLiveListModel_()
                                        .id("${row.row.position}.$index").also {
                                            it.video = video
                                            it.callback = callback
                                            it.withFullDate = true
                                        }
                                }

                            } else {
                                if(isTablet){
                                    LiveGridModel_()
                                        .id("${row.row.position}.$index").also {
                                            it.video = video
                                            it.callback = callback
                                            it.withFullDate = true
                                        }
                                }else{
                                    LiveModel_()
                                        .id("${row.row.position}.$index").also {
                                            it.video = video
                                            it.callback = callback
                                            it.withFullDate = true
                                        }
                                }

                            }
                        }

                    }
                }
            }else{
                listOf(EmptyListModel_()
                    .id("Empty List"))
            }
            // On tablets the list is laid out as a grid.
            displayList(
                ListModelInformation(

                    row = row.row,
                    list = list,
                    controller = controller, displayGrid = isTablet
                )
            )

        }
    }

    private fun displayLoading(state: BaseState, row: RowDTO, controller: EpoxyController) {
        when {
            // For a page loading, displayVideoList has already drawn the header, so it is skipped
            // here to avoid drawing it twice.
            state is BaseState.VideoPageLoading -> {}
            else -> displayHeader(controller, state, row.row, null)
        }

        val list = mutableListOf<EpoxyModel<*>>().apply {
            // Three placeholder models with no video set, with ids from position.0 to position.2.
            repeat(3) {
                val model : EpoxyModel<*> = if(isTablet){
                    LiveGridModel_()
                        .id("${row.row.position}.$it")
                }else{
                    LiveModel_()
                        .id("${row.row.position}.$it")
                }
                add(model)
            }
        }
        // A copy of the row with vertical orientation is used, so the placeholders stack
        // vertically whatever orientation the row is configured with.
        displayList(ListModelInformation(

            row = row.row.copy(orientation = RowOrientation.VERTICAL),
            list = list,
            controller = controller, displayGrid = isTablet
            )


        )
    }

    /**
     * Draws one error model in its own carousel; the model holds the retry callback and the row so
     * that a tap can reload this row.
     */
    private fun displayError(row: RowDTO, controller: EpoxyController) {
        displayList(
            ListModelInformation(
                row = row.row,
                list = listOf(ErrorModel_().id("error video/replay list next page").also {
                    // retry is null when the dispenser was built without one.
                    it.retry = retry
                    it.row = row.row
                }),
                carouselID = "Error video/replay List",
                controller = controller
            )


        )
    }
}
