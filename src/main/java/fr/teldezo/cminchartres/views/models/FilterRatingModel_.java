/*
 * Epoxy list-row model for a rating filter, shown by default with the item_filter_spinner layout.
 * It holds a nullable Integer current rating filter and a RowData.RatingSelected callback. Setters
 * call onMutation before changing state and return this for chaining. Four optional listeners are
 * invoked around the base bind, unbind and visibility callbacks. equals and hashCode cover both
 * properties but count listeners only as present or absent. Epoxy's debug validation uses that
 * hash in addTo, handlePreBind and handlePostBind to flag changes made after the model was added
 * to a controller.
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
import fr.teldezo.cminchartres.views.controllers.RowData;

public class FilterRatingModel_ extends FilterRatingModel implements GeneratedModel<FilterRatingModel.Holder>, FilterRatingModelBuilder {
  /**
   * Bound listener; it is compared in equals and hashCode only by whether it is null.
   */
  private OnModelBoundListener<FilterRatingModel_, FilterRatingModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FilterRatingModel_, FilterRatingModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FilterRatingModel_, FilterRatingModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FilterRatingModel_, FilterRatingModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The base add happens first, then the debug record of the model's state that the bind checks
   * compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Before binding, compares the current hash with the one recorded at addTo. Setting
   * currentRatingFilter or onSelected after adding would change it.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      final FilterRatingModel.Holder holder_, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs first, so any mutation it makes is caught by the check that follows.
   */
  @Override
  public void handlePostBind(final FilterRatingModel.Holder holder_, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder_, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation comes before the store, so replacing the listener on an added model is flagged.
   * null clears it.
   */
  @Override
  public FilterRatingModel_ onBind(
      OnModelBoundListener<FilterRatingModel_, FilterRatingModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Here the base class unbinds first and the listener is told afterwards.
   */
  @Override
  public void unbind(FilterRatingModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public FilterRatingModel_ onUnbind(
      OnModelUnboundListener<FilterRatingModel_, FilterRatingModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener runs before the base class, the reverse of the unbind order.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, FilterRatingModel.Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public FilterRatingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FilterRatingModel_, FilterRatingModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener receives the percentages and pixel sizes before the base class does.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FilterRatingModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public FilterRatingModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FilterRatingModel_, FilterRatingModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Marks a mutation, then stores the value; null is allowed and means no filter value is held.
   */
  @Override
  public FilterRatingModel_ currentRatingFilter(Integer currentRatingFilter) {
    onMutation();
    super.setCurrentRatingFilter(currentRatingFilter);
    return this;
  }

  /**
   * Plain read with no onMutation, so it is usable after the model is added.
   */
  public Integer currentRatingFilter() {
    return super.getCurrentRatingFilter();
  }

  /**
   * Unlike the four listeners, this callback is compared with its own equals and hashed with its
   * own hashCode.
   */
  @Override
  public FilterRatingModel_ onSelected(RowData.RatingSelected onSelected) {
    onMutation();
    super.setOnSelected(onSelected);
    return this;
  }

  public RowData.RatingSelected onSelected() {
    return super.getOnSelected();
  }

  /**
   * The id overloads only delegate and return this to keep the FilterRatingModel_ type in chains.
   */
  @Override
  public FilterRatingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FilterRatingModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FilterRatingModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FilterRatingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FilterRatingModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public FilterRatingModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FilterRatingModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FilterRatingModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public FilterRatingModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FilterRatingModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FilterRatingModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Returns an empty holder; the parent is ignored.
   */
  @Override
  protected FilterRatingModel.Holder createNewHolder(ViewParent parent) {
    return new FilterRatingModel.Holder();
  }

  /**
   * Nulls the listeners, the rating filter and the callback before the base reset, so a reused
   * instance starts with the state of a new one.
   */
  @Override
  public FilterRatingModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setCurrentRatingFilter(null);
    super.setOnSelected(null);
    super.reset();
    return this;
  }

  /**
   * Equal when the base state matches, each listener is set on both or on neither, and both
   * properties match by equals, with null equal only to null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FilterRatingModel_)) return false;
    if (!super.equals(o)) return false;
    FilterRatingModel_ that = (FilterRatingModel_) o;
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
    if (getCurrentRatingFilter() != null ? !getCurrentRatingFilter().equals(that.getCurrentRatingFilter()) : that.getCurrentRatingFilter() != null) {
      return false;
    }
    if (getOnSelected() != null ? !getOnSelected().equals(that.getOnSelected()) : that.getOnSelected() != null) {
      return false;
    }
    return true;
  }

  /**
   * Listener presence adds 1 or 0 at each step, and then the two property hashes follow. Example
   * with base hash h, no listeners, currentRatingFilter 3 and a null callback: 887503681·h + 3·31
   * = 887503681·h + 93, with int overflow wrapping.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getCurrentRatingFilter() != null ? getCurrentRatingFilter().hashCode() : 0);
    result = 31 * result + (getOnSelected() != null ? getOnSelected().hashCode() : 0);
    return result;
  }

  /**
   * Both properties are listed, and the base class text is appended after the brace.
   */
  @Override
  public String toString() {
    return "FilterRatingModel_{" +
        "currentRatingFilter=" + getCurrentRatingFilter() +
        ", onSelected=" + getOnSelected() +
        "}" + super.toString();
  }

  /**
   * Applies only when layout has not been called.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_filter_spinner;
  }
}
