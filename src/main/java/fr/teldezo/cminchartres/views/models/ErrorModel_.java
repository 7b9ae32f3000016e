/*
 * Wraps ErrorModel so a controller can build the error row from a retry value and a Row, attach
 * optional lifecycle listeners and detect changes made after adding. The retry and row setters
 * call onMutation and then the parent's setters, so both values live in ErrorModel. addTo records
 * the model, and the checks before and after each bind compare its state against that record.
 * equals and hashCode combine the parent's state, listener presence, retry and row.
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
 * Generated companion of ErrorModel: the error card with its retry button.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see ErrorModel
 */
public class ErrorModel_ extends ErrorModel implements GeneratedModel<ErrorModel.Holder>, ErrorModelBuilder {
  /**
   * Invoked by handlePostBind after each bind. Only whether it is set affects equality.
   */
  private OnModelBoundListener<ErrorModel_, ErrorModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Invoked by unbind once the parent's unbind is done.
   */
  private OnModelUnboundListener<ErrorModel_, ErrorModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Told about visibility-state changes before the parent is.
   */
  private OnModelVisibilityStateChangedListener<ErrorModel_, ErrorModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Told about visibility measurements before the parent is.
   */
  private OnModelVisibilityChangedListener<ErrorModel_, ErrorModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ErrorModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Must add to the controller before addWithDebugValidation records the baseline state.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ErrorModel.Holder object,
      final int position) {
    // Catches a retry, row or listener change made after adding, reporting the adapter position.
    // The EpoxyViewHolder is not used.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ErrorModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ErrorModel_ onBind(OnModelBoundListener<ErrorModel_, ErrorModel.Holder> listener) {
    // Overwrites the previous listener, and null clears it, which flips that listener's part of
    // equals and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ErrorModel.Holder object) {
    // The listener sees the holder only after the parent's unbind has finished.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ErrorModel_ onUnbind(OnModelUnboundListener<ErrorModel_, ErrorModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ErrorModel.Holder object) {
    // The listener first, then the parent, so both observe every state in the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ErrorModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ErrorModel_, ErrorModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ErrorModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ErrorModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ErrorModel_, ErrorModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ErrorModel_ retry(RowData.ErrorRetry retry) {
    // If onMutation rejects the change, setRetry is not reached and the old retry value stays.
    onMutation();
    super.setRetry(retry);
    return this;
  }

  public RowData.ErrorRetry retry() {
    // Reads without onMutation, so it is usable at any time.
    return super.getRetry();
  }

  @Override
  public ErrorModel_ row(Row row) {
    // Same order as retry: the mutation check comes first, then the parent setter.
    onMutation();
    super.setRow(row);
    return this;
  }

  public Row row() {
    return super.getRow();
  }

  @Override
  public ErrorModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overrides delegate to EpoxyModel and return
    // ErrorModel_ for chaining, with no onMutation call here.
    super.id(id);
    return this;
  }

  @Override
  public ErrorModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ErrorModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ErrorModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ErrorModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ErrorModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ErrorModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ErrorModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ErrorModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ErrorModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ErrorModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected ErrorModel.Holder createNewHolder(ViewParent parent) {
    // The parent view is not used, and each call returns a new, empty Holder.
    return new ErrorModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // item_error is the row's view unless layout(int) was called with another resource.
    return R.layout.item_error;
  }

  @Override
  public ErrorModel_ reset() {
    // Listeners, retry and row are all cleared before the parent's reset, and the parent setters
    // are called directly so onMutation is skipped.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRetry(null);
    super.setRow(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ErrorModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ErrorModel_ that = (ErrorModel_) o;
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
    // Two null retry values are equal, one null against a set value is unequal, and otherwise
    // RowData.ErrorRetry.equals decides.
    if (getRetry() != null ? !getRetry().equals(that.getRetry()) : that.getRetry() != null) {
      return false;
    }
    // The Row is compared the same way, so an error card for a different Row is a different model.
    if (getRow() != null ? !getRow().equals(that.getRow()) : that.getRow() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // For example, with a parent hash of 0, no listeners, a retry hashing to 5 and a null row, the
    // steps give 0, 0, 0, 0, 5 and then 155.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getRetry() != null ? getRetry().hashCode() : 0);
    result = 31 * result + (getRow() != null ? getRow().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints retry and row, then the parent's text, and leaves the listeners out.
    return "ErrorModel_{" +
        "retry=" + getRetry() +
        ", row=" + getRow() +
        "}" + super.toString();
  }
}
