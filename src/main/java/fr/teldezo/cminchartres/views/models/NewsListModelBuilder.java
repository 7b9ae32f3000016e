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
public interface NewsListModelBuilder {
  /**
   * Changes the layout resource for the view this model will bind to.
   */
  NewsListModelBuilder layout(int layoutRes);

  /**
   * Replaces the span size callback, which matters only when the list uses a grid layout.
   */
  NewsListModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Sets a listener on the generated model that is called after the model has been bound.
   * <p>
   * Only the latest listener set will be called.
   *
   * @see #onUnbind(OnModelUnboundListener)
   */
  NewsListModelBuilder onBind(OnModelBoundListener<NewsListModel_, NewsListModel.Holder> listener);

  /**
   * Sets a listener on the generated model that is called at the end of the unbind method.
   * <p>
   * Only the latest listener set will be called.
   *
   * @see #onBind(OnModelBoundListener)
   * @see #onVisibilityChanged(OnModelVisibilityChangedListener)
   * @see #onVisibilityStateChanged(OnModelVisibilityStateChangedListener)
   */
  NewsListModelBuilder onUnbind(OnModelUnboundListener<NewsListModel_, NewsListModel.Holder> listener);

  /**
   * Sets a listener on the generated model that is called whenever the visibility state of the
   * bound view changes; the "visibilityState" param tells which state was reached.
   * <p>
   * Only the latest listener set will be called.
   *
   * @see #onVisibilityChanged(OnModelVisibilityChangedListener)
   * @see #onBind(OnModelBoundListener)
   * @see #onUnbind(OnModelUnboundListener)
   */
  NewsListModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NewsListModel_, NewsListModel.Holder> listener);

  /**
   * Sets a listener on the generated model that is called whenever the visible part of the bound
   * view changes, with the visible percentages and sizes.
   * <p>
   * Only the latest listener set will be called.
   *
   * @see #onVisibilityStateChanged(OnModelVisibilityStateChangedListener)
   * @see #onBind(OnModelBoundListener)
   * @see #onUnbind(OnModelUnboundListener)
   */
  NewsListModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NewsListModel_, NewsListModel.Holder> listener);

  /**
   * The id overloads all set the model's single stable id. Models in one controller build should
   * not share an id.
   */
  NewsListModelBuilder id(long id);

  NewsListModelBuilder id(long id1, long id2);

  NewsListModelBuilder id(CharSequence key);

  NewsListModelBuilder id(CharSequence key, long id);

  /**
   * The key and other parts are combined into one id, so a different order gives a different id.
   */
  NewsListModelBuilder id(CharSequence key1, CharSequence... other);

  NewsListModelBuilder id(Number... ids);

  /**
   * The news item shown by this row. Null is accepted, and reset() restores null.
   */
  NewsListModelBuilder news(News news);

  /**
   * Row callback. It takes part in equals and hashCode, so a new instance each build counts as a
   * change unless its equals says otherwise.
   */
  NewsListModelBuilder callback(RowData.NewsRowData callback);

  /**
   * Defaults to false, which is also what reset() restores.
   */
  NewsListModelBuilder withFullDate(boolean withFullDate);
}
