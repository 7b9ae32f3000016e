/*
 * Expanded Cast controller screen that adds a cast route button to its menu and titles it through
 * the dictionary lookup.
 */
package fr.teldezo.mediaplayer

import android.view.Menu
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import fr.teldezo.extensions.getString

/**
 * Provides cast button in the expanded media controller view
 */
class ExpandedControlsActivity : ExpandedControllerActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_controller, menu)
        CastButtonFactory.setUpMediaRouteButton(
            this,
            menu,
            R.id.media_route_menu_item
        )
        // Takes the first menu item as the cast button. Its title is the stored dictionary value,
        // else the string resource, else the raw key.
        val item = menu.getItem(0)
        item.setTitle(baseContext.getString("menu_cast"))
        return true
    }
}
