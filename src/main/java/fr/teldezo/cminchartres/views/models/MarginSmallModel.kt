/*
 * Spacer row whose only content is the empty_small layout.
 */
package fr.teldezo.cminchartres.views.models

import com.airbnb.epoxy.EpoxyModelClass
import fr.teldezo.cminchartres.R

@EpoxyModelClass(layout = R.layout.empty_small)
internal abstract class MarginSmallModel : MarginModels()
