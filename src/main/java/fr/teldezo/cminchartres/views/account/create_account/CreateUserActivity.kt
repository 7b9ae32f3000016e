/*
 * Drives the account creation form: six text fields whose text is saved and restored across
 * recreation, a send button that passes them to CreateUserActivityViewModel, and rendering of the
 * states that view model publishes. Control runs from the button click to viewModel.createUser.
 * The view model's LiveData then calls renderState, which shows the spinner, marks field errors,
 * shows error dialogs or opens the success dialog. Each field's error is cleared once typing
 * pauses. loadKoinModules runs before the lazy viewModel is first touched at getState, so the
 * module is in place when Koin builds it.
 */
package fr.teldezo.cminchartres.views.account.create_account

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.user.create_user.CreateUserValidationState
import fr.teldezo.base.domain.user.create_user.CreateUserValidationType
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.common.FormActivity
import fr.teldezo.cminchartres.views.account.common.FormDialog
import fr.teldezo.cminchartres.views.account.common.OnDialogClickListener
import fr.teldezo.extensions.getString

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules

class CreateUserActivity: FormActivity() {

    /**
     * Lazy, so the view model is first requested after loadKoinModules in onCreate rather than
     * when the activity is constructed.
     */
    private val viewModel: CreateUserActivityViewModel by lazy {
        getViewModel(CreateUserActivityViewModel::class)
    }

    override val root: View get() {
        return findViewById<ConstraintLayout>(R.id.rootView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These six keys must match the ones read back in onCreate, or restored fields come back
        // empty.
        outState.putString("firstName", findViewById<TextInputEditText>(R.id.createAccountFirstNameEditText).text.toString())
        outState.putString("lastName", findViewById<TextInputEditText>(R.id.createAccountLastNameEditText).text.toString())
        outState.putString("email", findViewById<TextInputEditText>(R.id.createAccountEmailEditText).text.toString())
        outState.putString("username", findViewById<TextInputEditText>(R.id.createAccountUserNameEditText).text.toString())
        outState.putString("password", findViewById<TextInputEditText>(R.id.createAccountPasswordEditText).text.toString())
        outState.putString("repeat", findViewById<TextInputEditText>(R.id.createAccountRepeatEditText).text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_user)

        /* Load the create account module */
        loadKoinModules(listOf(createAccountModule))

        // Restoring runs before the textChanges subscriptions below. The restored text is then the
        // initial value that skipInitialValue drops, so restoring clears no error.
        savedInstanceState?.let {
            findViewById<TextInputEditText>(R.id.createAccountFirstNameEditText)
                .setText(SpannableStringBuilder(savedInstanceState.getString("firstName")))
            findViewById<TextInputEditText>(R.id.createAccountLastNameEditText)
                .setText(SpannableStringBuilder(savedInstanceState.getString("lastName")))
            findViewById<TextInputEditText>(R.id.createAccountEmailEditText)
                .setText(SpannableStringBuilder(savedInstanceState.getString("email")))
            findViewById<TextInputEditText>(R.id.createAccountUserNameEditText)
                .setText(SpannableStringBuilder(savedInstanceState.getString("username")))
            findViewById<TextInputEditText>(R.id.createAccountPasswordEditText)
                .setText(SpannableStringBuilder(savedInstanceState.getString("password")))
            findViewById<TextInputEditText>(R.id.createAccountRepeatEditText)
                .setText(SpannableStringBuilder(savedInstanceState.getString("repeat")))
        }

        /* Set the click listener to create the user */
        findViewById<TextView>(R.id.createAccountButton).setOnClickListener {
            // The argument order is last name, then first name, then email, user name, password
            // and repeat, which is not the order the fields are saved in.
            viewModel.createUser(
                findViewById<TextInputEditText>(R.id.createAccountLastNameEditText).text.toString(),
                findViewById<TextInputEditText>(R.id.createAccountFirstNameEditText).text.toString(),
                findViewById<TextInputEditText>(R.id.createAccountEmailEditText).text.toString(),
                findViewById<TextInputEditText>(R.id.createAccountUserNameEditText).text.toString(),
                findViewById<TextInputEditText>(R.id.createAccountPasswordEditText).text.toString(),
                findViewById<TextInputEditText>(R.id.createAccountRepeatEditText).text.toString()
            )
        }

        /* Clear the error on the last name field */
        RxTextView.textChanges(findViewById<TextInputEditText>(R.id.createAccountLastNameEditText))
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // With the 300 ms debounce, quickly typing "abc" gives one emission once typing
                // stops for 300 ms, so the error clears once per pause. observeOn is needed
                // because debounce emits on RxJava's computation scheduler and disableError
                // touches views.
                disableError(findViewById<ConstraintLayout>(R.id.rootView), findViewById<TextInputLayout>(R.id.createAccountLastNameLayout))
            }
            .let {
                // The subscription is handed to FormActivity's addToDisposable.
                addToDisposable(it)
            }

        /* Clear the error on the first name field */
        RxTextView.textChanges(findViewById<TextInputEditText>(R.id.createAccountFirstNameEditText))
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disableError(findViewById<ConstraintLayout>(R.id.rootView), findViewById<TextInputLayout>(R.id.createAccountFirstNameLayout))
            }
            .let {
                addToDisposable(it)
            }

