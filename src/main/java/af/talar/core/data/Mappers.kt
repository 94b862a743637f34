/*
 * Converts hall and booking rows to domain models and back. Localized names are stored as JSON
 * objects of string values, amenities as a JSON string list, and enums by constant name. Reading
 * is lenient: malformed JSON becomes an empty map or list, and an unmatched enum name takes a
 * fixed default instead of throwing. Writing stamps each row with a time the caller passes in.
 */
package af.talar.core.data

import af.talar.core.database.BookingEntity
import af.talar.core.database.HallEntity
import af.talar.core.model.Booking
import af.talar.core.model.BookingStatus
import af.talar.core.model.Capacity
import af.talar.core.model.EventType
import af.talar.core.model.Hall
import af.talar.core.model.HallType
import af.talar.core.model.PriceRange
import af.talar.core.model.Rating
import af.talar.core.model.Shift
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * One shared instance, so encoding and decoding use the same settings.
 */
private val json = Json { ignoreUnknownKeys = true }

/**
 * Inverse of decodeLocalized: a map of "en" to "Hall" is stored as {"en":"Hall"}.
 */
private fun encode(map: Map<String, String>): String =
    json.encodeToString(MapSerializer(String.serializer(), String.serializer()), map)

/**
 * Any parse failure, such as a blank string or a JSON value that is not an object of strings,
 * yields an empty map, so a damaged name shows as empty rather than failing the whole read.
 */
private fun decodeLocalized(s: String): Map<String, String> =
    runCatching {
        json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), s)
    }.getOrDefault(emptyMap())

/**
 * valueOf matches exact case, so a stored hallType that names no constant becomes STANDARD;
 * refreshedAt is not read.
 */
fun HallEntity.toDomain(): Hall = Hall(
    id = id,
    name = decodeLocalized(nameJson),
    cityId = cityId,
    district = district,
    hallType = runCatching { HallType.valueOf(hallType) }.getOrDefault(HallType.STANDARD),
    capacity = Capacity(total = capacityTotal, mens = capacityMens, womens = capacityWomens),
    priceRange = PriceRange(minPricePerGuestMinor, maxPricePerGuestMinor, currency),
    amenities = runCatching {
        // A malformed amenities column gives an empty list.
        json.decodeFromString(ListSerializer(String.serializer()), amenitiesJson)
    }.getOrDefault(emptyList()),
    rating = Rating(ratingAvg, ratingCount),
    coverUrl = coverUrl,
    instantBooking = instantBooking,
    depositPct = depositPct,
)

/**
 * refreshedAt comes from now; every other field is taken from the Hall.
 */
fun Hall.toEntity(now: Long): HallEntity = HallEntity(
    id = id,
    cityId = cityId,
    district = district,
    nameJson = encode(name),
    hallType = hallType.name,
    capacityTotal = capacity.total,
    capacityMens = capacity.mens,
    capacityWomens = capacity.womens,
    minPricePerGuestMinor = priceRange.minPerGuestMinor,
    maxPricePerGuestMinor = priceRange.maxPerGuestMinor,
    currency = priceRange.currency,
    ratingAvg = rating.avg,
    ratingCount = rating.count,
    coverUrl = coverUrl,
    instantBooking = instantBooking,
    depositPct = depositPct,
    amenitiesJson = json.encodeToString(ListSerializer(String.serializer()), amenities),
    refreshedAt = now,
)

/**
 * Unmatched names fall back per field: eventType to WEDDING, shift to EVENING, status to
 * PENDING_REQUEST. Money fields are copied as stored, with no check that paid plus balance equals
 * total. updatedAt is not read.
 */
fun BookingEntity.toDomain(): Booking = Booking(
    id = id,
    hallId = hallId,
    hallName = decodeLocalized(hallNameJson),
    eventType = runCatching { EventType.valueOf(eventType) }.getOrDefault(EventType.WEDDING),
    date = date,
    dateJalali = dateJalali,
    shift = runCatching { Shift.valueOf(shift) }.getOrDefault(Shift.EVENING),
    guestCount = guestCount,
    status = runCatching { BookingStatus.valueOf(status) }.getOrDefault(BookingStatus.PENDING_REQUEST),
    totalMinor = totalMinor,
    paidMinor = paidMinor,
    balanceMinor = balanceMinor,
    depositDueMinor = depositDueMinor,
    currency = currency,
    contractId = contractId,
)

fun Booking.toEntity(now: Long): BookingEntity = BookingEntity(
    id = id,
    hallId = hallId,
    hallNameJson = encode(hallName),
    eventType = eventType.name,
    date = date,
    dateJalali = dateJalali,
    shift = shift.name,
    guestCount = guestCount,
    status = status.name,
    totalMinor = totalMinor,
    paidMinor = paidMinor,
    balanceMinor = balanceMinor,
    depositDueMinor = depositDueMinor,
    currency = currency,
    contractId = contractId,
    updatedAt = now,
)
