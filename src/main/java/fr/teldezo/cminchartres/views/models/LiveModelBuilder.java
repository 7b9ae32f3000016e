/*
 * Declares the chainable setters used to configure a live row. Each method returns the builder,
 * and LiveModel_ implements them with its own type as the return type. Data setters store the
 * video, callback and full-date flag, and the listener setters are typed on LiveModel_ and its
 * holder so listeners receive the concrete model.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.video.Video;
import fr.teldezo.cminchartres.views.controllers.RowData;

public interface LiveModelBuilder {
    LiveModelBuilder video(Video video);
    LiveModelBuilder callback(RowData.VideoRowData callback);
    LiveModelBuilder withFullDate(boolean withFullDate);
    /**
     * These id overloads map onto EpoxyModel's id forms. A row's id should stay the same across
     * rebuilds so diffing can match it with its earlier model.
     */
    LiveModelBuilder id(long id);
    LiveModelBuilder id(long id1, long id2);
    LiveModelBuilder id(CharSequence key);
    LiveModelBuilder id(CharSequence key1, long id2);
    LiveModelBuilder id(CharSequence key1, CharSequence... key2);
    LiveModelBuilder id(Number... ids);
    LiveModelBuilder layout(int layoutRes);
    LiveModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
    LiveModelBuilder onBind(OnModelBoundListener<LiveModel_, LiveModel.Holder> listener);
    LiveModelBuilder onUnbind(OnModelUnboundListener<LiveModel_, LiveModel.Holder> listener);
    LiveModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LiveModel_, LiveModel.Holder> listener);
    LiveModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LiveModel_, LiveModel.Holder> listener);
}
