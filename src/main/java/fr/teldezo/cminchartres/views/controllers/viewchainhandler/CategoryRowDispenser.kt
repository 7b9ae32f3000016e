/*
 * Turns a CATEGORY_AREA row and its load state into a horizontal list of category cards, and
 * passes any other row type to the next dispenser. A successful load shows the featured
 * categories, then a "See All" card when some categories are not featured. A loading state shows
 * blank placeholder cards. The optional header is added before the list, and its presence sets the
 * list's top padding.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.CategoryModel_

class CategoryRowDispenser(
    private val callback: RowData.CategoryRowData?,
    private val nextChain: DispenseChain<RowDTOState>? = null
) : HomeRowDispenser(callback, nextChain) {

    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        val (rowDTO, baseState) = evaluate
        // Rows of any other type go unchanged to nextChain; when nextChain is null they are
        // dropped.
        if (rowDTO.type == ROW.CATEGORY_AREA) {
            // Loading yields five blank placeholder cards with ids 0 to 4. Any state other than
            // CategorySuccess or Loading gives null, which skips both the header and the list.
            val modelList = when (baseState) {
                is BaseState.CategorySuccess -> {
                    // An empty success list also gives null, so nothing is emitted for the row.
                    if (baseState.list.isNotEmpty()) {
                        // Only featured entries become cards, with ids taken from their position
                        // in the filtered list. For example, 5 entries with 3 featured give ids 0,
                        // 1 and 2.
                        baseState.list.filter { it.featured }.mapIndexed { index, carouselData ->
                            CategoryModel_()
                                .id(index)
                                .apply {
                                    category = carouselData
                                    callback = this@CategoryRowDispenser.callback
                                }
                        }.toMutableList<EpoxyModel<*>>().apply {
                            // The See All card is added only when at least one entry is not
                            // featured, and it gets the whole list, featured entries included. A
                            // non-empty list with no featured entries therefore shows only this
                            // card.
                            val countAll = baseState.list.count { !it.featured }
                            if (countAll > 0)
                                add(
                                    CategoryModel_()
                                        .id("category: See All")
                                        .apply {
                                            callback = this@CategoryRowDispenser.callback
                                            list = baseState.list
                                        }
                                )
                        }
                    } else null
                }
                is BaseState.Loading -> (0..4).map { CategoryModel_().id(it) }
                else -> null
            }

            modelList?.let {models ->
                if (rowDTO.row.title != null) {
                    displayHeader(
                        controller,
                        baseState,
                        rowDTO.row,
                        null
                    )
                }
                // The top padding is small when a header was drawn above the list and zero
                // otherwise. Carousel.Padding.dp takes left, top, right, bottom and item spacing,
                // in that order.
                displayList(
                    ListModelInformation(
                        row = rowDTO.row,
                        list = models,
                        controller = controller,
                        paddingHorizontal = Carousel.Padding.dp(
                            paddingTypes.medium,
                            /* top */if (rowDTO.row.title != null) paddingTypes.small else 0,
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
