/*
 * Chooses which content rows a category screen shows for each display mode, expressed as a
 * HomeConfig holding an ordered list of Row entries. Each mode is a parcelable singleton that
 * overrides getRowConfig, which reads the category's id and name and builds rows typed by ROW
 * values. Callers pass a Context and a Category; when either is null, every mode returns a
 * HomeConfig with no rows. The shared Context also supplies the titles, through the getString
 * extension keyed by name, and the tablet flag that picks some orientations.
 */
package fr.teldezo.cminchartres.views.home.category

import android.content.Context
import android.os.Parcelable
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.cminchartres.R
import fr.teldezo.extensions.getString
import kotlinx.android.parcel.Parcelize

/**
 * Sealed and Parcelable, so a mode can travel in a Bundle or Intent, and a when over the subtypes
 * needs no else branch.
 */
sealed class RowDisplayType : Parcelable {

    /**
     * Both arguments are nullable so that callers can pass possibly missing values directly; a
     * null in either one yields an empty row list rather than an exception.
     */
    abstract fun getRowConfig(context: Context?, category: Category?): HomeConfig

    @Parcelize
    object ChannelDisplayType : RowDisplayType() {

        /**
         * Builds the full set of four rows in the order live, upcoming live, latest videos and
         * latest replays, with positions 0 to 3, all filtered by category.id.
         */
        override fun getRowConfig(context: Context?, category: Category?): HomeConfig {
            return HomeConfig(
                if (context != null && category != null) {
                    // Only the live row and the replay row read R.bool.isTablet, which makes them
                    // horizontal on tablets and vertical elsewhere. The two middle rows pass no
                    // orientation, so Row's default applies.
                    listOf(
                        Row(
                            title = context.getString("channel_live"),
                            subtitle = null,
                            type = ROW.LIVE_AREA.toString(),
                            subtype_id = category.id,
                            position = 0,
                            orientation = if (context.resources.getBoolean(R.bool.isTablet)) RowOrientation.HORIZONTAL else RowOrientation.VERTICAL
                        ),
                        Row(
                            title = String.format(context.getString("category_incoming_live"), category.name),
                            subtitle = null,
                            type = ROW.NEXT_LIVE_AREA.toString(),
                            subtype_id = category.id,
                            position = 1
                        ),
                        Row(
                            title = String.format(context.getString("category_last_video"), category.name),
                            subtitle = null,
                            type = ROW.VIDEO.toString(),
                            subtype_id = category.id,
                            position = 2
                        ),
                        Row(
                            title = String.format(context.getString("category_last_replay"), category.name),
                            subtitle = null,
                            type = ROW.REPLAY_AREA.toString(),
                            subtype_id = category.id,
                            position = 3,
                            orientation = if (context.resources.getBoolean(R.bool.isTablet)) RowOrientation.HORIZONTAL else RowOrientation.VERTICAL
                        )
                    )
                } else {
                    // Keeps the return type non-null, so callers can render an empty screen
                    // without a null check.
                    emptyList()
                }
            )
        }
    }

    @Parcelize
    object LiveDisplayType : RowDisplayType() {

        /**
         * Shows only current and upcoming live rows, at positions 1 and 2. Both are vertical and
         * have displayAll set to false.
         */
        override fun getRowConfig(context: Context?, category: Category?): HomeConfig {
            return HomeConfig(
                if (context != null && category != null) {
                    // category.name is passed to String.format as an argument. If the resource
                    // text for "channel_live" has no format specifier, String.format ignores the
                    // extra argument and the text comes out unchanged.
                    listOf(
                        Row(
                            title = String.format(context.getString("channel_live"), category.name),
                            subtitle = null,
                            type = ROW.LIVE_AREA.toString(),
                            subtype_id = category.id,
                            position = 1,
                            orientation = RowOrientation.VERTICAL,
                            displayAll = false
                        ),
                        Row(
                            title = String.format(context.getString("channel_incoming_live"), category.name),
                            subtitle = null,
                            type = ROW.NEXT_LIVE_AREA.toString(),
                            subtype_id = category.id,
                            position = 2,
                            orientation = RowOrientation.VERTICAL,
                            displayAll = false
                        )
                    )
                } else {
                    emptyList()
                }
            )
        }
    }

