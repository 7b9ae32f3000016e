/*
 * Turns the state of a NEWS_AREA row into Epoxy models and forwards every other row type to the
 * next link. NewsSuccess shows the list. Loading shows placeholders. NewsPageLoading shows the
 * current items followed by placeholders. NewsErrorNextPage shows the current items followed by an
 * error model with the retry handler. Vertical rows use NewsListModel_ items with custom carousel
 * padding, and an empty vertical list shows an EmptyListModel_. Other orientations use NewsModel_
 * items followed by a see-all model, and an empty list there is still passed on with no models.
 * istTablet is passed as displayGrid on every list this class builds.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.EmptyListModel_
import fr.teldezo.cminchartres.views.models.ErrorModel_
import fr.teldezo.cminchartres.views.models.NewsListModel_
import fr.teldezo.cminchartres.views.models.NewsModel_
import fr.teldezo.cminchartres.views.models.NewsSeeAllModel_
import java.util.UUID

class NewsRowDispenser(
    private val callback: RowData.NewsRowData?,
    private val nextChain: DispenseChain<RowDTOState>? = null,
    private val retry: RowData.ErrorRetry,
    private val istTablet: Boolean = false
) : HomeRowDispenser(callback, nextChain) {


    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        val row:RowDTO = evaluate.dto
        val state: BaseState = evaluate.state
        // A news row in any state other than the four handled here adds nothing and is not
        // forwarded.
        if (row.type == ROW.NEWS_AREA) {
            if (state is BaseState.NewsSuccess) {
                displayNewsList(row, state, controller)
            } else if (state is BaseState.Loading) {
                // Both Loading and NewsPageLoading reach displayLoading, whose parameter type is
                // BaseState.InProgress, so both states must be InProgress subtypes.
                displayLoading(row, state, controller)
            } else if (state is BaseState.NewsPageLoading) {
                displayNewsList(row, state = BaseState.NewsSuccess(list = state.list), controller)
                // Runs after the current items are drawn. Placeholders appear only on vertical
                // rows, so a horizontal row shows just the items it already has.
                displayLoading(row, state, controller)
            } else if (state is BaseState.NewsErrorNextPage) {
                displayNewsList(row, state = BaseState.NewsSuccess(list = state.list), controller)
                displayError(row, controller)
            }
        } else {
            nextChain?.dispense(controller, evaluate)
        }
    }



    private fun displayError(row: RowDTO, controller: EpoxyController) {
        displayList(ListModelInformation(
            row = row.row,
            list = listOf(
                ErrorModel_()
                    .id("error news list next page")
                    .apply {
                        this.retry = this@NewsRowDispenser.retry
                        this.row = row.row
                    }
            ),
            controller = controller,
            carouselID = "Error News List",
            displayGrid = istTablet
        ))
    }

    private fun displayLoading(row: RowDTO, state: BaseState.InProgress, controller: EpoxyController) {
        // A fresh random UUID is made on each call and used in both the placeholder ids and the
        // carousel id "Loading <uuid>". As a result, these ids differ every time the controller
        // rebuilds.
        val id: UUID = UUID.randomUUID()
        // Placeholders are only shown for vertical news lists
        when(row.row.orientation){
            RowOrientation.VERTICAL ->{
                // The inclusive range 0..4 yields five placeholder models.
                val list = (0..4).map {
                    NewsListModel_().id("News List: placeholder $id")
                }
                // Carousel.Padding.dp takes left, top, right, bottom and item spacing. This gives
                // medium top and right padding, with zero on the left, on the bottom and between
                // items.
                displayList(
                    ListModelInformation(
                        row = row.row,
                        list = list,
                        controller = controller,
                        paddingHorizontal = Carousel.Padding.dp(
                            0,
                            paddingTypes.medium,
                            paddingTypes.medium,
                            0,
                            0
                        ),
                        carouselID ="Loading $id",
                        displayGrid = istTablet
                    )
                )
            }
            else -> {}
        }
    }

    private fun displayNewsList(
        row: RowDTO,
        state: BaseState.NewsSuccess,
        controller: EpoxyController
    ) {
        val list: List<EpoxyModel<*>>
        // The padding stays null except for a non-empty vertical list, so every other case gets
        // the carousel's default padding.
        var padding: Carousel.Padding? = null
        if (state.list.items.isNotEmpty()) {
            if (row.row.title != null) {
                // The header is built with no callback.
                displayHeader(controller, state, row.row, callback = null)
            }
            // Items are keyed by news.id instead of their position, so an item keeps its id when
            // the list changes order.
            val listModel: List<EpoxyModel<*>> = state.list.items.mapIndexed { _, news ->
                when(row.row.orientation){
                    RowOrientation.VERTICAL -> {
                        NewsListModel_()
                            .id(news.id)
                            .apply {
                                this.news = news
                                this.callback = this@NewsRowDispenser.callback
                            }
                    }
                    else -> {
                        NewsModel_()
                            .id(news.id)
                            .apply {
                                this.news = news
                                this.callback = this@NewsRowDispenser.callback
                            }
                    }
                }
            }
            // list is a val that is assigned exactly once, in whichever branch runs.
            list = if (row.row.orientation == RowOrientation.VERTICAL) {
                padding = Carousel.Padding.dp(
                    0,
                    paddingTypes.medium,
                    paddingTypes.medium,
                    0,
                    0
                )
                listModel
            } else {
                // A horizontal row gets one extra trailing model holding the row config and the
                // callback, so three news items produce four models.
                listModel + NewsSeeAllModel_()
                        .id("see all")
                        .apply {
                            this.row = row.row
                            this.callback = this@NewsRowDispenser.callback
                        }
            }
        } else {
            // An empty vertical list shows a single empty-state model, while an empty row of any
            // other orientation gets no models.
            list = when(row.row.orientation){
                RowOrientation.VERTICAL -> {
                    listOf(EmptyListModel_().id("empty News"))
                }
                else -> {
                    emptyList()
                }
            }

        }
        // Unlike the video dispensers, this calls displayList even when there are no items.
        displayList(
            ListModelInformation(
                row.row,
                list,
                controller,
                paddingHorizontal = padding,
                displayGrid = istTablet
                )
        )
    }

}
