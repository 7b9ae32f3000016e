/*
 * Wraps ContactLinkModel so an Epoxy controller can build a contact link row with chained setters,
 * attach up to four lifecycle listeners and detect changes made after the model was added. The
 * link and onClick setters pass through onMutation and then into the parent's setters, so the
 * row's data lives in ContactLinkModel while the listeners live in this class. addTo registers the
 * model for debug validation, and handlePreBind and handlePostBind then check it against that
 * baseline around each bind. equals and hashCode combine the parent's state, whether each listener
 * is set, and the link and onClick values, so these fields are what that check and Epoxy's diffing
 * compare.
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

import fr.teldezo.base.domain.contact.LegalsLink;
import fr.teldezo.cminchartres.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated companion of ContactLinkModel: one link row of the contact screen.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see ContactLinkModel
 */
public class ContactLinkModel_ extends ContactLinkModel implements GeneratedModel<ContactLinkModel.Holder>, ContactLinkModelBuilder {
  /**
   * Invoked from handlePostBind after each bind, with a null value meaning no callback. For equals
   * and hashCode, only whether it is set counts, not which listener it is.
   */
  private OnModelBoundListener<ContactLinkModel_, ContactLinkModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Invoked from unbind once the parent's unbind has returned.
   */
  private OnModelUnboundListener<ContactLinkModel_, ContactLinkModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Invoked before the parent's own visibility-state handling and receives this model, the holder
   * and the new state.
   */
  private OnModelVisibilityStateChangedListener<ContactLinkModel_, ContactLinkModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Invoked before the parent's own visibility handling, with the visible percentages and pixel
   * sizes passed through unchanged.
   */
  private OnModelVisibilityChangedListener<ContactLinkModel_, ContactLinkModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ContactLinkModel_() {
    super();
  }

  /**
   * The parent's addTo places the model in the controller first, and addWithDebugValidation then
   * records it so the pre-bind and post-bind checks have a baseline to compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before the view is bound. A setter call between add and bind changes hashCode, so the
   * check fails here with the adapter position attached. The EpoxyViewHolder argument is not used.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ContactLinkModel.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ContactLinkModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Replaces any earlier listener rather than adding a second one, and passing null removes it.
   * Setting or clearing it flips the listener-presence part of equals and hashCode.
   */
  @Override
  public ContactLinkModel_ onBind(OnModelBoundListener<ContactLinkModel_, ContactLinkModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener runs only after the parent has finished its own unbind work on the holder.
   */
  @Override
  public void unbind(ContactLinkModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ContactLinkModel_ onUnbind(OnModelUnboundListener<ContactLinkModel_, ContactLinkModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener is told first and the parent handles the same state afterwards, so both see each
   * change in the same order.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ContactLinkModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ContactLinkModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ContactLinkModel_, ContactLinkModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ContactLinkModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ContactLinkModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ContactLinkModel_, ContactLinkModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * onMutation runs before the parent setter, so if it rejects the change the stored link stays as
   * it was.
   */
  @Override
  public ContactLinkModel_ link(LegalsLink link) {
    onMutation();
    super.setLink(link);
    return this;
  }

  /**
   * Reads through the parent getter and, unlike the setter, does not call onMutation, so it can be
   * read at any time.
   */
  public LegalsLink link() {
    return super.getLink();
  }

  /**
   * The function takes part in equals and hashCode. A new function object on each build makes this
   * model differ from the previous one unless that object's equals says otherwise.
   */
  @Override
  public ContactLinkModel_ onClick(Function1<LegalsLink, Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  public Function1<LegalsLink, Unit> onClick() {
    return super.getOnClick();
  }

  /**
   * The id overloads, layout, spanSizeOverride, show and hide only delegate to EpoxyModel and
   * narrow the return type to ContactLinkModel_, so a chain keeps access to link and onClick. None
   * of them calls onMutation here.
   */
  @Override
  public ContactLinkModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ContactLinkModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ContactLinkModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ContactLinkModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ContactLinkModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ContactLinkModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ContactLinkModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ContactLinkModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ContactLinkModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ContactLinkModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ContactLinkModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected ContactLinkModel.Holder createNewHolder(ViewParent parent) {
    // The parent argument is not passed on, and each call returns a new, empty Holder.
    return new ContactLinkModel.Holder();
  }

  /**
   * Used when layout(int) was never called, so item_contact_link is the row's view unless the
   * controller overrides it.
   */
  @Override
  protected int getDefaultLayout() {
    // ContactLinkModel declares no layout in an @EpoxyModelClass annotation, so the default is set here.
    return R.layout.item_contact_link;
  }

  /**
   * Clears every listener and both attributes before the parent's reset, so a reused instance
   * carries no link or click handler from its last use. The parent setters are called directly,
   * which skips onMutation.
   */
  @Override
  public ContactLinkModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setLink(null);
    super.setOnClick(null);
    super.reset();
    return this;
  }

  /**
   * The checks run in this order: identity, then instanceof, then the parent's state, then
   * listener presence, then link and onClick. Two models with different bound-listener lambdas
   * still compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ContactLinkModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ContactLinkModel_ that = (ContactLinkModel_) o;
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
    // Two nulls count as equal, one null against a set value is unequal, and otherwise
    // LegalsLink.equals decides.
    if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null) {
      return false;
    }
    // Compared with the function's own equals, which is identity for an object that does not
    // override it.
    if (getOnClick() != null ? !getOnClick().equals(that.getOnClick()) : that.getOnClick() != null) {
      return false;
    }
    return true;
  }

  /**
   * For example, with a parent hash of 0, only the bound listener set, and link and onClick null,
   * the steps give 1, 31, 961, 29791, 923521 and 28629151.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? getOnClick().hashCode() : 0);
    return result;
  }

  /**
   * Prints only link and onClick before the parent's text and leaves the listeners out.
   */
  @Override
  public String toString() {
    return "ContactLinkModel_{" +
        "link=" + getLink() +
        ", onClick=" + getOnClick() +
        "}" + super.toString();
  }
}
