/*
 * Kotlin DSL helpers for filling an EpoxyController: each one creates a fresh generated model (the
 * underscore class built from an @EpoxyModelClass, as ErrorModel_ is from ErrorModel), runs the
 * caller's builder lambda on it, then adds it to the controller. They only work inside
 * buildModels, since Epoxy accepts models there alone, and the order of calls there is the order
 * of rows on screen.
 */
package fr.teldezo.cminchartres.views.models

import com.airbnb.epoxy.EpoxyController

/**
 * The lambda runs before addTo, so ids and attributes must be set inside it; nothing is returned
 * to change afterwards.
 */
inline fun EpoxyController.newsList(modelInitializer: NewsListModelBuilder.() -> Unit) {
  NewsListModel_().apply(modelInitializer).addTo(this)
}

/**
 * ErrorModel_ exposes the retry and row attributes declared on ErrorModel; leaving row null makes
 * its retry click do nothing.
 */
inline fun EpoxyController.error(modelInitializer: ErrorModelBuilder.() -> Unit) {
  ErrorModel_().apply(modelInitializer).addTo(this)
}

/**
 * Being inline, a bare return inside the lambda leaves the calling function and skips addTo, so no
 * model is added.
 */
inline fun EpoxyController.button(modelInitializer: ButtonModelBuilder.() -> Unit) {
  ButtonModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.replay(modelInitializer: ReplayModelBuilder.() -> Unit) {
  ReplayModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.filterDate(modelInitializer: FilterDateModelBuilder.() -> Unit) {
  FilterDateModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.live(modelInitializer: LiveModelBuilder.() -> Unit) {
  LiveModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.teaser(modelInitializer: TeaserModelBuilder.() -> Unit) {
  TeaserModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.filterRating(modelInitializer: FilterRatingModelBuilder.() -> Unit) {
  FilterRatingModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.replayGrid(modelInitializer: ReplayGridModelBuilder.() -> Unit) {
  ReplayGridModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.channelGrid(modelInitializer: ChannelGridModelBuilder.() -> Unit) {
  ChannelGridModel_().apply(modelInitializer).addTo(this)
}

/**
 * Phone and tablet variants are separate model classes with their own builders; choosing between
 * them is left to the caller.
 */
inline fun EpoxyController.teaserModelTablet(modelInitializer: TeaserModelTabletBuilder.() -> Unit) {
  TeaserModelTablet_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.header(modelInitializer: HeaderModelBuilder.() -> Unit) {
  HeaderModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.contactLink(modelInitializer: ContactLinkModelBuilder.() -> Unit) {
  ContactLinkModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.categoryList(modelInitializer: CategoryListModelBuilder.() -> Unit) {
  CategoryListModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.news(modelInitializer: NewsModelBuilder.() -> Unit) {
  NewsModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.teaserItem(modelInitializer: TeaserItemModelBuilder.() -> Unit) {
  TeaserItemModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.liveGrid(modelInitializer: LiveGridModelBuilder.() -> Unit) {
  LiveGridModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.filterHeader(modelInitializer: FilterHeaderModelBuilder.() -> Unit) {
  FilterHeaderModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.newsSeeAll(modelInitializer: NewsSeeAllModelBuilder.() -> Unit) {
  NewsSeeAllModel_().apply(modelInitializer).addTo(this)
}

/**
 * The builder receiver limits the lambda to the generated setters of that model type, so a
 * misnamed attribute fails to compile.
 */
inline fun EpoxyController.liveCarousel(modelInitializer: LiveCarouselModelBuilder.() -> Unit) {
  LiveCarouselModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.teaserItemModelTablet(modelInitializer: TeaserItemModelTabletBuilder.() -> Unit) {
  TeaserItemModelTablet_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.contactTitle(modelInitializer: ContactTitleModelBuilder.() -> Unit) {
  ContactTitleModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.category(modelInitializer: CategoryModelBuilder.() -> Unit) {
  CategoryModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.replayList(modelInitializer: ReplayListModelBuilder.() -> Unit) {
  ReplayListModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.quickAccess(modelInitializer: QuickAccessModelBuilder.() -> Unit) {
  QuickAccessModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.emptyList(modelInitializer: EmptyListModelBuilder.() -> Unit) {
  EmptyListModel_().apply(modelInitializer).addTo(this)
}

/**
 * Each call adds a new model, so calling one helper twice adds two rows, which Epoxy expects to
 * carry distinct ids.
 */
inline fun EpoxyController.marginBig(modelInitializer: MarginBigModelBuilder.() -> Unit) {
  MarginBigModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.marginSmall(modelInitializer: MarginSmallModelBuilder.() -> Unit) {
  MarginSmallModel_().apply(modelInitializer).addTo(this)
}

/**
 * Whatever the initializer leaves unset keeps the generated model's default values, as no default
 * is filled in here.
 */
inline fun EpoxyController.marginMedium(modelInitializer: MarginMediumModelBuilder.() -> Unit) {
  MarginMediumModel_().apply(modelInitializer).addTo(this)
}
