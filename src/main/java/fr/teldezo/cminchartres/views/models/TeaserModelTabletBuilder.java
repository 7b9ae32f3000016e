/*
 * Declares the chained setters for the tablet teaser row. They mirror the phone builder: teaser
 * item, callback, Epoxy ids, and layout and span overrides. The bind, unbind and visibility
 * listeners are typed on TeaserModelTablet_ and its holder.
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
 * Builder interface for {@link TeaserModelTablet_}: every setter returns the builder so calls can be chained.
 */
public interface TeaserModelTabletBuilder {
  TeaserModelTabletBuilder callback(RowData.TeaserRowData callback);

  TeaserModelTabletBuilder item(ApiTeaserItem item);

  TeaserModelTabletBuilder id(long id);

  TeaserModelTabletBuilder id(long id1, long id2);

  TeaserModelTabletBuilder id(CharSequence key);

  TeaserModelTabletBuilder id(CharSequence key, long id);

  TeaserModelTabletBuilder id(CharSequence key, CharSequence... otherKeys);

  TeaserModelTabletBuilder id(Number... ids);

  /**
   * Replaces the default layout resource the generated model supplies, so one model class can be
   * shown with a different view.
   */
  TeaserModelTabletBuilder layout(int layoutRes);

  /**
   * Lets a grid controller choose how many columns this row spans instead of using the model's own
   * span size.
   */
  TeaserModelTabletBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TeaserModelTabletBuilder onBind(OnModelBoundListener<TeaserModelTablet_, TeaserModelTablet.Holder> listener);

  TeaserModelTabletBuilder onUnbind(OnModelUnboundListener<TeaserModelTablet_, TeaserModelTablet.Holder> listener);

  TeaserModelTabletBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TeaserModelTablet_, TeaserModelTablet.Holder> listener);

  TeaserModelTabletBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TeaserModelTablet_, TeaserModelTablet.Holder> listener);
}
