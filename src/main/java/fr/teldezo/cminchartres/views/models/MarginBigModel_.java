/*
 * Builds the Epoxy row for a big margin: it inflates item_margin_big into a MarginModels.Holder
 * and lets callers attach optional bind, unbind and visibility listeners. Setters call onMutation
 * before storing a listener and return this, so setup chains fluently until the model is added to
 * a controller. Epoxy then compares the model's state at add time with its state before and after
 * binding to catch late changes. Equality and hashing see only whether each listener is set, not
 * which one.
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

/**
 * Generated file. Do not modify!
 */
public class MarginBigModel_ extends MarginBigModel
    implements GeneratedModel<MarginModels.Holder>, MarginBigModelBuilder {
  /**
   * These listener fields stay null until set and are nulled again by reset.
   */
  private OnModelBoundListener<MarginBigModel_, MarginModels.Holder> onBindListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MarginBigModel_, MarginModels.Holder> onUnbindListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MarginBigModel_, MarginModels.Holder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MarginBigModel_, MarginModels.Holder> onVisibilityChangedListener_epoxyGeneratedModel;

  public MarginBigModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the add-time state that handlePreBind and handlePostBind later compare against, so
    // it must follow the base add.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final MarginModels.Holder object, final int position) {
    // Catches any change made between addTo and binding and reports it with the row's adapter
    // position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MarginModels.Holder object, int position) {
    // The bind listener runs before the post-bind check, so a listener that alters this model is
    // caught by that check.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MarginBigModel_ onBind(
      OnModelBoundListener<MarginBigModel_, MarginModels.Holder> listener) {
    // onMutation runs before the assignment so Epoxy can reject a change to a model already added
    // to a controller.
    onMutation();
    this.onBindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MarginModels.Holder object) {
    // The base unbind runs first, then the listener, which is the reverse of the visibility
    // callbacks below.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MarginBigModel_ onUnbind(
      OnModelUnboundListener<MarginBigModel_, MarginModels.Holder> listener) {
    onMutation();
    this.onUnbindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MarginModels.Holder object) {
    // The listener sees the new visibility state before the base class handles it.
    if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MarginBigModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MarginBigModel_, MarginModels.Holder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MarginModels.Holder object) {
    if (onVisibilityChangedListener_epoxyGeneratedModel != null) {
      onVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MarginBigModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MarginBigModel_, MarginModels.Holder> listener) {
    onMutation();
    this.onVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MarginBigModel_ id(long id) {
    // Like the other id, layout, spanSizeOverride, show and hide overrides, this only calls the
    // base method and narrows the return type to MarginBigModel_, keeping the listener setters
    // reachable in a chain.
    super.id(id);
    return this;
  }

  @Override
  public MarginBigModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MarginBigModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MarginBigModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MarginBigModel_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public MarginBigModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MarginBigModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MarginBigModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public MarginBigModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MarginBigModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MarginBigModel_ hide() {
    super.hide();
    return this;
  }

  @SuppressWarnings({"deprecation", "unchecked"})
  @Override
  protected int getDefaultLayout() {
    // Used only when layout() has not been called.
    return R.layout.item_margin_big;
  }

  @Override
  protected MarginModels.Holder createNewHolder(ViewParent parent) {
    // The holder does not depend on the parent view; each call yields a new, unbound holder.
    return new MarginModels.Holder();
  }

  @Override
  public MarginBigModel_ reset() {
    // Listeners are cleared before super.reset() restores the base fields, leaving the model as if
    // newly built.
    onBindListener_epoxyGeneratedModel = null;
    onUnbindListener_epoxyGeneratedModel = null;
    onVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // do a quick check to see if the objects are initially of the same type and not null,
    // before the more specific check
    if(o == this) return true;
    if(!(o instanceof MarginBigModel_)) return false;
    if (!super.equals(o)) return false;

    MarginBigModel_ that = (MarginBigModel_) o;

    // Two models whose listeners differ but are all non-null compare equal, so replacing one
    // listener lambda with another is not seen as a change by Epoxy's diff.
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) return false;
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) return false;
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    return (onVisibilityChangedListener_epoxyGeneratedModel == null) == (that.onVisibilityChangedListener_epoxyGeneratedModel == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds one presence bit: with super.hashCode() equal to 0 and only the bind
    // listener set, result goes 1, then 31, 961 and 29791.
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // This class prints no fields of its own, hence the empty braces before the base text.
    return "MarginBigModel_{}"
        + super.toString();
  }
}
