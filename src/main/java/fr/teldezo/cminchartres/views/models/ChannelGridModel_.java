/*
 * Configures and binds one channel item, wrapping the parent model's channel and callback
 * properties in chainable setters whose values also feed equals and hashCode. addTo records a
 * hash, and the pre-bind and post-bind checks compare against it, so any change after adding is
 * reported at bind time. The optional bound, unbound and visibility listeners are stored here and
 * invoked around the parent's lifecycle methods. reset returns all six fields to null before the
 * parent resets.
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

import fr.teldezo.base.domain.channel.Channel;
import fr.teldezo.cminchartres.R;
import fr.teldezo.cminchartres.views.controllers.RowData;

/**
 * Generated companion of ChannelGridModel: one channel cell of the quick access grid.
 * <p>
 * Generated file. Do not modify! Every setter calls onMutation() first, so a change made after
 * the model was added to a controller fails the debug validation instead of silently
 * desyncing the diff.
 *
 * @see ChannelGridModel
 */
public class ChannelGridModel_ extends ChannelGridModel implements GeneratedModel<ChannelGridModel.Holder>, ChannelGridModelBuilder {
  /**
   * Invoked by handlePostBind after each bind, and only while non-null.
   */
  private OnModelBoundListener<ChannelGridModel_, ChannelGridModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Invoked by unbind once the parent has finished its own unbind.
   */
  private OnModelUnboundListener<ChannelGridModel_, ChannelGridModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ChannelGridModel_, ChannelGridModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ChannelGridModel_, ChannelGridModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ChannelGridModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The hash taken here is the reference for both validation calls below, so channel and
    // callback must not change after this point.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ChannelGridModel.Holder object,
      final int position) {
    // Fails when a setter ran between addTo and this bind, because the current hashCode no longer
    // matches the recorded one.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ChannelGridModel.Holder object, int position) {
    // The bound listener runs before the check, so a listener that mutates the model is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Runs after the listener, so a listener or parent bind that writes a hashed property is
    // reported here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ChannelGridModel_ onBind(OnModelBoundListener<ChannelGridModel_, ChannelGridModel.Holder> listener) {
    // Only the listener's presence enters hashCode, so swapping one non-null listener for another
    // would leave the hash as it was. onMutation is the call that marks the change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ChannelGridModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ChannelGridModel_ onUnbind(OnModelUnboundListener<ChannelGridModel_, ChannelGridModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ChannelGridModel.Holder object) {
    // The visibility listener runs before the parent's handler, which is the reverse of unbind's
    // order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ChannelGridModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChannelGridModel_, ChannelGridModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ChannelGridModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ChannelGridModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChannelGridModel_, ChannelGridModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ChannelGridModel_ channel(Channel channel) {
    // onMutation runs before the write, so a rejected change never reaches the parent setter.
    onMutation();
    super.setChannel(channel);
    return this;
  }

  /**
   * Reads the parent's channel without calling onMutation.
   */
  public Channel channel() {
    return super.getChannel();
  }

  @Override
  public ChannelGridModel_ callback(RowData.ChannelRowData callback) {
    onMutation();
    super.setCallback(callback);
    return this;
  }

  public RowData.ChannelRowData callback() {
    return super.getCallback();
  }

  @Override
  public ChannelGridModel_ id(long id) {
    // The id, layout, span and show/hide overrides only pass through to EpoxyModel and return this
    // model typed as ChannelGridModel_ for chaining.
    super.id(id);
    return this;
  }

  @Override
  public ChannelGridModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChannelGridModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ChannelGridModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChannelGridModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ChannelGridModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ChannelGridModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ChannelGridModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ChannelGridModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ChannelGridModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChannelGridModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy 4.x passes the RecyclerView the holder's view is created in; the holder does not use it.
   */
  @Override
  protected ChannelGridModel.Holder createNewHolder(ViewParent parent) {
    return new ChannelGridModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // ChannelGridModel declares no layout in an @EpoxyModelClass annotation, so the default is set here.
    return R.layout.item_channel_grid;
  }

  @Override
  public ChannelGridModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Writes go through the parent setters directly rather than the chaining ones, so no
    // onMutation call is made for them.
    super.setChannel(null);
    super.setCallback(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ChannelGridModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    // Listeners are compared only by presence and the content fields with their own equals, with
    // null equal only to null.
    ChannelGridModel_ that = (ChannelGridModel_) o;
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
    // Channel.equals decides this. Without an override it is identity, so an equal but newly
    // created channel makes the item differ.
    if (getChannel() != null ? !getChannel().equals(that.getChannel()) : that.getChannel() != null) {
      return false;
    }
    // A callback rebuilt on every pass compares unequal unless its type defines equality by value,
    // which causes a rebind.
    if (getCallback() != null ? !getCallback().equals(that.getCallback()) : that.getCallback() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: with all six fields null, the result is super.hashCode() times 31^6. A
    // parent hash of 1 gives 887503681, while 3 gives 2662511043, which wraps to -1632456253 as an
    // int.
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
    // The parent's text is appended after the closing brace, not inside it.
    return "ChannelGridModel_{" +
        "channel=" + getChannel() +
        ", callback=" + getCallback() +
        "}" + super.toString();
  }
}
