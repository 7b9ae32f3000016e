/*
 * Declares the fluent setup calls for the Epoxy row that draws a medium-sized margin. Every method
 * stores one setting and returns the builder for chaining; MarginMediumModel_ implements it.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for the Epoxy model representing a medium-sized margin.
 */
public interface MarginMediumModelBuilder {
    /**
     * Each id overload writes the one id Epoxy uses to tell this row apart across model rebuilds,
     * and a later call replaces an earlier one.
     */
    MarginMediumModelBuilder id(long id);

    MarginMediumModelBuilder id(long id1, long id2);

    MarginMediumModelBuilder id(CharSequence key);

    MarginMediumModelBuilder id(CharSequence key, long id);

    MarginMediumModelBuilder id(CharSequence key, CharSequence... keys);

    MarginMediumModelBuilder id(Number... ids);

    /**
     * Replaces the layout that would otherwise be used by default.
     */
    MarginMediumModelBuilder layout(int layoutRes);

    MarginMediumModelBuilder onBind(OnModelBoundListener<MarginMediumModel_, MarginModels.Holder> listener);

    MarginMediumModelBuilder onUnbind(OnModelUnboundListener<MarginMediumModel_, MarginModels.Holder> listener);

    MarginMediumModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MarginMediumModel_, MarginModels.Holder> listener);

    MarginMediumModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MarginMediumModel_, MarginModels.Holder> listener);

    MarginMediumModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
