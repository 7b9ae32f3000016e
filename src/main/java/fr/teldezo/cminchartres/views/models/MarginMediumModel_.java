/*
 * Builds the Epoxy row for a medium-sized margin, inflating item_margin_medium into the shared
 * MarginModels.Holder. Callers chain id, layout and listener setters, each returning this, then
 * add the model to a controller. Bind and visibility callbacks pass through the optional
 * listeners, while pre-bind and post-bind checks report a model whose state changed after it was
 * added. Equality and hashing depend on the base fields plus only the presence of each listener.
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
public class MarginMediumModel_ extends MarginMediumModel
    implements GeneratedModel<MarginModels.Holder>, MarginMediumModelBuilder {
  /**
   * Null means no listener; reset sets all four back to null.
   */
  private OnModelBoundListener<MarginMediumModel_, MarginModels.Holder> onBindListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MarginMediumModel_, MarginModels.Holder> onUnbindListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MarginMediumModel_, MarginModels.Holder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MarginMediumModel_, MarginModels.Holder> onVisibilityChangedListener_epoxyGeneratedModel;

  public MarginMediumModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must run after the base add, since it stores the add-time snapshot that the bind-time checks
    // compare with.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final MarginModels.Holder object, final int position) {
    // Fails when the model was altered after being added but before this bind, naming the position
    // of the row.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MarginModels.Holder object, int position) {
    // The listener fires first, so any change it makes to the model is caught by the check that
    // follows.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MarginMediumModel_ onBind(
      OnModelBoundListener<MarginMediumModel_, MarginModels.Holder> listener) {
    // Called before the field changes so Epoxy can refuse edits to a model that already belongs to
    // a controller.
    onMutation();
    this.onBindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MarginModels.Holder object) {
    // The listener is told only after the base unbind has run.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MarginMediumModel_ onUnbind(
      OnModelUnboundListener<MarginMediumModel_, MarginModels.Holder> listener) {
    onMutation();
    this.onUnbindListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MarginModels.Holder object) {
    // Listener first, base handling second; the same order is used for onVisibilityChanged below.
    if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MarginMediumModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MarginMediumModel_, MarginModels.Holder> listener) {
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
  public MarginMediumModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MarginMediumModel_, MarginModels.Holder> listener) {
    onMutation();
    this.onVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MarginMediumModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MarginMediumModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MarginMediumModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MarginMediumModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MarginMediumModel_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public MarginMediumModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MarginMediumModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MarginMediumModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public MarginMediumModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MarginMediumModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MarginMediumModel_ hide() {
    super.hide();
    return this;
  }

  @SuppressWarnings({"deprecation", "unchecked"})
  @Override
  protected int getDefaultLayout() {
    // Applies unless layout() was given another resource.
    return R.layout.item_margin_medium;
  }

  @Override
  protected MarginModels.Holder createNewHolder(ViewParent parent) {
    // A fresh holder per call, built without reference to the parent view.
    return new MarginModels.Holder();
  }

  @Override
  public MarginMediumModel_ reset() {
    // Listeners are dropped before the base reset, so the model returns to its newly built state.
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
    // Rejects null and any other model type, including the big and small margin models.
    if(!(o instanceof MarginMediumModel_)) return false;
    if (!super.equals(o)) return false;

    MarginMediumModel_ that = (MarginMediumModel_) o;

    // Only nullness is compared, so two different non-null listeners still count as equal, and
    // setting a new lambda on each rebuild does not mark the row as changed.
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) return false;
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) return false;
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    return (onVisibilityChangedListener_epoxyGeneratedModel == null) == (that.onVisibilityChangedListener_epoxyGeneratedModel == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // With super.hashCode() equal to 0 and all four listeners set, result steps through 1, 32, 993
    // and 30784.
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // No own fields are shown, so the braces stay empty ahead of the base output.
    return "MarginMediumModel_{}"
        + super.toString();
  }
}
