/*
 * Chainable setter contract for header rows, implemented by HeaderModel_. Each method returns the
 * builder. Along with the shared id, layout, span and listener setters, it takes a Row, an
 * optional drawable resource for the title and a RowData.AbsRowData callback.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.config.Row;
import fr.teldezo.cminchartres.views.controllers.RowData;

public interface HeaderModelBuilder {
  HeaderModelBuilder id(long id);

  HeaderModelBuilder id(long id1, long id2);

  HeaderModelBuilder id(CharSequence key);

  HeaderModelBuilder id(CharSequence key1, CharSequence... keys);

  HeaderModelBuilder id(CharSequence key, long id);

  /**
   * The id overloads accept numbers, text keys or a mix of the two.
   */
  HeaderModelBuilder id(Number... ids);

  HeaderModelBuilder layout(int layoutRes);

  HeaderModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  HeaderModelBuilder onBind(
      OnModelBoundListener<HeaderModel_, HeaderModel.Holder> listener);

  HeaderModelBuilder onUnbind(
      OnModelUnboundListener<HeaderModel_, HeaderModel.Holder> listener);

  HeaderModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderModel_, HeaderModel.Holder> listener);

  HeaderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderModel_, HeaderModel.Holder> listener);

  HeaderModelBuilder row(Row row);

  /**
   * Declared as Integer, so a caller can pass null instead of a resource id.
   */
  HeaderModelBuilder titleDrawableRes(Integer titleDrawableRes);

  /**
   * The callback type is RowData.AbsRowData, unlike the rating builder's RatingSelected.
   */
  HeaderModelBuilder callback(RowData.AbsRowData callback);
}
