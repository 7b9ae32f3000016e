/*
 * Declares the chainable setup calls for the filter header row: a single title attribute, the id
 * overloads, layout and span-size overrides, and a bound listener, an unbound listener and two
 * visibility listeners typed to FilterHeaderModel_ and its Holder. Each call returns the builder,
 * so an implementation can be configured in one chained expression before it is added to a
 * controller.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for {@link FilterHeaderModel_}: every setter returns the builder so calls can be chained.
 */
public interface FilterHeaderModelBuilder {
  /**
   * The only data attribute; every other call here sets identity, layout or lifecycle.
   */
  FilterHeaderModelBuilder title(String title);

  FilterHeaderModelBuilder id(long id);

  FilterHeaderModelBuilder id(long id1, long id2);

  FilterHeaderModelBuilder id(CharSequence key);

  FilterHeaderModelBuilder id(CharSequence key, long id);

  FilterHeaderModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FilterHeaderModelBuilder id(Number... ids);

  FilterHeaderModelBuilder layout(int layoutRes);

  FilterHeaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  FilterHeaderModelBuilder onBind(OnModelBoundListener<FilterHeaderModel_, FilterHeaderModel.Holder> listener);

  FilterHeaderModelBuilder onUnbind(OnModelUnboundListener<FilterHeaderModel_, FilterHeaderModel.Holder> listener);

  FilterHeaderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FilterHeaderModel_, FilterHeaderModel.Holder> listener);

  FilterHeaderModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FilterHeaderModel_, FilterHeaderModel.Holder> listener);
}
