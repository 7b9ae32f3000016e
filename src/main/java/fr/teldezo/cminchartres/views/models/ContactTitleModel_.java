/*
 * Wraps ContactTitleModel so a controller can set a section title as a Spannable, attach optional
 * lifecycle listeners and have changes made after adding detected. The title setter calls
 * onMutation and then the parent's setTitle, so the text lives in the parent while the listeners
 * live in this class. addTo records the model for debug validation, and the pre-bind and post-bind
 * hooks then check that its hashCode has not moved. equals and hashCode use the parent's state,
 * listener presence and the title, and these decide both that check and the diff.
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

import android.text.Spannable;
import android.view.ViewParent;

import fr.teldezo.cminchartres.R;

/**
 * Generated companion of ContactTitleModel: a section title of the contact screen.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see ContactTitleModel
 */
public class ContactTitleModel_ extends ContactTitleModel implements GeneratedModel<ContactTitleModel.Holder>, ContactTitleModelBuilder {
  /**
   * Invoked after each bind from handlePostBind. For equals and hashCode, only its presence
   * counts.
   */
  private OnModelBoundListener<ContactTitleModel_, ContactTitleModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Invoked from unbind after the parent's unbind has returned.
   */
  private OnModelUnboundListener<ContactTitleModel_, ContactTitleModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Invoked ahead of the parent's own visibility-state handling.
   */
  private OnModelVisibilityStateChangedListener<ContactTitleModel_, ContactTitleModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Invoked ahead of the parent's own visibility handling with the same four measurements.
   */
  private OnModelVisibilityChangedListener<ContactTitleModel_, ContactTitleModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ContactTitleModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Adding must come before addWithDebugValidation, because that call records the state that
    // later bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ContactTitleModel.Holder object,
      final int position) {
    // Fails when a setter ran between add and bind, reporting the adapter position. The
    // EpoxyViewHolder is not used.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ContactTitleModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ContactTitleModel_ onBind(OnModelBoundListener<ContactTitleModel_, ContactTitleModel.Holder> listener) {
    // Overwrites any earlier listener, and null clears it, which changes equals and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ContactTitleModel.Holder object) {
    // The parent's unbind finishes before the listener sees the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ContactTitleModel_ onUnbind(OnModelUnboundListener<ContactTitleModel_, ContactTitleModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ContactTitleModel.Holder object) {
    // The listener runs before the parent, so both observe each state in the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ContactTitleModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ContactTitleModel_, ContactTitleModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ContactTitleModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ContactTitleModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ContactTitleModel_, ContactTitleModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ContactTitleModel_ title(Spannable title) {
    // If onMutation rejects the call, setTitle is never reached and the old title is kept.
    onMutation();
    super.setTitle(title);
    return this;
  }

  public Spannable title() {
    // Plain read with no onMutation call, so it is allowed at any time.
    return super.getTitle();
  }

  @Override
  public ContactTitleModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overrides only delegate and return
    // ContactTitleModel_ for chaining, with no onMutation call of their own.
    super.id(id);
    return this;
  }

  @Override
  public ContactTitleModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ContactTitleModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ContactTitleModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ContactTitleModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ContactTitleModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ContactTitleModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ContactTitleModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ContactTitleModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ContactTitleModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ContactTitleModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected ContactTitleModel.Holder createNewHolder(ViewParent parent) {
    // Ignores the parent view and returns a new, empty Holder each time.
    return new ContactTitleModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // ContactTitleModel declares no layout in an @EpoxyModelClass annotation, so the default is set here.
    return R.layout.item_contact_title;
  }

  @Override
  public ContactTitleModel_ reset() {
    // Listeners and the title are cleared before the parent's reset, and setTitle is called
    // directly so onMutation is skipped.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTitle(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ContactTitleModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ContactTitleModel_ that = (ContactTitleModel_) o;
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
    // Null-safe: two null titles are equal, and otherwise the Spannable's own equals decides.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // For example, with a parent hash of 1, no listeners and a title hashing to 7, the steps give
    // 31, 961, 29791, 923521 and then 28629151 + 7 = 28629158.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the title followed by the parent's text, without the listeners.
    return "ContactTitleModel_{" +
        "title=" + getTitle() +
        "}" + super.toString();
  }
}
