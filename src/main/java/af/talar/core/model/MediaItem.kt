package af.talar.core.model

import kotlinx.serialization.Serializable

/**
 * A single media asset.
 *
 * @param id        identifier for this asset
 * @param type      media type
 * @param url       asset URL
 * @param thumbUrl  thumbnail URL, or `null` when none is given
 * @param order     display order, `0` by default
 */
@Serializable
data class MediaItem(
    val id: String,
    val type: String,
    val url: String,
    val thumbUrl: String? = null,
    val order: Int = 0,
)
