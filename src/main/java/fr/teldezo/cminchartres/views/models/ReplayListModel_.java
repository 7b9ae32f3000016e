/*
 * Wraps ReplayListModel so one replay row backed by a Video can be configured by chained calls and
 * checked for changes. Setters call onMutation and then write to the parent's fields, while the
 * getters read those fields back. addTo puts the model in the controller and starts debug
 * tracking, and handlePreBind and handlePostBind then check that nothing has changed since.
 * Optional bound, unbound and visibility listeners are held here and called around the parent's
 * own callbacks. equals and hashCode cover the three row fields plus whether each listener is set,
 * and these are the values the diff and the change checks compare.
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

import fr.teldezo.base.domain.video.Video;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Generated companion of ReplayListModel: one replay row of a vertical phone list.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see ReplayListModel
 */
public class ReplayListModel_ extends ReplayListModel implements GeneratedModel<ReplayListModel.Holder>, ReplayListModelBuilder {
  /**
   * Set through onBind; null means no listener. It is called from handlePostBind after each bind.
   */
  private OnModelBoundListener<ReplayListModel_, ReplayListModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Set through onUnbind and called at the end of unbind, after the parent's own unbind work.
   */
  private OnModelUnboundListener<ReplayListModel_, ReplayListModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ReplayListModel_, ReplayListModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ReplayListModel_, ReplayListModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ReplayListModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must follow super.addTo: the model is placed in the controller first, then debug tracking
    // records its current state, which handlePreBind and handlePostBind later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ReplayListModel.Holder object,
      final int position) {
    // Throws with this message if the model's state, as seen through hashCode, no longer matches
    // what was recorded in addTo, for example after video() is called on a model that was already
    // added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ReplayListModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ReplayListModel_ onBind(OnModelBoundListener<ReplayListModel_, ReplayListModel.Holder> listener) {
    // onMutation runs before the field is written, so a change that is not allowed is rejected
    // while the old listener is still in place.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ReplayListModel.Holder object) {
    // The parent's unbind runs first, so the listener only sees the holder after the model's own
    // unbind logic has finished.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ReplayListModel_ onUnbind(OnModelUnboundListener<ReplayListModel_, ReplayListModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ReplayListModel.Holder object) {
    // Unlike unbind, the listener runs before the parent handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ReplayListModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReplayListModel_, ReplayListModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ReplayListModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ReplayListModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ReplayListModel_, ReplayListModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ReplayListModel_ video(Video video) {
    onMutation();
    // The value is stored in the parent; video(), equals, hashCode and toString all read it back
    // through getVideo.
    super.setVideo(video);
    return this;
  }

  /**
   * Read-only accessor that skips onMutation, so it can be called on a model that is already in a
   * controller.
   */
  public Video video() {
    return super.getVideo();
  }

  @Override
  public ReplayListModel_ callback(RowData.VideoRowData callback) {
    onMutation();
    super.setCallback(callback);
    return this;
  }

  public RowData.VideoRowData callback() {
    return super.getCallback();
  }

  @Override
  public ReplayListModel_ withFullDate(boolean withFullDate) {
    onMutation();
    // reset puts this back to false, and equals compares it directly as a boolean.
    super.setWithFullDate(withFullDate);
    return this;
  }

  public boolean withFullDate() {
    return super.getWithFullDate();
  }

  @Override
  public ReplayListModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overrides only delegate to EpoxyModel and
    // narrow the return type, so a chain keeps access to the row setters.
    super.id(id);
    return this;
  }

  @Override
  public ReplayListModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ReplayListModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ReplayListModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ReplayListModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ReplayListModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ReplayListModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ReplayListModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ReplayListModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ReplayListModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ReplayListModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected ReplayListModel.Holder createNewHolder(ViewParent parent) {
    // Each call makes a new, empty holder, and Epoxy hands it the inflated item view afterwards.
    return new ReplayListModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // ReplayListModel declares no layout in an @EpoxyModelClass annotation, so the default is set here.
    return R.layout.item_video_replay_list;
  }

  @Override
  public ReplayListModel_ reset() {
    // Listeners are cleared first, then video, callback and withFullDate go back to null, null and
    // false, and super.reset() restores the base model's own defaults last.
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
    // Returns true at once for the same instance. Any object that is not a ReplayListModel_,
    // including a plain ReplayListModel, is never equal.
    if (o == this) {
      return true;
    }
    if (!(o instanceof ReplayListModel_)) {
      return false;
    }
    // super.equals compares the base model's state, so two rows with different ids differ even if
    // their fields match.
    if (!super.equals(o)) {
      return false;
    }
    ReplayListModel_ that = (ReplayListModel_) o;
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
    // Null-safe check: two null videos match, null against non-null does not, and otherwise
    // Video.equals decides. The callback check below works the same way.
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
    // Each step computes 31 * result + term, where a set listener adds 1 and a missing one adds 0.
    // Starting from a super hash of 1 with only the bound listener set, the first two steps give
    // 32 and then 992. Further steps wrap on int overflow rather than fail.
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
    // Lists the three row fields, then appends the parent's own string after the closing brace.
    return "ReplayListModel_{" +
        "video=" + getVideo() +
        ", callback=" + getCallback() +
        ", withFullDate=" + getWithFullDate() +
        "}" + super.toString();
  }
}
