/*
 * Spacer row whose only content is the empty layout.
 */
package fr.teldezo.cminchartres.views.models

import com.airbnb.epoxy.EpoxyModelClass
import fr.teldezo.cminchartres.R

@EpoxyModelClass(layout = R.layout.empty)
internal abstract class MarginBigModel : MarginModels()
