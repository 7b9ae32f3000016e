/*
 * Declares the chainable setters a controller uses to configure an IncomingLiveModel_ row:
 * identity, layout, the four listener slots, span size and the three data fields. Every method
 * returns the builder, so a whole row can be set up in one chained expression.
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
 * Builder interface for {@link IncomingLiveModel_}.
 */
public interface IncomingLiveModelBuilder {
  /**
   * Each id overload sets the row's stable identity from a different key shape; Epoxy expects ids
   * to be unique within a controller.
   */
  IncomingLiveModelBuilder id(long id);

  IncomingLiveModelBuilder id(long id1, long id2);

  IncomingLiveModelBuilder id(CharSequence key);

  IncomingLiveModelBuilder id(CharSequence key1, CharSequence... key2Args);

  IncomingLiveModelBuilder id(CharSequence key, long id);

  IncomingLiveModelBuilder id(Number... ids);

  IncomingLiveModelBuilder layout(int layoutRes);

  /**
   * Listener types name IncomingLiveModel_ and its Holder, so hooks receive the concrete model
   * without casting.
   */
  IncomingLiveModelBuilder onBind(
      OnModelBoundListener<IncomingLiveModel_, IncomingLiveModel.Holder> listener);

  IncomingLiveModelBuilder onUnbind(
      OnModelUnboundListener<IncomingLiveModel_, IncomingLiveModel.Holder> listener);

  IncomingLiveModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IncomingLiveModel_, IncomingLiveModel.Holder> listener
      );

  IncomingLiveModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<IncomingLiveModel_, IncomingLiveModel.Holder> listener);

  IncomingLiveModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Data setters; IncomingLiveModel_ calls onMutation before storing each one.
   */
  IncomingLiveModelBuilder video(Video video);

  IncomingLiveModelBuilder callback(RowData.VideoRowData callback);

  IncomingLiveModelBuilder withFullDate(boolean withFullDate);
}
