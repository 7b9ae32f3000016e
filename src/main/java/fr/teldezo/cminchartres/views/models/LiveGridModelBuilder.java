/*
 * Declares the chainable setters used to configure a live grid row. Every method returns the
 * builder, so calls can be strung together, and LiveGridModel_ implements each one with its own
 * type as the return type. The video, callback and full-date setters store the row's data. The
 * listener setters are typed on LiveGridModel_ and its holder, so listeners receive the concrete
 * model.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.video.Video;
import fr.teldezo.cminchartres.views.controllers.RowData;

public interface LiveGridModelBuilder {
    LiveGridModelBuilder video(Video video);
    LiveGridModelBuilder callback(RowData.VideoRowData callback);
    LiveGridModelBuilder withFullDate(boolean withFullDate);
    /**
     * The six id overloads all reach EpoxyModel's id methods. Pick one form per row and keep the
     * value stable across rebuilds, because the id is what pairs an old row with its new model
     * during diffing.
     */
    LiveGridModelBuilder id(long id);
    LiveGridModelBuilder id(long id1, long id2);
    LiveGridModelBuilder id(CharSequence key);
    LiveGridModelBuilder id(CharSequence key1, long id2);
    LiveGridModelBuilder id(CharSequence key1, CharSequence... key2);
    LiveGridModelBuilder id(Number... ids);
    LiveGridModelBuilder layout(int layoutRes);
    LiveGridModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
    LiveGridModelBuilder onBind(OnModelBoundListener<LiveGridModel_, LiveGridModel.Holder> listener);
    LiveGridModelBuilder onUnbind(OnModelUnboundListener<LiveGridModel_, LiveGridModel.Holder> listener);
    LiveGridModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LiveGridModel_, LiveGridModel.Holder> listener);
    LiveGridModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LiveGridModel_, LiveGridModel.Holder> listener);
}
