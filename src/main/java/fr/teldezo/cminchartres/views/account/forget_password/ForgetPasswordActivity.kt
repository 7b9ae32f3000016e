/*
 * Screen for requesting a password reset by email. Tapping the send button passes the field's text
 * to the view model's resetPassword, and every state the view model emits goes through
 * renderState. That state toggles the progress bar, marks the email field invalid, or shows a
 * dialog whose dismissal finishes the activity. Edits to the email field clear its error after 300
 * ms without typing. The typed address is kept across activity recreation through the saved
 * instance state.
 */
package fr.teldezo.cminchartres.views.account.forget_password

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.textChanges

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.user.reset_password.ForgetPasswordValidationState
import fr.teldezo.base.domain.user.reset_password.ForgetPasswordValidationType
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.common.FormActivity
import fr.teldezo.cminchartres.views.account.common.FormDialog
import fr.teldezo.extensions.getString

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forget_password.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class ForgetPasswordActivity : FormActivity() {
    private val viewModel: ForgetPasswordActivityViewModel by viewModel()

    override val root: View get() {
        return rootView
    }

    override fun setBottomBarVisible(visible: Boolean) {
        //no-op
    }

    override fun applyInsetsToActivity() {
        //no-op
    }

    override fun applyInsetsToFragment() {
        //no-op
    }

    override fun pop() {
        //no-op
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The "mail" key must match the one read back in onCreate, or the typed address is lost on
        // recreation.
        outState.putString("mail", mailEditTextForgetPassword.text.toString())
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        // The view model is injected lazily, so this module must be loaded before the first use of
        // viewModel below, which is the state observation.
        loadKoinModules(listOf(forgetPasswordModule))
        // A bundle exists only when the activity is being recreated, so a fresh launch starts with
        // an empty field.
        savedInstanceState?.let {
            mailEditTextForgetPassword.text = SpannableStringBuilder(it.getString("mail"))
        }

        forgetPasswordSend.setOnClickListener {
            val mail = mailEditTextForgetPassword.text.toString()
            viewModel.resetPassword(mail)
        }
        // Observe email text change --> error disabled
        mailEditTextForgetPassword.textChanges()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {_ -> disableError(rootView, mailLayoutForgetPassword) }
            .let { addToDisposable(it) }

        // The observation is tied to this activity's lifecycle, so states are rendered only while
        // the screen is active.
        viewModel.state.observe(this) {
            renderState(it)
        }
        setupToolbar() // Give toolbar a title and navigation icon
        forgetPasswordTitle.text = getString(this, "forget_password_description")
        forgetPasswordSend.text = getString(this, "send")
        mailEditTextForgetPassword.hint = getString(this, "email_address")
    }

    private fun setupToolbar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.navigationIcon?.setTint(ResourcesCompat.getColor(resources, R.color.brandColor, null))
        toolbar.title = getString(this, "forget_password_title")
        toolbar.setTitleTextColor(ResourcesCompat.getColor(resources, R.color.textPrimary, null))

        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Loading only shows the spinner, and the success and validation branches hide it again
     * themselves. States not listed here are ignored.
     */
    override fun renderState(state: BaseState) {
        when (state) {
            is BaseState.Error -> renderError(state.handler)
            is BaseState.NotUpToDate -> goToUpdate()
            is BaseState.ForgetPasswordValidationError -> renderValidationError(state.states)
            is BaseState.ForgetPasswordSuccess -> renderSuccess()
            is BaseState.Loading -> showLoading(true)
            else -> {}
        }
    }

    override fun showLoading(show: Boolean) {
        // Disabling the button while loading means another tap can't call resetPassword until a
        // result arrives.
        forgetPasswordSend.isEnabled = !show
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun renderSuccess() {
        showLoading(false)
        val dialog = FormDialog(this, getString(this,"forget_password_alert_title"), getString(this,"forget_password_alert_description"))
        dialog.setOnDismissListener { // Close activity after dialog is dismissed
            finish()
        }
        dialog.show()
    }

    /**
     * Each entry is matched by its type, and only the email field can receive an error here.
     */
    fun renderValidationError(errors: List<ForgetPasswordValidationState>) {
        showLoading(false)
        errors.forEach {
            when (it.type) {
                ForgetPasswordValidationType.EMAIL -> setErrorValidatingState(mailLayoutForgetPassword, it)
            }
        }
    }

    private fun setErrorValidatingState(textInputLayout: TextInputLayout,
                                        validationState: ForgetPasswordValidationState) {
        // A valid state clears any existing error. An invalid one turns the error on, and sets a
        // message only when errorStr is non-null; that value is a resource key resolved like the
        // other texts on this screen.
        if (validationState.isValid) {
            disableError(rootView, textInputLayout)
        } else {
            // This animates the layout shift when the error row appears under the field.
            TransitionManager.beginDelayedTransition(rootView)
            textInputLayout.isErrorEnabled = true
            val errorStr = validationState.errorStr
            if (errorStr != null) {
                textInputLayout.error = getString(this, errorStr)
            }
        }
    }
}
