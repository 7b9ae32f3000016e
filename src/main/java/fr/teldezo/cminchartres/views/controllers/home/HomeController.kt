/*
 * Builds the home screen's Epoxy models from a map of rows to their load states by handing each
 * row, in position order, to a fixed chain of dispensers, each of which renders one kind of row.
 * The callback for each row kind is looked up once in callbackMap, when the chain is first used.
 * The retry callback is shared by the chain's head and by several dispensers inside it. Epoxy
 * calls buildModels with new data, and clone makes a controller with the same settings that builds
 * its own chain.
 */
package fr.teldezo.cminchartres.views.controllers.home

import com.airbnb.epoxy.TypedEpoxyController
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.AllVideoDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.CategoryRowDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.ErrorRetryDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.HomeRowIncomingLiveDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.HomeRowLiveDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.HomeRowReplayDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.NewsRowDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.QuickAccessDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.TeaserRowDispenser

/**
 * isTablet is read only when the lazy chain is first built, so changing it afterwards does not
 * change this controller's layout; clone copies the current value into a new controller.
 */
class HomeController(private val callbackMap: Map<ROW, RowData>,
                    private val retry: RowData.ErrorRetry,
                     private val displayHeader: Boolean = true,
                     var isTablet : Boolean = false) : TypedEpoxyController<Map<RowDTO, BaseState>>() {

    // Chain entry is the error handler; each dispenser hands unmatched rows to the next one.
    private val chainDispenser by lazy {
        // as? gives null when the map has no entry for that row kind or holds a callback of
        // another subtype, so the matching dispenser then receives a null callback.
        val liveRowCallback = callbackMap[ROW.LIVE_AREA] as? RowData.VideoRowData
        val incomingLiveCallback = callbackMap[ROW.NEXT_LIVE_AREA] as? RowData.VideoRowData
        val quickAccessRowCallback = callbackMap[ROW.QUICK_ACCESS_AREA] as? RowData.ChannelRowData
        val replayRowCallback = callbackMap[ROW.REPLAY_AREA] as? RowData.VideoRowData
        val newsRowCallback = callbackMap[ROW.NEWS_AREA] as? RowData.NewsRowData
        val categoryRowCallback = callbackMap[ROW.CATEGORY_AREA] as? RowData.CategoryRowData
        val allVideoRowCallback = callbackMap[ROW.ALL_LIVES_AREA] as? RowData.VideoRowData
        val bannerRowCallback = callbackMap[ROW.BANNER_AREA] as? RowData.TeaserRowData

        // The nesting order is the order in which dispensers are tried. TeaserRowDispenser is the
        // innermost and is given no next dispenser.
        ErrorRetryDispenser(
            retry,
            HomeRowLiveDispenser(
                liveRowCallback,
                HomeRowIncomingLiveDispenser(
                    incomingLiveCallback,
                    QuickAccessDispenser(
                        quickAccessRowCallback,
                        HomeRowReplayDispenser(
                            replayRowCallback,
                            NewsRowDispenser(
                                newsRowCallback,
                                CategoryRowDispenser(
                                    categoryRowCallback,
                                    AllVideoDispenser(
                                        allVideoRowCallback,
                                        retry,
                                        TeaserRowDispenser(isTablet, retry, bannerRowCallback),
                                        isTablet
                                    )
                                ),
                                retry,
                                isTablet
                            ),
                            retry,
                            isTablet
                        )
                    ),
                    isTablet = isTablet
                ),
                isTablet
            ),
            displayHeader
        )
    }


    override fun buildModels(data: Map<RowDTO, BaseState>) {
        // Each entry becomes a RowDTOState and is dispensed in ascending row position, so
        // positions 3, 1, 2 render as 1, 2, 3. sortedBy is stable, so rows with equal positions
        // keep the map's iteration order.
        data
            .map { RowDTOState(it.key, it.value) }
            .sortedBy { it.dto.row.position }
            .forEach {
                // Each dispenser adds its models directly to this controller.
                chainDispenser.dispense(this, it)
            }


    }

    /**
     * Uses the current isTablet value, not the value this controller's chain was built with.
     */
    fun clone(): HomeController = HomeController(callbackMap, retry, displayHeader, isTablet)


}
