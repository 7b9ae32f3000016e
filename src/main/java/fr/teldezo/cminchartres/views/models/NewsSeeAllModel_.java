/*
 * Adapts NewsSeeAllModel to Epoxy's fluent model API for a see-all entry that holds a Row and a
 * news row callback. The row and callback setters pass through onMutation and return the model so
 * calls chain; addTo then adds it and enrolls it in debug validation. Epoxy calls handlePreBind
 * and handlePostBind around binding, and unbind and the visibility events are relayed to whichever
 * of the four listeners is set. equals and hashCode cover the row, the callback and the presence
 * of each listener, and reset clears all of them.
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

import fr.teldezo.base.domain.config.Row;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Generated companion of NewsSeeAllModel: the "see all" card closing a news row.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see NewsSeeAllModel
 */
public class NewsSeeAllModel_ extends NewsSeeAllModel implements GeneratedModel<NewsSeeAllModel.Holder>, NewsSeeAllModelBuilder {
  /**
   * Each listener field is null until its setter runs and goes back to null on reset; a null field
   * means the matching event reaches only the base model.
   */
  private OnModelBoundListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public NewsSeeAllModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo adds the model to the controller first; the same controller is then handed to
    // addWithDebugValidation, which the later bind-time checks depend on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewsSeeAllModel.Holder object,
      final int position) {
    // The holder arguments are not used here; only position is handed to the check.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NewsSeeAllModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewsSeeAllModel_ onBind(OnModelBoundListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> listener) {
    // Setting or clearing a listener is a mutation like any other, so it belongs before addTo;
    // null removes the listener.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NewsSeeAllModel.Holder object) {
    // The base unbind runs before the listener, so the listener sees the holder after
    // NewsSeeAllModel is done with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NewsSeeAllModel_ onUnbind(OnModelUnboundListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewsSeeAllModel.Holder object) {
    // The listener hears the new state before NewsSeeAllModel's own handler does, which is the
    // reverse of the unbind order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NewsSeeAllModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewsSeeAllModel.Holder object) {
    // The same four measurements go first to the listener and then, unchanged, to the base
    // handler.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NewsSeeAllModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NewsSeeAllModel_ row(Row row) {
    // A null row is allowed; equals and hashCode treat it as equal only to another null row.
    onMutation();
    super.setRow(row);
    return this;
  }

  public Row row() {
    // Reads through the base getter without onMutation, so calling it after addTo does not trip
    // the validation.
    return super.getRow();
  }

  @Override
  public NewsSeeAllModel_ callback(RowData.NewsRowData callback) {
    // The callback takes part in equals through its own equals, not just by presence as the
    // listeners do.
    onMutation();
    super.setCallback(callback);
    return this;
  }

  public RowData.NewsRowData callback() {
    return super.getCallback();
  }

  /**
   * The id, layout, span and show/hide overrides forward to EpoxyModel unchanged and return this
   * typed as NewsSeeAllModel_, so a chain can continue with row and callback; none of them calls
   * onMutation in this class.
   */
  @Override
  public NewsSeeAllModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NewsSeeAllModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewsSeeAllModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewsSeeAllModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewsSeeAllModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NewsSeeAllModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewsSeeAllModel_ layout(int layoutRes) {
    // A non-default resource set here is used for this instance in place of row_see_all.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NewsSeeAllModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NewsSeeAllModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewsSeeAllModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewsSeeAllModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected NewsSeeAllModel.Holder createNewHolder(ViewParent parent) {
    // A fresh holder is built on every call.
    return new NewsSeeAllModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Applies whenever layout() was not called on this model.
    return R.layout.row_see_all;
  }

  @Override
  public NewsSeeAllModel_ reset() {
    // The listeners, row and callback are cleared before super.reset runs, leaving the base-class
    // reset as the final step.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Calls the base setters directly, bypassing row() and callback(), so the reset itself
    // triggers no onMutation.
    super.setRow(null);
    super.setCallback(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NewsSeeAllModel_)) {
      return false;
    }
    // Base-class equality is checked before any field of this class is read.
    if (!super.equals(o)) {
      return false;
    }
    NewsSeeAllModel_ that = (NewsSeeAllModel_) o;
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
    // Row equality uses Row's equals; both null counts as a match.
    if (getRow() != null ? !getRow().equals(that.getRow()) : that.getRow() != null) {
      return false;
    }
    // Two models holding callback objects that are not equal by equals differ, and the diff will
    // rebind the entry.
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds six terms into the base hash h with multiplier 31; with no listeners, a null row and a
    // callback hashing to c, the result is h * 31^6 + c, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getRow() != null ? getRow().hashCode() : 0);
    result = 31 * result + (getCallback() != null ? getCallback().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints row and callback only, then appends the base toString; the listener fields are left
    // out.
    return "NewsSeeAllModel_{" +
        "row=" + getRow() +
        ", callback=" + getCallback() +
        "}" + super.toString();
  }
}
