/*
 * A Leanback list row built from a header and an adapter that also keeps a private, nullable
 * TvRow.
 */
package fr.teldezo.cmin.ui.components.listrow

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import fr.teldezo.base.domain.TvRow

class CardListRow(
    header: HeaderItem?,
    adapter: ObjectAdapter, private val cardRow: TvRow?
) : ListRow(header, adapter)
