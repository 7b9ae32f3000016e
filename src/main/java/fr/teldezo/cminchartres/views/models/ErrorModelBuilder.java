/*
 * Declares the chainable setters for the error row: the retry action, the Row it belongs to, the
 * id overloads, layout, span size and four lifecycle listeners. ErrorModel_ implements each with a
 * return type of itself.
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
 * Builder interface for {@link ErrorModel_}: every setter returns the builder so calls can be chained.
 */
public interface ErrorModelBuilder {
  /**
   * Sets the RowData.ErrorRetry value, which takes part in ErrorModel_'s equals and hashCode.
   */
  ErrorModelBuilder retry(RowData.ErrorRetry retry);

  /**
   * Sets the config Row the error refers to. It is also compared in equals.
   */
  ErrorModelBuilder row(Row row);

  ErrorModelBuilder id(long id);

  ErrorModelBuilder id(long id1, long id2);

  ErrorModelBuilder id(CharSequence key);

  ErrorModelBuilder id(CharSequence key, long id);

  ErrorModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ErrorModelBuilder id(Number... ids);

  ErrorModelBuilder layout(int layoutRes);

  ErrorModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Listener types name ErrorModel_ and its Holder, so callbacks get the concrete model.
   */
  ErrorModelBuilder onBind(OnModelBoundListener<ErrorModel_, ErrorModel.Holder> listener);

  ErrorModelBuilder onUnbind(OnModelUnboundListener<ErrorModel_, ErrorModel.Holder> listener);

  ErrorModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ErrorModel_, ErrorModel.Holder> listener);

  ErrorModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ErrorModel_, ErrorModel.Holder> listener);
}
