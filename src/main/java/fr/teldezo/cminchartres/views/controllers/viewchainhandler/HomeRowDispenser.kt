/*
 * Base for home-screen row renderers in a DispenseChain over RowDTOState: a subclass builds its
 * Epoxy models, then calls displayHeader and displayList on the same controller. Each model is
 * added to the controller in call order, so the header comes before the list. displayList picks
 * the layout from the row's orientation and the displayGrid flag: models added directly, one
 * carousel per model, or one horizontal carousel.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.HeaderModel_
import fr.teldezo.cminchartres.views.models.MarginModels

abstract class HomeRowDispenser(private val callback: RowData?, nextChain: DispenseChain<RowDTOState>? = null) :
    DispenseChain<RowDTOState>(nextChain) {

    /**
     * The header id is row.position. The row and callback are set only on BaseState.Success, so in
     * other states the header carries only its drawable. displayAll being null or true attaches
     * the callback; only an explicit false leaves it off.
     */
    protected fun displayHeader(controller: EpoxyController, state: BaseState, row: Row,
                       callback: RowData.AbsRowData? = null, icRec: Int? = null) {
        val modelHeader = HeaderModel_()
            .id(row.position)
            .titleDrawableRes(icRec)

        if (state is BaseState.Success) {
            modelHeader.row(row)
                .also {
                    if (row.displayAll != false) modelHeader.callback(callback)
                }
        }

        modelHeader.addTo(controller)
    }

    /**
     * Every orientation other than VERTICAL takes the horizontal path, and displayGrid is then
     * ignored.
     */
    protected fun displayList(listInfo: ListModelInformation) {
        when (listInfo.row.orientation) {
            RowOrientation.VERTICAL -> {
                if (listInfo.displayGrid) {
                    gridList(listInfo)
                } else {
                    verticalList(listInfo)
                }
            }

            else -> {
                horizontalList(listInfo)
            }
        }
    }

    /**
     * Models go straight into the controller with no carousel around them, so each model id must
     * be unique within the controller.
     */
    private fun gridList(listInfo: ListModelInformation) {
        for (model in listInfo.list) {
            model.addTo(listInfo.controller)
        }
    }

    // One single-item carousel per model; the last one gets a bottom padding
    private fun verticalList(listInfo: ListModelInformation) {
        listInfo.list.forEachIndexed { index, model ->
            CarouselModel_()
                .apply {
                    this.numViewsToShowOnScreen(1.0f)
                    // The id joins position, index and carouselID; a null carouselID prints as
                    // "null", e.g. row 3, index 0 gives "carousel: 3:0, null".
                    this.id("carousel: ${listInfo.row.position}:$index, ${listInfo.carouselID}")
                    // A given paddingHorizontal replaces the default on every carousel, so the
                    // last item's extra bottom padding is not applied. Padding.dp takes left, top,
                    // right, bottom and item spacing.
                    listInfo.paddingHorizontal?.let { padding(it) } ?: kotlin.run {
                        this.padding(Carousel.Padding.dp(
                            0,
                            0,
                            0,
                            if (index == listInfo.list.lastIndex) paddingTypes.big else 0,
                            0
                        ))
                    }
                }
                .models(listOf(model))
                .addTo(listInfo.controller)
        }
    }

    private fun horizontalList(listInfo: ListModelInformation) {
        // Destructuring takes the first three constructor properties, so reordering
        // ListModelInformation changes what these names get.
        val (row, list, controller) = listInfo

        CarouselModel_()
            .apply {
                // When null, Epoxy's default number of visible views is kept.
                listInfo.viewsToShowOnScreen?.let { this.numViewsToShowOnScreen(it.toFloat()) }
                // Without a carouselID, a second horizontal carousel in the same row would get the
                // same "<position>: carousel" id.
                this.id(listInfo.carouselID
                    ?: "${row.position}: carousel")
                listInfo.paddingHorizontal?.let { padding(it) } ?: kotlin.run {
                    // An untitled row gets no top padding, since no header sits above it.
                    this.padding(Carousel.Padding.dp(paddingTypes.medium,
                        if (row.title == null) 0 else paddingTypes.small,
                        paddingTypes.medium,
                        paddingTypes.big,
                        paddingTypes.medium
                    ))
                }
            }
            .models(list)
            .addTo(controller)
    }

    /**
     * Bundles everything displayList needs; only row, list and controller are required.
     */
    data class ListModelInformation(val row: Row,
                               val list: List<EpoxyModel<*>>,
                               val controller: EpoxyController,
                               val paddingVertical: MarginModels? = null,
                               val paddingHorizontal: Carousel.Padding? = null,
                               val viewsToShowOnScreen: Float? = null,
                               val carouselID: String? = null,
                               val displayGrid: Boolean = false)
}
