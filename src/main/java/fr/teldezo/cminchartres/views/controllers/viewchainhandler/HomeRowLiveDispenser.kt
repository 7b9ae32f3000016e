/*
 * Turns the state of a live-area row into Epoxy models on the given controller and passes rows of
 * any other type to the next link of the dispenser chain. dispense picks a path from the state: a
 * VideoSuccess state becomes one model per video, and a Loading state becomes a header plus four
 * empty placeholder models. Both paths choose the model class the same way. Vertical rows get
 * LiveGridModel_ on tablets and LiveModel_ otherwise, and every other orientation gets
 * LiveCarouselModel_. The finished list goes to the inherited displayList.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.LiveCarouselModel_
import fr.teldezo.cminchartres.views.models.LiveGridModel_
import fr.teldezo.cminchartres.views.models.LiveModel_

class HomeRowLiveDispenser(
    private val callback: RowData.VideoRowData?,
    private val nextChain: DispenseChain<RowDTOState>? = null,
    private val isTablet: Boolean = false
) :
    HomeRowDispenser(callback, nextChain) {


    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        val row: RowDTO = evaluate.dto
        val state: BaseState = evaluate.state
        // Only LIVE_AREA rows are handled here. A live row in any state other than VideoSuccess or
        // Loading adds nothing and is not forwarded.
        if (row.type == ROW.LIVE_AREA) {
            if (state is BaseState.VideoSuccess) {
                displayVideoList(state, row, controller)
            } else if (state is BaseState.Loading) {
                displayLoading(state, row, controller)
            }
        } else {
            // When there is no next link, rows of other types add no models at all.
            nextChain?.dispense(controller, evaluate)
        }
    }

    private fun displayVideoList(
        state: BaseState.VideoSuccess,
        row: RowDTO,
        controller: EpoxyController
    ) {
        // An empty video list adds neither a header nor a list for this row.
        if (state.list.items.isNotEmpty()) {
            if (row.row.title != null) {
                // The header gets null where the replay rows pass their callback, plus the ic_rec
                // drawable as an extra argument.
                displayHeader(controller, state, row.row, null, R.drawable.ic_rec)
            }
            // Ids are "position.index", so the third video of the row at position 2 gets "2.2".
            // This keeps ids distinct between rows as long as their positions differ.
            val listModel: List<EpoxyModel<*>> = state.list.items.mapIndexed { index, video ->

                when(row.row.orientation){
                    RowOrientation.VERTICAL ->{
                        if(isTablet){
                            LiveGridModel_()
                                .id("${row.row.position}.$index")
                                .apply {
                                    this.video = video
                                    this.callback = this@HomeRowLiveDispenser.callback
                                }
                        }else{
                        LiveModel_()
                            .id("${row.row.position}.$index")
                            .apply {
                                this.video = video
                                this.callback = this@HomeRowLiveDispenser.callback
                            }
                        }
                    }
                    else ->{
                        LiveCarouselModel_()
                            .id("${row.row.position}.$index")
                            .apply {
                                this.video = video
                                this.callback = this@HomeRowLiveDispenser.callback
                            }
                    }
                }

            }
            displayList(ListModelInformation(row.row, listModel, controller))
        }
    }

    private fun displayLoading(state: BaseState, row: RowDTO, controller: EpoxyController) {
        // Unlike displayVideoList, this shows the header without checking whether the row has a
        // title.
        displayHeader(controller, state, row.row, null)
        // The inclusive range 0..3 gives four placeholders with no video or callback set. For
        // position 3 their ids are "3.0" to "3.3".
        val listModel: List<EpoxyModel<*>> = (0..3).map { i ->
            when(row.row.orientation){
                RowOrientation.VERTICAL ->{
                    if(isTablet){
                        LiveGridModel_().id("${row.row.position}.$i")
                    }else{
                   LiveModel_().id("${row.row.position}.$i")
                    }
                }
                else ->{
                    LiveCarouselModel_().id("${row.row.position}.$i")
                }
            }

        }
        displayList(ListModelInformation(row.row, listModel, controller))
    }
}
