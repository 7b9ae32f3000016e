package fr.teldezo.base.data

import fr.teldezo.base.domain.ads.AdsMap
import fr.teldezo.base.domain.ads.AdsSettings
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.video.Subtype
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList

import io.reactivex.Single

import kotlin.random.Random

/**
 * Extends a video page with ads from the repository; any failure while fetching or placing ads
 * falls back to the unmodified page, so ads can never break the video list.
 */
fun Single<VideoList>.addAds(
    repository: VideoRepository,
    map: VideoQueryMap,
    adsSettings: AdsSettings,
    randomAdsPlacement: Boolean
): Single<VideoList> {
    return flatMap { videoList ->
        val channelId = map.channel
        val categoryId = map.category
        repository
            .getAds(null, map.channel, map.category)
            .map { adsList ->
                if (adsList.isEmpty()) return@map videoList

                // Channel takes precedence over category when both are set, and the resulting
                // subtype is the key under which the ads are stored and later read back.
                val subtype: Subtype = when {
                    channelId != null -> Subtype.Channel(null, channelId)
                    categoryId != null -> Subtype.Category(null, categoryId)
                    else -> Subtype.undefined(null)
                }

                val adsMap = AdsMap.getInstance()

                // The fetched list replaces whatever the shared map held for this subtype, so
                // placements are always computed from the latest ads.
                adsMap.map[subtype] = adsList

                // Page defaults to 1 and limit to 5 when absent; the frequency setting is
                // truncated to an Int.
                val nextAds = adsMap.getNextAds(
                    subtype = subtype,
                    page = map.page ?: 1,
                    adsFrequency = adsSettings.videoImage.frequency.toInt(),
                    limit = map.limit ?: 5
                )

                // Random mode inserts one ad only, picked from the placements, and ignores the
                // positions they carry.
                val items = if (randomAdsPlacement) {
                    // Insert a single randomly chosen ad at a random position after the first item
                    val randomPos = Random.nextInt(1, videoList.items.size)
                    videoList.items.toMutableList().apply {
                        val adsPos = nextAds.random()
                        add(
                            randomPos,
                            Video(
                                "ad_${adsPos.second.id}",
                                adsPos.second.title,
                                adsPos.second.description,
                                adsPos.second.createdAt,
                                adsPos.second.createdAt,
                                adsPos.second.type,
                                adsPos.second.coverImage,
                                0f,
                                adsPos.second.link ?: "",
                                null,
                                Category(adsPos.second.id, "name", "image", false, null),
                                adsPos.second.playlist,
                                null,
                                false,
                                null
                            )
                        )
                    }
                } else {
                    // Placements are inserted in list order, each shifting later items, so their
                    // indices must be given in that order for the final positions to be right.
                    videoList.items.toMutableList().apply {
                        for (ads in nextAds) {
                            add(
                                ads.first,
                                Video(
                                    "ad_${ads.second.id}",
                                    ads.second.title,
                                    ads.second.description,
                                    ads.second.createdAt,
                                    ads.second.createdAt,
                                    ads.second.type,
                                    ads.second.coverImage,
                                    0f,
                                    ads.second.link ?: "",
                                    null,
                                    Category(ads.second.id, "name", "image", false, null),
                                    ads.second.playlist,
                                    null,
                                    false,
                                    null
                                )
                            )
                        }
                    }
                }
                // Only the items change; every other field of the page is kept.
                videoList.copy(items = items)
            }
            .onErrorReturn { videoList }
    }
}
