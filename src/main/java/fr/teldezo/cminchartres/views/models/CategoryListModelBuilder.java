/*
 * Declares the chained setters that configure a category row for an Epoxy list: id overloads,
 * layout, span size, the Category to show, a RowData.CategoryRowData callback and four lifecycle
 * listeners. Each setter returns the builder so calls can be chained in one expression. Listener
 * types are bound to CategoryListModel_ and CategoryListModel.Holder, so callbacks receive the
 * concrete generated model.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.category.Category;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * A builder interface for models with setters that return the concrete builder type (allowing method chaining)
 * 
 */
public interface CategoryListModelBuilder {
    
    /**
     * The id overloads combine numbers or strings into one stable identity that Epoxy uses to
     * match rows between builds.
     */
    CategoryListModelBuilder id(long id);
    
    CategoryListModelBuilder id(long id, long id2);
    
    CategoryListModelBuilder id(CharSequence id);
    
    CategoryListModelBuilder id(CharSequence id, long id2);
    
    CategoryListModelBuilder id(CharSequence key, CharSequence... otherKeys);
    
    CategoryListModelBuilder id(Number... ids);
    
    CategoryListModelBuilder layout(int layoutRes);
    
    CategoryListModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
    
    /**
     * The Category and callback are the row's own data; the remaining setters are common Epoxy
     * configuration.
     */
    CategoryListModelBuilder category(Category category);
    
    CategoryListModelBuilder callback(RowData.CategoryRowData callback);
    
    /**
     * Each listener is attached to this model alone and is reported with its holder when that
     * lifecycle event happens.
     */
    CategoryListModelBuilder onBind(OnModelBoundListener<CategoryListModel_, CategoryListModel.Holder> listener);
    
    CategoryListModelBuilder onUnbind(OnModelUnboundListener<CategoryListModel_, CategoryListModel.Holder> listener);
    
    CategoryListModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CategoryListModel_, CategoryListModel.Holder> listener);
    
    CategoryListModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CategoryListModel_, CategoryListModel.Holder> listener);
    
}
