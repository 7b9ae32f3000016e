/*
 * Drives a change-password form with three fields: old, new and repeated new. On view creation it
 * registers the view model's Koin module, sets labels and hints, restores any saved field text and
 * starts observing the view model's state. The save button hands the three current texts to the
 * view model. Each emitted state is rendered here: loading disables the button and shows the
 * progress bar, validation results mark or clear each field's layout, and success shows a dialog
 * whose dismissal leads to the account screen.
 */
package fr.teldezo.cminchartres.views.account.modify_password.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.google.android.material.textfield.TextInputLayout
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordValidationState
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordValidationType
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.common.FormDialog
import fr.teldezo.cminchartres.views.account.common.FormFragment
import fr.teldezo.extensions.getString
import kotlinx.android.synthetic.main.fragment_modify_password.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class ModifyPasswordFragment : FormFragment(R.layout.fragment_modify_password) {

    /**
     * Resolved lazily through Koin, so modifyPasswordFragmentModule must already be loaded when
     * this is first read, which happens at the state observation in onViewCreated.
     */
    private val viewModel by viewModel<ModifyPasswordFragmentViewModel>()

    companion object {
        fun newInstance() = ModifyPasswordFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys "old", "new" and "repeat" must match the ones read back in onViewCreated, or
        // restored fields come back empty.
        outState.putString("old", modifyPasswordOldPasswordEditText.text.toString())
        outState.putString("new", modifyPasswordNewPasswordEditText.text.toString())
        outState.putString("repeat", modifyPasswordNewPasswordRepeatEditText.text.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before viewModel is first accessed, because the lazy lookup needs this module's
        // definition.
        loadKoinModules(listOf(modifyPasswordFragmentModule))
        modifyPasswordButton.text = getString(requireContext(), "save_modifications")
        modifyPasswordOldPasswordEditText.hint = getString(requireContext(), "old_password")
        modifyPasswordNewPasswordEditText.hint = getString(requireContext(), "new_password")
        modifyPasswordNewPasswordRepeatEditText.hint = getString(requireContext(), "new_password_repeat")
        // Runs only on recreation, so a null bundle leaves the fields as the layout creates them;
        // inside apply, getString is the Bundle's own method, not the extension.
        savedInstanceState?.apply {
            modifyPasswordOldPasswordEditText.text = SpannableStringBuilder(getString("old"))
            modifyPasswordNewPasswordEditText.text = SpannableStringBuilder(getString("new"))
            modifyPasswordNewPasswordRepeatEditText.text = SpannableStringBuilder(getString("repeat"))
        }

        // Bound to viewLifecycleOwner so updates stop once the view is destroyed, even if the
        // fragment itself survives.
        viewModel.state.observe(viewLifecycleOwner, Observer(::renderState))

        modifyPasswordButton.setOnClickListener {
            viewModel.updatePassword(
                modifyPasswordOldPasswordEditText.text.toString(),
                modifyPasswordNewPasswordEditText.text.toString(),
                modifyPasswordNewPasswordRepeatEditText.text.toString()
            )
        }
    }

    override fun renderState(state: BaseState) {
        // Any unlisted state is ignored, so the loading indicator keeps whatever it last showed.
        when (state) {
            is BaseState.Error -> renderError(state.handler)
            is BaseState.ModifyPasswordValidationError -> renderValidationError(state.states)
            is BaseState.ModifyPasswordSuccess -> renderSuccess()
            is BaseState.Loading -> showLoading(true)
            else -> {}
        }
    }

    override fun showLoading(show: Boolean) {
        modifyPasswordButton.apply { isEnabled = !show }
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun renderSuccess() {
        // Re-enables the button and hides the progress bar before the dialog appears.
        showLoading(false)
        FormDialog(requireContext(), getString(requireContext(), "modification_saved_title"), getString(requireContext(), "modification_saved_description")).apply {
            // Navigation waits for the dialog to be dismissed, so the user sees the confirmation
            // first.
            setOnDismissListener { goToMyAccountScreen() }
            show()
        }
    }

    /**
     * Each entry updates only the layout matching its type, and fields without an entry keep their
     * previous error state. For example, a list holding just an invalid NEW_PASSWORD entry marks
     * only the new-password layout.
     */
    fun renderValidationError(errors: List<ModifyPasswordValidationState>) {
        showLoading(false)
        for (error in errors) {
            when (error.type) {
                ModifyPasswordValidationType.OLD_PASSWORD -> {
                    setErrorValidatingState(modifyPasswordOldPasswordLayout, error)
                }
                ModifyPasswordValidationType.NEW_PASSWORD -> {
                    setErrorValidatingState(modifyPasswordNewPasswordLayout, error)
                }
                ModifyPasswordValidationType.NEW_PASSWORD_REPEAT -> {
                    setErrorValidatingState(modifyPasswordNewPasswordRepeatLayout, error)
                }
            }
        }
    }

    private fun setErrorValidatingState(layout: TextInputLayout, validationState: ModifyPasswordValidationState) {
        // A valid state clears that layout's error.
        if (validationState.isValid) disableError(rootView, layout)
        else {
            // Animates the error appearing. If errorStr is null, error display is enabled but the
            // existing error text is left unchanged.
            TransitionManager.beginDelayedTransition(rootView)
            layout.isErrorEnabled = true
            validationState.errorStr?.let {
                layout.error = getString(requireContext(), it)
            }
        }
    }
}
