/*
 * Turns LiveGridModel into an Epoxy model with fluent setters, four optional lifecycle listeners
 * and value equality. Each data or listener setter calls onMutation before writing through to the
 * superclass, so Epoxy can refuse changes made after the model joined a controller. addTo records
 * the model's hash. handlePreBind and handlePostBind then compare the current hash with that
 * record, so equals and hashCode must cover every field that affects binding. Listeners count
 * toward equality only by whether they are set, while video and callback are compared with their
 * own equals.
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

public class LiveGridModel_ extends fr.teldezo.cminchartres.views.models.LiveGridModel
        implements GeneratedModel<LiveGridModel.Holder>, fr.teldezo.cminchartres.views.models.LiveGridModelBuilder {
    /**
     * All four listeners start as null and return to null on reset. Equality looks only at whether
     * each one is null, so swapping one non-null listener for another does not make the model
     * differ for diffing.
     */
    private OnModelBoundListener<LiveGridModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<LiveGridModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<LiveGridModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<LiveGridModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public LiveGridModel_() {
        super();
    }

    /**
     * After the normal add, this records the state that the two validation calls in the bind hooks
     * check against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Throws if any setter changed the hash between addTo and this bind, for example a video(...)
     * call made after the model was added.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final LiveGridModel.Holder object,
                              final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The listener runs before the check, so a listener that changes this model's fields is
     * reported by the validation right after it.
     */
    @Override
    public void handlePostBind(final LiveGridModel.Holder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * The listener's presence is part of equals and hashCode, so setting or clearing it goes
     * through onMutation like a data setter.
     */
    @Override
    public LiveGridModel_ onBind(
            OnModelBoundListener<LiveGridModel_, Holder> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    /**
     * LiveGridModel's own unbind runs first and the listener afterwards, the reverse of the order
     * used by the visibility hooks below.
     */
    @Override
    public void unbind(LiveGridModel.Holder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public LiveGridModel_ onUnbind(
            OnModelUnboundListener<LiveGridModel_, Holder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    /**
     * The listener is told before the superclass handles the new state.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, LiveGridModel.Holder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public LiveGridModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<LiveGridModel_, Holder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    /**
     * The same order applies here: listener first, then LiveGridModel's handling, with the four
     * measurements passed through unchanged.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, LiveGridModel.Holder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public LiveGridModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<LiveGridModel_, Holder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * onMutation runs on every call, even when the same video is passed again.
     */
    @Override
    public LiveGridModel_ video(Video video) {
        onMutation();
        super.setVideo(video);
        return this;
    }

    /**
     * This no-argument overload only reads the field and skips onMutation, so it may be called
     * after the model has been added.
     */
    public Video video() {
        return super.getVideo();
    }

    @Override
    public LiveGridModel_ callback(RowData.VideoRowData callback) {
        onMutation();
        super.setCallback(callback);
        return this;
    }

    public RowData.VideoRowData callback() {
        return super.getCallback();
    }

    /**
     * The flag is false after reset. It is compared with == in equals and adds 1 or 0 to the hash.
     */
    @Override
    public LiveGridModel_ withFullDate(boolean withFullDate) {
        onMutation();
        super.setWithFullDate(withFullDate);
        return this;
    }

    public boolean withFullDate() {
        return super.getWithFullDate();
    }

    /**
     * These id overloads, and the layout, span and show methods below, do not call onMutation
     * themselves. They delegate to EpoxyModel and only narrow the return type to LiveGridModel_ so
     * chaining keeps the concrete type.
     */
    @Override
    public LiveGridModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public LiveGridModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public LiveGridModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public LiveGridModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public LiveGridModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public LiveGridModel_ id(CharSequence key1, long id2) {
        super.id(key1, id2);
        return this;
    }

    /**
     * When this is never called, Epoxy falls back to getDefaultLayout at the end of this class.
     */
    @Override
    public LiveGridModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public LiveGridModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public LiveGridModel_ show() {
        super.show();
        return this;
    }

    @Override
    public LiveGridModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public LiveGridModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Each call builds an empty holder. The parent argument is not used here.
     */
    @Override
    protected LiveGridModel.Holder createNewHolder(ViewParent parent) {
        return new LiveGridModel.Holder();
    }

    /**
     * Puts every listener and field back to null or false before EpoxyModel.reset runs, so a
     * reused instance carries nothing over from an earlier row.
     */
    @Override
    public LiveGridModel_ reset() {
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
     * Checks run in order: same instance, type, EpoxyModel's own state, listener presence, video,
     * callback and flag. A null video or callback equals only null. Example: two models with equal
     * data where only one has an onBind listener are unequal, so adding that listener makes the
     * row rebind.
     */
    @Override
    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "SimplifiableIfStatement"})
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof fr.teldezo.cminchartres.views.models.LiveGridModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        fr.teldezo.cminchartres.views.models.LiveGridModel_ that = (fr.teldezo.cminchartres.views.models.LiveGridModel_) o;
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
     * Each field is folded in with factor 31, in the same order as equals, and the value wraps
     * silently on int overflow. Example: with super hash h, no listeners, null video and callback,
     * and withFullDate true, the result is h·31⁷ + 1.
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
     * Prints the three data fields and then EpoxyModel's own string. The listeners are left out.
     */
    @Override
    public String toString() {
        return "LiveGridModel_{" +
                "video=" + getVideo() +
                ", callback=" + getCallback() +
                ", withFullDate=" + getWithFullDate() +
                "}" + super.toString();
    }

    /**
     * This row uses item_video_live_grid, while LiveModel_ uses item_video_live.
     */
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_video_live_grid;
    }
}
