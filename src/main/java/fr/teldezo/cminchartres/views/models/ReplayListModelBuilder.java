/*
 * Declares the chainable setters that configure a replay-row model before it goes into an Epoxy
 * controller: its row data (video, callback, date style), its id, layout, span size and lifecycle
 * listeners. ReplayListModel_ implements every one and returns itself, so calls can be strung
 * together in one expression.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.video.Video;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Builder interface for {@link ReplayListModel_}: every setter returns the builder so calls can be chained.
 */
public interface ReplayListModelBuilder {
  ReplayListModelBuilder video(Video video);

  ReplayListModelBuilder callback(RowData.VideoRowData callback);

  ReplayListModelBuilder withFullDate(boolean withFullDate);

  /**
   * The id overloads offer several ways to build the one model id, from numbers, from strings or
   * from both mixed.
   */
  ReplayListModelBuilder id(long id);

  ReplayListModelBuilder id(long id1, long id2);

  ReplayListModelBuilder id(CharSequence key);

  ReplayListModelBuilder id(CharSequence key, long id);

  ReplayListModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ReplayListModelBuilder id(Number... ids);

  ReplayListModelBuilder layout(int layoutRes);

  ReplayListModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Listener setters are typed to ReplayListModel_ and its Holder, so a callback receives the
   * concrete model and its view holder.
   */
  ReplayListModelBuilder onBind(OnModelBoundListener<ReplayListModel_, ReplayListModel.Holder> listener);

  ReplayListModelBuilder onUnbind(OnModelUnboundListener<ReplayListModel_, ReplayListModel.Holder> listener);

  ReplayListModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReplayListModel_, ReplayListModel.Holder> listener);

  ReplayListModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ReplayListModel_, ReplayListModel.Holder> listener);
}
