/*
 * Declares the sealed family of callback contracts that screens hand to row dispensers, with one
 * abstract subtype per kind of row or filter, each declaring only the events that row can raise.
 */
package fr.teldezo.cminchartres.views.controllers

import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.filteredlist.filter.DateFilter
import fr.teldezo.base.domain.filteredlist.filter.RatingFilter
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.teaser.ApiTeaserItem
import fr.teldezo.base.domain.video.Video
import io.reactivex.disposables.Disposable

sealed class RowData {
    abstract class TeaserRowData : RowData() {
        abstract fun onTeaserClicked(teaser: ApiTeaserItem)
    }

    abstract class AbsRowData : RowData() {
        abstract fun onTitleClicked(rowData: Row)
    }

    /**
     * Extends AbsRowData, so any video-row callback must also handle clicks on the row title.
     */
    abstract class VideoRowData : AbsRowData() {
        abstract fun onVideoClicked(video: Video)
    }

    /**
     * The Disposable passed with a go-live event may be null.
     */
    abstract class IncomingVideoRowData : VideoRowData(){
        abstract fun onVideoGoesLive(video: Video, onGoesLiveListener: Disposable?)
    }

    abstract class CategoryRowData : RowData() {
        /**
         * Both the category and the next page may be null, and callers may omit nextPage.
         */
        abstract fun onCategoryClicked(category: Category?, nextPage: List<Category>? = null)
    }

    abstract class ChannelRowData : RowData() {
        abstract fun onChannelClicked(channel: Channel)
    }

    abstract class NewsRowData : RowData() {
        abstract fun onNewsClicked(news: News)
        abstract fun onAllNewsClicked()
    }

    abstract class ErrorRetry : RowData() {
        /**
         * Receives the Row whose load failed, so an implementer can reload just that row.
         */
        abstract fun retry(row: Row)
    }

    abstract class DateSelected : RowData() {
        abstract fun onDateSelected(date: DateFilter)
    }

    abstract class RatingSelected : RowData() {
        abstract fun onRatingSelected(rating: RatingFilter)
    }
}
