/*
 * Holds the arguments of CategoryListActivity and rebuilds them from its launching intent, reading
 * the same keys that categoryListActivityIntent writes.
 */
package fr.teldezo.cminchartres.views.home.category

import android.content.Intent
import fr.teldezo.base.data.Screen
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel

class CategoryListActivityArgs(
    val categoryList: List<Category>,
    val rowDisplayType: RowDisplayType?,
    val channel: Channel? = null,
    val fromScreen: Screen? = null
) {

    companion object {

        /**
         * An absent category list becomes an empty list, while an absent row configuration,
         * channel or screen stays null.
         */
        fun deserializeFrom(intent: Intent): CategoryListActivityArgs {
            return CategoryListActivityArgs(
                intent.getParcelableArrayListExtra<Category>(CATEGORY_LIST) ?: listOf(),
                intent.getParcelableExtra("row configuration"),
                intent.getParcelableExtra(CategoryListActivity.CHANNEL),
                intent.getParcelableExtra(CategoryListActivity.FROM_SCREEN)
            )
        }

        const val CATEGORY_LIST = "category_list"
    }
}
