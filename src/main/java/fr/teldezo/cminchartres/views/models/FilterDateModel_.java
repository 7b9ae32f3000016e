/*
 * Epoxy model for the date spinner row, built on FilterDateModel: it keeps four optional lifecycle
 * listeners, forwards three attribute setters to the base model, and supplies the holder, default
 * layout, reset, equality, hash and string forms the library calls. Control runs from the chained
 * setters, through addTo, which records the model's hash, to handlePreBind and handlePostBind,
 * which compare the current hash with that record. Every field that hashCode reads must therefore
 * stay fixed from addTo onward. equals reads the same fields in the same way, so the diff and the
 * validation agree.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import android.view.ViewParent;
import java.util.Collections;
import java.util.List;

import fr.teldezo.base.domain.filteredlist.filter.DateFilter;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Generated companion of FilterDateModel: the date spinner of the filter screen.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see FilterDateModel
 */
public class FilterDateModel_ extends FilterDateModel implements GeneratedModel<FilterDateModel.Holder>, FilterDateModelBuilder {
  /**
   * Invoked from handlePostBind with this model, the holder and the adapter position; reset sets
   * it back to null.
   */
  private OnModelBoundListener<FilterDateModel_, FilterDateModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Invoked from unbind after the base model's own unbind has run.
   */
  private OnModelUnboundListener<FilterDateModel_, FilterDateModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Invoked from onVisibilityStateChanged before the base handler; reset clears it.
   */
  private OnModelVisibilityStateChangedListener<FilterDateModel_, FilterDateModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Invoked from onVisibilityChanged with all four measurements before the base handler; reset
   * clears it.
   */
  private OnModelVisibilityChangedListener<FilterDateModel_, FilterDateModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public FilterDateModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model joins the controller first, and only then does debug validation record the hash
    // that the later bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final FilterDateModel.Holder object,
      final int position) {
    // Only the check runs before binding, and neither holder argument is read. The message names
    // this stage, so a failure points to a change made between addTo and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final FilterDateModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FilterDateModel_ onBind(OnModelBoundListener<FilterDateModel_, FilterDateModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FilterDateModel.Holder object) {
    // The base unbind runs before the listener, so the listener sees the holder after the base
    // model's own unbind work; visibility hooks use the opposite order.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FilterDateModel_ onUnbind(OnModelUnboundListener<FilterDateModel_, FilterDateModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, FilterDateModel.Holder object) {
    // The registered listener is told first, then the base model's handler runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FilterDateModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FilterDateModel_, FilterDateModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FilterDateModel.Holder object) {
    // Same order as onVisibilityStateChanged: listener first, base handler second.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FilterDateModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FilterDateModel_, FilterDateModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FilterDateModel_ onSelected(RowData.DateSelected onSelected) {
    onMutation();
    super.setOnSelected(onSelected);
    return this;
  }

  /**
   * Each getter overload shares its setter's name, takes no parameter and reads straight from the
   * base model.
   */
  public RowData.DateSelected onSelected() {
    return super.getOnSelected();
  }

  @Override
  public FilterDateModel_ currentDateFilter(int currentDateFilter) {
    onMutation();
    super.setCurrentDateFilter(currentDateFilter);
    return this;
  }

  public int currentDateFilter() {
    return super.getCurrentDateFilter();
  }

  @Override
  public FilterDateModel_ list(List<DateFilter> list) {
    onMutation();
    // The stored list later decides equality through List.equals. Two models holding different
    // list objects with equal DateFilter elements in the same order therefore compare equal.
    super.setList(list);
    return this;
  }

  public List<DateFilter> list() {
    return super.getList();
  }

  @Override
  public FilterDateModel_ id(long id) {
    // Unlike the attribute setters, the id, layout and span overloads make no onMutation call in
    // this class; they delegate to EpoxyModel and narrow the return type to FilterDateModel_.
    super.id(id);
    return this;
  }

  @Override
  public FilterDateModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FilterDateModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FilterDateModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FilterDateModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FilterDateModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FilterDateModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FilterDateModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FilterDateModel_ show() {
    // The show and hide overloads delegate the same way, only narrowing the return type.
    super.show();
    return this;
  }

  @Override
  public FilterDateModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FilterDateModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected FilterDateModel.Holder createNewHolder(ViewParent parent) {
    return new FilterDateModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used whenever layout(int) has not set another resource.
    return R.layout.item_spinner;
  }

  @Override
  public FilterDateModel_ reset() {
    // Listeners and attributes go back to defaults through direct field writes and base setters,
    // not the chained setters, so none of this class's onMutation calls run here. super.reset()
    // then restores the base model's own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOnSelected(null);
    super.setCurrentDateFilter(0);
    // The Kotlin property is non-null, so it goes back to its declared default, an empty list.
    super.setList(Collections.<DateFilter>emptyList());
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity short-circuits. An object that is not a FilterDateModel_ is never equal, and the
    // base-model fields must match before any attribute is compared.
    if (o == this) {
      return true;
    }
    if (!(o instanceof FilterDateModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FilterDateModel_ that = (FilterDateModel_) o;
    // Listeners only count by whether they are set, matching hashCode.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe comparison: two nulls count as equal and one null as different; otherwise the
    // callback's own equals decides.
    if (getOnSelected() != null ? !getOnSelected().equals(that.getOnSelected()) : that.getOnSelected() != null) {
      return false;
    }
    if (getCurrentDateFilter() != that.getCurrentDateFilter()) {
      return false;
    }
    if (getList() != null ? !getList().equals(that.getList()) : that.getList() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and adds one field's share, and a listener adds 1 when set.
    // Example: with base hash 10 and only the bound listener set, the four listener steps give
    // 311, 9641, 298871 and 9265001 before the attributes are folded in. Larger values wrap around
    // in int arithmetic without error.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getOnSelected() != null ? getOnSelected().hashCode() : 0);
    // currentDateFilter adds its raw value, so 3 adds 3 after the multiply.
    result = 31 * result + getCurrentDateFilter();
    result = 31 * result + (getList() != null ? getList().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the three attributes but not the listeners, then appends the base model's string.
    return "FilterDateModel_{" +
        "onSelected=" + getOnSelected() +
        ", currentDateFilter=" + getCurrentDateFilter() +
        ", list=" + getList() +
        "}" + super.toString();
  }
}
