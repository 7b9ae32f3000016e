/*
 * Base for account form screens shown as activities. It holds RxJava subscriptions until the
 * activity is destroyed and picks a dialog-style or full-screen theme from the tablet flag.
 * Subclasses supply the loading, success and state rendering hooks. Each navigation helper first
 * calls showLoading(false), then starts its target with FLAG_ACTIVITY_CLEAR_TOP, then finishes
 * this activity. renderError shows a one-button FormDialog and, unless told otherwise, goes to the
 * contact screen once it is dismissed.
 */
package fr.teldezo.cminchartres.views.account.common

import android.content.Intent
import android.content.res.Resources
import android.view.ViewGroup

import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputLayout

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.my_account.MyAccountActivity
import fr.teldezo.cminchartres.views.account.my_account_tab.MyAccountTabActivity
import fr.teldezo.cminchartres.views.contact.ContactActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class FormActivity : BaseActivity() {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Runs each time the theme is requested and forces the chosen style over the theme from super,
     * so tablets show forms as dialogs and phones as full screens.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        if (resources.getBoolean(R.bool.isTablet)) {
            theme.applyStyle(R.style.AppTheme_Dialog, true)
        } else {
            theme.applyStyle(R.style.Base_AppTheme, true)
        }
        return theme
    }

    /**
     * Anything added here is disposed together in onDestroy; subclasses should register every
     * subscription that touches this activity's views.
     */
    protected fun addToDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * The delayed transition must start before the error is cleared so that the layout change is
     * animated; both the error flag and its text are reset.
     */
    protected fun disableError(rootview: ViewGroup, textInputLayout: TextInputLayout) {
        TransitionManager.beginDelayedTransition(rootview)
        textInputLayout.isErrorEnabled = false
        textInputLayout.error = null
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so pending subscriptions stop delivering results to a
        // dying activity; a disposed CompositeDisposable also disposes anything added to it later.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Implemented by subclasses; every navigation and error helper below calls it with false
     * before leaving or showing a dialog.
     */
    protected abstract fun showLoading(show: Boolean)

    protected abstract fun renderSuccess()

    protected abstract fun renderState(state: BaseState)

    /**
     * Tablets open the tabbed account screen and phones the single one; CLEAR_TOP reuses an
     * instance already in the task and drops the activities above it.
     */
    protected fun goToMyAccountScreen() {
        showLoading(false)
        if (resources.getBoolean(R.bool.isTablet))
            Intent(this, MyAccountTabActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
            }
        else
            Intent(this, MyAccountActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
            }
        // Finishing removes this form from the back stack, so Back does not return to it.
        finish()
    }

    protected fun goToContactScreen() {
        showLoading(false)
        Intent(this, ContactActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
        finish()
    }

    protected fun goToMainScreen() {
        showLoading(false)
        Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
        finish()
    }

    /**
     * The dismiss listener runs for any dismissal, and FormDialog can only be closed with its OK
     * button. With the default true, pressing OK leads to the contact screen; false leaves the
     * user on this form.
     */
    protected fun renderError(handler: ErrorHandler, goToContactScreen: Boolean = true) {
        showLoading(false)
        FormDialog(
            this,
            handler.getTitle(this),
            handler.getBody(this)
        )
            .apply {
                setOnDismissListener {
                    if (goToContactScreen) {
                        // The parameter shadows the method name, so the call is qualified with the
                        // activity.
                        this@FormActivity.goToContactScreen()
                    }
                }
                show()
            }
    }

    /**
     * Same steps as goToMainScreen: loading hidden, main screen brought forward with CLEAR_TOP,
     * this form finished.
     */
    protected fun handleDisconnectState() {
        showLoading(false)
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