        /* Clear the error on the user name field */
        RxTextView.textChanges(findViewById<TextInputEditText>(R.id.createAccountUserNameEditText))
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disableError(findViewById<ConstraintLayout>(R.id.rootView), findViewById<TextInputLayout>(R.id.createAccountUserNameLayout))
            }
            .let {
                addToDisposable(it)
            }

        /* Clear the error on the email field */
        RxTextView.textChanges(findViewById<TextInputEditText>(R.id.createAccountEmailEditText))
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disableError(findViewById<ConstraintLayout>(R.id.rootView), findViewById<TextInputLayout>(R.id.createAccountEmailLayout))
            }
            .let {
                addToDisposable(it)
            }

        /* Clear the error on the password field */
        RxTextView.textChanges(findViewById<TextInputEditText>(R.id.createAccountPasswordEditText))
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disableError(findViewById<ConstraintLayout>(R.id.rootView), findViewById<TextInputLayout>(R.id.createAccountPasswordLayout))
            }
            .let {
                addToDisposable(it)
            }

        /* Clear the error on the repeat password field */
        RxTextView.textChanges(findViewById<TextInputEditText>(R.id.createAccountRepeatEditText))
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disableError(findViewById<ConstraintLayout>(R.id.rootView), findViewById<TextInputLayout>(R.id.createAccountRepeatLayout))
            }
            .let {
                addToDisposable(it)
            }

        /* Observe the State */
        viewModel.getState().observe(this, Observer {
            // Every state the view model posts, including validation results from a button press,
            // is routed through renderState.
            renderState(it)
        })

        // setupToolbar sets the toolbar title and navigation icon after the content view exists,
        // since it looks the toolbar up by id.
        setupToolbar()

        /* Apply the localized text */
        findViewById<TextView>(R.id.createAccountButton).text = getString(this, "send")
        // Hints go on the edit texts, not their TextInputLayouts, and use the same key-based
        // getString lookup as the button label.
        findViewById<TextInputEditText>(R.id.createAccountLastNameEditText).hint = getString(this, "last_name")
        findViewById<TextInputEditText>(R.id.createAccountFirstNameEditText).hint = getString(this, "first_name")
        findViewById<TextInputEditText>(R.id.createAccountUserNameEditText).hint = getString(this, "user_name")
        findViewById<TextInputEditText>(R.id.createAccountEmailEditText).hint = getString(this, "email_address")
        findViewById<TextInputEditText>(R.id.createAccountPasswordEditText).hint = getString(this, "password")
        findViewById<TextInputEditText>(R.id.createAccountRepeatEditText).hint = getString(this, "repeat_password")
    }

    private fun setupToolbar() {
        /* Change the status bar color */
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)

        /* Setup toolbar */
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back)
        // The tint runs after setNavigationIcon, since navigationIcon is only read back once set.
        // The safe call skips tinting if it is still null.
        findViewById<Toolbar>(R.id.toolbar).navigationIcon?.setTint(ResourcesCompat.getColor(resources, R.color.brandColor, null))
        findViewById<Toolbar>(R.id.toolbar).title = getString(this, "create_account")
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ResourcesCompat.getColor(resources, R.color.textPrimary, null))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Closing returns to whatever screen started this activity, dropping any typed text.
            finish()
        }
    }

    /**
     * These four overrides have empty bodies, so any call to them from FormActivity does nothing
     * on this screen.
     */
    override fun applyInsetsToActivity() {
    }

    override fun applyInsetsToFragment() {
    }

    override fun pop() {
    }

    override fun setBottomBarVisible(visible: Boolean) {
    }

    override fun renderState(state: BaseState) {
        // The first matching branch wins, and a state type not listed here is ignored without
        // changing the spinner.
        if (state is BaseState.DisconnectState) {
            handleDisconnectState()
        }
        else if (state is BaseState.CreateUserError) {
            // Unlike the other error branches, this one passes false as the second argument to
            // renderError instead of using its default.
            renderError(state.handler, false)
        }
        else if (state is BaseState.ConnectionError) {
            renderError(state.handler)
        }
        else if (state is BaseState.Error) {
            renderError(state.handler)
        } else if (state is BaseState.NotUpToDate) {
            // NotUpToDate skips all form rendering and goes straight to goToUpdate.
            goToUpdate()
        } else if (state is BaseState.CreateUserValidationError) {
            renderValidationError(state.states)
        }
        else if (state is BaseState.CreateUserSuccess) {
            renderSuccess()
        } else if (state is BaseState.Loading) {
            // Only Loading turns the spinner on. The success and validation paths below turn it
            // off themselves.
            showLoading(true)
        }
    }

    override fun showLoading(show: Boolean) {
        // Disabling the button while loading stops a second createUser call from being sent during
        // the first.
        findViewById<TextView>(R.id.createAccountButton).isEnabled = !show
        findViewById<ProgressBar>(R.id.progressBar).visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun renderSuccess() {
        showLoading(false)
        // The success dialog's positive button leads to goToContactScreen. The form fields are
        // left as they are.
        FormDialog(this,
            getString(this, "create_account_alert_title"),
            getString(this, "create_account_alert_description"),
            object : OnDialogClickListener {
                override fun onPositiveButtonClicked() {
                    goToContactScreen()
                }
            }).show()
    }

    /**
     * Each entry maps to the layout for its type. For example, [EMAIL invalid, PASSWORD valid]
     * shows an error on the email field and clears the password field's. An empty list only hides
     * the spinner.
     */
    fun renderValidationError(errors: List<CreateUserValidationState>) {
        showLoading(false)
        for (state in errors) {
            when (state.type) {
                CreateUserValidationType.FIRST_NAME -> setErrorValidatingState(findViewById<TextInputLayout>(R.id.createAccountFirstNameLayout), state)
                CreateUserValidationType.LAST_NAME -> setErrorValidatingState(findViewById<TextInputLayout>(R.id.createAccountLastNameLayout), state)
                CreateUserValidationType.EMAIL -> setErrorValidatingState(findViewById<TextInputLayout>(R.id.createAccountEmailLayout), state)
                CreateUserValidationType.USER_NAME -> setErrorValidatingState(findViewById<TextInputLayout>(R.id.createAccountUserNameLayout), state)
                CreateUserValidationType.PASSWORD -> setErrorValidatingState(findViewById<TextInputLayout>(R.id.createAccountPasswordLayout), state)
                CreateUserValidationType.PASSWORD_REPEAT -> setErrorValidatingState(findViewById<TextInputLayout>(R.id.createAccountRepeatLayout), state)
            }
        }
    }

    private fun setErrorValidatingState(layout: TextInputLayout, validationState: CreateUserValidationState) {
        // Valid entries actively clear any earlier error, so the view model can send a result for
        // every field and stale messages disappear.
        if (validationState.isValid) {
            disableError(findViewById<ConstraintLayout>(R.id.rootView), layout)
        } else {
            /* Animate the error appearing on the field */
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.rootView))
            layout.isErrorEnabled = true
            // errorStr is a string key looked up like the literal keys above. When it is null, the
            // error area is enabled but no message text is set.
            validationState.errorStr?.let {
                layout.error = getString(this, it)
            }
        }
    }
}
