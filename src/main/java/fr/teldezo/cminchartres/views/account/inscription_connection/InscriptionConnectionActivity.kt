/*
 * Runs the sign-in screen: it collects an email and password, passes them to the view model's
 * connect call, and redraws itself from each BaseState the view model publishes through getState.
 * Validation failures are shown on the matching input layout, and that error is cleared 300 ms
 * after the user stops typing in the field. Rx click and text subscriptions are handed to
 * addToDisposable from FormActivity. The Koin module must be loaded in onCreate before the lazy
 * view model is first read.
 */
package fr.teldezo.cminchartres.views.account.inscription_connection

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.user.inscription_connection.ConnectionValidationState
import fr.teldezo.base.domain.user.inscription_connection.ConnectionValidationType
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.common.FormActivity
import fr.teldezo.cminchartres.views.account.create_account.CreateUserActivity
import fr.teldezo.cminchartres.views.account.forget_password.ForgetPasswordActivity
import fr.teldezo.extensions.getString

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_inscription_connection.*

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules

class InscriptionConnectionActivity : FormActivity() {

    companion object {
        /**
         * Boolean intent extra read in renderSuccess; when it is absent it counts as true, so the
         * contact screen opens unless the caller passes false.
         */
        const val ARG_DISPLAYED_CONTACT_AFTER_CONNECTION = "ARG_DISPLAYED_CONTACT_AFTER_CONNECTION"
        /**
         * Result code returned to the caller when it asked not to open the contact screen after
         * sign-in.
         */
        const val CONNECTION_OK = 1
    }

