/*
 * Wraps NewsListModel as an Epoxy list model for one news row, bound to NewsListModel.Holder and
 * inflated from item_news_list by default. Three data values, a News, a RowData.NewsRowData
 * callback and a withFullDate flag, are set through chained methods. Each of these calls
 * onMutation and then the base class setter, and a matching no-argument getter reads the value
 * back. Four optional lifecycle listeners are stored and called around bind, unbind and visibility
 * events. Equality and hashing combine the base model, which listeners are set, and the three data
 * values, so a row counts as changed when any of those values differs.
 */
package fr.teldezo.cminchartres.views.models;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.news.News;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

public class NewsListModel_ extends NewsListModel implements GeneratedModel<NewsListModel.Holder>, NewsListModelBuilder {
  /**
   * Each slot keeps only the latest listener given, and null means no callback.
   */
  private OnModelBoundListener<NewsListModel_, NewsListModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NewsListModel_, NewsListModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NewsListModel_, NewsListModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NewsListModel_, NewsListModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public NewsListModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, NewsListModel.Holder holder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NewsListModel.Holder holder, int position) {
    // The bound listener runs before the post-bind check, so that check also catches a listener
    // that mutates the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewsListModel_ onBind(OnModelBoundListener<NewsListModel_, NewsListModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NewsListModel.Holder holder) {
    // The base unbind finishes with the holder before the unbound listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public NewsListModel_ onUnbind(OnModelUnboundListener<NewsListModel_, NewsListModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewsListModel.Holder holder) {
    // The listener sees the new visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public NewsListModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsListModel_, NewsListModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewsListModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public NewsListModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsListModel_, NewsListModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NewsListModel_ news(News news) {
    // onMutation comes before the write, so a change to a model that is already added to a
    // controller can be rejected. The value is stored through the base setter, and news() reads it
    // back.
    onMutation();
    super.setNews(news);
    return this;
  }

  /**
   * This overload takes no argument and returns what the setter stored, through the base getter.
   */
  public News news() {
    return super.getNews();
  }

  @Override
  public NewsListModel_ callback(RowData.NewsRowData callback) {
    onMutation();
    super.setCallback(callback);
    return this;
  }

  public RowData.NewsRowData callback() {
    return super.getCallback();
  }

  /**
   * reset() sets this flag back to false. Here it is only stored; what it changes in the row is up
   * to the base model.
   */
  @Override
  public NewsListModel_ withFullDate(boolean withFullDate) {
    onMutation();
    super.setWithFullDate(withFullDate);
    return this;
  }

  public boolean withFullDate() {
    return super.getWithFullDate();
  }

  /**
   * Forwards to EpoxyModel and narrows the return type so chains keep NewsListModel_; the id is
   * what Epoxy uses to match rows between builds.
   */
  @Override
  public NewsListModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NewsListModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewsListModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewsListModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewsListModel_ id(CharSequence key1, CharSequence... other) {
    super.id(key1, other);
    return this;
  }

  @Override
  public NewsListModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewsListModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NewsListModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public NewsListModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewsListModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewsListModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected NewsListModel.Holder createNewHolder(ViewParent parent) {
    // The parent view is not used; every new view gets a new, empty holder.
    return new NewsListModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This resource is used only while no layout(int) call has chosen another.
    return R.layout.item_news_list;
  }

  @Override
  public NewsListModel_ reset() {
    // Listeners, news, callback and the flag are cleared through the base setters without
    // onMutation, and then the base reset runs. Afterwards news and callback read as null and
    // withFullDate reads as false.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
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
    if (!(o instanceof NewsListModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NewsListModel_ that = (NewsListModel_) o;
    // Listeners count only by whether they are set, so swapping one listener for another does not
    // make the row differ.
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
    // news and callback use their own equals, and null is equal only to null. If NewsRowData keeps
    // Object's equals, every new callback instance makes the row differ.
    if (getNews() != null ? !getNews().equals(that.getNews()) : that.getNews() != null) {
      return false;
    }
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    // Both values are primitives, so they are compared directly.
    if ((getWithFullDate() != that.getWithFullDate())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Null values add 0. With base hash h, no listeners, null news and callback, and withFullDate
    // true, the result is 31^7*h + 1, with int overflow wrapping.
    result = 31 * result + (getNews() != null ? getNews().hashCode() : 0);
    result = 31 * result + (getCallback() != null ? getCallback().hashCode() : 0);
    result = 31 * result + (getWithFullDate() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the three data values first, each via its own toString or as null, and then the base
    // description.
    return "NewsListModel_{"
        + "news=" + getNews()
        + ", callback=" + getCallback()
        + ", withFullDate=" + getWithFullDate()
        + "}" + super.toString();
  }
}
