/*
 * Image holder that must expose the root view AbstractGridModel sizes in flexbox grids.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View

abstract class EpoxyImgGridHolder : EpoxyImgHolder() {

    abstract val rootView: View

}
