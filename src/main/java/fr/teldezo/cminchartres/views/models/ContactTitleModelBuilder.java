/*
 * Declares the chainable setters a controller uses to build a contact title row: the Spannable
 * title, the id overloads, layout, span size and four lifecycle listeners. Each returns this
 * builder type, and ContactTitleModel_ implements it with return types of itself.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import android.text.Spannable;

/**
 * Builder interface for {@link ContactTitleModel_}: every setter returns the builder so calls can be chained.
 */
public interface ContactTitleModelBuilder {
  /**
   * Only a setter is declared here, and reading the title back needs the ContactTitleModel_ type,
   * which adds title().
   */
  ContactTitleModelBuilder title(Spannable title);

  /**
   * The six id overloads mirror EpoxyModel's, so a title can be keyed by numbers, strings or a mix
   * of both.
   */
  ContactTitleModelBuilder id(long id);

  ContactTitleModelBuilder id(long id1, long id2);

  ContactTitleModelBuilder id(CharSequence key);

  ContactTitleModelBuilder id(CharSequence key, long id);

  ContactTitleModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ContactTitleModelBuilder id(Number... ids);

  ContactTitleModelBuilder layout(int layoutRes);

  ContactTitleModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Listeners are typed on ContactTitleModel_ and its Holder, so a callback receives the concrete
   * model rather than this interface.
   */
  ContactTitleModelBuilder onBind(OnModelBoundListener<ContactTitleModel_, ContactTitleModel.Holder> listener);

  ContactTitleModelBuilder onUnbind(OnModelUnboundListener<ContactTitleModel_, ContactTitleModel.Holder> listener);

  ContactTitleModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ContactTitleModel_, ContactTitleModel.Holder> listener);

  ContactTitleModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ContactTitleModel_, ContactTitleModel.Holder> listener);
}
