/*
 * Declares the chainable setup calls for the Epoxy row that draws a big margin. Each call sets one
 * property and returns the builder, so calls can be strung together; MarginBigModel_ implements
 * it.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for the Epoxy model representing a big margin.
 */
public interface MarginBigModelBuilder {
    /**
     * All six id overloads set the same stable id that Epoxy uses to match this row across
     * rebuilds, so only the last call made counts.
     */
    MarginBigModelBuilder id(long id);

    MarginBigModelBuilder id(long id1, long id2);

    MarginBigModelBuilder id(CharSequence key);

    MarginBigModelBuilder id(CharSequence key, long id);

    MarginBigModelBuilder id(CharSequence key, CharSequence... keys);

    MarginBigModelBuilder id(Number... ids);

    /**
     * Overrides the default layout resource for this row.
     */
    MarginBigModelBuilder layout(int layoutRes);

    MarginBigModelBuilder onBind(OnModelBoundListener<MarginBigModel_, MarginModels.Holder> listener);

    MarginBigModelBuilder onUnbind(OnModelUnboundListener<MarginBigModel_, MarginModels.Holder> listener);

    MarginBigModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MarginBigModel_, MarginModels.Holder> listener);

    MarginBigModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MarginBigModel_, MarginModels.Holder> listener);

    MarginBigModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
