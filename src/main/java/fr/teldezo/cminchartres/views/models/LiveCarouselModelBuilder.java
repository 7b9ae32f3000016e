/*
 * Declares the chainable setup calls for a live video card: the Video to show, the VideoRowData
 * callback and a full-date flag, plus the id overloads, layout and span-size overrides and four
 * lifecycle listeners typed to LiveCarouselModel_ and its Holder. LiveCarouselModel_ implements
 * every call with a covariant return, so chaining through this interface or through the class
 * yields the same model.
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
 * Builder interface for {@link LiveCarouselModel_}: every setter returns the builder so calls can be chained.
 */
public interface LiveCarouselModelBuilder {
  LiveCarouselModelBuilder video(Video video);

  LiveCarouselModelBuilder callback(RowData.VideoRowData callback);

  /**
   * A plain boolean flag with no null state; reset returns it to false.
   */
  LiveCarouselModelBuilder withFullDate(boolean withFullDate);

  LiveCarouselModelBuilder id(long id);

  LiveCarouselModelBuilder id(long id1, long id2);

  LiveCarouselModelBuilder id(CharSequence key);

  LiveCarouselModelBuilder id(CharSequence key, long id);

  LiveCarouselModelBuilder id(CharSequence key, CharSequence... otherKeys);

  LiveCarouselModelBuilder id(Number... ids);

  LiveCarouselModelBuilder layout(int layoutRes);

  LiveCarouselModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  LiveCarouselModelBuilder onBind(OnModelBoundListener<LiveCarouselModel_, LiveCarouselModel.Holder> listener);

  LiveCarouselModelBuilder onUnbind(OnModelUnboundListener<LiveCarouselModel_, LiveCarouselModel.Holder> listener);

  LiveCarouselModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LiveCarouselModel_, LiveCarouselModel.Holder> listener);

  LiveCarouselModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<LiveCarouselModel_, LiveCarouselModel.Holder> listener);
}
