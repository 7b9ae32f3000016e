/*
 * Declares the chainable setters a controller uses to configure a see-all entry: the Row and the
 * news row callback it carries, its id, layout and span, and its four lifecycle listeners.
 * NewsSeeAllModel_ implements every method and returns itself, so a chain started through this
 * interface keeps configuring the same model.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.config.Row;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Builder interface for {@link NewsSeeAllModel_}: every setter returns the builder so calls can be chained.
 */
public interface NewsSeeAllModelBuilder {
  NewsSeeAllModelBuilder row(Row row);

  NewsSeeAllModelBuilder callback(RowData.NewsRowData callback);

  /**
   * The id overloads mirror EpoxyModel's id forms, from a single long up to a list of keys or a
   * key paired with a number.
   */
  NewsSeeAllModelBuilder id(long id);

  NewsSeeAllModelBuilder id(long id1, long id2);

  NewsSeeAllModelBuilder id(CharSequence key);

  NewsSeeAllModelBuilder id(CharSequence key, long id);

  NewsSeeAllModelBuilder id(CharSequence key, CharSequence... otherKeys);

  NewsSeeAllModelBuilder id(Number... ids);

  NewsSeeAllModelBuilder layout(int layoutRes);

  NewsSeeAllModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  NewsSeeAllModelBuilder onBind(OnModelBoundListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> listener);

  NewsSeeAllModelBuilder onUnbind(OnModelUnboundListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> listener);

  NewsSeeAllModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> listener);

  NewsSeeAllModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsSeeAllModel_, NewsSeeAllModel.Holder> listener);
}
