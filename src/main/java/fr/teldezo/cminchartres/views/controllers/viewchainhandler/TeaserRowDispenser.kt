/*
 * Renders the home-screen banner area as part of a chain of responsibility: a ROW.BANNER_AREA row
 * becomes two stacked carousels, and other rows go to nextChain. On TeaserSuccess the first
 * carousel holds a single banner and the second the teaser items; on Loading both are filled with
 * placeholders instead. isTablet picks tablet or phone model classes, and each carousel gets its
 * own carouselID so loaded and loading carousels stay distinct.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.base.domain.teaser.ApiTeaserItem
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.TeaserItemModelTablet_
import fr.teldezo.cminchartres.views.models.TeaserItemModel_
import fr.teldezo.cminchartres.views.models.TeaserModelTablet_
import fr.teldezo.cminchartres.views.models.TeaserModel_

class TeaserRowDispenser(private val isTablet: Boolean = false, private val retry: RowData.ErrorRetry? = null, private val callback: RowData.TeaserRowData?, private val nextChain: DispenseChain<RowDTOState>? = null)
    : HomeRowDispenser(callback, nextChain) {

    override fun dispense(controller: EpoxyController, evaluate: RowDTOState) {
        val data = evaluate.dto
        val state = evaluate.state

        // Other states, such as errors, add nothing for this row and are not forwarded either.
        if (data.type == ROW.BANNER_AREA) {
            if (state is BaseState.TeaserSuccess) {
                // The banner is displayed before the items so its carousel sits above the item
                // carousel in the controller.
                displayBanner(state.homeBanner.banner, data, controller, isTablet)
                displayItems(state.homeBanner.teaserItems, data, controller, isTablet)
            }  else if (state is BaseState.Loading) {
                displayBannerLoading(data, controller, isTablet)
                displayItemsLoading(data, controller)
            }
        } else {
            nextChain?.dispense(controller, evaluate)
        }
    }

    private fun displayBanner(item: ApiTeaserItem?, row: RowDTO, controller: EpoxyController, isTablet: Boolean) {
        // A null banner adds no carousel at all, while the item carousel may still be drawn.
        item?.let {
            val models = listOf(
                if (isTablet) {
                    val banner = TeaserModelTablet_().item(it).callback(callback)
                    // contentId serves as the Epoxy model id of the single banner.
                    banner.id(it.contentId)
                } else {
                    val banner = TeaserModel_().item(it).callback(callback)
                    banner.id(it.contentId)
                }
            )

            // Padding is zero except for a medium bottom gap, and the last argument sets no
            // spacing between items.
            displayList(
                ListModelInformation(
                    row = row.row,
                    list = models,
                    controller = controller,
                    paddingHorizontal = Carousel.Padding.dp(0, 0, 0, paddingTypes.medium, 0),
                    carouselID = "teaser_top"
        ))
        }
    }

    private fun displayItems(items: List<ApiTeaserItem>?, row: RowDTO, controller: EpoxyController, isTablet: Boolean) {
        items?.let {
            // An empty list still reaches displayList as an empty model list, whereas a null list
            // skips the carousel entirely.
            val models = if (items.isNotEmpty()) {
                 it.mapIndexed { i, item ->
                    if (isTablet) {
                        // Items are keyed by their position, so reordering the list changes which
                        // item each id belongs to.
                        TeaserItemModelTablet_().item(item).callback(callback).id(i)
                    } else {
                        TeaserItemModel_().item(item).callback(callback).id(i)
                    }
                }
            } else listOf()

            displayList(
                ListModelInformation(
                row = row.row,
                list = models,
                controller = controller,
                carouselID = "teaser_info"
            ))
        }
    }

    private fun displayBannerLoading(row: RowDTO, controller: EpoxyController, isTablet: Boolean) {
        val models = listOf(
        if(isTablet) {
            // A fixed id works here because this carousel holds exactly one placeholder.
            TeaserModelTablet_().id("teaser loading")
        } else {
                TeaserModel_().id("teaser loading")
                }
            )
            displayList(
                ListModelInformation(
                row = row.row,
                list = models,
                controller = controller,
                paddingHorizontal = Carousel.Padding.dp(0, 0, 0, paddingTypes.medium, 0),
                carouselID = "teaser_top_loading"
        ))
    }

    private fun displayItemsLoading(row: RowDTO, controller: EpoxyController) {
        // These placeholders always use TeaserItemModel_, whatever isTablet is, and (0..4) yields
        // five of them.
        val models =  (0..4).map { TeaserItemModel_().id("teaser item loading: $it") }
        displayList(
            ListModelInformation(
                row = row.row,
                list = models,
                controller = controller,
                carouselID = "teaser_item_loading"
        ))
    }


}
