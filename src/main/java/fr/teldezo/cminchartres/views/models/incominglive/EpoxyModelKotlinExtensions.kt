/*
 * Kotlin DSL helpers that let an EpoxyController build one of three incoming-live models. Each
 * creates the generated model, applies the caller's builder block, then adds the model to the
 * controller.
 */
package fr.teldezo.cminchartres.views.models.incominglive

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.incomingLiveGrid(
        modelInitializer: IncomingLiveGridModelBuilder.() -> Unit
) {
    IncomingLiveGridModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.incomingLive(
        modelInitializer: IncomingLiveModelBuilder.() -> Unit
) {
    IncomingLiveModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.incomingLiveList(
        modelInitializer: IncomingLiveListModelBuilder.() -> Unit
) {
    IncomingLiveListModel_().apply(modelInitializer).addTo(this)
}
