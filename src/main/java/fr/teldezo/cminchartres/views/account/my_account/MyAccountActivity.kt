/*
 * Shows the account screen: a greeting with the user's first name and email, plus rows that open
 * profile editing, open password change, or ask to confirm a disconnect. Each row's clicks are a
 * throttled Rx stream whose subscription is handed to addToDisposable. The view model's
 * localProfile LiveData drives handleProfile. Its two state streams go through renderState, which
 * toggles loading and navigates. The Koin module must be loaded before the lazy view model is
 * first read.
 */
package fr.teldezo.cminchartres.views.account.my_account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding2.view.clicks
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.user.my_account.AppProfile
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.common.FormActivity
import fr.teldezo.cminchartres.views.account.common.FormDialogTwoButtons
import fr.teldezo.cminchartres.views.account.common.OnDialogTwoButtonClickListener
import fr.teldezo.cminchartres.views.account.modify_password.ModifyPasswordActivity
import fr.teldezo.cminchartres.views.account.update_profile.UpdateProfileActivity
import fr.teldezo.extensions.getString
import kotlinx.android.synthetic.main.activity_my_account.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import java.util.concurrent.TimeUnit

class MyAccountActivity : FormActivity() {

    /**
     * Resolved on first access, which in onCreate is the first observe call, after myAccountModule
     * has been loaded.
     */
    private val viewModel by lazy {
        getViewModel<MyAccountActivityViewModel>()
    }

    override val root: View
        get() = rootView

    override fun applyInsetsToActivity() {}

    override fun applyInsetsToFragment() {}

    override fun pop() {}

    override fun setBottomBarVisible(visible: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_account)
        loadKoinModules(listOf(myAccountModule))

        // throttleFirst lets the first click through and drops the rest for 500 ms. Taps at 0 ms
        // and 200 ms open one screen, and a tap at 600 ms opens a second.
        layoutPersonnal.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                val intent = Intent(
                    this,
                    UpdateProfileActivity::class.java
                )
                // Passes the LiveData's current value, which is null until the posted refresh has
                // been delivered.
                intent.putExtra("profile", viewModel.localProfile.value)
                startActivity(intent)
            }
            .let { addToDisposable(it) }

        layoutPassword.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                val intent = Intent(
                    this,
                    ModifyPasswordActivity::class.java
                )
                startActivity(intent)
            }
            .let { addToDisposable(it) }

        layoutDisconnect.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // The view model is asked to disconnect only from the positive button, and the
                // negative button runs no code here.
                FormDialogTwoButtons(
                    this,
                    getString("disconnection"),
                    getString("disconnect_alert_message"),
                    object : OnDialogTwoButtonClickListener {
                        override fun onPositiveButtonClicked() {
                            viewModel.disconnect()
                        }

                        override fun onNegativeButtonClicked() {

                        }
                    },
                    getString(android.R.string.cancel),
                    getString("disconnect")
                ).show()
            }
            .let { addToDisposable(it) }

        viewModel.stateDisconnect.observe(this, Observer { renderState(it) })
        viewModel.stateProfile.observe(this, Observer { renderState(it) })
        viewModel.localProfile.observe(this, Observer { handleProfile(it) })

        setupToolbar()
        // Posts the stored profile, which reaches handleProfile through the localProfile observer
        // registered above.
        viewModel.refreshLocalProfile()

        personnalText.text = getString("personal_information")
        passwordText.text = getString("password_management")
        disconnectText.text = getString("disconnection")
    }

    private fun setupToolbar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.navigationIcon?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.brandColor,
                null
            )
        )
        toolbar.navigationIcon?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.brandColor,
                null
            )
        )
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Loading shows the progress bar, which is hidden again by handleProfile or renderSuccess. A
     * profile success re-reads the stored profile instead of rendering anything.
     */
    override fun renderState(state: BaseState) {
        when(state) {

            is BaseState.NotUpToDate -> goToUpdate()

            is BaseState.DisconnectState -> handleDisconnectState()

            is BaseState.Error -> renderError(state.handler)

            is BaseState.Failed -> {
                // A failed disconnect still leads to the main screen, because the view model
                // resets the stored preferences before emitting that error. A profile error is
                // shown, and other failures are ignored.
                when(state) {
                    is BaseState.MyAccountDisconnectError -> renderSuccess()
                    is BaseState.MyAccountProfileError -> renderError(state.handler)
                    else -> {}
                }
            }

            is BaseState.MyAccountDisconnectSuccess -> renderSuccess()
            is BaseState.MyAccountProfileSuccess -> viewModel.refreshLocalProfile()
            is BaseState.Loading -> showLoading(true)
            else -> {}
        }
    }

    private fun handleProfile(profile: AppProfile?) {
        // Hides loading even when the profile is null, and in that case the title and email keep
        // their current text.
        showLoading(false)
        profile?.let {
            // The format string receives the first name as its only argument.
            myAccountTitle.text =
                String.format(getString("my_account_title"), it.firstName)
            myAccountMail.text= it.email
        }
    }

    override fun showLoading(show: Boolean) {
        // Disabling these rows while a disconnect is pending keeps the dialog from being opened
        // again.
        layoutDisconnect.isEnabled = !show
        layoutPersonnal.isEnabled = !show
        progressBar.visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun renderSuccess() {
        showLoading(false)
        goToMainScreen()
    }
}
