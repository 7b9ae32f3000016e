/*
 * Callback for the single OK button of FormDialog, called after dismissal.
 */
package fr.teldezo.cminchartres.views.account.common

interface OnDialogClickListener {
    fun onPositiveButtonClicked()
}
