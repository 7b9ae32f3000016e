/*
 * Callbacks for FormDialogTwoButtons, each called after the dialog is dismissed.
 */
package fr.teldezo.cminchartres.views.account.common

interface OnDialogTwoButtonClickListener {
    fun onPositiveButtonClicked()
    fun onNegativeButtonClicked()
}
