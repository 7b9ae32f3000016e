package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.video.Video;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Model builder for model {@link ReplayGridModel}
 */
public interface ReplayGridModelBuilder {

    /**
     * @param id the id of the model
     */
    ReplayGridModelBuilder id(long id);

    /**
     * @param id1 an id to add to the model
     * @param id2 an additional id to add to the model
     */
    ReplayGridModelBuilder id(long id1, long id2);

    /**
     * @param key a key string to build the id from. This should be unique within the current context of models
     */
    ReplayGridModelBuilder id(CharSequence key);

    /**
     * @param key a key string to build the id from. This should be unique within the current context of models
     * @param keys additional key Strings to use to build the id
     */
    ReplayGridModelBuilder id(CharSequence key, CharSequence... keys);

    /**
     * @param key a key string to build the id from. This should be unique within the current context of models
     * @param id2 an additional id to distinguish the id
     */
    ReplayGridModelBuilder id(CharSequence key, long id2);

    /**
     * @param video the video to display
     */
    ReplayGridModelBuilder video(Video video);

    /**
     * @param callback the row data of the displayed video
     */
    ReplayGridModelBuilder callback(RowData.VideoRowData callback);

    /**
     * @param withFullDate whether to or not display video's full date
     */
    ReplayGridModelBuilder withFullDate(boolean withFullDate);

    /**
     * @param ids the numbers to build the id from
     */
    ReplayGridModelBuilder id(Number... ids);

    /**
     * Set a hook that will be called when this model is bound to a view.
     *
     * @param listener A hook that will be called with the bound view.
     */
    ReplayGridModelBuilder onBind(
            OnModelBoundListener<ReplayGridModel_, ReplayGridModel.Holder> listener
    );

    /**
     * Set a hook that will be called when this view is unbound.
     *
     * @param listener A hook that will be called with the view that is being unbound.
     */
    ReplayGridModelBuilder onUnbind(
            OnModelUnboundListener<ReplayGridModel_, ReplayGridModel.Holder> listener
    );

    /**
     * Set a hook that will be called when the visibility state of a view associated with this model changes.
     *
     * @param listener A hook that will be called with the view and its new visibility state.
     * @see com.airbnb.epoxy.OnModelVisibilityStateChangedListener
     */
    ReplayGridModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ReplayGridModel_, ReplayGridModel.Holder> listener
    );

    /**
     * Set a hook that will be called when a view associated with this model changes visibility.
     *
     * @see com.airbnb.epoxy.OnModelVisibilityChangedListener
     */
    ReplayGridModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ReplayGridModel_, ReplayGridModel.Holder> listener
    );

    /**
     * Override the default span size for this model.
     *
     * @param callback A callback that will be passed the total span count and the position of the item
     * in the adapter and should return the span size.
     * @see EpoxyModel#getSpanSize(int, int, int)
     */
    ReplayGridModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);

    /**
     * Layout resource to use for this item.
     */
    ReplayGridModelBuilder layout(int layoutRes);
}
