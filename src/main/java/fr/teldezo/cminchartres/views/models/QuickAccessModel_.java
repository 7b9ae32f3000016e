/*
 * Epoxy model for one channel entry that adds chainable setters for the channel and its row-data
 * callback on top of QuickAccessModel, plus four optional lifecycle listeners. Each setter calls
 * onMutation before writing, addTo registers the model with debug validation, and the pre-bind and
 * post-bind hooks check that the state recorded when the model was added has not changed since.
 * The bind, unbind and visibility callbacks run the matching listener, if one is set, around the
 * superclass behaviour. equals and hashCode cover the channel, the callback and only whether each
 * listener is present, and they are what Epoxy uses to tell whether a model changed between
 * builds.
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

import fr.teldezo.base.domain.channel.Channel;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Generated Epoxy model for displaying a {@link Channel}
 */
public class QuickAccessModel_ extends QuickAccessModel
    implements GeneratedModel<QuickAccessModel.Holder>, QuickAccessModelBuilder {
  /**
   * Each listener stays null until its setter is called; reset sets all four back to null, and
   * every callback that uses one checks it for null first.
   */
  private OnModelBoundListener<QuickAccessModel_, QuickAccessModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<QuickAccessModel_, QuickAccessModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<QuickAccessModel_, QuickAccessModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<QuickAccessModel_, QuickAccessModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  public QuickAccessModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model to the controller before the debug validation runs, so the
    // validation sees the model as already added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final QuickAccessModel.Holder object,
      final int position) {
    // Runs before any binding work, so a setter called between addTo and bind is caught here, with
    // the adapter position included in the message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final QuickAccessModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener gets the holder only after the superclass has bound it; anything it
      // changes on the model is caught by the check on the next line.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public QuickAccessModel_ onBind(
      OnModelBoundListener<QuickAccessModel_, QuickAccessModel.Holder> listener) {
    // onMutation runs before the assignment, so a model that may no longer be changed is rejected
    // before its listener is replaced.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(QuickAccessModel.Holder object) {
    // The superclass unbinds the holder first, so the unbound listener sees a holder that has
    // already been released.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public QuickAccessModel_ onUnbind(
      OnModelUnboundListener<QuickAccessModel_, QuickAccessModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(final int visibilityState,
      final QuickAccessModel.Holder object) {
    // The listener is called before the superclass handler here, which is the reverse of the order
    // used in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public QuickAccessModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<QuickAccessModel_, QuickAccessModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(final float percentVisibleHeight,
      final float percentVisibleWidth, final int visibleHeight, final int visibleWidth,
      final QuickAccessModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public QuickAccessModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<QuickAccessModel_, QuickAccessModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public QuickAccessModel_ channel(Channel channel) {
    onMutation();
    // The channel is stored through the superclass setter, so channel(Channel) and getChannel()
    // read and write the same field.
    super.setChannel(channel);
    return this;
  }

  /**
   * A getter with the same name as the builder setter, with no argument, that returns whatever
   * channel(Channel) or reset last stored.
   */
  public Channel channel() {
    return super.getChannel();
  }

  @Override
  public QuickAccessModel_ callback(RowData.ChannelRowData callback) {
    onMutation();
    super.setCallback(callback);
    return this;
  }

  public RowData.ChannelRowData callback() {
    return super.getCallback();
  }

  @Override
  public QuickAccessModel_ id(long id) {
    // Each id overload hands off to the EpoxyModel version and returns this typed as
    // QuickAccessModel_, so calls can still be chained with channel and callback.
    super.id(id);
    return this;
  }

  @Override
  public QuickAccessModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public QuickAccessModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public QuickAccessModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public QuickAccessModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public QuickAccessModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public QuickAccessModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public QuickAccessModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public QuickAccessModel_ show() {
    // show, show(boolean) and hide only narrow the return type so that visibility calls can be
    // chained like the other setters.
    super.show();
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public QuickAccessModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public QuickAccessModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected QuickAccessModel.Holder createNewHolder(ViewParent parent) {
    // The holder is created empty with no use of the parent; its views are filled in later by the
    // superclass when it is bound.
    return new QuickAccessModel.Holder();
  }

  @Override
  public QuickAccessModel_ reset() {
    // Listeners and fields are cleared before super.reset(), so the model goes back to its default
    // state, including its layout and visibility.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setChannel(null);
    super.setCallback(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof QuickAccessModel_)) return false;
    if (!super.equals(o)) return false;
    QuickAccessModel_ that = (QuickAccessModel_) o;
    // Listeners are compared only by whether they are null, so replacing one lambda with another
    // does not make two models unequal and does not force a rebind.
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
    // A null channel is equal only to another null channel; when not null, the comparison is left
    // to Channel.equals.
    if (getChannel() != null ? !getChannel().equals(that.getChannel()) : that.getChannel() != null) {
      return false;
    }
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Built in the same order as equals; a present listener adds 1 and a missing one adds 0, so
    // for example the bound listener alone contributes 31 to the power 5 times 1 to the result.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getChannel() != null ? getChannel().hashCode() : 0);
    result = 31 * result + (getCallback() != null ? getCallback().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the channel and callback are printed; the listeners are left out, and the superclass
    // string is appended after the closing brace.
    return "QuickAccessModel_{"
        + "channel=" + getChannel()
        + ", callback=" + getCallback()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not been called or after reset.
    return R.layout.item_quick_access;
  }
}
