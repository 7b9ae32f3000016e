/*
 * Epoxy list-row model for a filter header that holds one title string and uses the
 * item_filter_header layout unless another layout is set. Its setters call onMutation before
 * changing state and return this, so calls can be chained. Four optional listener fields are
 * invoked around the base class's bind, unbind and visibility callbacks. equals and hashCode cover
 * the title and only whether each listener is set. addTo, handlePreBind and handlePostBind use
 * that hash through Epoxy's debug validation to catch changes made after the model was added to a
 * controller.
 */
package fr.teldezo.cminchartres.views.models;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.cminchartres.R;

public class FilterHeaderModel_ extends FilterHeaderModel implements GeneratedModel<FilterHeaderModel.Holder>, FilterHeaderModelBuilder {
  /**
   * Optional listener called after each bind; null means none. It counts in equals and hashCode
   * only as set or not set, never by its identity.
   */
  private OnModelBoundListener<FilterHeaderModel_, FilterHeaderModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Called after the base class's unbind has run; null means none.
   */
  private OnModelUnboundListener<FilterHeaderModel_, FilterHeaderModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FilterHeaderModel_, FilterHeaderModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FilterHeaderModel_, FilterHeaderModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds through the base class first, then records the model's state for Epoxy's debug
   * validation. The pre-bind and post-bind checks compare against that record.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before the holder is bound. With debug validation on, it reports an error if the hash
   * differs from the one recorded in addTo, for example when title was set after the model was
   * added.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      final FilterHeaderModel.Holder holder_, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the check, so a listener that changes the title or sets a
   * listener field is caught by this same hash comparison.
   */
  @Override
  public void handlePostBind(final FilterHeaderModel.Holder holder_, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder_, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Calls onMutation before storing, so setting a listener on a model that is already added is
   * flagged. Passing null removes the listener.
   */
  @Override
  public FilterHeaderModel_ onBind(
      OnModelBoundListener<FilterHeaderModel_, FilterHeaderModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener runs after super.unbind, so it sees the holder only after the base class has
   * finished with it.
   */
  @Override
  public void unbind(FilterHeaderModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public FilterHeaderModel_ onUnbind(
      OnModelUnboundListener<FilterHeaderModel_, FilterHeaderModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Unlike unbind, this runs the listener first and lets the base class handle the new state
   * afterwards.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, FilterHeaderModel.Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public FilterHeaderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FilterHeaderModel_, FilterHeaderModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Same order as the state callback: the listener gets the percentages and pixel sizes first,
   * then the base class does.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FilterHeaderModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public FilterHeaderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FilterHeaderModel_, FilterHeaderModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Marks a mutation, then stores through setTitle. null is accepted, and equals treats two null
   * titles as equal.
   */
  @Override
  public FilterHeaderModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  /**
   * Reads through getTitle without calling onMutation, so it can be used after the model has been
   * added.
   */
  public String title() {
    return super.getTitle();
  }

  /**
   * Each id overload delegates to the base id and returns this, so chained calls keep the
   * FilterHeaderModel_ type. None of them calls onMutation here.
   */
  @Override
  public FilterHeaderModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FilterHeaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FilterHeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FilterHeaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FilterHeaderModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public FilterHeaderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * A layout set here takes the place of getDefaultLayout.
   */
  @Override
  public FilterHeaderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FilterHeaderModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public FilterHeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FilterHeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FilterHeaderModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Builds an empty holder; the parent argument is not used.
   */
  @Override
  protected FilterHeaderModel.Holder createNewHolder(ViewParent parent) {
    return new FilterHeaderModel.Holder();
  }

  /**
   * Clears every listener and the title before super.reset, so a reused instance compares and
   * hashes like a freshly built one.
   */
  @Override
  public FilterHeaderModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTitle(null);
    super.reset();
    return this;
  }

  /**
   * Models are equal when the base state matches, each listener is set on both or on neither, and
   * the titles match, with null equal only to null. Two different non-null bound listeners still
   * compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FilterHeaderModel_)) return false;
    if (!super.equals(o)) return false;
    FilterHeaderModel_ that = (FilterHeaderModel_) o;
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
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener adds 1 if set and 0 if not, then the title hash is added, with
   * int overflow wrapping. Example with base hash h: no listeners and a null title give 28629151·h
   * (h·31^5). Setting only the bound listener adds 923521 (31^4).
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    return result;
  }

  /**
   * The title comes first, and the base class text follows the closing brace.
   */
  @Override
  public String toString() {
    return "FilterHeaderModel_{" +
        "title=" + getTitle() +
        "}" + super.toString();
  }

  /**
   * Used only when layout was not called.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_filter_header;
  }
}
