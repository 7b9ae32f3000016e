/*
 * Adapts NewsModel to Epoxy's fluent model API for a single news item, with setters for the news,
 * its row callback and the full-date flag, plus slots for a bound, an unbound and two visibility
 * listeners. A controller configures the model through these setters, then addTo adds it and
 * enrolls it in debug validation. Epoxy calls handlePreBind before binding a holder and
 * handlePostBind after it, and routes unbind and visibility events here, where each is passed to
 * its listener if one is set. equals and hashCode cover every settable field, and reset restores
 * the empty defaults.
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

import fr.teldezo.base.domain.news.News;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Generated companion of NewsModel: one news card of a horizontal news row.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see NewsModel
 */
public class NewsModel_ extends NewsModel implements GeneratedModel<NewsModel.Holder>, NewsModelBuilder {
  /**
   * The four listener fields start null and are written only by their matching setter or by reset;
   * a null field means that event is not forwarded.
   */
  private OnModelBoundListener<NewsModel_, NewsModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NewsModel_, NewsModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NewsModel_, NewsModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NewsModel_, NewsModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public NewsModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo adds the model to the controller, and the validation call then gets the same
    // controller, which the later validateStateHasNotChangedSinceAdded checks depend on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewsModel.Holder object,
      final int position) {
    // Only position reaches the check; neither holder argument is read.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NewsModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewsModel_ onBind(OnModelBoundListener<NewsModel_, NewsModel.Holder> listener) {
    // Replacing the listener goes through onMutation like any data setter; passing null removes
    // it.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NewsModel.Holder object) {
    // NewsModel's unbind runs first, so the listener receives the holder after the base model has
    // finished with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NewsModel_ onUnbind(OnModelUnboundListener<NewsModel_, NewsModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewsModel.Holder object) {
    // Here the listener is called before NewsModel's handler, the opposite order from unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NewsModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsModel_, NewsModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewsModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The percentages and pixel sizes reach the listener unchanged, and the base handler then
      // gets the same values.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NewsModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsModel_, NewsModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NewsModel_ news(News news) {
    // A null news is accepted; equals then matches it only against another model whose news is
    // also null.
    onMutation();
    super.setNews(news);
    return this;
  }

  public News news() {
    // Read-only accessor with no onMutation call, so it can still be used after the model is
    // added.
    return super.getNews();
  }

  @Override
  public NewsModel_ callback(RowData.NewsRowData callback) {
    onMutation();
    // The callback is stored as given and, unlike the listeners, is compared by its own equals in
    // this model's equals.
    super.setCallback(callback);
    return this;
  }

  public RowData.NewsRowData callback() {
    return super.getCallback();
  }

  @Override
  public NewsModel_ withFullDate(boolean withFullDate) {
    onMutation();
    // reset puts this flag back to false.
    super.setWithFullDate(withFullDate);
    return this;
  }

  public boolean withFullDate() {
    return super.getWithFullDate();
  }

  /**
   * The id, layout, span and show/hide overrides only forward to EpoxyModel and narrow the return
   * type to NewsModel_, so a chain keeps access to the news-specific setters; none of them calls
   * onMutation in this class.
   */
  @Override
  public NewsModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NewsModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewsModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewsModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewsModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NewsModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewsModel_ layout(int layoutRes) {
    // A resource set here takes the place of the row_news default from getDefaultLayout for this
    // instance.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NewsModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NewsModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewsModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewsModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected NewsModel.Holder createNewHolder(ViewParent parent) {
    // Each call returns a new holder; no holder instance is reused across calls.
    return new NewsModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.row_news;
  }

  @Override
  public NewsModel_ reset() {
    // The listeners and the three data fields are cleared before super.reset, so the base class
    // resets its own state last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // This goes through super.setNews rather than news(), so clearing does not run onMutation.
    super.setNews(null);
    super.setCallback(null);
    super.setWithFullDate(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NewsModel_)) {
      return false;
    }
    // Base-class state is compared first, and the fields below are read only if it matches.
    if (!super.equals(o)) {
      return false;
    }
    NewsModel_ that = (NewsModel_) o;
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
    // News is compared with its equals: two nulls match, and one null against a value does not.
    if (getNews() != null ? !getNews().equals(that.getNews()) : that.getNews() != null) {
      return false;
    }
    // A different callback object makes the models unequal unless its equals says they match, so
    // the diff treats such a swap as a change.
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    if (getWithFullDate() != that.getWithFullDate()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the base hash h and folds in seven terms with multiplier 31; with no listeners,
    // a null news and callback and withFullDate true, it yields h * 31^7 + 1, wrapping silently on
    // int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getNews() != null ? getNews().hashCode() : 0);
    result = 31 * result + (getCallback() != null ? getCallback().hashCode() : 0);
    result = 31 * result + (getWithFullDate() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the three data fields are printed, then the base toString is appended after the closing
    // brace; the listeners are left out.
    return "NewsModel_{" +
        "news=" + getNews() +
        ", callback=" + getCallback() +
        ", withFullDate=" + getWithFullDate() +
        "}" + super.toString();
  }
}
