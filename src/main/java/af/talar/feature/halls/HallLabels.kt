package af.talar.feature.halls

import af.talar.core.model.HallType
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Tag for the halls screens. */
const val HALLS_TAG = "TalarHalls"

/** Localised label for a [HallType]. */
fun HallType.labelRes(): Int =
    when (this) {
        // With no else branch, adding a HallType value fails to compile until it gets a label
        // here.
        HallType.LUXURY -> R.string.halls_type_luxury
        HallType.STANDARD -> R.string.halls_type_standard
        HallType.GARDEN -> R.string.halls_type_garden
        HallType.VIP_SALON -> R.string.halls_type_vip_salon
    }

/** Localised label for an amenity [key]; falls back to the raw key. */
@Composable
fun amenityLabel(key: String): String {
    // A key missing from the map is shown verbatim rather than hidden.
    val res = AMENITY_LABELS[key] ?: return key
    return stringResource(res)
}

/**
 * Lookup is exact and case-sensitive, so these keys must match the amenity keys as stored.
 */
private val AMENITY_LABELS =
    mapOf(
        "parking" to R.string.halls_amenity_parking,
        "generator" to R.string.halls_amenity_generator,
        "bridal_room" to R.string.halls_amenity_bridal_room,
        "vip_room" to R.string.halls_amenity_vip_room,
        "av_system" to R.string.halls_amenity_av_system,
        "garden" to R.string.halls_amenity_garden,
    )
