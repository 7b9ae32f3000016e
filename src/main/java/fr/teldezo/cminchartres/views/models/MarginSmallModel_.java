/*
 * Wraps MarginSmallModel as an Epoxy list model with no data of its own, bound to
 * MarginModels.Holder and inflated from item_margin_small by default. Chained setters store up to
 * four lifecycle listeners for bind, unbind, visibility state and visibility change. They also
 * restate Epoxy's id, layout, span and show setters so that each returns this concrete type.
 * Adding the model to a controller records its state; the pre-bind and post-bind hooks then check
 * that nothing changed after adding or during the bind. Equality and hashing look only at the base
 * model and at which listeners are set.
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

public class MarginSmallModel_ extends MarginSmallModel implements GeneratedModel<MarginModels.Holder>, MarginSmallModelBuilder {
  /**
   * Each slot holds at most one listener, and a later setter call replaces the earlier one; null
   * means no callback is made.
   */
  private OnModelBoundListener<MarginSmallModel_, MarginModels.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MarginSmallModel_, MarginModels.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MarginSmallModel_, MarginModels.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MarginSmallModel_, MarginModels.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public MarginSmallModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base add runs first, so the model is attached to the controller before
    // addWithDebugValidation records the state that handlePreBind and handlePostBind check
    // against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, MarginModels.Holder holder,
      final int position) {
    // A setter called after the model was added shows up here as a state mismatch, reported with
    // this message and the adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MarginModels.Holder holder, int position) {
    // The bound listener runs before the second check, so that check also catches a listener that
    // changes the model during the bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MarginSmallModel_ onBind(OnModelBoundListener<MarginSmallModel_, MarginModels.Holder> listener) {
    // onMutation runs before the field is written, so Epoxy can reject a listener change on a
    // model that is already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MarginModels.Holder holder) {
    // Unlike the bound callback, the unbound listener runs only after the base unbind has finished
    // with the holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public MarginSmallModel_ onUnbind(OnModelUnboundListener<MarginSmallModel_, MarginModels.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MarginModels.Holder holder) {
    // The listener is told before the base class handles the new state, which is the reverse of
    // the order used in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public MarginSmallModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MarginSmallModel_, MarginModels.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MarginModels.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public MarginSmallModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MarginSmallModel_, MarginModels.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The id overloads only forward to EpoxyModel and narrow the return type, so chained calls keep
   * the MarginSmallModel_ type.
   */
  @Override
  public MarginSmallModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MarginSmallModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MarginSmallModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MarginSmallModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MarginSmallModel_ id(CharSequence key1, CharSequence... other) {
    super.id(key1, other);
    return this;
  }

  @Override
  public MarginSmallModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MarginSmallModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MarginSmallModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MarginSmallModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MarginSmallModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MarginSmallModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MarginModels.Holder createNewHolder(ViewParent parent) {
    // The parent view is not used; a fresh holder is returned for each new view.
    return new MarginModels.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This resource is used only while no layout(int) call has set another one.
    return R.layout.item_margin_small;
  }

  @Override
  public MarginSmallModel_ reset() {
    // Clearing the listeners before super.reset() means a reset model no longer counts any
    // listener in equals or hashCode.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MarginSmallModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MarginSmallModel_ that = (MarginSmallModel_) o;
    // Listeners are compared only by whether they are set, not by identity. Swapping one listener
    // for another therefore keeps the models equal, so Epoxy's diff does not see the row as
    // changed.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, with each listener adding 1 if set and 0 if not. With base hash h and only
    // the bound listener set, the result is 31^4*h + 31^3, which is 923521*h + 29791, with int
    // overflow wrapping.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // There are no fields to print, so the braces stay empty and the base description follows
    // them.
    return "MarginSmallModel_{"
        + "}" + super.toString();
  }
}
