/*
 * Declares the chainable setters a controller uses to configure one CategoryModel_ before adding
 * it: three content values, the id overloads that key the item for diffing, layout and span
 * overrides, and four lifecycle listener hooks. Each method returns the builder, so a whole row
 * can be set up in one expression.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

import fr.teldezo.base.domain.category.Category;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Builder interface for {@link CategoryModel_}: every setter returns the builder so calls can be chained.
 */
public interface CategoryModelBuilder {
  CategoryModelBuilder category(Category category);

  CategoryModelBuilder list(List<Category> list);

  CategoryModelBuilder callback(RowData.CategoryRowData callback);

  /**
   * Every id overload ends in a single long id. It must be unique among the models one controller
   * builds and stay the same across builds, or diffing treats the row as removed and re-added.
   */
  CategoryModelBuilder id(long id);

  CategoryModelBuilder id(long id1, long id2);

  CategoryModelBuilder id(CharSequence key);

  CategoryModelBuilder id(CharSequence key, long id);

  CategoryModelBuilder id(CharSequence key, CharSequence... otherKeys);

  CategoryModelBuilder id(Number... ids);

  CategoryModelBuilder layout(int layoutRes);

  CategoryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  CategoryModelBuilder onBind(OnModelBoundListener<CategoryModel_, CategoryModel.Holder> listener);

  CategoryModelBuilder onUnbind(OnModelUnboundListener<CategoryModel_, CategoryModel.Holder> listener);

  CategoryModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CategoryModel_, CategoryModel.Holder> listener);

  CategoryModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CategoryModel_, CategoryModel.Holder> listener);
}
