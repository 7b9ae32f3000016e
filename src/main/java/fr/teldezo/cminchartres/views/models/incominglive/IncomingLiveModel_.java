/*
 * Wraps IncomingLiveModel as an Epoxy row that a controller builds through
 * IncomingLiveModelBuilder, with the same set of chainable setters and four optional listener
 * slots. After addTo, debug validation compares the model's hash at add time with its hash just
 * before and just after binding, so any change between those points is reported. equals and
 * hashCode take in video, callback, withFullDate and whether each listener is set. Row views use
 * their own default layout and a fresh holder each.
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

public class IncomingLiveModel_ extends IncomingLiveModel implements GeneratedModel<IncomingLiveModel.Holder>, IncomingLiveModelBuilder {
  /**
   * Each of the four slots is null until its setter runs and goes back to null on reset.
   */
  private OnModelBoundListener<IncomingLiveModel_, IncomingLiveModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<IncomingLiveModel_, IncomingLiveModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<IncomingLiveModel_, IncomingLiveModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<IncomingLiveModel_, IncomingLiveModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Debug validation is enabled only after the parent has added the model.
    addWithDebugValidation(controller);
  }

  public void handlePreBind(final EpoxyViewHolder holder, final IncomingLiveModel.Holder object, final int position) {
    // Checks that no setter ran between adding the model and binding it.
    this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public void handlePostBind(final IncomingLiveModel.Holder object, int position) {
    // The bound hook sees the position; running it before the check means changes it makes are
    // reported.
    if (this.onModelBoundListener_epoxyGeneratedModel != null) {
      this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public IncomingLiveModel_ onBind(OnModelBoundListener<IncomingLiveModel_, IncomingLiveModel.Holder> listener) {
    // A model already handed to a controller fails here before the slot is overwritten.
    this.onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public void unbind(IncomingLiveModel.Holder object) {
    // Unbind runs in the parent before the hook, whereas visibility events reach the hook first.
    super.unbind(object);
    if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
      this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }

  }

  public IncomingLiveModel_ onUnbind(OnModelUnboundListener<IncomingLiveModel_, IncomingLiveModel.Holder> listener) {
    this.onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public void onVisibilityStateChanged(int visibilityState, IncomingLiveModel.Holder object) {
    if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // Hook first, then the parent's handler.
      this.onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public IncomingLiveModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<IncomingLiveModel_, IncomingLiveModel.Holder> listener) {
    this.onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, IncomingLiveModel.Holder object) {
    if (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Percentages and pixel sizes are forwarded unchanged to the hook, then to the parent.
      this.onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }

    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public IncomingLiveModel_ onVisibilityChanged(OnModelVisibilityChangedListener<IncomingLiveModel_, IncomingLiveModel.Holder> listener) {
    this.onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public IncomingLiveModel_ video(Video video) {
    // Changing the video after adding counts as a mutation because the video is part of equals and
    // hashCode.
    this.onMutation();
    super.setVideo(video);
    return this;
  }

  public Video video() {
    return super.getVideo();
  }

  public IncomingLiveModel_ callback(RowData.VideoRowData callback) {
    this.onMutation();
    super.setCallback(callback);
    return this;
  }

  /**
   * Read-only access; it does not trigger onMutation.
   */
  public RowData.VideoRowData callback() {
    return super.getCallback();
  }

  public IncomingLiveModel_ withFullDate(boolean withFullDate) {
    // Stored through the parent; false is the value restored by reset.
    this.onMutation();
    super.setWithFullDate(withFullDate);
    return this;
  }

  public boolean withFullDate() {
    return super.getWithFullDate();
  }

  public IncomingLiveModel_ id(long id) {
    // Forwards to the parent and returns this class so setters can follow in the chain.
    super.id(id);
    return this;
  }

  public IncomingLiveModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  public IncomingLiveModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  public IncomingLiveModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public IncomingLiveModel_ id(CharSequence key1, CharSequence... key2Args) {
    super.id(key1, key2Args);
    return this;
  }

  public IncomingLiveModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  public IncomingLiveModel_ layout(int layoutRes) {
    // Replaces the default layout for this row only.
    super.layout(layoutRes);
    return this;
  }

  public IncomingLiveModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  public IncomingLiveModel_ show() {
    super.show();
    return this;
  }

  public IncomingLiveModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public IncomingLiveModel_ hide() {
    super.hide();
    return this;
  }

  protected IncomingLiveModel.Holder createNewHolder(ViewParent parent) {
    // Parent view unused; every created view gets a new empty holder.
    return new IncomingLiveModel.Holder();
  }

  protected int getDefaultLayout() {
    // Default layout, distinct from the one used by the list variant.
    return R.layout.item_video_incoming_live;
  }

  public IncomingLiveModel_ reset() {
    // Clears hooks and data fields first so the parent's reset finishes on a blank model.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setVideo(null);
    super.setCallback(null);
    super.setWithFullDate(false);
    super.reset();
    return this;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof IncomingLiveModel_)) {
      return false;
    } else if (!super.equals(o)) {
      return false;
    } else {
      IncomingLiveModel_ that = (IncomingLiveModel_)o;
      // Only presence matters for hooks; replacing one non-null hook with another keeps the models
      // equal.
      if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
        return false;
      } else if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
        return false;
      } else if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
        return false;
      } else if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
        return false;
      } else {
        // If this video is null the other must be null too; otherwise Video.equals decides.
        if (this.getVideo() != null) {
          if (!this.getVideo().equals(that.getVideo())) {
            return false;
          }
        } else if (that.getVideo() != null) {
          return false;
        }

        // Same null-safe rule for the callback, using its own equals.
        if (this.getCallback() != null) {
          if (!this.getCallback().equals(that.getCallback())) {
            return false;
          }
        } else if (that.getCallback() != null) {
          return false;
        }

        if (this.getWithFullDate() != that.getWithFullDate()) {
          return false;
        } else {
          return true;
        }
      }
    }
  }

  public int hashCode() {
    int result = super.hashCode();
    // Hooks add 1 when set, 0 when not, so with parent hash h and only a bound hook set the first
    // step gives 31h + 1.
    result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.getVideo() != null ? this.getVideo().hashCode() : 0);
    result = 31 * result + (this.getCallback() != null ? this.getCallback().hashCode() : 0);
    result = 31 * result + (this.getWithFullDate() ? 1 : 0);
    return result;
  }

  public String toString() {
    // Listeners are left out of the text; the parent's string follows the closing brace.
    return "IncomingLiveModel_{video=" + this.getVideo() + ", callback=" + this.getCallback() + ", withFullDate=" + this.getWithFullDate() + "}" + super.toString();
  }
}