    /**
     * Resolved through Koin on first access, which happens at the getState observation in
     * onCreate, after inscriptionConnectionModule has been loaded.
     */
    private val viewModel: InscriptionConnectionActivityViewModel by lazy {
        getViewModel<InscriptionConnectionActivityViewModel>()
    }
    /**
     * Looked up on every read rather than cached.
     */
    override val root get() = findViewById<ConstraintLayout>(R.id.rootView)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the keys "login" and "password", which onCreate reads back when the activity
        // is recreated.
        outState.putString("login", findViewById<TextInputEditText>(R.id.mailEditTextInscriptionConnexion).text.toString())
        outState.putString("password", findViewById<TextInputEditText>(R.id.passwordEditTextInscriptionConnexion).text.toString())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inscription_connection)
        // Must run before viewModel is first read, because the view model's definition lives in
        // this module.
        loadKoinModules(listOf(inscriptionConnectionModule))
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
        if(savedInstanceState != null){
            findViewById<TextInputEditText>(R.id.mailEditTextInscriptionConnexion).text = SpannableStringBuilder(savedInstanceState.getString("login"))
            findViewById<TextInputEditText>(R.id.passwordEditTextInscriptionConnexion).text = SpannableStringBuilder(savedInstanceState.getString("password"))
        }
        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // starts one activity, not two.
        findViewById<TextView>(R.id.createAccountButton)
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                startActivity(Intent(this, CreateUserActivity::class.java))
            }.let { addToDisposable(it) }
        findViewById<TextView>(R.id.forgetPassword)
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                startActivity(Intent(this, ForgetPasswordActivity::class.java))
            }.let { addToDisposable(it) }
        // Not throttled; repeated taps are held off only once a Loading state arrives and
        // showLoading(true) disables the button.
        findViewById<TextView>(R.id.connectButton).setOnClickListener {
            viewModel.connect(
                findViewById<TextInputEditText>(R.id.mailEditTextInscriptionConnexion).text.toString(),
                findViewById<TextInputEditText>(R.id.passwordEditTextInscriptionConnexion).text.toString()
            )
        }
        // skipInitialValue ignores the value emitted on subscription, so restored text does not
        // clear anything. debounce waits for 300 ms without typing and emits off the main thread,
        // so observeOn moves back to it before the layout is touched.
        findViewById<TextInputEditText>(R.id.mailEditTextInscriptionConnexion)
            .textChanges()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disableError(rootView,
                    findViewById<TextInputLayout>(R.id.mailLayoutInscriptionConnexion)
                )
            }.let { addToDisposable(it) }
        findViewById<TextInputEditText>(R.id.passwordEditTextInscriptionConnexion)
            .textChanges()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disableError(rootView,
                    findViewById<TextInputLayout>(R.id.passwordLayoutInscriptionConnexion)
                )
            }.let { addToDisposable(it) }
        // Every state the view model publishes goes through renderState, with this activity as the
        // lifecycle owner of the observation.
        viewModel.getState().observe(this) {
            renderState(it)
        }
        setupToolbar()
        // Labels and hints come from the string-key getString extension rather than from Android
        // resource ids.
        findViewById<TextView>(R.id.alreadyAccount).text = getString("already_have_account")
        findViewById<TextView>(R.id.forgetPassword).text = getString("forget_password")
        findViewById<TextView>(R.id.connectButton).text = getString("login")
        findViewById<TextView>(R.id.noAccountTitle).text = getString("no_account_yet")
        findViewById<TextView>(R.id.createAccountButton).text = getString("create_account")
        findViewById<TextInputEditText>(R.id.mailEditTextInscriptionConnexion).hint =  getString("email_address")
        findViewById<TextInputEditText>(R.id.passwordEditTextInscriptionConnexion).hint =  getString("password")
    }

    /**
     * Gives the toolbar a back arrow tinted with brandColor that simply finishes this activity.
     */
    private fun setupToolbar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back)
        findViewById<Toolbar>(R.id.toolbar).title = getString("inscription_connection")
        findViewById<Toolbar>(R.id.toolbar)
            .navigationIcon?.setTint(ResourcesCompat.getColor(resources, R.color.brandColor, null))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    override fun applyInsetsToFragment() {
        // NOP
    }

    /**
     * Hides the loader, then branches on the intent extra: if it is absent or true,
     * goToContactScreen runs; if it is false, the caller receives result code 1 and this screen
     * closes.
     */
    override fun renderSuccess() {
        showLoading(false)
        if (intent.getBooleanExtra(ARG_DISPLAYED_CONTACT_AFTER_CONNECTION, true)) {
            goToContactScreen()
        } else {
            setResult(CONNECTION_OK)
            finish()
        }
    }

    override fun setBottomBarVisible(visible: Boolean) {
        // NOP
    }

    override fun applyInsetsToActivity() {
        // NOP
    }

    override fun pop() {
        // NOP
    }

    /**
     * Maps each BaseState subtype to a single UI reaction. Only ConnectionError passes false as
     * the second argument to renderError, and any subtype not listed here is ignored.
     */
    override fun renderState(state: BaseState) {
        when (state) {
            is BaseState.DisconnectState -> {
                handleDisconnectState()
            }
            is BaseState.ConnectionError -> {
                renderError(state.handler, false)
            }
            is BaseState.ConnectionValidationError -> {
                renderValidationError(state.states)
            }
            is BaseState.MyAccountProfileError -> {
                renderError(state.handler)
            }
            is BaseState.Error -> {
                renderError(state.handler)
            }
            is BaseState.NotUpToDate -> {
                goToUpdate()
            }
            is BaseState.ConnectionSuccess -> {
                renderSuccess()
            }
            is BaseState.Loading -> {
                showLoading(true)
            }
            else -> {  }
        }
    }

    /**
     * Disables the connect and create-account buttons while loading; the forgotten-password link
     * stays clickable.
     */
    override fun showLoading(show: Boolean) {
        findViewById<TextView>(R.id.connectButton).isEnabled = !show
        findViewById<TextView>(R.id.createAccountButton).isEnabled = !show
        progressBar.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Stops the loader, then routes each result by type: EMAIL goes to the mail layout, PASSWORD
     * to the password layout, and any other type is skipped. Valid entries clear an earlier error,
     * so a list with a valid email and an invalid password clears one field and flags the other.
     */
    fun renderValidationError(errors: List<ConnectionValidationState>) {
        showLoading(false)
        for (state in errors) {
            when (state.type) {
                ConnectionValidationType.EMAIL -> {
                    setErrorValidatingState(
                        findViewById<TextInputLayout>(R.id.mailLayoutInscriptionConnexion),
                        state
                    )
                }
                ConnectionValidationType.PASSWORD -> {
                    setErrorValidatingState(
                        findViewById<TextInputLayout>(R.id.passwordLayoutInscriptionConnexion),
                        state
                    )
                }
                else -> {  }
            }
        }
    }

    private fun setErrorValidatingState(
        view: TextInputLayout,
        validationState: ConnectionValidationState
    ) {
        // A valid state clears the error. An invalid state switches error display on, but sets its
        // text only when errorStr is non-null; a null leaves the layout's current error text as it
        // was.
        if (validationState.isValid) {
            disableError(rootView, view)
        } else {
            // Started before the layout changes, so the ConstraintLayout animates the error line
            // appearing.
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.rootView))
            view.isErrorEnabled = true
            validationState.errorStr?.let {
                view.error = getString(it)
            }
        }
    }
}
