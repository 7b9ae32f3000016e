/*
 * Declares the chained setters a controller uses to configure a phone teaser row: the teaser item
 * and its callback, the Epoxy id that matches rows across rebuilds, optional layout and span
 * overrides, and bind, unbind and visibility listeners. Each listener is typed on the generated
 * model and its holder, so it receives the concrete model rather than a plain EpoxyModel.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.teaser.ApiTeaserItem;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Builder interface for {@link TeaserModel_}: every setter returns the builder so calls can be chained.
 */
public interface TeaserModelBuilder {
  TeaserModelBuilder callback(RowData.TeaserRowData callback);

  TeaserModelBuilder item(ApiTeaserItem item);

  /**
   * The id overloads fold numbers or text keys into one identifier; two models given the same id
   * are treated as the same row when the list is diffed.
   */
  TeaserModelBuilder id(long id);

  TeaserModelBuilder id(long id1, long id2);

  TeaserModelBuilder id(CharSequence key);

  TeaserModelBuilder id(CharSequence key, long id);

  TeaserModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TeaserModelBuilder id(Number... ids);

  TeaserModelBuilder layout(int layoutRes);

  TeaserModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TeaserModelBuilder onBind(OnModelBoundListener<TeaserModel_, TeaserModel.Holder> listener);

  TeaserModelBuilder onUnbind(OnModelUnboundListener<TeaserModel_, TeaserModel.Holder> listener);

  TeaserModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TeaserModel_, TeaserModel.Holder> listener);

  TeaserModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TeaserModel_, TeaserModel.Holder> listener);
}
