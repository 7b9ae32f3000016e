/*
 * Wraps the hand-written grid cell model with the chained setters, listener plumbing and value
 * equality Epoxy needs. A controller sets video, callback and withFullDate, gives an id, then
 * calls addTo, which registers the model and records its hash. The bind hooks compare against that
 * hash, so every data setter guards itself with onMutation. Bind, unbind and visibility events
 * pass through the overrides here to an optional listener and the base model. equals and hashCode
 * cover the video, the callback, the flag and listener presence.
 */
package fr.teldezo.cminchartres.views.models.incominglive;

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
 * Generated companion of IncomingLiveGridModel: one upcoming live cell of the tablet grid.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see IncomingLiveGridModel
 */
public class IncomingLiveGridModel_ extends IncomingLiveGridModel implements GeneratedModel<IncomingLiveGridModel.Holder>, IncomingLiveGridModelBuilder {
  /**
   * Starts null and is changed only by its setter or reset; equals and hashCode count only whether
   * it is set.
   */
  private OnModelBoundListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public IncomingLiveGridModel_() {
    super();
  }

  /**
   * The base call registers the model first. addWithDebugValidation then snapshots the hash, so
   * any later setter call is detected at bind time.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Fails before binding if any tracked field changed after addTo, naming the position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final IncomingLiveGridModel.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener sees the holder after the model's own bind has run.
   */
  @Override
  public void handlePostBind(final IncomingLiveGridModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Presence of this listener is part of the hash, so onMutation runs before the assignment.
   */
  @Override
  public IncomingLiveGridModel_ onBind(OnModelBoundListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Base unbind first, then the optional listener.
   */
  @Override
  public void unbind(IncomingLiveGridModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public IncomingLiveGridModel_ onUnbind(OnModelUnboundListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Listener before base here, unlike unbind.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, IncomingLiveGridModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public IncomingLiveGridModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The four values pass unchanged to the listener, when set, and then to the base model.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, IncomingLiveGridModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public IncomingLiveGridModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<IncomingLiveGridModel_, IncomingLiveGridModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The video is stored by the base setter; it is part of equals and hashCode, hence the
   * onMutation guard.
   */
  @Override
  public IncomingLiveGridModel_ video(Video video) {
    onMutation();
    super.setVideo(video);
    return this;
  }

  /**
   * Read-only overload; no onMutation, so it can be called after addTo.
   */
  public Video video() {
    return super.getVideo();
  }

  @Override
  public IncomingLiveGridModel_ callback(RowData.VideoRowData callback) {
    onMutation();
    super.setCallback(callback);
    return this;
  }

  public RowData.VideoRowData callback() {
    return super.getCallback();
  }

  /**
   * Guarded like the other setters because the flag is compared in equals and folded into
   * hashCode.
   */
  @Override
  public IncomingLiveGridModel_ withFullDate(boolean withFullDate) {
    onMutation();
    super.setWithFullDate(withFullDate);
    return this;
  }

  /**
   * Reads the flag through the base getter without onMutation.
   */
  public boolean withFullDate() {
    return super.getWithFullDate();
  }

  /**
   * The id, layout, span and visibility overloads only delegate and return this class for
   * chaining; none calls onMutation in this class.
   */
  @Override
  public IncomingLiveGridModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ show() {
    super.show();
    return this;
  }

  @Override
  public IncomingLiveGridModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public IncomingLiveGridModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected IncomingLiveGridModel.Holder createNewHolder(ViewParent parent) {
    return new IncomingLiveGridModel.Holder();
  }

  /**
   * Returned when layout() was not given a resource.
   */
  @Override
  protected int getDefaultLayout() {
    // IncomingLiveGridModel declares no layout in an @EpoxyModelClass annotation, so the default is set here.
    return R.layout.item_incoming_live_grid;
  }

  /**
   * Nulls the listeners, the video and the callback, and sets the flag back to false, before the
   * base reset runs. Afterwards every field declared here adds nothing to hashCode.
   */
  @Override
  public IncomingLiveGridModel_ reset() {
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

  /**
   * Decides for the diff whether a rebuilt cell differs. After the identity, type and super.equals
   * checks, it compares listener presence, then the video and callback by equals with null-safe
   * checks, then the flag. Example: two cells with equal videos and the same callback that differ
   * only in withFullDate are unequal, so the cell is rebound.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof IncomingLiveGridModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    IncomingLiveGridModel_ that = (IncomingLiveGridModel_) o;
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

  /**
   * Same field order as equals. Example: two models that differ only in withFullDate end with
   * hashes exactly 1 apart, since the flag adds 1 or 0 at the last step with no further
   * multiplication.
   */
  @Override
  public int hashCode() {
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

  /**
   * Prints video, callback and the flag, then the base description; listeners are not shown.
   */
  @Override
  public String toString() {
    return "IncomingLiveGridModel_{" +
        "video=" + getVideo() +
        ", callback=" + getCallback() +
        ", withFullDate=" + getWithFullDate() +
        "}" + super.toString();
  }
}
