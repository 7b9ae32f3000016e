/*
 * Declares the chainable setters a controller uses to configure one ChannelGridModel_: the
 * channel, its row callback, the id overloads, layout and span overrides, and the bound, unbound
 * and visibility listener hooks. Each setter returns the builder, so one expression can configure
 * the whole item.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.channel.Channel;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Builder interface for {@link ChannelGridModel_}: every setter returns the builder so calls can be chained.
 */
public interface ChannelGridModelBuilder {
  ChannelGridModelBuilder channel(Channel channel);

  ChannelGridModelBuilder callback(RowData.ChannelRowData callback);

  /**
   * Each id overload reduces to one long id. It must be unique within a single build and stable
   * between builds so Epoxy can match the item across diffs.
   */
  ChannelGridModelBuilder id(long id);

  ChannelGridModelBuilder id(long id1, long id2);

  ChannelGridModelBuilder id(CharSequence key);

  ChannelGridModelBuilder id(CharSequence key, long id);

  ChannelGridModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ChannelGridModelBuilder id(Number... ids);

  ChannelGridModelBuilder layout(int layoutRes);

  /**
   * The callback is asked for a span count per position when the list uses a grid layout manager,
   * instead of the model's default span.
   */
  ChannelGridModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ChannelGridModelBuilder onBind(OnModelBoundListener<ChannelGridModel_, ChannelGridModel.Holder> listener);

  ChannelGridModelBuilder onUnbind(OnModelUnboundListener<ChannelGridModel_, ChannelGridModel.Holder> listener);

  ChannelGridModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChannelGridModel_, ChannelGridModel.Holder> listener);

  ChannelGridModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ChannelGridModel_, ChannelGridModel.Holder> listener);
}
