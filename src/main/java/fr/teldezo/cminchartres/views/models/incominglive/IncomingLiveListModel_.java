/*
 * Wraps IncomingLiveListModel as an Epoxy row with chainable setters for video, callback,
 * withFullDate and four optional listener slots. Each of these setters calls onMutation before
 * storing and returns this typed as the subclass. When the model is added to a controller it turns
 * on Epoxy's debug validation, which checks around each bind that the model's hash still matches
 * the one taken at add time. That check is why equals and hashCode take in every data field and
 * the presence of each listener. Bind, unbind and visibility events pass through here to the
 * optional listeners and to the parent model.
 */
package fr.teldezo.cminchartres.views.models.incominglive;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.video.Video;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

public class IncomingLiveListModel_ extends IncomingLiveListModel
    implements GeneratedModel<IncomingLiveListModel.Holder>, IncomingLiveListModelBuilder {
  /**
   * Optional hook fired after each bind with the model, holder and adapter position; null means no
   * hook, and reset puts it back to null.
   */
  private OnModelBoundListener<IncomingLiveListModel_, IncomingLiveListModel.Holder>
      onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional hook fired after the parent's unbind has run.
   */
  private OnModelUnboundListener<IncomingLiveListModel_, IncomingLiveListModel.Holder>
      onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional hook for coarse visibility state changes, told before the parent's own handler.
   */
  private OnModelVisibilityStateChangedListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional hook for fine visibility changes in percent and pixels, told before the parent's
   * handler.
   */
  private OnModelVisibilityChangedListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final IncomingLiveListModel.Holder object,
      final int position) {
    // Runs before the view is filled; if a setter changed any field or listener slot after adding,
    // the hash no longer matches and the check reports it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final IncomingLiveListModel.Holder object, int position) {
    // The hook runs before the second check, so a hook that changes this model while it is being
    // bound is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public IncomingLiveListModel_ onBind(
      OnModelBoundListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> listener) {
    // onMutation comes before the assignment, so a model already added to a controller is rejected
    // before the slot changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(IncomingLiveListModel.Holder object) {
    // The parent's unbind runs first and the hook is told afterwards, the reverse of the
    // visibility methods below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public IncomingLiveListModel_ onUnbind(
      OnModelUnboundListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, IncomingLiveListModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public IncomingLiveListModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, IncomingLiveListModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public IncomingLiveListModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<IncomingLiveListModel_, IncomingLiveListModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public IncomingLiveListModel_ video(Video video) {
    onMutation();
    super.setVideo(video);
    return this;
  }

  /**
   * Getter named like the setter so both read as one property; it does not call onMutation.
   */
  public Video video() {
    return super.getVideo();
  }

  @Override
  public IncomingLiveListModel_ callback(RowData.VideoRowData callback) {
    onMutation();
    super.setCallback(callback);
    return this;
  }

  public RowData.VideoRowData callback() {
    return super.getCallback();
  }

  @Override
  public IncomingLiveListModel_ withFullDate(boolean withFullDate) {
    onMutation();
    super.setWithFullDate(withFullDate);
    return this;
  }

  public boolean withFullDate() {
    return super.getWithFullDate();
  }

  @Override
  public IncomingLiveListModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public IncomingLiveListModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public IncomingLiveListModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public IncomingLiveListModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public IncomingLiveListModel_ id(CharSequence key1, CharSequence... key2Args) {
    super.id(key1, key2Args);
    return this;
  }

  @Override
  public IncomingLiveListModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public IncomingLiveListModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public IncomingLiveListModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public IncomingLiveListModel_ show() {
    super.show();
    return this;
  }

  @Override
  public IncomingLiveListModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public IncomingLiveListModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected IncomingLiveListModel.Holder createNewHolder(ViewParent parent) {
    return new IncomingLiveListModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout inflated unless layout(int) chose a different one.
    return R.layout.item_incomin_live_list;
  }

  @Override
  public IncomingLiveListModel_ reset() {
    // Listener slots are cleared and the three data fields go back to null, null and false before
    // the parent resets, so a reused model carries nothing over.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setVideo(null);
    super.setCallback(null);
    super.setWithFullDate(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof IncomingLiveListModel_)) return false;
    if (!super.equals(o)) return false;
    IncomingLiveListModel_ that = (IncomingLiveListModel_) o;
    // Listeners are compared only by presence: two models with different non-null bound listeners
    // still count as equal, so replacing a listener alone is not a change.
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
    // Null-safe: both null counts as equal, exactly one null as unequal, otherwise Video.equals
    // decides.
    if (getVideo() != null ? !getVideo().equals(that.getVideo()) : that.getVideo() != null) {
      return false;
    }
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    if (getWithFullDate() != that.getWithFullDate()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each slot adds one term after multiplying by 31, overflowing int silently; with parent hash
    // h, no listeners, null video and callback and withFullDate true, the result is h times 31 to
    // the seventh, plus 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getVideo() != null ? getVideo().hashCode() : 0);
    result = 31 * result + (getCallback() != null ? getCallback().hashCode() : 0);
    result = 31 * result + (getWithFullDate() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the three data fields but not the listeners, then appends the parent's text.
    return "IncomingLiveListModel_{"
        + "video=" + getVideo()
        + ", callback=" + getCallback()
        + ", withFullDate=" + getWithFullDate()
        + "}"
        + super.toString();
  }
}
