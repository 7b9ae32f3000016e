/*
 * Defines the closed set of row kinds a TV screen can hold. Each kind passes its position up to
 * the base class, and the video-list kinds also pass their list up to AbstractVideoList so callers
 * can read list without knowing which kind it is.
 */
package fr.teldezo.base.domain

import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList

/**
 * The private constructor lets only the nested kinds extend this class.
 */
sealed class TvRow private constructor(val position: Int) {
    class Category(val p: Int, val list: CategoryList) : TvRow(p)
    abstract class AbstractVideoList(val pos: Int, val list: VideoList) : TvRow(pos)
    data class AllLives(val p: Int, val l: VideoList) : AbstractVideoList(p, l)
    data class Channels(val pos: Int, val list: ChannelList) : TvRow(pos)
    data class Related(val p: Int, val l: VideoList) : AbstractVideoList(p, l)
    data class Replays(val p: Int, val l: VideoList) : AbstractVideoList(p, l)
    /**
     * When no title is given, the row is titled "services".
     */
    data class Settings(val pos: Int, val types: List<CMSType>, val title: String = "services") : TvRow(pos)

    // A row holding a single video
    data class Tv(val pos: Int, val video: Video) : TvRow(pos)
    /**
     * channel stays null unless a caller supplies one.
     */
    data class Videos(val p: Int, val l: VideoList, val channel: Channel? = null) : AbstractVideoList(p, l)
}
