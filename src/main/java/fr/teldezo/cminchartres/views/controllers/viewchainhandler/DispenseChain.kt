/*
 * Base link of a chain of dispensers. Each link either renders a state into an Epoxy controller or
 * passes it on. paddingTypes is injected lazily through Koin, so Koin must provide it before it is
 * first read.
 */
package fr.teldezo.cminchartres.views.controllers.viewchainhandler

import com.airbnb.epoxy.EpoxyController

import fr.teldezo.base.utils.PaddingTypes

import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class DispenseChain<T>(
    private val nextChain: DispenseChain<T>? = null
) : KoinComponent {

    abstract fun dispense(
        controller: EpoxyController,
        evaluate: T
    )

    protected val paddingTypes: PaddingTypes by inject()

}
