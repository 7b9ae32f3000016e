/*
 * Pairs a row's parcelable description with a BaseState value.
 */
package fr.teldezo.base.domain

data class RowDTOState(
        val dto: RowDTO,
        val state: BaseState
)
