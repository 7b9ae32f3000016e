/*
 * Epoxy model for a row's header line, built on HeaderModel with three attributes: the Row, a
 * drawable resource id and a row callback. Setters record a mutation and forward to the base
 * setters. addTo records hashCode, handlePreBind and handlePostBind compare against that record,
 * and the bind, unbind and visibility hooks pass on to the optional listeners stored here. All
 * three attributes may be null and are compared with their own equals, and hashCode reads exactly
 * the fields that equals reads.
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
 * Generated companion of HeaderModel: the title line above a home row.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see HeaderModel
 */
public class HeaderModel_ extends HeaderModel implements GeneratedModel<HeaderModel.Holder>, HeaderModelBuilder {
  /**
   * Called in handlePostBind before the post-bind check; reset sets it to null.
   */
  private OnModelBoundListener<HeaderModel_, HeaderModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind after HeaderModel's own unbind has run.
   */
  private OnModelUnboundListener<HeaderModel_, HeaderModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Called before the base visibility-state handler; reset clears it.
   */
  private OnModelVisibilityStateChangedListener<HeaderModel_, HeaderModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Called before the base visibility handler with all four measurements; reset clears it.
   */
  private OnModelVisibilityChangedListener<HeaderModel_, HeaderModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public HeaderModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model joins the controller first; debug validation then stores the hash that the later
    // bind checks compare with.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HeaderModel.Holder object,
      final int position) {
    // Runs before binding and reads neither holder; it only compares the current hash with the
    // stored one, so a change made after addTo is reported with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final HeaderModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Receives this model, the holder and the adapter position.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HeaderModel_ onBind(OnModelBoundListener<HeaderModel_, HeaderModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HeaderModel.Holder object) {
    // The base unbind runs first, then the listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HeaderModel_ onUnbind(OnModelUnboundListener<HeaderModel_, HeaderModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HeaderModel.Holder object) {
    // Listener first, base handler second.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HeaderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderModel_, HeaderModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HeaderModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HeaderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderModel_, HeaderModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HeaderModel_ row(Row row) {
    onMutation();
    // Row is stored in HeaderModel, and its equals and hashCode then decide whether a rebuilt
    // header counts as unchanged.
    super.setRow(row);
    return this;
  }

  public Row row() {
    return super.getRow();
  }

  @Override
  public HeaderModel_ titleDrawableRes(Integer titleDrawableRes) {
    onMutation();
    // Boxed Integer, so null is a valid value and is what reset restores. equals compares by
    // number, so two separately boxed equal values still match.
    super.setTitleDrawableRes(titleDrawableRes);
    return this;
  }

  public Integer titleDrawableRes() {
    return super.getTitleDrawableRes();
  }

  @Override
  public HeaderModel_ callback(RowData.AbsRowData callback) {
    onMutation();
    // This callback counts in equals and hashCode through its own methods, so replacing it with an
    // unequal object changes the hash.
    super.setCallback(callback);
    return this;
  }

  public RowData.AbsRowData callback() {
    return super.getCallback();
  }

  @Override
  public HeaderModel_ id(long id) {
    // The id, layout and span overloads only delegate and narrow the return type; they make no
    // onMutation call in this class.
    super.id(id);
    return this;
  }

  @Override
  public HeaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HeaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HeaderModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public HeaderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HeaderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HeaderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public HeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HeaderModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected HeaderModel.Holder createNewHolder(ViewParent parent) {
    return new HeaderModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Returned whenever layout(int) has not set another resource.
    return R.layout.item_header;
  }

  @Override
  public HeaderModel_ reset() {
    // Listeners and attributes are cleared with field writes and base setters, bypassing this
    // class's onMutation calls. super.reset() then restores the base model.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setRow(null);
    super.setTitleDrawableRes(null);
    super.setCallback(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Only another HeaderModel_ can be equal, and super.equals checks the base-model fields before
    // any attribute.
    if (!(o instanceof HeaderModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HeaderModel_ that = (HeaderModel_) o;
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
    if (getRow() != null ? !getRow().equals(that.getRow()) : that.getRow() != null) {
      return false;
    }
    // Integer.equals compares values, so equal resource ids held in different boxes still match.
    if (getTitleDrawableRes() != null ? !getTitleDrawableRes().equals(that.getTitleDrawableRes()) : that.getTitleDrawableRes() != null) {
      return false;
    }
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The hash starts from the base value and folds in each field with a multiply by 31, and a
    // listener adds 1 if set. Example: with base hash 2 and no listeners, the steps give 62, 1922,
    // 59582 and 1847042, and the row's hash is added after the next multiply.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getRow() != null ? getRow().hashCode() : 0);
    // A null drawable id adds 0, the same share as an Integer whose hash is 0; equals still tells
    // the two apart.
    result = 31 * result + (getTitleDrawableRes() != null ? getTitleDrawableRes().hashCode() : 0);
    result = 31 * result + (getCallback() != null ? getCallback().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the three attributes, then the base model's string.
    return "HeaderModel_{" +
        "row=" + getRow() +
        ", titleDrawableRes=" + getTitleDrawableRes() +
        ", callback=" + getCallback() +
        "}" + super.toString();
  }
}
