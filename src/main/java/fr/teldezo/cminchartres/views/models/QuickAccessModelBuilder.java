package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.channel.Channel;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Model builder for model {@link QuickAccessModel}
 */
public interface QuickAccessModelBuilder {

    /**
     * @param id the id of the model
     */
    QuickAccessModelBuilder id(long id);

    /**
     * @param id1 an id to add to the model
     * @param id2 an additional id to add to the model
     */
    QuickAccessModelBuilder id(long id1, long id2);

    /**
     * @param key a key string to build the id from. This should be unique within the current context of models
     */
    QuickAccessModelBuilder id(CharSequence key);

    /**
     * @param key a key string to build the id from. This should be unique within the current context of models
     * @param keys additional key Strings to use to build the id
     */
    QuickAccessModelBuilder id(CharSequence key, CharSequence... keys);

    /**
     * @param key a key string to build the id from. This should be unique within the current context of models
     * @param id2 an additional id to distinguish the id
     */
    QuickAccessModelBuilder id(CharSequence key, long id2);

    /**
     * @param channel the channel to display
     */
    QuickAccessModelBuilder channel(Channel channel);

    /**
     * @param callback the row data of the displayed channel
     */
    QuickAccessModelBuilder callback(RowData.ChannelRowData callback);

    /**
     * @param ids the numbers to build the id from
     */
    QuickAccessModelBuilder id(Number... ids);

    /**
     * Set a hook that will be called when this model is bound to a view.
     *
     * @param listener A hook that will be called with the bound view.
     */
    QuickAccessModelBuilder onBind(
            OnModelBoundListener<QuickAccessModel_, QuickAccessModel.Holder> listener
    );

    /**
     * Set a hook that will be called when this view is unbound.
     *
     * @param listener A hook that will be called with the view that is being unbound.
     */
    QuickAccessModelBuilder onUnbind(
            OnModelUnboundListener<QuickAccessModel_, QuickAccessModel.Holder> listener
    );

    /**
     * Set a hook that will be called when the visibility state of a view associated with this model changes.
     *
     * @param listener A hook that will be called with the view and its new visibility state.
     * @see com.airbnb.epoxy.OnModelVisibilityStateChangedListener
     */
    QuickAccessModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<QuickAccessModel_, QuickAccessModel.Holder> listener
    );

    /**
     * Set a hook that will be called when a view associated with this model changes visibility.
     *
     * @see com.airbnb.epoxy.OnModelVisibilityChangedListener
     */
    QuickAccessModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<QuickAccessModel_, QuickAccessModel.Holder> listener
    );

    /**
     * Override the default span size for this model.
     *
     * @param callback A callback that will be passed the total span count and the position of the item
     * in the adapter and should return the span size.
     * @see EpoxyModel#getSpanSize(int, int, int)
     */
    QuickAccessModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);

    /**
     * Layout resource to use for this item.
     */
    QuickAccessModelBuilder layout(int layoutRes);
}
