/*
 * Declares the chained setters that configure a button row for an Epoxy list: an id, a layout, a
 * span size, an optional image resource, a title, a click action and four lifecycle listeners.
 * Each setter returns the builder, so calls can be strung together, and ButtonModel_ implements
 * each of them by returning itself. The listener types are tied to ButtonModel_ and
 * ButtonModel.Holder, so callbacks receive the concrete generated model and its view holder.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A builder interface for models with setters that return the concrete builder type (allowing method chaining)
 * 
 */
public interface ButtonModelBuilder {
    
    /**
     * The id overloads build one stable identity from numbers or strings, which Epoxy uses to
     * match rows between builds.
     */
    ButtonModelBuilder id(long id);
    
    ButtonModelBuilder id(long id, long id2);
    
    ButtonModelBuilder id(CharSequence id);
    
    ButtonModelBuilder id(CharSequence id, long id2);
    
    ButtonModelBuilder id(CharSequence key, CharSequence... otherKeys);
    
    ButtonModelBuilder id(Number... ids);
    
    ButtonModelBuilder layout(int layoutRes);
    
    ButtonModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
    
    /**
     * Boxed Integer, so null means no image; ButtonModel_.reset sets it back to null.
     */
    ButtonModelBuilder image(Integer image);
    
    ButtonModelBuilder title(String title);
    
    ButtonModelBuilder onClickListener(Function0<Unit> onClickListener);
    
    ButtonModelBuilder onBind(OnModelBoundListener<ButtonModel_, ButtonModel.Holder> listener);
    
    ButtonModelBuilder onUnbind(OnModelUnboundListener<ButtonModel_, ButtonModel.Holder> listener);
    
    ButtonModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ButtonModel_, ButtonModel.Holder> listener);
    
    ButtonModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ButtonModel_, ButtonModel.Holder> listener);
    
}
