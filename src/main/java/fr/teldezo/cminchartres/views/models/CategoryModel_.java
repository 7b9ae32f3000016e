/*
 * Configures and binds one category row in an Epoxy list by wrapping the parent model's category,
 * list and callback properties in chainable setters that also feed equality. A controller calls
 * the setters and then addTo, which snapshots the hash. handlePreBind and handlePostBind later
 * compare against that snapshot, so equals and hashCode decide both whether Epoxy rebinds the row
 * and whether a late change is caught. The four optional listener fields are called from the bind,
 * unbind and visibility callbacks, and reset clears them together with the content fields.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import android.view.ViewParent;
import java.util.List;

import fr.teldezo.base.domain.category.Category;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Generated companion of CategoryModel: one category tile, or the "others" tile when only
 * list and callback are set.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see CategoryModel
 */
public class CategoryModel_ extends CategoryModel implements GeneratedModel<CategoryModel.Holder>, CategoryModelBuilder {
  /**
   * Run from handlePostBind on every bind. It stays null unless onBind sets it, and reset puts it
   * back to null.
   */
  private OnModelBoundListener<CategoryModel_, CategoryModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Run from unbind after the parent's own unbind has finished.
   */
  private OnModelUnboundListener<CategoryModel_, CategoryModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<CategoryModel_, CategoryModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<CategoryModel_, CategoryModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public CategoryModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash that the later validateStateHasNotChangedSinceAdded calls compare against,
    // so every field folded into hashCode must stay fixed from here until the row is bound.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CategoryModel.Holder object,
      final int position) {
    // Runs before the parent binds the holder, so a setter called after addTo changes hashCode and
    // fails here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CategoryModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // This second check also catches the parent's own bind writing to any property that hashCode
    // reads.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CategoryModel_ onBind(OnModelBoundListener<CategoryModel_, CategoryModel.Holder> listener) {
    // Setting a listener counts as a mutation because only its presence enters equals and
    // hashCode. Replacing one set listener with another leaves the hash unchanged.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CategoryModel.Holder object) {
    // The parent's unbind runs first and the listener second. The visibility callbacks below use
    // the opposite order.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CategoryModel_ onUnbind(OnModelUnboundListener<CategoryModel_, CategoryModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CategoryModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CategoryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CategoryModel_, CategoryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CategoryModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CategoryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CategoryModel_, CategoryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CategoryModel_ category(Category category) {
    // If onMutation throws, the parent setter is never reached and the model keeps its old value.
    onMutation();
    super.setCategory(category);
    return this;
  }

  /**
   * The no-argument overload only reads the parent's value and skips onMutation, so it can be
   * called at any time.
   */
  public Category category() {
    return super.getCategory();
  }

  @Override
  public CategoryModel_ list(List<Category> list) {
    onMutation();
    // equals compares the list with List.equals, so two different list objects holding equal
    // elements in the same order count as the same content.
    super.setList(list);
    return this;
  }

  public List<Category> list() {
    return super.getList();
  }

  @Override
  public CategoryModel_ callback(RowData.CategoryRowData callback) {
    onMutation();
    super.setCallback(callback);
    return this;
  }

  public RowData.CategoryRowData callback() {
    return super.getCallback();
  }

  @Override
  public CategoryModel_ id(long id) {
    // The id overloads only narrow the return type to CategoryModel_ and leave any checks to
    // EpoxyModel. They do not call onMutation here.
    super.id(id);
    return this;
  }

  @Override
  public CategoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CategoryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CategoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CategoryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public CategoryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CategoryModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CategoryModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CategoryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public CategoryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CategoryModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected CategoryModel.Holder createNewHolder(ViewParent parent) {
    return new CategoryModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // CategoryModel declares no layout in an @EpoxyModelClass annotation, so the default is set here.
    return R.layout.item_category;
  }

  @Override
  public CategoryModel_ reset() {
    // reset writes straight through the parent setters, skipping the onMutation call the chaining
    // setters make, and then lets the parent reset its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setCategory(null);
    super.setList(null);
    super.setCallback(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Checks run from cheapest to costliest: identity, type, the parent's fields, listener
    // presence, and then the three content values, where null matches only null.
    if (o == this) {
      return true;
    }
    if (!(o instanceof CategoryModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CategoryModel_ that = (CategoryModel_) o;
    // Listeners only count by whether they are set, matching hashCode.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // A non-null category is compared with Category.equals. If that class has no equals of its
    // own, comparison falls back to identity, and a fresh but equal copy makes the row rebind.
    if (getCategory() != null ? !getCategory().equals(that.getCategory()) : that.getCategory() != null) {
      return false;
    }
    if (getList() != null ? !getList().equals(that.getList()) : that.getList() != null) {
      return false;
    }
    // The callback is compared with its own equals, so a new callback object on each build makes
    // two rows differ unless its type defines equality by value.
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: with super.hashCode() = 0, only the bound listener set and all content null,
    // the steps give 1, 31, 961, 29791, 923521, 28629151 and 887503681. Larger values wrap around
    // in int arithmetic.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
    result = 31 * result + (getList() != null ? getList().hashCode() : 0);
    result = 31 * result + (getCallback() != null ? getCallback().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CategoryModel_{" +
        "category=" + getCategory() +
        ", list=" + getList() +
        ", callback=" + getCallback() +
        "}" + super.toString();
  }
}
