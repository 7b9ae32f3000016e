/*
 * Declares the chainable setup calls for the date-filter row model: three data attributes (the
 * selection callback, the current filter value and the list of date filters), the id overloads,
 * layout and span-size overrides, and four lifecycle listeners typed to FilterDateModel_ and its
 * Holder. FilterDateModel_ implements each call with a covariant return, so a chain started
 * through this interface still ends on the concrete model.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

import fr.teldezo.base.domain.filteredlist.filter.DateFilter;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Builder interface for {@link FilterDateModel_}: every setter returns the builder so calls can be chained.
 */
public interface FilterDateModelBuilder {
  FilterDateModelBuilder onSelected(RowData.DateSelected onSelected);

  FilterDateModelBuilder currentDateFilter(int currentDateFilter);

  FilterDateModelBuilder list(List<DateFilter> list);

  /**
   * Each id overload reduces its arguments to the model's single id, which the controller's diff
   * uses to match a model with its previous version.
   */
  FilterDateModelBuilder id(long id);

  FilterDateModelBuilder id(long id1, long id2);

  FilterDateModelBuilder id(CharSequence key);

  FilterDateModelBuilder id(CharSequence key, long id);

  FilterDateModelBuilder id(CharSequence key, CharSequence... otherKeys);

  FilterDateModelBuilder id(Number... ids);

  FilterDateModelBuilder layout(int layoutRes);

  FilterDateModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  FilterDateModelBuilder onBind(OnModelBoundListener<FilterDateModel_, FilterDateModel.Holder> listener);

  FilterDateModelBuilder onUnbind(OnModelUnboundListener<FilterDateModel_, FilterDateModel.Holder> listener);

  FilterDateModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FilterDateModel_, FilterDateModel.Holder> listener);

  FilterDateModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FilterDateModel_, FilterDateModel.Holder> listener);
}
