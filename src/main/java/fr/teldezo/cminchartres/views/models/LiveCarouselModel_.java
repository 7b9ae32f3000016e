/*
 * Epoxy model for a single live video card, built on LiveCarouselModel with three attributes: the
 * Video, a VideoRowData callback and a full-date flag. Setters record a mutation and forward to
 * the base setters. addTo records hashCode and the pre- and post-bind checks compare against that
 * record, while the bind, unbind and visibility hooks pass on to the optional listeners kept here.
 * The Video and the flag count by value in equals and hashCode, whereas the callback and the
 * listeners count only by being set.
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
 * Generated companion of LiveCarouselModel: one live card of a horizontal row. The callback
 * is declared DoNotHash, so it counts in equals and hashCode only by being null or not.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see LiveCarouselModel
 */
public class LiveCarouselModel_ extends LiveCarouselModel implements GeneratedModel<LiveCarouselModel.Holder>, LiveCarouselModelBuilder {
  /**
   * Called in handlePostBind before the post-bind check; reset sets it to null.
   */
  private OnModelBoundListener<LiveCarouselModel_, LiveCarouselModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind after LiveCarouselModel's own unbind.
   */
  private OnModelUnboundListener<LiveCarouselModel_, LiveCarouselModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Called before the base visibility-state handler; reset clears it.
   */
  private OnModelVisibilityStateChangedListener<LiveCarouselModel_, LiveCarouselModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Called before the base visibility handler; reset clears it.
   */
  private OnModelVisibilityChangedListener<LiveCarouselModel_, LiveCarouselModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public LiveCarouselModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model joins the controller first; debug validation then stores the hash that the bind
    // checks later compare with.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LiveCarouselModel.Holder object,
      final int position) {
    // Reads neither holder; it only compares the current hash with the one stored at addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final LiveCarouselModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Receives this model, the holder and the adapter position.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public LiveCarouselModel_ onBind(OnModelBoundListener<LiveCarouselModel_, LiveCarouselModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(LiveCarouselModel.Holder object) {
    // The base unbind runs before the listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public LiveCarouselModel_ onUnbind(OnModelUnboundListener<LiveCarouselModel_, LiveCarouselModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LiveCarouselModel.Holder object) {
    // Listener first, base handler second.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public LiveCarouselModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LiveCarouselModel_, LiveCarouselModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LiveCarouselModel.Holder object) {
    // Same order as onVisibilityStateChanged: listener first, then the base handler.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public LiveCarouselModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LiveCarouselModel_, LiveCarouselModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LiveCarouselModel_ video(Video video) {
    onMutation();
    // The Video decides equality through its own equals and hashCode, so changing it after addTo
    // alters the hash that the bind checks compare.
    super.setVideo(video);
    return this;
  }

  public Video video() {
    return super.getVideo();
  }

  @Override
  public LiveCarouselModel_ callback(RowData.VideoRowData callback) {
    onMutation();
    // Swapping one non-null callback for another leaves equals and hashCode unchanged, so the diff
    // sees no change from that swap alone, even though the setter still calls onMutation.
    super.setCallback(callback);
    return this;
  }

  public RowData.VideoRowData callback() {
    return super.getCallback();
  }

  @Override
  public LiveCarouselModel_ withFullDate(boolean withFullDate) {
    onMutation();
    super.setWithFullDate(withFullDate);
    return this;
  }

  public boolean withFullDate() {
    return super.getWithFullDate();
  }

  @Override
  public LiveCarouselModel_ id(long id) {
    // The id, layout and span overloads only delegate and narrow the return type, with no
    // onMutation call in this class.
    super.id(id);
    return this;
  }

  @Override
  public LiveCarouselModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LiveCarouselModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LiveCarouselModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LiveCarouselModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public LiveCarouselModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LiveCarouselModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LiveCarouselModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public LiveCarouselModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LiveCarouselModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LiveCarouselModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected LiveCarouselModel.Holder createNewHolder(ViewParent parent) {
    return new LiveCarouselModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // LiveCarouselModel declares no layout in an @EpoxyModelClass annotation, so the default is set here.
    return R.layout.item_video_live_carousel;
  }

  @Override
  public LiveCarouselModel_ reset() {
    // Listeners and the video and callback go back to null and the flag to false, through field
    // writes and base setters rather than the chained setters. super.reset() then restores the
    // base model.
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
    if (o == this) {
      return true;
    }
    // Only another LiveCarouselModel_ can be equal, and base-model fields are checked before the
    // attributes.
    if (!(o instanceof LiveCarouselModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LiveCarouselModel_ that = (LiveCarouselModel_) o;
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
    // Null-safe: two null videos match, one null does not, and otherwise Video.equals decides.
    if (getVideo() != null ? !getVideo().equals(that.getVideo()) : that.getVideo() != null) {
      return false;
    }
    // DoNotHash: only whether it is set takes part in equality.
    if ((getCallback() == null) != (that.getCallback() == null)) {
      return false;
    }
    // The flag must match exactly; a card shown with the full date never equals one shown without
    // it.
    if (getWithFullDate() != that.getWithFullDate()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each field is folded in with a multiply by 31, and a listener adds 1 if set. Example: with
    // base hash 1 and only the bound and unbound listeners set, the steps give 32, 993, 30783 and
    // 954273 before the video's hash is added.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getVideo() != null ? getVideo().hashCode() : 0);
    // Mirrors the null-only check in equals, so any two non-null callbacks contribute the same 1.
    result = 31 * result + (getCallback() != null ? 1 : 0);
    // true adds 1 and false adds 0 after the multiply.
    result = 31 * result + (getWithFullDate() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The callback is printed in full here, even though only its presence counts in equality.
    return "LiveCarouselModel_{" +
        "video=" + getVideo() +
        ", callback=" + getCallback() +
        ", withFullDate=" + getWithFullDate() +
        "}" + super.toString();
  }
}
