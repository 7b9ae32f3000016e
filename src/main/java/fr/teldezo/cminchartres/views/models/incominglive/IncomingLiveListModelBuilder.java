/*
 * Declares how a controller builds an IncomingLiveListModel_ row. The row's own values are a
 * Video, a RowData.VideoRowData callback and a full-date flag; the other methods set Epoxy's id,
 * layout, span size and lifecycle listeners. The listeners are typed on IncomingLiveListModel_ and
 * IncomingLiveListModel.Holder, so each one receives the concrete model and its holder.
 */
package fr.teldezo.cminchartres.views.models.incominglive;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.video.Video;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Builder interface for {@link IncomingLiveListModel_}: every setter returns the builder so calls can be chained.
 */
public interface IncomingLiveListModelBuilder {
  IncomingLiveListModelBuilder video(Video video);

  IncomingLiveListModelBuilder callback(RowData.VideoRowData callback);

  IncomingLiveListModelBuilder withFullDate(boolean withFullDate);

  /**
   * Epoxy tells models apart across builds by this id, so two rows of one build must not share it;
   * each overload reduces its arguments to that id.
   */
  IncomingLiveListModelBuilder id(long id);

  IncomingLiveListModelBuilder id(long id1, long id2);

  IncomingLiveListModelBuilder id(CharSequence key);

  IncomingLiveListModelBuilder id(CharSequence key, long id);

  IncomingLiveListModelBuilder id(CharSequence key, CharSequence... otherKeys);

  IncomingLiveListModelBuilder id(Number... ids);

  IncomingLiveListModelBuilder layout(int layoutRes);

  /**
   * Lets the row choose how many grid spans it takes.
   */
  IncomingLiveListModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  IncomingLiveListModelBuilder onBind(OnModelBoundListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> listener);

  IncomingLiveListModelBuilder onUnbind(OnModelUnboundListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> listener);

  IncomingLiveListModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> listener);

  IncomingLiveListModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> listener);
}
