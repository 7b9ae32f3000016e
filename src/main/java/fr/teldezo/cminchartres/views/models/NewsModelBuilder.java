/*
 * Declares the chained builder for NewsModel_ rows, covering layout and span, lifecycle listeners
 * typed to NewsModel_, the id overloads, and the news, callback and withFullDate data setters.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.news.News;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Builder interface of the generated model.
 * <p>
 * Every setter returns the builder, so calls can be chained.
 */
public interface NewsModelBuilder {

  NewsModelBuilder layout(int layoutRes);

  NewsModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The listener types name NewsModel_ and NewsModel.Holder, so a listener written for
   * NewsListModel_ rows does not fit here.
   */
  NewsModelBuilder onBind(OnModelBoundListener<NewsModel_, NewsModel.Holder> listener);

  NewsModelBuilder onUnbind(OnModelUnboundListener<NewsModel_, NewsModel.Holder> listener);

  NewsModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NewsModel_, NewsModel.Holder> listener);

  NewsModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NewsModel_, NewsModel.Holder> listener);

  /**
   * The six id overloads accept numbers, strings or a mix, so a row's identity can come from
   * whatever key the caller has.
   */
  NewsModelBuilder id(long id);

  NewsModelBuilder id(long id1, long id2);

  NewsModelBuilder id(CharSequence key);

  NewsModelBuilder id(CharSequence key, long id);

  NewsModelBuilder id(CharSequence key1, CharSequence... other);

  NewsModelBuilder id(Number... ids);

  /**
   * These data setters take the same News, RowData.NewsRowData and boolean types as
   * NewsListModelBuilder's, so both kinds of row can be fed from the same values.
   */
  NewsModelBuilder news(News news);

  NewsModelBuilder callback(RowData.NewsRowData callback);

  NewsModelBuilder withFullDate(boolean withFullDate);
}
