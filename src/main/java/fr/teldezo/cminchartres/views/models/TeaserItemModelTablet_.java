/*
 * Wraps TeaserItemModelTablet so one teaser item backed by an ApiTeaserItem and a TeaserRowData
 * callback can be configured by chained calls and checked for changes, with
 * item_teaser_item_tablet as its default layout. Setters call onMutation and then write to the
 * parent's fields, while the getters read those fields back. addTo places the model in a
 * controller and starts debug tracking, which handlePreBind and handlePostBind use to detect later
 * changes. Optional listeners kept here are called around the parent's bind, unbind and visibility
 * callbacks. equals and hashCode use callback, item and whether each listener is set, in that
 * order.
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

import fr.teldezo.base.domain.teaser.ApiTeaserItem;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Generated companion of TeaserItemModelTablet: one tablet teaser item under the banner.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see TeaserItemModelTablet
 */
public class TeaserItemModelTablet_ extends TeaserItemModelTablet implements GeneratedModel<TeaserItemModelTablet.Holder>, TeaserItemModelTabletBuilder {
  /**
   * Set through onBind; null means none. handlePostBind calls it after each bind.
   */
  private OnModelBoundListener<TeaserItemModelTablet_, TeaserItemModelTablet.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Set through onUnbind; unbind calls it after the parent's unbind.
   */
  private OnModelUnboundListener<TeaserItemModelTablet_, TeaserItemModelTablet.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Both visibility listeners are called before the parent's own visibility methods.
   */
  private OnModelVisibilityStateChangedListener<TeaserItemModelTablet_, TeaserItemModelTablet.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TeaserItemModelTablet_, TeaserItemModelTablet.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public TeaserItemModelTablet_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must come after super.addTo, because debug tracking records the model's state only once it
    // sits in the controller. That record is what the two bind-time checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TeaserItemModelTablet.Holder object,
      final int position) {
    // Throws with this message if hashCode no longer matches the value recorded in addTo, for
    // example when item() was called on a model kept from an earlier build.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TeaserItemModelTablet.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TeaserItemModelTablet_ onBind(OnModelBoundListener<TeaserItemModelTablet_, TeaserItemModelTablet.Holder> listener) {
    // onMutation comes before the assignment, so a rejected change leaves the previous listener
    // untouched.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TeaserItemModelTablet.Holder object) {
    // The listener runs only after the parent's unbind has finished with the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TeaserItemModelTablet_ onUnbind(OnModelUnboundListener<TeaserItemModelTablet_, TeaserItemModelTablet.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TeaserItemModelTablet.Holder object) {
    // The listener runs first and the parent's handling second, the reverse of the unbind order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TeaserItemModelTablet_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TeaserItemModelTablet_, TeaserItemModelTablet.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TeaserItemModelTablet.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TeaserItemModelTablet_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TeaserItemModelTablet_, TeaserItemModelTablet.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TeaserItemModelTablet_ callback(RowData.TeaserRowData callback) {
    onMutation();
    // Stored in the parent; callback(), equals, hashCode and toString all read it through
    // getCallback.
    super.setCallback(callback);
    return this;
  }

  /**
   * Accessor without onMutation, so reading a model that is already added is allowed.
   */
  public RowData.TeaserRowData callback() {
    return super.getCallback();
  }

  @Override
  public TeaserItemModelTablet_ item(ApiTeaserItem item) {
    onMutation();
    // Stored in the parent and read back through getItem; reset sets it to null.
    super.setItem(item);
    return this;
  }

  public ApiTeaserItem item() {
    return super.getItem();
  }

  @Override
  public TeaserItemModelTablet_ id(long id) {
    // These overrides only delegate to EpoxyModel and narrow the return type to
    // TeaserItemModelTablet_, so setters stay chainable after an id, layout, span or visibility
    // call.
    super.id(id);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ show() {
    super.show();
    return this;
  }

  @Override
  public TeaserItemModelTablet_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TeaserItemModelTablet_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected TeaserItemModelTablet.Holder createNewHolder(ViewParent parent) {
    // A new, empty holder is made per call; Epoxy gives it the inflated view afterwards.
    return new TeaserItemModelTablet.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // TeaserItemModelTablet declares no layout in an @EpoxyModelClass annotation, so the default is set here.
    return R.layout.item_teaser_item_tablet;
  }

  @Override
  public TeaserItemModelTablet_ reset() {
    // Listeners are cleared, then callback and item are set to null, and super.reset() restores
    // the base model's defaults last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setCallback(null);
    super.setItem(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any object that is not a TeaserItemModelTablet_, including the phone TeaserItemModel_, is
    // never equal.
    if (!(o instanceof TeaserItemModelTablet_)) {
      return false;
    }
    // super.equals covers the base model's state, so a differing id alone makes two items unequal.
    if (!super.equals(o)) {
      return false;
    }
    TeaserItemModelTablet_ that = (TeaserItemModelTablet_) o;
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
    // Null-safe field checks: both null match, one null does not, and otherwise the field's equals
    // decides.
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step is 31 * result + term, where a set listener adds 1 and an unset one adds 0. With a
    // super hash of 2 and only the unbound listener set, the steps give 62, then 1923, then 59613.
    // The int may wrap on overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getCallback() != null ? getCallback().hashCode() : 0);
    result = 31 * result + (getItem() != null ? getItem().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists callback and item, then appends the parent's own string after the closing brace.
    return "TeaserItemModelTablet_{" +
        "callback=" + getCallback() +
        ", item=" + getItem() +
        "}" + super.toString();
  }
}
