/*
 * Epoxy model for a button row that adds change tracking and optional lifecycle listeners on top
 * of ButtonModel. Each setter calls onMutation before writing, then returns this for chaining.
 * addTo records the model's state when it joins a controller, and the pre- and post-bind hooks
 * compare against that record, so a model changed after being added fails validation. equals and
 * hashCode cover image, title, the click action and whether each listener is set, which is what
 * Epoxy diffing uses to decide when a row must be rebound.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Generated file. Do not modify! 
 * @see ButtonModel
 */
public class ButtonModel_ extends ButtonModel
implements GeneratedModel<ButtonModel.Holder>, ButtonModelBuilder {
    
    /**
     * Optional lifecycle callbacks, where null means none; equals and hashCode look only at
     * whether each is set, so swapping one listener for another does not count as a change.
     */
    private OnModelBoundListener<ButtonModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ButtonModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ButtonModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ButtonModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;
    
    
    /**
     * The state is recorded only after super.addTo has added the model, so the hash captured is
     * the one the bind checks compare against.
     */
    public void addTo(EpoxyController allModelsBuilder) {
        super.addTo(allModelsBuilder);
        addWithDebugValidation(allModelsBuilder);
    }
    
    /**
     * Runs before binding, so a change made between addTo and bind is caught before the view shows
     * stale data.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder, Holder data, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    
    /**
     * The bound listener runs first and the check follows, so a listener that mutates the model
     * during bind is also caught.
     */
    @Override
    public void handlePostBind(final Holder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    
    /**
     * onMutation runs before the field is written, so a model already added to a controller is
     * flagged rather than silently changed.
     */
    public ButtonModel_ onBind(OnModelBoundListener<ButtonModel_, Holder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    /**
     * The superclass unbinds first and the user listener runs after it.
     */
    @Override
    public void unbind(Holder holder) {
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }
    
    public ButtonModel_ onUnbind(OnModelUnboundListener<ButtonModel_, Holder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    /**
     * Unlike unbind, the user listener runs before the superclass handling, as in
     * onVisibilityChanged below.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, Holder holder) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }
    
    public ButtonModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ButtonModel_, Holder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, Holder holder) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }
    
    public ButtonModel_ onVisibilityChanged(OnModelVisibilityChangedListener<ButtonModel_, Holder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    /**
     * Writes through the superclass setter after onMutation; the no-argument image() below reads
     * it back.
     */
    @Override
    public ButtonModel_ image(Integer image) {
        onMutation();
        super.setImage(image);
        return this;
    }
    
    public Integer image() {
        return super.getImage();
    }
    
    @Override
    public ButtonModel_ title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }
    
    public String title() {
        return super.getTitle();
    }
    
    /**
     * Writes the inherited field directly rather than through a setter.
     */
    @Override
    public ButtonModel_ onClickListener(Function0<Unit> onClickListener) {
        onMutation();
        this.onClickListener = onClickListener;
        return this;
    }
    
    public Function0<Unit> onClickListener() {
        return onClickListener;
    }
    
    /**
     * The id, layout and span overloads only forward to the superclass and narrow the return type
     * for chaining; unlike the setters above, they make no onMutation call of their own here.
     */
    @Override
    public ButtonModel_ id(long id) {
        super.id(id);
        return this;
    }
    
    @Override
    public ButtonModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }
    
    @Override
    public ButtonModel_ id(long id, long id2) {
        super.id(id, id2);
        return this;
    }
    
    @Override
    public ButtonModel_ id(CharSequence id) {
        super.id(id);
        return this;
    }
    
    @Override
    public ButtonModel_ id(CharSequence id, long id2) {
        super.id(id, id2);
        return this;
    }
    
    @Override
    public ButtonModel_ id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }
    
    @Override
    public ButtonModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }
    
    @Override
    public ButtonModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }
    
    /**
     * show and hide are not in ButtonModelBuilder, so they chain only when the caller holds a
     * ButtonModel_.
     */
    public ButtonModel_ show() {
        super.show();
        return this;
    }
    
    public ButtonModel_ show(boolean show) {
        super.show(show);
        return this;
    }
    
    public ButtonModel_ hide() {
        super.hide();
        return this;
    }
    
    /**
     * The parent is ignored; each call yields a fresh, unfilled Holder.
     */
    @Override
    protected Holder createNewHolder(ViewParent parent) {
        return new Holder();
    }
    
    /**
     * Used when layout(...) was never called, so every button row inflates item_button by default.
     */
    @Override
    protected int getDefaultLayout() {
        return R.layout.item_button;
    }
    
    /**
     * Clears the four listeners and the three button fields before super.reset, leaving the model
     * ready to be configured again from empty.
     */
    @Override
    public ButtonModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setImage(null);
        super.setTitle(null);
        this.onClickListener = null;
        super.reset();
        return this;
    }
    
    /**
     * Both objects must be ButtonModel_ and equal in the superclass before any button field is
     * compared; nulls are equal only to nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (! (o instanceof ButtonModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ButtonModel_ that = (ButtonModel_) o;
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
        if (getImage() != null ? !getImage().equals(that.getImage()) : that.getImage() != null) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        // Compared with equals, unlike the four listeners, so replacing the click action with an
        // unequal object makes the model differ and forces a rebind.
        if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
            return false;
        }
        return true;
    }
    
    /**
     * Uses the same fields as equals, with listeners adding only 1 or 0; for example, if
     * super.hashCode() is 0, only the bound listener is set and everything else is null, the
     * result is 1·31^6 = 887503681.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getImage() != null ? getImage().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
        return result;
    }
    
    /**
     * Prints image and title only, followed by the superclass description; listeners and the click
     * action are left out.
     */
    @Override
    public String toString() {
        return "ButtonModel_{" +
        "image=" + getImage() +
        ", title=" + getTitle() +
        "}" + super.toString();
    }
}
