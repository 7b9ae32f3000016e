/*
 * Declares the chainable setup calls for the Epoxy row that draws a small margin. Each method sets
 * one property on the model and returns the builder so several calls can be written as one chain,
 * typed against MarginSmallModel_.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for the Epoxy model representing a small margin.
 */
public interface MarginSmallModelBuilder {
    /**
     * Every id overload sets the single id Epoxy matches rows by between rebuilds, and the last
     * one applied wins.
     */
    MarginSmallModelBuilder id(long id);

    MarginSmallModelBuilder id(long id1, long id2);

    MarginSmallModelBuilder id(CharSequence key);

    MarginSmallModelBuilder id(CharSequence key, long id);

    MarginSmallModelBuilder id(CharSequence key, CharSequence... keys);

    MarginSmallModelBuilder id(Number... ids);

    /**
     * Swaps the row's default layout for the given resource.
     */
    MarginSmallModelBuilder layout(int layoutRes);

    MarginSmallModelBuilder onBind(OnModelBoundListener<MarginSmallModel_, MarginModels.Holder> listener);

    MarginSmallModelBuilder onUnbind(OnModelUnboundListener<MarginSmallModel_, MarginModels.Holder> listener);

    MarginSmallModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MarginSmallModel_, MarginModels.Holder> listener);

    MarginSmallModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MarginSmallModel_, MarginModels.Holder> listener);

    /**
     * The callback decides how many grid spans this row takes.
     */
    MarginSmallModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
