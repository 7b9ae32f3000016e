/*
 * Wraps LiveModel as an Epoxy model with the same fluent setters, listener hooks and bind-time
 * validation as LiveGridModel_. Setters call onMutation before writing through to the superclass.
 * addTo records a hash that handlePreBind and handlePostBind later compare against, and equals
 * decides when Epoxy rebinds a row. The class differs from the grid model in how the callback
 * takes part in equality and hashing.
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

import fr.teldezo.base.domain.video.Video;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

public class LiveModel_ extends fr.teldezo.cminchartres.views.models.LiveModel
        implements GeneratedModel<LiveModel.Holder>, fr.teldezo.cminchartres.views.models.LiveModelBuilder {
    /**
     * Each listener is null until set and after reset. Only its presence affects equals and
     * hashCode, never its identity.
     */
    private OnModelBoundListener<LiveModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<LiveModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<LiveModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<LiveModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public LiveModel_() {
        super();
    }

    /**
     * Records the hash that both bind hooks validate against, right after the model is added.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Fails if the model's hash changed after addTo, meaning a setter ran once the model belonged
     * to the controller.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final LiveModel.Holder object,
                              final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The bound listener is called first, so any change it makes to this model is caught by the
     * check that follows.
     */
    @Override
    public void handlePostBind(final LiveModel.Holder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Setting or clearing a listener changes equality through its null check, which is why
     * onMutation runs first.
     */
    @Override
    public LiveModel_ onBind(
            OnModelBoundListener<LiveModel_, Holder> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    /**
     * Unlike the visibility hooks, the superclass acts first here and the listener second.
     */
    @Override
    public void unbind(LiveModel.Holder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public LiveModel_ onUnbind(
            OnModelUnboundListener<LiveModel_, Holder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    /**
     * The listener receives the new state before LiveModel's own handler runs.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, LiveModel.Holder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public LiveModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<LiveModel_, Holder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    /**
     * Same order as above: listener first, then the superclass with the same measurements.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, LiveModel.Holder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public LiveModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<LiveModel_, Holder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * Every call triggers onMutation, including one that passes the current video again.
     */
    @Override
    public LiveModel_ video(Video video) {
        onMutation();
        super.setVideo(video);
        return this;
    }

    /**
     * This read-only overload skips onMutation, so it may be used at any time.
     */
    public Video video() {
        return super.getVideo();
    }

    /**
     * Replacing one non-null callback with another still calls onMutation, even though equality
     * treats the two models as the same.
     */
    @Override
    public LiveModel_ callback(RowData.VideoRowData callback) {
        onMutation();
        super.setCallback(callback);
        return this;
    }

    public RowData.VideoRowData callback() {
        return super.getCallback();
    }

    /**
     * The flag resets to false and is compared directly in equals.
     */
    @Override
    public LiveModel_ withFullDate(boolean withFullDate) {
        onMutation();
        super.setWithFullDate(withFullDate);
        return this;
    }

    public boolean withFullDate() {
        return super.getWithFullDate();
    }

    /**
     * The id, layout, span and visibility methods below do not call onMutation here. They forward
     * to EpoxyModel and return LiveModel_ so chaining keeps the concrete type.
     */
    @Override
    public LiveModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public LiveModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public LiveModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public LiveModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public LiveModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public LiveModel_ id(CharSequence key1, long id2) {
        super.id(key1, id2);
        return this;
    }

    /**
     * If no layout is given, Epoxy uses getDefaultLayout, which is item_video_live.
     */
    @Override
    public LiveModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public LiveModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public LiveModel_ show() {
        super.show();
        return this;
    }

    @Override
    public LiveModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public LiveModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Builds a new empty holder on each call and ignores the parent.
     */
    @Override
    protected LiveModel.Holder createNewHolder(ViewParent parent) {
        return new LiveModel.Holder();
    }

    /**
     * Returns all listeners and data fields to null or false before EpoxyModel.reset, so a reused
     * instance starts with no row data.
     */
    @Override
    public LiveModel_ reset() {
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

    /**
     * Order: identity, type, EpoxyModel state, listener presence, video, callback presence, flag.
     * Any mismatch returns false at once.
     */
    @Override
    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "SimplifiableIfStatement"})
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof fr.teldezo.cminchartres.views.models.LiveModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        fr.teldezo.cminchartres.views.models.LiveModel_ that = (fr.teldezo.cminchartres.views.models.LiveModel_) o;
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
        // Video uses its own equals; the callback (DoNotHash) counts only as set or not, so a fresh
        // instance alone does not force a rebind.
        if (getVideo() != null ? !getVideo().equals(that.getVideo()) : that.getVideo() != null) {
            return false;
        }
        // Example: callback A versus callback B, both non-null, gives false != false, so this
        // check passes and equals can still return true.
        if ((getCallback() == null) != (that.getCallback() == null)) {
            return false;
        }
        if (getWithFullDate() != that.getWithFullDate()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This matches equals: listener and callback presence add 1 or 0, a null video adds 0,
        // and true withFullDate adds 1.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getVideo() != null ? getVideo().hashCode() : 0);
        // Example: any non-null callback adds 1 here, so replacing callback A with B leaves the
        // hash unchanged. The hash comparisons in the bind hooks cannot detect that swap.
        result = 31 * result + (getCallback() != null ? 1 : 0);
        result = 31 * result + (getWithFullDate() ? 1 : 0);
        return result;
    }

    /**
     * Shows only the data fields, then EpoxyModel's string. The listeners are left out.
     */
    @Override
    public String toString() {
        return "LiveModel_{" +
                "video=" + getVideo() +
                ", callback=" + getCallback() +
                ", withFullDate=" + getWithFullDate() +
                "}" + super.toString();
    }

    /**
     * This is the layout used when layout(...) was never called.
     */
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_video_live;
    }
}
