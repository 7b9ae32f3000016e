/*
 * Shows the non-featured categories passed in the launching intent as a list and returns the one
 * the user taps to the caller. Arguments are read lazily from the intent through
 * CategoryListActivityArgs. A tap sets RESULT_OK with the chosen category and echoes back the row
 * configuration, channel and source screen under the same keys, then finishes. Closing from the
 * toolbar finishes without setting a result.
 */
package fr.teldezo.cminchartres.views.home.category

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyRecyclerView
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.view.interstitial.ScreenCountActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.CategoryListModel_
import fr.teldezo.extensions.getString

class CategoryListActivity : ScreenCountActivity() {

    /**
     * Deserialized on first access, which happens when the list models are built or a row is
     * tapped; a missing category list gives an empty list on screen rather than a crash.
     */
    private val args by lazy { CategoryListActivityArgs.deserializeFrom(intent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)

        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)

        // Pads the toolbar by the left, top and right system insets so its content clears the
        // status bar; bottom padding stays 0, and the insets are consumed so they are not passed
        // further down.
        findViewById<Toolbar>(R.id.toolbar).setOnApplyWindowInsetsListener { _, insets ->
            findViewById<Toolbar>(R.id.toolbar).setPadding(
                insets.systemWindowInsetLeft,
                insets.systemWindowInsetTop,
                insets.systemWindowInsetRight,
                0
            )

            insets.consumeSystemWindowInsets()
        }

        findViewById<EpoxyRecyclerView>(R.id.category_list).withModels {
            // Featured categories are dropped before indexing, so ids count only the shown rows;
            // for example, [featured A, B, C] gives B id 0 and C id 1.
            args.categoryList
                .filter { !it.featured }
                .forEachIndexed { index, category ->
                    CategoryListModel_()
                        .id(index)
                        .apply {
                            this.category = category
                            callback = object : RowData.CategoryRowData() {
                                override fun onCategoryClicked(category: Category?, removeList: List<Category>?) {
                                    // Extras other than the category reuse the keys of the
                                    // launching intent, so the caller reads them back exactly as
                                    // it wrote them.
                                    setResult(
                                        Activity.RESULT_OK,
                                        Intent()
                                            .putExtra(CATEGORY, category)
                                            .putExtra("row configuration", args.rowDisplayType)
                                            .putExtra(CHANNEL, args.channel)
                                            .putExtra(FROM_SCREEN, args.fromScreen)
                                    )
                                    finish()
                                }
                            }
                        }
                        .addTo(this)
                }
        }

        findViewById<Toolbar>(R.id.toolbar).title = getString("category_others_title")
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    companion object {
        const val CATEGORY = "category"
        const val CHANNEL = "channel"
        const val FROM_SCREEN = "fromScreen"

        const val REQUEST_CATEGORY = 256
    }
}
