/*
 * Shows the account screen: it hosts the account pager fragment, fills in initials, a greeting and
 * an email from the stored profile, and lets the user disconnect after confirming in a two-button
 * dialog. In onCreate the Koin module is loaded before anything reads the lazily created view
 * model, then the view model's LiveData is observed. Every disconnect or profile state goes
 * through renderState, which picks loading, an error, an update prompt or a return to the main
 * screen.
 */
package fr.teldezo.cminchartres.views.account.my_account_tab

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.jakewharton.rxbinding2.view.clicks

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.user.my_account.AppProfile
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.common.FormActivity
import fr.teldezo.cminchartres.views.account.common.FormDialogTwoButtons
import fr.teldezo.cminchartres.views.account.common.OnDialogTwoButtonClickListener
import fr.teldezo.cminchartres.views.account.my_account_tab.viewpager.AccountViewPagerFragment
import fr.teldezo.extensions.getString

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_my_account_tab.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class MyAccountTabActivity : FormActivity() {
    private val viewModel: MyAccountTabActivityViewModel by viewModel()

    override val root: View
        get() = rootView

    /**
     * A disconnect error and a disconnect success both end in renderSuccess, so the screen leaves
     * either way. Other Failed subtypes and unlisted states are ignored.
     */
    override fun renderState(state: BaseState) {
        when (state) {
            is BaseState.DisconnectState -> handleDisconnectState()
            is BaseState.Error -> renderError(state.handler)
            is BaseState.NotUpToDate -> goToUpdate()
            is BaseState.Failed -> when (state) {
                is BaseState.MyAccountDisconnectError -> renderSuccess()
                is BaseState.MyAccountProfileError -> renderError(state.handler)
                else -> Unit
            }
            is BaseState.MyAccountDisconnectSuccess -> renderSuccess()
            is BaseState.Loading -> showLoading(true)
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account_tab)
        loadKoinModules(listOf(myAccountTabModule))
        // A recreated activity gets its pager fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.viewPagerContainer, AccountViewPagerFragment.newInstance())
                .commit()
        }

        // throttleFirst lets one tap through per 500 ms window: taps at 0, 200 and 600 ms open the
        // dialog at 0 and 600 only.
        val disconnectSub = disconnectText.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            FormDialogTwoButtons(this,
                    errorTitle = getString(this, "disconnection"),
                    error = getString(this, "disconnect_alert_message"),
                    listener = object : OnDialogTwoButtonClickListener {
                        override fun onPositiveButtonClicked() {
                            // The view model then emits Loading, followed by a success or error
                            // state, to stateDisconnect.
                            viewModel.disconnect()
                        }

                        override fun onNegativeButtonClicked() {}
                    },
                    cancelButtonTitle = getString(android.R.string.cancel),
                    okButtonTitle = getString(this, "disconnect")
            ).show()
            disconnectText.text = getString(this, "disconnection")
        }
        // The subscription is handed to the base class so it is not left running.
        addToDisposable(disconnectSub)

        viewModel.stateDisconnect.observe(this) { renderState(it) }
        viewModel.stateProfile.observe(this) { renderState(it) }
        // The profile observer also hides the progress bar.
        viewModel.localProfile.observe(this) { handleProfile(it) }
        setupToolbar()
        // Posts the stored profile, which arrives in handleProfile through the observer registered
        // above.
        viewModel.getLocalProfile()
    }

    private fun setupToolbar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.navigationIcon?.setTint(ResourcesCompat.getColor(resources, R.color.brandColor, null))
        toolbar.navigationIcon?.setTint(ResourcesCompat.getColor(resources, R.color.brandColor, null))
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun pop() {}

    override fun setBottomBarVisible(visible: Boolean) {}

    /**
     * A null profile only hides loading. For firstName "Anna" and lastName "Roy", the initials
     * read "A R" and my_account_title is formatted with "Anna".
     */
    private fun handleProfile(myAccount: AppProfile?) {
        showLoading(false)

        myAccount?.let {
            nameLetters.text = "${it.firstName[0]} ${it.lastName[0]}"
            myAccountTitle.text = String.format(getString(this, "my_account_title"), it.firstName)
            myAccountMail.text = it.email
        }
    }

    /**
     * Disabling the disconnect text while loading blocks a second disconnect from starting
     * mid-request.
     */
    override fun showLoading(show: Boolean) {
        disconnectText.isEnabled = !show
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hides the progress bar before leaving for the main screen.
     */
    override fun renderSuccess() {
        showLoading(false)
        goToMainScreen()
    }

    override fun applyInsetsToActivity() {}
    override fun applyInsetsToFragment() {}
}
