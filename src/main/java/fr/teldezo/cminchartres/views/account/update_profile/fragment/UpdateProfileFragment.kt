/*
 * Shows a profile edit form with four text fields, fills them from the stored profile on first
 * start, and sends the edited values to the view model when the button is clicked. Results come
 * back as BaseState values on getState(), and renderState turns each one into a loading display,
 * inline field errors, a success dialog, an error or a disconnect. The field text is saved in
 * onSaveInstanceState and read back in onViewCreated under the same four keys, so the keys must
 * match in both places.
 */
package fr.teldezo.cminchartres.views.account.update_profile.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.user.my_account.AppProfile
import fr.teldezo.base.domain.user.update_profile.UpdateProfileValidationState
import fr.teldezo.base.domain.user.update_profile.UpdateProfileValidationType
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.common.FormDialog
import fr.teldezo.cminchartres.views.account.common.FormFragment
import fr.teldezo.extensions.getString

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class UpdateProfileFragment : FormFragment(R.layout.fragment_update_profile) {
	/**
	 * The lazy delegate resolves from Koin on first access, which comes after loadKoinModules in
	 * onViewCreated.
	 */
	private val viewModel : UpdateProfileFragmentViewModel by viewModel()

	/**
	 * Each findViewById is forced with !!, so this needs the fragment's view to still exist when
	 * state is saved.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putString("lastName", view?.findViewById<TextInputEditText>(R.id.updateProfileLastNameEditText)!!.text.toString())
		outState.putString("firstName", view?.findViewById<TextInputEditText>(R.id.updateProfileFirstNameEditText)!!.text.toString())
		outState.putString("userName", view?.findViewById<TextInputEditText>(R.id.updateProfileUserNameEditText)!!.text.toString())
		outState.putString("email", view?.findViewById<TextInputEditText>(R.id.updateProfileEmailEditText)!!.text.toString())
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// This must come before the first use of viewModel (the getState call below), or the view
		// model cannot be resolved.
		loadKoinModules(listOf(updateProfileFragmentModule))

		this.view?.findViewById<TextView>(R.id.updateProfileButton)!!.text = requireContext().getString("save_modifications")

		this.view?.findViewById<TextInputEditText>(R.id.updateProfileLastNameEditText)!!.hint = requireContext().getString("last_name")
		this.view?.findViewById<TextInputEditText>(R.id.updateProfileFirstNameEditText)!!.hint = requireContext().getString("first_name")
		this.view?.findViewById<TextInputEditText>(R.id.updateProfileUserNameEditText)!!.hint = requireContext().getString("user_name")
		this.view?.findViewById<TextInputEditText>(R.id.updateProfileEmailEditText)!!.hint = requireContext().getString("email_address")

		// Restore runs after the hints are set; a restored form does not observe the profile, so
		// the stored profile cannot replace these values.
		if (savedInstanceState != null) {
			this.view?.findViewById<TextInputEditText>(R.id.updateProfileLastNameEditText)!!.setText(SpannableStringBuilder(savedInstanceState.getString("lastName")))
			this.view?.findViewById<TextInputEditText>(R.id.updateProfileFirstNameEditText)!!.setText(SpannableStringBuilder(savedInstanceState.getString("firstName")))
			this.view?.findViewById<TextInputEditText>(R.id.updateProfileUserNameEditText)!!.setText(SpannableStringBuilder(savedInstanceState.getString("userName")))
			this.view?.findViewById<TextInputEditText>(R.id.updateProfileEmailEditText)!!.setText(SpannableStringBuilder(savedInstanceState.getString("email")))
		}

		// Hiding the email layout on tablets does not remove its value: the click handler still
		// reads and sends whatever the email field holds.
		if(resources.getBoolean(R.bool.isTablet)) {
			this.view?.findViewById<ImageView>(R.id.imageView4)!!.visibility = View.GONE
			this.view?.findViewById<TextInputLayout>(R.id.updateProfileEmailLayout)!!.visibility = View.GONE
		}

		// The handler reads all four fields at click time, so it sends the current edits and not
		// the loaded profile.
		this.view?.findViewById<TextView>(R.id.updateProfileButton)!!.setOnClickListener {
			viewModel.updateProfile(firstName = this.view?.findViewById<TextInputEditText>(R.id.updateProfileFirstNameEditText)!!.text.toString(),
									lastName = this.view?.findViewById<TextInputEditText>(R.id.updateProfileLastNameEditText)!!.text.toString(),
									email = this.view?.findViewById<TextInputEditText>(R.id.updateProfileEmailEditText)!!.text.toString(),
									userName = this.view?.findViewById<TextInputEditText>(R.id.updateProfileUserNameEditText)!!.text.toString())
		}

		viewModel.getState().observe(viewLifecycleOwner) { state ->
			this.renderState(state)
		}

		// Fields are filled by the profile observer when it emits, on a first start only: a
		// restored form keeps the unsent edits set above.
		if (savedInstanceState == null) {
			viewModel.getProfile().observe(viewLifecycleOwner) { profile ->
				this.handleProfile(profile)
			}

			// The observer is attached before the load is requested, so handleProfile receives the
			// result.
			viewModel.getLocalProfile()
		}

	}

	/**
	 * Loading is cleared even when the profile is null, and a null profile leaves the fields
	 * unchanged.
	 */
	private fun handleProfile(appProfile: AppProfile?) {
		showLoading(false)
		appProfile?.let {
			this.view?.findViewById<TextInputEditText>(R.id.updateProfileFirstNameEditText)!!.setText(SpannableStringBuilder(appProfile.firstName))
			this.view?.findViewById<TextInputEditText>(R.id.updateProfileLastNameEditText)!!.setText(SpannableStringBuilder(appProfile.lastName))
			this.view?.findViewById<TextInputEditText>(R.id.updateProfileUserNameEditText)!!.setText(SpannableStringBuilder(appProfile.userName))
			this.view?.findViewById<TextInputEditText>(R.id.updateProfileEmailEditText)!!.setText(SpannableStringBuilder(appProfile.email))
		}

	}

	/**
	 * Any BaseState not matched below is ignored.
	 */
	override fun renderState(state: BaseState) {
		when (state) {
			is BaseState.DisconnectState -> {
				handleDisconnectState()
			}
			is BaseState.Error -> renderError(state.handler)
			is BaseState.UpdateProfileValidationError -> {
				renderValidationError(state.states)
			}
			is BaseState.UpdateProfileSuccess -> {
				renderSuccess()
			}
			is BaseState.Loading -> showLoading(true)
			else -> {}
		}
	}

	/**
	 * The button is disabled while loading, which blocks a second submit until a result calls
	 * showLoading(false).
	 */
	override fun showLoading(show: Boolean) {
		this.view?.findViewById<TextView>(R.id.updateProfileButton)!!.isEnabled = !show
		val progress = this.view?.findViewById<View>(R.id.progressBar)!!
		progress.visibility = if (show) View.VISIBLE else View.GONE
	}


	/**
	 * Every dismissal of the dialog, by button or back, navigates to the account screen.
	 */
	override fun renderSuccess() {
		showLoading(false)
		val dialog = FormDialog(requireContext(),
								requireContext().getString("modification_saved_title"),
								requireContext().getString("modification_saved_description"))
		dialog.setOnDismissListener {
			goToMyAccountScreen()
		}
		dialog.show()
	}

	/**
	 * Each entry sets or clears one field's error. For example, [FIRSTNAME invalid, LASTNAME
	 * valid] shows an error under first name and clears the last name error. Any other type,
	 * including errors for the hidden email field, shows nothing.
	 */
	fun renderValidationError(errors: List<UpdateProfileValidationState>) {
		showLoading(false)
		for (error in errors) {
			when (error.type) {
				UpdateProfileValidationType.FIRSTNAME -> {
					setErrorValidatingState(this.view?.findViewById(R.id.updateProfileFirstNameLayout) as TextInputLayout, error)
				}
				UpdateProfileValidationType.LASTNAME -> {
					setErrorValidatingState(this.view?.findViewById(R.id.updateProfileLastNameLayout) as TextInputLayout, error)
				}
				UpdateProfileValidationType.USERNAME -> {
					setErrorValidatingState(this.view?.findViewById(R.id.updateProfileUserNameLayout) as TextInputLayout, error)
				}
				else -> {}
			}
		}
	}

	private fun setErrorValidatingState(layout: TextInputLayout, validationState: UpdateProfileValidationState) {
		val isValid = validationState.isValid
		if (isValid) {
			// Valid entries clear errors left by an earlier failed submit.
			disableError(this.view?.findViewById(R.id.rootView) as ViewGroup, layout)
		} else {
			// The delayed transition animates the layout change caused by the error text
			// appearing.
			TransitionManager.beginDelayedTransition(this.view?.findViewById(R.id.rootView) as ViewGroup)
			layout.isErrorEnabled = true
			// If errorStr is null, error mode is turned on but the error text is not set or
			// changed.
			validationState.errorStr?.let { layout.error = requireContext().getString(it) }
		}
	}

	companion object {
		/**
		 * Takes no arguments, because all the form data comes from the view model or the saved
		 * state.
		 */
		fun newInstance(): UpdateProfileFragment {
			return UpdateProfileFragment()
		}
	}

}
