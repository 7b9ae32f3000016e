/*
 * Fragment counterpart of FormActivity for form screens hosted in another activity. It keeps
 * RxJava subscriptions until the fragment is destroyed and leaves loading, success and state
 * rendering to subclasses. Every navigation helper calls showLoading(false), starts its target
 * with CLEAR_TOP, then finishes the host activity, not just the fragment. These helpers use
 * requireActivity, so they throw IllegalStateException if called while the fragment is detached.
 * renderError has no opt-out: dismissing its dialog always leads to the contact screen.
 */
package fr.teldezo.cminchartres.views.account.common

import android.content.Intent
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputLayout

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.my_account.MyAccountActivity
import fr.teldezo.cminchartres.views.account.my_account_tab.MyAccountTabActivity
import fr.teldezo.cminchartres.views.contact.ContactActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class FormFragment(@LayoutRes layout: Int) : Fragment(layout) {

    /**
     * Owned by the fragment instance and disposed only in onDestroy, not when the view is
     * destroyed.
     */
    private val compositeDisposable = CompositeDisposable()

    protected fun addToDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Starting the transition first animates the removal of the error message within the given
     * root.
     */
    protected fun disableError(rootview: ViewGroup, textInputLayout: TextInputLayout) {
        TransitionManager.beginDelayedTransition(rootview)
        textInputLayout.isErrorEnabled = false
        textInputLayout.error = null
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so subscriptions stop calling back into this fragment.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    protected abstract fun showLoading(show: Boolean)

    protected abstract fun renderSuccess()

    protected abstract fun renderState(state: BaseState)

    /**
     * Uses the fragment's resources for the tablet flag, so tablets get the tabbed account screen
     * and phones the single one.
     */
    protected fun goToMyAccountScreen() {
        showLoading(false)
        if (resources.getBoolean(R.bool.isTablet)) {
            Intent(requireActivity(), MyAccountTabActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
            }
        } else {
            Intent(requireActivity(), MyAccountActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
            }
        }
        // The host activity is finished, which removes every fragment it holds.
        requireActivity().finish()
    }

    /**
     * Also called from renderError's dismiss listener, so the fragment must still be attached when
     * the dialog closes.
     */
    protected fun goToContactScreen() {
        showLoading(false)
        Intent(requireActivity(), ContactActivity::class.java)
        .apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
        requireActivity().finish()
    }

    protected fun goToMainScreen() {
        showLoading(false)
        Intent(requireActivity(), MainActivity::class.java)
            .apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
            }
        requireActivity().finish()
    }

    /**
     * Title and body come from the handler using the fragment's context; dismissal, only possible
     * through OK, always leads to the contact screen.
     */
    protected fun renderError(handler: ErrorHandler) {
        showLoading(false)
        FormDialog(
            requireContext(),
            handler.getTitle(requireContext()),
            handler.getBody(requireContext())
        )
        .apply {
            setOnDismissListener {
                goToContactScreen()
            }
            show()
        }
    }

    /**
     * Same steps as goToMainScreen, closing the host activity after starting the main screen.
     */
    protected fun handleDisconnectState() {
        showLoading(false)
        val intent = Intent(requireActivity(), MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        requireActivity().finish()
    }
}
