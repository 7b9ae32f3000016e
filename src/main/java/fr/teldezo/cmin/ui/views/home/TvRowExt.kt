/*
 * Converts home rows into leanback list rows, each with its own card adapter and a header label
 * chosen by row variant. A row is added only when its label resolves, so a null context, a missing
 * string or an unmapped video type drops that row entirely. When seeAll is true, non-empty video
 * lists get a trailing SeeAllPresenter card.
 */
package fr.teldezo.cmin.ui.views.home

import android.content.Context
import android.content.res.Resources

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem

import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.cmin.ui.components.listrow.CardListRow
import fr.teldezo.cmin.ui.components.presenter.CardRowPresenterSelector
import fr.teldezo.cmin.ui.components.presenter.SeeAllPresenter
import fr.teldezo.extensions.getString

fun List<TvRow>.displayRows(context: Context?, rowsAdapter: ArrayObjectAdapter, seeAll: Boolean) {
	// One selector shared by every row's adapter, so it picks a card presenter for each item by
	// type.
	val cardRowPresenterSelector = CardRowPresenterSelector()

	// sortedBy is stable, so rows with equal position keep their input order.
	sortedBy { it.position }.forEach {

		val defaultAdapter = ArrayObjectAdapter(cardRowPresenterSelector)

		val label: String? = when (it) {
			is TvRow.Settings -> {
				it.types.forEach { type ->
					defaultAdapter.add(type)
				}
				// A missing string resource yields null, which skips the row.
				try {
					context?.getString(it.title)
				} catch (e: Resources.NotFoundException) {
					null
				}
			}
			is TvRow.AbstractVideoList -> {
				it.list.items.forEach { video ->
					defaultAdapter.add(video)
				}
				when (it) {
					is TvRow.Related -> {
						// Related rows never get a see-all card.
						context?.getString("related_section")
					}
					is TvRow.Videos -> {
						// For example, a Videos row with three items and seeAll true gets four
						// cards, the last a SeeAllPresenter for VIDEO carrying the row's channel.
						if (it.list.items.isNotEmpty() && seeAll) {
							defaultAdapter.add(SeeAllPresenter(VIDEO_TYPE.VIDEO, it.channel))
						}
						// Prefers the channel name. Without a channel, it falls back to the first
						// item's type mapped to a section name, and an empty list with no channel
						// gives null, so the row is dropped.
						it.channel?.name ?: it.list.items.firstOrNull()?.type?.run {
							(VIDEO_TYPE.getCorrespondingEnum(this)).getSectionName(context)
						}
					}
					else -> {
						// Labels come from the first item's type. An empty list or a null type
						// yields null, so neither a label nor a see-all card is produced.
						it.list.items.firstOrNull()?.type?.let { type ->
							val typeEnum = (VIDEO_TYPE.getCorrespondingEnum(type))
							if (it.list.items.isNotEmpty() && seeAll) {
								defaultAdapter.add(SeeAllPresenter(typeEnum, it.list.items.firstOrNull()?.channel))
							}
							typeEnum.getSectionName(context)
						}
					}
				}
			}
			is TvRow.Channels -> {
				it.list.items.forEach { channel ->
					defaultAdapter.add(channel)
				}
				try {
					context?.getString("quick_access")
				} catch (e: Resources.NotFoundException) {
					null
				}
			}
				is TvRow.Category -> {
					it.list.items.forEach { category ->
						defaultAdapter.add(category)
					}
					try {
						context?.getString("category_section")
					} catch (e: Resources.NotFoundException) {
						null
					}

				}
			is TvRow.Tv -> {
				// A TV row holds exactly one video card.
				defaultAdapter.add(it.video)
				context?.getString("tv_2424")
			}
		}

		// Rows without a resolvable title are skipped
		if (label != null) {
			rowsAdapter.add(CardListRow(HeaderItem(label), defaultAdapter, it))
		}
	}
}

/**
 * Only LIVE, VIDEO and REPLAY have section names. Any other type returns null, which makes
 * displayRows skip the row that asked for it.
 */
fun VIDEO_TYPE.getSectionName(context: Context?): String? = when (this) {
	VIDEO_TYPE.LIVE -> context?.getString("live_section")
	VIDEO_TYPE.VIDEO -> context?.getString("video_section")
	VIDEO_TYPE.REPLAY -> context?.getString("replay_section")
	else -> null
}
