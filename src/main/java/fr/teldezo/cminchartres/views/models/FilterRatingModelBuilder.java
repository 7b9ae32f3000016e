/*
 * Chainable setter contract for the rating filter row, implemented by FilterRatingModel_. Every
 * method returns the builder. Besides the shared id, layout, span and listener setters, it takes
 * the current rating filter and a RowData.RatingSelected callback.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.cminchartres.views.controllers.RowData;

public interface FilterRatingModelBuilder {
  /**
   * The six id overloads build the model id from numbers, text keys or both.
   */
  FilterRatingModelBuilder id(long id);

  FilterRatingModelBuilder id(long id1, long id2);

  FilterRatingModelBuilder id(CharSequence key);

  FilterRatingModelBuilder id(CharSequence key1, CharSequence... keys);

  FilterRatingModelBuilder id(CharSequence key, long id);

  FilterRatingModelBuilder id(Number... ids);

  FilterRatingModelBuilder layout(int layoutRes);

  FilterRatingModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  FilterRatingModelBuilder onBind(
      OnModelBoundListener<FilterRatingModel_, FilterRatingModel.Holder> listener);

  FilterRatingModelBuilder onUnbind(
      OnModelUnboundListener<FilterRatingModel_, FilterRatingModel.Holder> listener);

  FilterRatingModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FilterRatingModel_, FilterRatingModel.Holder> listener);

  FilterRatingModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FilterRatingModel_, FilterRatingModel.Holder> listener);

  /**
   * Integer rather than int, so null can be passed; reset stores null here.
   */
  FilterRatingModelBuilder currentRatingFilter(Integer currentRatingFilter);

  /**
   * The callback is kept on the model and counts in its equals and hashCode.
   */
  FilterRatingModelBuilder onSelected(RowData.RatingSelected onSelected);
}