    @Parcelize
    object IncomingLiveDisplayType : RowDisplayType() {

        /**
         * Has a single untitled row that lists upcoming lives for the category, with displayAll
         * set to true.
         */
        override fun getRowConfig(context: Context?, category: Category?): HomeConfig {
            return HomeConfig(
                if (context != null && category != null) {
                    // The context is never read in this branch, yet a null context still produces
                    // an empty list because the shared guard checks it.
                    listOf(
                        Row(
                            title = null,
                            subtitle = null,
                            type = ROW.NEXT_LIVE_AREA.toString(),
                            subtype_id = category.id,
                            position = 1,
                            orientation = RowOrientation.VERTICAL,
                            displayAll = true
                        )
                    )
                } else {
                    emptyList()
                }
            )
        }
    }

    @Parcelize
    object LiveAndIncomingLiveDisplayType : RowDisplayType() {

        /**
         * Has a single untitled row of type ALL_LIVES_AREA, which puts current and upcoming lives
         * in one row instead of the two separate rows used by LiveDisplayType.
         */
        override fun getRowConfig(context: Context?, category: Category?): HomeConfig {
            return HomeConfig(
                if (context != null && category != null) {
                    listOf(
                        Row(
                            title = null,
                            subtitle = null,
                            type = ROW.ALL_LIVES_AREA.toString(),
                            subtype_id = category.id,
                            position = 1,
                            orientation = RowOrientation.VERTICAL,
                            displayAll = true
                        )
                    )
                } else {
                    emptyList()
                }
            )
        }
    }

    @Parcelize
    object ReplayDisplayType : RowDisplayType() {

        /**
         * Shows latest videos and then latest replays at positions 1 and 2. Both are fixed to
         * horizontal with displayAll set to true, so this mode does not depend on the tablet flag.
         */
        override fun getRowConfig(context: Context?, category: Category?): HomeConfig {
            return HomeConfig(
                if (context != null && category != null) {
                    // As an example, with a category named "Jazz" and a resource text holding one
                    // %s, the first title becomes that text with "Jazz" in place of %s.
                    listOf(
                        Row(
                            title = String.format(context.getString("channel_last_video"), category.name),
                            subtitle = null,
                            type = ROW.VIDEO.toString(),
                            subtype_id = category.id,
                            position = 1,
                            orientation = RowOrientation.HORIZONTAL,
                            displayAll = true
                        ),
                        Row(
                            title = String.format(context.getString("channel_last_replay"), category.name),
                            subtitle = null,
                            type = ROW.REPLAY_AREA.toString(),
                            subtype_id = category.id,
                            position = 2,
                            orientation = RowOrientation.HORIZONTAL,
                            displayAll = true
                        )
                    )
                } else {
                    emptyList()
                }
            )
        }
    }

    @Parcelize
    object CategoryReplayVideoDisplayType : RowDisplayType() {

        /**
         * Holds the same video and replay rows as the last two rows of ChannelDisplayType. They
         * keep positions 2 and 3 rather than restarting at 0, and they use the "category_" title
         * keys.
         */
        override fun getRowConfig(context: Context?, category: Category?): HomeConfig {
            return HomeConfig(
                if (context != null && category != null) {
                    // The video row is always horizontal. The replay row follows the tablet flag,
                    // being horizontal on tablets and vertical on other devices.
                    listOf(
                        Row(
                            title = String.format(context.getString("category_last_video"), category.name),
                            subtitle = null,
                            type = ROW.VIDEO.toString(),
                            subtype_id = category.id,
                            position = 2,
                            orientation = RowOrientation.HORIZONTAL
                        ),
                        Row(
                            title = String.format(context.getString("category_last_replay"), category.name),
                            subtitle = null,
                            type = ROW.REPLAY_AREA.toString(),
                            subtype_id = category.id,
                            position = 3,
                            orientation = if (context.resources.getBoolean(R.bool.isTablet)) RowOrientation.HORIZONTAL else RowOrientation.VERTICAL
                        )
                    )
                } else {
                    // Returns an empty row list when context or category is null, matching the
                    // other modes.
                    emptyList()
                }
            )
        }
    }
}
