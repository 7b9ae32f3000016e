/*
 * Shows a selectable list of languages fetched by the view model and saves the user's choice. The
 * language passed in the launching intent seeds both the view model's choice and the row that
 * starts out selected. Taps on rows replace the adapter's list and update the view model's choice,
 * and nothing is stored until the toolbar save item is pressed. Saving writes the choice to
 * preferences and asks the view model to refresh translations. All UI changes after that are
 * driven by the states that `renderState` receives from the observed view model state.
 */
package fr.teldezo.cminchartres.views.contact.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import fr.teldezo.base.data.Language
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.BaseState.DisconnectState
import fr.teldezo.base.domain.BaseState.Error
import fr.teldezo.base.domain.BaseState.LanguageLoading
import fr.teldezo.base.domain.BaseState.LanguagesSuccess
import fr.teldezo.base.domain.BaseState.TranslationLoading
import fr.teldezo.base.domain.BaseState.TranslationSuccess
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.PreferencesRepository
import fr.teldezo.base.domain.language.ApiLanguage
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.common.FormActivity
import fr.teldezo.cminchartres.views.account.common.FormDialog
import fr.teldezo.cminchartres.views.contact.language.adapter.AppLanguage
import fr.teldezo.cminchartres.views.contact.language.adapter.LanguageAdapter
import fr.teldezo.cminchartres.views.contact.language.adapter.LanguageListener
import fr.teldezo.extensions.getString

import kotlinx.android.synthetic.main.activity_language.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class ChooseLanguageActivity : FormActivity(), LanguageListener {

    private val preferences: PreferencesRepository by inject()

    private val viewModel: ChooseLanguageActivityViewModel by viewModel()

    /**
     * Passes this activity as the listener, so row taps come back through `onLanguageClicked`.
     */
    private var adapter = LanguageAdapter(this)

    override val root get() = rootView

    /**
     * Read lazily from the intent extra stored under `DEFAULT_LANGUAGE`. It is used both to seed
     * the view model's choice and to mark the initially selected row.
     */
    private val defaultLanguage: ApiLanguage? by lazy {
        intent.getParcelableExtra(DEFAULT_LANGUAGE)
    }

    companion object {
        const val DEFAULT_LANGUAGE = "default_language"
    }


    override fun applyInsetsToFragment() {

    }

    override fun applyInsetsToActivity() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)

        // Registers the module that builds the view model, so this must happen before `viewModel`
        // is first read below.
        loadKoinModules(listOf(chooseLanguageActivityModule))

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.title = getString("language")
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_save)
        toolbar.menu.getItem(0).title = getString("save")
        // Save stores the current choice first and then refreshes translations. `renderState` then
        // receives the translation loading and success states that follow.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_save -> {
                    preferences.set(Language, viewModel.languageChoosen!!)
                    viewModel.refreshTranslations()
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
        }

        // Seeds the choice so that pressing save without tapping a row keeps the incoming
        // language.
        viewModel.languageChoosen = defaultLanguage

        language_list.adapter = adapter

        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)

        // The observer is bound to this activity's lifecycle, so states are only rendered while it
        // is active.
        viewModel.state
            .observe(this, { state -> renderState(state) })

        viewModel.fetchLanguages()
    }

    override fun pop() {

    }

    override fun renderSuccess() {

    }

    override fun renderState(state: BaseState) {

        when {
            state is DisconnectState -> handleDisconnectState()

            state is Error -> {
                renderError(state.handler)
            }

            state is LanguageLoading -> {
                showLoading(true)
            }

            state is LanguagesSuccess -> {
                showLoading(false)
                // Each row is flagged as selected when its locale equals the default language's
                // locale.
                adapter.submitList(state.languages.map { language ->
                    AppLanguage(
                        language,
                        defaultLanguage!!.locale == language.locale
                    )
                })
            }

            state is TranslationLoading -> {
                // Swaps the save item for a progress view while translations load. `renderError`
                // sets it back to null.
                toolbar.menu?.getItem(0)?.actionView = LayoutInflater.from(this).inflate(
                    R.layout.view_menu_loading,
                    rootView,
                    false
                )
            }

            state is TranslationSuccess -> {
                goToMainScreen()
            }
        }
    }

    override fun showLoading(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun renderError(handler: ErrorHandler) {

        showLoading(false)
        // Removes any loading view from the save item so the user can press save again after the
        // dialog.
        toolbar.menu?.getItem(0)?.actionView = null

        FormDialog(
            this,
            handler.getTitle(this),
            handler.getBody(this)
        ).show()
    }

    override fun setBottomBarVisible(visible: Boolean) {

    }

    override fun onLanguageClicked(language: AppLanguage, position: Int) {
        // Builds a new list of copies in which only the clicked index is selected. For example,
        // tapping position 2 of four rows gives false, false, true, false. The previously
        // submitted items are not mutated.
        val items = mutableListOf<AppLanguage>()
        adapter.currentList.forEachIndexed { index, appLanguage ->
            if (index == position)
                items.add(appLanguage.copy().apply {
                    isSelected = true
                })
            else
                items.add(appLanguage.copy().apply {
                    isSelected = false
                })
        }
        adapter.submitList(items)
        // The choice lives only in the view model until save writes it to preferences.
        viewModel.languageChoosen = language.apiLanguage
    }


}
