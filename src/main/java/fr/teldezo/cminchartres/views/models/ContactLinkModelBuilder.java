/*
 * Declares the chainable setters for one ContactLinkModel_: the link it shows, a click handler
 * receiving that link, the id overloads, layout and span overrides, and four listener hooks. Every
 * method returns the builder so one expression sets up the whole item.
 */
package fr.teldezo.cminchartres.views.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import fr.teldezo.base.domain.contact.LegalsLink;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface for {@link ContactLinkModel_}: every setter returns the builder so calls can be chained.
 */
public interface ContactLinkModelBuilder {
  ContactLinkModelBuilder link(LegalsLink link);

  /**
   * The handler is a Kotlin function type, so a Java caller must return Unit.INSTANCE from it. It
   * receives the link to act on.
   */
  ContactLinkModelBuilder onClick(Function1<LegalsLink, Unit> onClick);

  /**
   * All id overloads reduce to one long id, which must be unique within a build and stable across
   * builds for diffing.
   */
  ContactLinkModelBuilder id(long id);

  ContactLinkModelBuilder id(long id1, long id2);

  ContactLinkModelBuilder id(CharSequence key);

  ContactLinkModelBuilder id(CharSequence key, long id);

  ContactLinkModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ContactLinkModelBuilder id(Number... ids);

  ContactLinkModelBuilder layout(int layoutRes);

  ContactLinkModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ContactLinkModelBuilder onBind(OnModelBoundListener<ContactLinkModel_, ContactLinkModel.Holder> listener);

  ContactLinkModelBuilder onUnbind(OnModelUnboundListener<ContactLinkModel_, ContactLinkModel.Holder> listener);

  ContactLinkModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ContactLinkModel_, ContactLinkModel.Holder> listener);

  ContactLinkModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ContactLinkModel_, ContactLinkModel.Holder> listener);
}
