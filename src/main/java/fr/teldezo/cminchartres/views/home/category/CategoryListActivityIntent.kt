/*
 * Builds the explicit intent that opens CategoryListActivity, putting each argument under the key
 * that CategoryListActivityArgs reads back.
 */
package fr.teldezo.cminchartres.views.home.category

import android.content.Context
import android.content.Intent
import fr.teldezo.base.data.Screen
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel

// Contract
fun Context.categoryListActivityIntent(
    categoryList: List<Category>,
    rowDisplayType: RowDisplayType? = null,
    channel: Channel? = null,
    fromScreen: Screen?
): Intent {
    return Intent(this, CategoryListActivity::class.java).apply {
        // The list is copied into an ArrayList because the parcelable list extra requires one;
        // null optional arguments are read back as null.
        putParcelableArrayListExtra(CategoryListActivityArgs.CATEGORY_LIST, ArrayList(categoryList))
        putExtra("row configuration", rowDisplayType)
        putExtra(CategoryListActivity.CHANNEL, channel)
        putExtra(CategoryListActivity.FROM_SCREEN, fromScreen)
    }
}
