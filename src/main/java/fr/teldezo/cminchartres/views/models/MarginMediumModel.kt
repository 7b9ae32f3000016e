/*
 * Spacer row whose only content is the empty_medium layout.
 */
package fr.teldezo.cminchartres.views.models

import com.airbnb.epoxy.EpoxyModelClass
import fr.teldezo.cminchartres.R

@EpoxyModelClass(layout = R.layout.empty_medium)
internal abstract class MarginMediumModel : MarginModels()
