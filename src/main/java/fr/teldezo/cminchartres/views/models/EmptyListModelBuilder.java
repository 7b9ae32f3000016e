/*
 * Declares the chainable setters for the empty-list row. It has no data attribute, only ids,
 * layout, span size and the four lifecycle listeners, and EmptyListModel_ implements each one with
 * a return type of itself.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for {@link EmptyListModel_}: every setter returns the builder so calls can be chained.
 */
public interface EmptyListModelBuilder {
  /**
   * With no attributes, the id and layout are the only row values a caller sets besides the
   * listeners.
   */
  EmptyListModelBuilder id(long id);

  EmptyListModelBuilder id(long id1, long id2);

  EmptyListModelBuilder id(CharSequence key);

  EmptyListModelBuilder id(CharSequence key, long id);

  EmptyListModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EmptyListModelBuilder id(Number... ids);

  EmptyListModelBuilder layout(int layoutRes);

  EmptyListModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Listener types name EmptyListModel_ and its Holder, so a callback gets the concrete model.
   */
  EmptyListModelBuilder onBind(OnModelBoundListener<EmptyListModel_, EmptyListModel.Holder> listener);

  EmptyListModelBuilder onUnbind(OnModelUnboundListener<EmptyListModel_, EmptyListModel.Holder> listener);

  EmptyListModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyListModel_, EmptyListModel.Holder> listener);

  EmptyListModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyListModel_, EmptyListModel.Holder> listener);
}
