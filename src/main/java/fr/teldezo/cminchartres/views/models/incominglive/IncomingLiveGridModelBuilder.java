/*
 * Declares the chained setters a controller uses for one cell of the incoming-live grid: the
 * video, its callback, a full-date flag, Epoxy ids, layout and span overrides, and bind, unbind
 * and visibility listeners typed on IncomingLiveGridModel_ and its holder. Chaining lets a whole
 * cell be described in one expression before it is added.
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
 * Builder interface for {@link IncomingLiveGridModel_}: every setter returns the builder so calls can be chained.
 */
public interface IncomingLiveGridModelBuilder {
  IncomingLiveGridModelBuilder video(Video video);

  IncomingLiveGridModelBuilder callback(RowData.VideoRowData callback);

  /**
   * A plain flag handed to the base model; it takes part in equality, so changing it marks the
   * cell as changed.
   */
  IncomingLiveGridModelBuilder withFullDate(boolean withFullDate);

  IncomingLiveGridModelBuilder id(long id);

  IncomingLiveGridModelBuilder id(long id1, long id2);

  IncomingLiveGridModelBuilder id(CharSequence key);

  IncomingLiveGridModelBuilder id(CharSequence key, long id);

  IncomingLiveGridModelBuilder id(CharSequence key, CharSequence... otherKeys);

  IncomingLiveGridModelBuilder id(Number... ids);

  IncomingLiveGridModelBuilder layout(int layoutRes);

  /**
   * In a grid this decides how many columns the cell occupies instead of the model's own span
   * size.
   */
  IncomingLiveGridModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  IncomingLiveGridModelBuilder onBind(OnModelBoundListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> listener);

  IncomingLiveGridModelBuilder onUnbind(OnModelUnboundListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> listener);

  IncomingLiveGridModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> listener);

  IncomingLiveGridModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> listener);
}
