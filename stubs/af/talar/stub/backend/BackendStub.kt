/*
 * Stand-in for the Talar backend: the REST API behind af.talar.core.network.TalarApi, which is not
 * available here. A small working HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that
 * computes every answer from seed.json beside this file and from the calls made since it started.
 */
package af.talar.stub.backend

import af.talar.core.common.JalaliDate
import af.talar.core.common.Money
import af.talar.core.model.AddonLine
import af.talar.core.model.Booking
import af.talar.core.model.BookingStatus
import af.talar.core.model.ContractDocument
import af.talar.core.model.ContractSignature
import af.talar.core.model.DepositSession
import af.talar.core.model.EventType
import af.talar.core.model.Hall
import af.talar.core.model.HallDetail
import af.talar.core.model.HallType
import af.talar.core.model.MediaItem
import af.talar.core.model.PriceRange
import af.talar.core.model.QuoteBreakdown
import af.talar.core.model.Rating
import af.talar.core.model.Review
import af.talar.core.model.ServiceOffering
import af.talar.core.model.Shift
import af.talar.core.model.TakenSlot
import af.talar.core.model.resolve
import af.talar.core.network.AvailabilityResponse
import af.talar.core.network.BookingsResponse
import af.talar.core.network.CancelBookingBody
import af.talar.core.network.CreateBookingBody
import af.talar.core.network.CreateBookingResponse
import af.talar.core.network.DepositRequestBody
import af.talar.core.network.FcmTokenBody
import af.talar.core.network.JoinWaitlistBody
import af.talar.core.network.OkResponse
import af.talar.core.network.PageResponse
import af.talar.core.network.QuoteRequestBody
import af.talar.core.network.QuoteResponseBody
import af.talar.core.network.SandboxCompleteBody
import af.talar.core.network.ServicesResponse
import af.talar.core.network.SignContractBody
import af.talar.core.network.SignContractResponse
import af.talar.core.network.SubmitReviewBody
import af.talar.core.network.SubmitReviewResponse
import af.talar.core.network.WaitlistResponse
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeParseException
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * The stand-in for the Talar backend. Every endpoint of TalarApi is served under [baseUrl], in the
 * app's own wire format (its @Serializable DTOs), and every failure comes in the API's envelope
 * `{"error":{"code","message"}}` with its HTTP status. State lives in memory per instance, so each
 * [start] begins again from the seed.
 *
 * The rules, as the app's models imply them:
 * - The caller is the "sub" of the `Authorization: Bearer` token's payload (an unsigned JWT, as the
 *   Firebase Auth stand-in issues); a call that needs a user gets UNAUTHENTICATED without one. The
 *   user is known from his first call (bootstrap or any other), named by the token's "name" until
 *   he sets a display name.
 * - A slot is taken by any booking not cancelled on the same date whose shift is the same or
 *   either one is FULL_DAY (BookingUiState's clash rule); it blocks quotes and bookings
 *   (SLOT_UNAVAILABLE) and the search's free-on-date filter.
 * - Quote: per-guest price (the package's, else the menu's) × guests + the hall fee + add-ons (a
 *   "per_guest" service × guests), less the coupon's percent of that sum; deposit = total ×
 *   depositPct / 100. A quote lives [quoteTtlMillis]; booking on it later gives QUOTE_EXPIRED.
 * - A new booking is pending_deposit at an instant-booking hall, else pending_request. A deposit
 *   may be paid on either; once a completed sandbox payment brings paid up to the deposit due, it
 *   is confirmed. Dates in the past are accepted, and a booking not cancelled whose date is before
 *   today reads completed: that is how a test reaches a booking it may review.
 * - Each booking has one contract (id "ct-" + booking id): HTML with its sha256, signed with the
 *   6-digit code that request-otp writes to the user's notifications in the Firestore stand-in.
 */
class BackendStub private constructor(private val server: HttpServer) {

    /** Base URL the app's Retrofit takes: TalarApi's paths ("v1/…") resolve under it. */
    val baseUrl: String = "http://127.0.0.1:${server.address.port}/api/"

    /** How long a quote may be booked; tests shorten it to reach QUOTE_EXPIRED. */
    @Volatile var quoteTtlMillis: Long = 15 * 60 * 1000L

    private val mediaBase = "http://127.0.0.1:${server.address.port}/media/"
    private val random = SecureRandom()
    private var lastId = 0

    private val halls = LinkedHashMap<String, HallDetail>()
    private val hallFees = HashMap<String, Long>()
    private val services = HashMap<String, List<ServiceOffering>>()
    private val coupons = HashMap<String, Int>()
    private val users = HashMap<String, UserRec>()
    private val quotes = HashMap<String, QuoteRec>()
    private val bookings = LinkedHashMap<String, BookingRec>()
    private val bookingKeys = HashMap<String, Pair<String, BookingRec>>()
    private val payments = HashMap<String, PaymentRec>()
    private val paymentKeys = HashMap<String, PaymentRec>()
    private val waitlist = ArrayList<WaitRec>()

    init {
        loadSeed()
    }

    /** Stops serving; calls made afterwards are refused. */
    fun stop() = server.stop(0)

    private fun nextId(prefix: String) = "$prefix-${++lastId}"

    private fun today() = LocalDate.now()

    // ---- Seed ----------------------------------------------------------------------------------

    private fun loadSeed() {
        val text = BackendStub::class.java.getResourceAsStream("seed.json")
            ?.use { it.readBytes().toString(Charsets.UTF_8) }
            ?: error("seed.json is not on the class path beside BackendStub")
        val seed = json.parseToJsonElement(text).jsonObject
        seed["coupons"]?.jsonObject?.forEach { (code, pct) -> coupons[code] = pct.jsonPrimitive.int }
        seed["services"]?.jsonObject?.forEach { (city, items) -> services[city] = json.decodeFromJsonElement(items) }
        for (element in seed.getValue("halls").jsonArray) {
            val o = element.jsonObject
            val base = json.decodeFromJsonElement<HallDetail>(o)
            val media = o["photos"]?.jsonArray.orEmpty().mapIndexed { i, photo ->
                MediaItem("${base.id}-m$i", "image", mediaBase + photo.jsonPrimitive.content, order = i)
            }
            val prices = base.menus.map { it.pricePerGuestMinor } + base.packages.map { it.pricePerGuestMinor }
            halls[base.id] = base.copy(
                media = media,
                coverUrl = media.firstOrNull()?.url,
                priceRange = if (prices.isEmpty()) PriceRange() else PriceRange(prices.min(), prices.max()),
            ).rated()
            hallFees[base.id] = o.getValue("hallFeeMinor").jsonPrimitive.long
        }
        // Seed bookings are other guests' confirmed, deposit-paid bookings, dated from today so
        // their slots stay in the future.
        for (element in seed["bookings"]?.jsonArray.orEmpty()) {
            val o = element.jsonObject
            val hall = hall(o.getValue("hallId").jsonPrimitive.content)
            val guests = o.getValue("guestCount").jsonPrimitive.int
            val total = hall.menus.first().pricePerGuestMinor * guests + hallFees.getValue(hall.id)
            val deposit = total * hall.depositPct / 100
            val booking = BookingRec(
                nextId("bk"), o.getValue("uid").jsonPrimitive.content, hall.id, EventType.WEDDING,
                today().plusDays(o.getValue("dayOffset").jsonPrimitive.long),
                enumOf(o.getValue("shift").jsonPrimitive.content, "shift"), guests, total, deposit,
                hall.priceRange.currency, BookingStatus.CONFIRMED, paidMinor = deposit,
            )
            bookings[booking.id] = booking
        }
    }

    /** The hall with its rating worked out from its reviews (one decimal). */
    private fun HallDetail.rated(): HallDetail = copy(
        rating = if (reviews.isEmpty()) Rating() else
            Rating(Math.round(reviews.map { it.rating }.average() * 10) / 10.0, reviews.size),
    )

    // ---- HTTP ----------------------------------------------------------------------------------

    /** One call at a time: the state needs no other locking. */
    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(Call(exchange))
        } catch (e: ApiFailure) {
            e.status to envelope(e.code, e.message.orEmpty())
        } catch (e: IllegalArgumentException) {
            // kotlinx.serialization's decoding errors are IllegalArgumentExceptions.
            400 to envelope("VALIDATION_FAILED", "Malformed request: ${e.message}")
        } catch (e: Exception) {
            500 to envelope("INTERNAL", e.toString())
        }
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: String, message: String): JsonObject = buildJsonObject {
        putJsonObject("error") {
            put("code", code)
            put("message", message)
        }
    }

    private fun route(c: Call): JsonElement {
        c.at("GET", "halls")?.let { return searchHalls(c) }
        c.at("GET", "halls/*")?.let { (id) -> return enc(hall(id)) }
        c.at("POST", "halls/*/reviews")?.let { (id) -> return submitReview(c, id) }
        c.at("GET", "services")?.let {
            val city = c.query["cityId"]?.takeIf { it.isNotBlank() } ?: invalid("cityId is required")
            return enc(ServicesResponse(services[city].orEmpty()))
        }
        c.at("GET", "bookings/availability/*")?.let { (id) -> return availability(c, id) }
        c.at("POST", "bookings/quote")?.let { return quote(c) }
        c.at("POST", "bookings")?.let { return createBooking(c) }
        c.at("GET", "bookings")?.let { return myBookings(c) }
        c.at("POST", "bookings/*/cancel")?.let { (id) -> return cancel(c, id) }
        c.at("POST", "bookings/waitlist")?.let { return joinWaitlist(c) }
        c.at("POST", "payments/deposit")?.let { return deposit(c) }
        c.at("POST", "payments/sandbox/complete")?.let { return completeSandbox(c) }
        c.at("GET", "contracts/*/document")?.let { (id) -> return contract(c, id) }
        c.at("POST", "contracts/*/request-otp")?.let { (id) -> return requestOtp(c, id) }
        c.at("POST", "contracts/*/sign")?.let { (id) -> return sign(c, id) }
        c.at("POST", "users/bootstrap")?.let {
            user(c)
            return enc(OkResponse())
        }
        c.at("PATCH", "users/me")?.let { return updateProfile(c) }
        c.at("POST", "users/me/fcm-tokens")?.let {
            val user = user(c)
            val token = c.body<FcmTokenBody>().token.trim()
            if (token.isEmpty()) invalid("token is required")
            user.fcmTokens += token
            return enc(OkResponse())
        }
        fail(404, "NOT_FOUND", "No endpoint ${c.method} ${c.path}")
    }

    /** The caller from the Bearer token's "sub"; known from his first call on. */
    private fun user(c: Call): UserRec {
        val claims = c.header("Authorization")?.removePrefix("Bearer ")?.trim()
            ?.split('.')?.getOrNull(1)
            ?.let { runCatching { json.parseToJsonElement(String(Base64.getUrlDecoder().decode(it))).jsonObject }.getOrNull() }
        fun claim(name: String) = (claims?.get(name) as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
        val uid = claim("sub") ?: fail(401, "UNAUTHENTICATED", "Sign in first")
        return users.getOrPut(uid) { UserRec(uid, claim("name")) }
    }

    // ---- Halls ---------------------------------------------------------------------------------

    private fun hall(id: String): HallDetail = halls[id] ?: fail(404, "NOT_FOUND", "No hall $id")

    private fun searchHalls(c: Call): JsonElement {
        val q = c.query
        val cityId = q["cityId"]?.takeIf { it.isNotBlank() } ?: invalid("cityId is required")
        val type = q["hallType"]?.let { enumOf<HallType>(it, "hallType") }
        val minCapacity = q["minCapacity"]?.let { it.toIntOrNull() ?: invalid("minCapacity is not a number") }
        val maxPrice = q["maxPricePerGuestMinor"]?.let { it.toLongOrNull() ?: invalid("maxPricePerGuestMinor is not a number") }
        val date = q["date"]?.let { isoDate(it, "date") }
        val shift = q["shift"]?.let { enumOf<Shift>(it, "shift") }
        val limit = q["limit"]?.let { it.toIntOrNull()?.takeIf { n -> n in 1..100 } ?: invalid("limit must be 1 to 100") } ?: 20
        val offset = q["cursor"]?.let { it.toIntOrNull()?.takeIf { n -> n >= 0 } ?: invalid("Bad cursor") } ?: 0
        val order = when (q["sort"] ?: "rating") {
            "rating" -> compareByDescending<HallDetail> { it.rating.avg }.thenByDescending { it.rating.count }
            "price" -> compareBy<HallDetail> { it.priceRange.minPerGuestMinor }.thenByDescending { it.rating.avg }
            else -> invalid("sort must be rating or price")
        }
        val found = halls.values.filter { h ->
            h.cityId == cityId && (type == null || h.hallType == type) &&
                (minCapacity == null || h.capacity.total >= minCapacity) &&
                // The hall has something at or under the price: its cheapest per-guest offer.
                (maxPrice == null || h.priceRange.minPerGuestMinor <= maxPrice) &&
                // Free on the date: the shift asked for (one the hall has) or, with none, any shift.
                (date == null || (shift?.let { listOf(it) } ?: h.shifts).any { it in h.shifts && takenBy(h.id, date, it) == null })
        }.sortedWith(order)
        val next = (offset + limit).takeIf { it < found.size }?.toString()
        return enc(PageResponse(found.drop(offset).take(limit).map { it.summary() }, next))
    }

    private fun HallDetail.summary() = Hall(
        id, name, cityId, district, hallType, capacity, priceRange, amenities, rating, coverUrl,
        instantBooking, depositPct, shifts,
    )

    private fun submitReview(c: Call, hallId: String): JsonElement {
        val user = user(c)
        val hall = hall(hallId)
        val body = c.body<SubmitReviewBody>()
        val text = body.text.trim()
        if (body.rating !in 1..5) invalid("rating must be 1 to 5")
        if (text.length < 3) invalid("text must have at least 3 characters")
        if (bookings.values.none { it.uid == user.uid && it.hallId == hallId && it.statusOn(today()) == BookingStatus.COMPLETED }) {
            fail(403, "FORBIDDEN", "Only a guest with a completed booking at this hall may review it")
        }
        val review = Review(nextId("rv"), body.rating, text, user.displayName, createdAt = today().toString())
        halls[hallId] = hall.copy(reviews = listOf(review) + hall.reviews).rated()
        return enc(SubmitReviewResponse(review.id, "published"))
    }

    // ---- Bookings ------------------------------------------------------------------------------

    /** The booking that holds [shift] of [date] at the hall, or null when it is free. */
    private fun takenBy(hallId: String, date: LocalDate, shift: Shift): BookingRec? = bookings.values.firstOrNull {
        it.hallId == hallId && it.status != BookingStatus.CANCELLED && it.date == date &&
            (it.shift == shift || it.shift == Shift.FULL_DAY || shift == Shift.FULL_DAY)
    }

    private fun slotCheck(hallId: String, date: LocalDate, shift: Shift) {
        if (takenBy(hallId, date, shift) != null) fail(409, "SLOT_UNAVAILABLE", "$shift of $date is taken")
    }

    private fun availability(c: Call, hallId: String): JsonElement {
        hall(hallId)
        val from = isoDate(c.query["from"] ?: invalid("from is required"), "from")
        val to = isoDate(c.query["to"] ?: invalid("to is required"), "to")
        if (to < from) invalid("to is before from")
        val taken = bookings.values
            .filter { it.hallId == hallId && it.status != BookingStatus.CANCELLED && it.date in from..to }
            .sortedBy { it.date }
            .map { TakenSlot(it.date.toString(), it.shift) }
        return enc(AvailabilityResponse(taken))
    }

    private fun quote(c: Call): JsonElement {
        val user = user(c)
        val body = c.body<QuoteRequestBody>()
        val hall = hall(body.hallId)
        val date = isoDate(body.date, "date")
        val eventType = enumOf<EventType>(body.eventType, "eventType")
        val guests = body.guestCount
        if (body.shift !in hall.shifts) invalid("The hall has no ${body.shift} shift")
        if (guests < 10 || guests > hall.capacity.total) invalid("guestCount must be 10 to ${hall.capacity.total}")
        val menu = body.menuId?.let { id -> hall.menus.find { it.id == id } ?: invalid("No menu $id at this hall") }
        val pack = body.packageId?.let { id -> hall.packages.find { it.id == id } ?: invalid("No package $id at this hall") }
        if (pack != null && guests < pack.minGuests) invalid("The package needs ${pack.minGuests} guests")
        val perGuest = pack?.pricePerGuestMinor ?: menu?.pricePerGuestMinor ?: invalid("A menu or a package is required")
        val offered = services[hall.cityId].orEmpty()
        val addons = body.addonOfferingIds.distinct().map { id ->
            val s = offered.find { it.id == id } ?: invalid("No service $id in ${hall.cityId}")
            AddonLine(s.id, s.title, if (s.unit == "per_guest") s.priceMinor * guests else s.priceMinor)
        }
        val coupon = body.couponCode?.trim()?.uppercase()?.takeIf { it.isNotEmpty() }
        val pct = coupon?.let { coupons[it] ?: invalid("Unknown coupon $it") } ?: 0
        slotCheck(hall.id, date, body.shift)
        val food = perGuest * guests
        val fee = hallFees.getValue(hall.id)
        val addonsMinor = addons.sumOf { it.priceMinor }
        val discount = (food + fee + addonsMinor) * pct / 100
        val total = food + fee + addonsMinor - discount
        val breakdown = QuoteBreakdown(
            hall.id, date.toString(), body.shift, guests, perGuest, food, fee, addons, addonsMinor,
            discount, coupon, total, total * hall.depositPct / 100, hall.priceRange.currency,
        )
        val expires = System.currentTimeMillis() + quoteTtlMillis
        val quote = QuoteRec(nextId("q"), user.uid, eventType, breakdown, expires)
        quotes[quote.id] = quote
        return enc(QuoteResponseBody(quote.id, breakdown, Instant.ofEpochMilli(expires).toString()))
    }

    /** The same Idempotency-Key (per user) gives back the booking its first call made. */
    private fun createBooking(c: Call): JsonElement {
        val user = user(c)
        val key = "${user.uid}|${idempotencyKey(c)}"
        val body = c.body<CreateBookingBody>()
        bookingKeys[key]?.let { (quoteId, booking) ->
            if (quoteId != body.quoteId) fail(409, "IDEMPOTENCY_CONFLICT", "The key was used for another quote")
            return enc(CreateBookingResponse(booking.id, wireName(booking.statusOn(today()))))
        }
        val quote = quotes[body.quoteId] ?: fail(404, "NOT_FOUND", "No quote ${body.quoteId}")
        if (quote.uid != user.uid) fail(403, "FORBIDDEN", "The quote is another user's")
        if (System.currentTimeMillis() > quote.expiresAtMillis) fail(410, "QUOTE_EXPIRED", "The quote has expired")
        val q = quote.quote
        val date = LocalDate.parse(q.date)
        slotCheck(q.hallId, date, q.shift)
        val hall = hall(q.hallId)
        val booking = BookingRec(
            nextId("bk"), user.uid, hall.id, quote.eventType, date, q.shift, q.guestCount, q.totalMinor,
            q.depositDueMinor, q.currency,
            if (hall.instantBooking) BookingStatus.PENDING_DEPOSIT else BookingStatus.PENDING_REQUEST,
            note = body.note,
        )
        bookings[booking.id] = booking
        bookingKeys[key] = body.quoteId to booking
        return enc(CreateBookingResponse(booking.id, wireName(booking.status)))
    }

    /** The caller's bookings, newest first; `mine` is the only listing there is. */
    private fun myBookings(c: Call): JsonElement {
        val user = user(c)
        val today = today()
        val items = bookings.values.filter { it.uid == user.uid }.reversed().map { b ->
            Booking(
                b.id, b.hallId, hall(b.hallId).name, b.eventType, b.date.toString(),
                JalaliDate.fromGregorian(b.date).toIsoLike(), b.shift, b.guestCount, b.statusOn(today),
                b.totalMinor, b.paidMinor, b.totalMinor - b.paidMinor, b.depositDueMinor, b.currency,
                b.contractId,
            )
        }
        return enc(BookingsResponse(items))
    }

    private fun ownBooking(c: Call, id: String): BookingRec {
        val user = user(c)
        val booking = bookings[id] ?: fail(404, "NOT_FOUND", "No booking $id")
        if (booking.uid != user.uid) fail(403, "FORBIDDEN", "The booking is another user's")
        return booking
    }

    private fun cancel(c: Call, id: String): JsonElement {
        val booking = ownBooking(c, id)
        booking.cancelReason = c.body<CancelBookingBody>().reason
        when (booking.statusOn(today())) {
            BookingStatus.CANCELLED -> fail(409, "CONFLICT", "The booking is already cancelled")
            BookingStatus.COMPLETED -> fail(409, "CONFLICT", "A completed booking can't be cancelled")
            else -> booking.status = BookingStatus.CANCELLED
        }
        return enc(OkResponse())
    }

    /** A user joins a slot's queue once; his position is his place in it. */
    private fun joinWaitlist(c: Call): JsonElement {
        val user = user(c)
        val body = c.body<JoinWaitlistBody>()
        val hall = hall(body.hallId)
        val date = isoDate(body.date, "date")
        if (body.shift !in hall.shifts) invalid("The hall has no ${body.shift} shift")
        val queue = waitlist.filter { it.hallId == hall.id && it.date == date && it.shift == body.shift }
        val entry = queue.find { it.uid == user.uid }
            ?: WaitRec(nextId("wl"), user.uid, hall.id, date, body.shift).also { waitlist += it }
        val position = queue.indexOf(entry).let { if (it < 0) queue.size + 1 else it + 1 }
        return enc(WaitlistResponse(entry.id, position))
    }

    // ---- Payments ------------------------------------------------------------------------------

    /** A sandbox session for what is left of the deposit; the same key gives the same session. */
    private fun deposit(c: Call): JsonElement {
        val key = "${user(c).uid}|${idempotencyKey(c)}"
        val body = c.body<DepositRequestBody>()
        paymentKeys[key]?.let { p ->
            if (p.bookingId != body.bookingId) fail(409, "IDEMPOTENCY_CONFLICT", "The key was used for another booking")
            return enc(p.session())
        }
        val booking = ownBooking(c, body.bookingId)
        val status = booking.statusOn(today())
        if (status != BookingStatus.PENDING_DEPOSIT && status != BookingStatus.PENDING_REQUEST) {
            fail(409, "CONFLICT", "No deposit is due on a ${wireName(status)} booking")
        }
        val amount = booking.depositDueMinor - booking.paidMinor
        if (amount <= 0) fail(409, "CONFLICT", "The deposit is paid")
        val payment = PaymentRec(nextId("pay"), "sbx-${UUID.randomUUID()}", booking.id, amount)
        payments[payment.reference] = payment
        paymentKeys[key] = payment
        return enc(payment.session())
    }

    /** The sandbox gateway's completion, by the session's checkoutRef; completing twice changes nothing. */
    private fun completeSandbox(c: Call): JsonElement {
        val payment = payments[c.body<SandboxCompleteBody>().reference] ?: fail(404, "NOT_FOUND", "No such payment")
        if (!payment.completed) {
            val booking = bookings.getValue(payment.bookingId)
            if (booking.status == BookingStatus.CANCELLED) fail(409, "PAYMENT_FAILED", "The booking is cancelled")
            payment.completed = true
            booking.paidMinor += payment.amountMinor
            if (booking.paidMinor >= booking.depositDueMinor &&
                (booking.status == BookingStatus.PENDING_DEPOSIT || booking.status == BookingStatus.PENDING_REQUEST)
            ) booking.status = BookingStatus.CONFIRMED
        }
        return enc(OkResponse())
    }

    // ---- Contracts -----------------------------------------------------------------------------

    private fun contractBooking(c: Call, contractId: String): BookingRec {
        val user = user(c)
        val booking = bookings.values.find { it.contractId == contractId } ?: fail(404, "NOT_FOUND", "No contract $contractId")
        if (booking.uid != user.uid) fail(403, "FORBIDDEN", "The contract is another user's")
        return booking
    }

    private fun contract(c: Call, contractId: String): JsonElement {
        val booking = contractBooking(c, contractId)
        val html = contractHtml(booking)
        val sha = MessageDigest.getInstance("SHA-256").digest(html.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        val signed = booking.signedAt != null
        return enc(
            ContractDocument(
                html, sha, if (signed) "signed" else "awaiting_signature",
                if (signed) listOf(ContractSignature(booking.uid, "otp")) else emptyList(),
            ),
        )
    }

    /** The booking's terms; the document (and so its hash) stays the same once it is signed. */
    private fun contractHtml(b: BookingRec): String {
        val hall = hall(b.hallId)
        fun row(label: String, value: String) = "<tr><th>$label</th><td>$value</td></tr>"
        val rules = hall.refundRules.joinToString("") { "<li>${it.minDaysBefore}+ روز پیش: ${it.refundPct}٪</li>" }
        return """<!DOCTYPE html><html dir="rtl" lang="fa"><head><meta charset="utf-8"><title>${b.contractId}</title></head><body>""" +
            "<h1>قرارداد رزرو تالار</h1><p>${hall.name.resolve("fa")} (${hall.name.resolve("en")})</p><table>" +
            row("قرارداد", b.contractId) + row("تاریخ", "${JalaliDate.fromGregorian(b.date).format("fa")} (${b.date})") +
            row("نوبت", b.shift.name) + row("مهمانان", b.guestCount.toString()) +
            row("مجموع", Money.format(b.totalMinor, b.currency)) + row("بیعانه", Money.format(b.depositDueMinor, b.currency)) +
            "</table><h2>شرایط بازپرداخت</h2><ul>$rules</ul></body></html>"
    }

    /** A new 6-digit code, sent as a contract_otp notification through the Firestore stand-in. */
    private fun requestOtp(c: Call, contractId: String): JsonElement {
        val booking = contractBooking(c, contractId)
        if (booking.signedAt != null) fail(409, "CONFLICT", "The contract is signed")
        if (booking.status == BookingStatus.CANCELLED) fail(409, "CONFLICT", "The booking is cancelled")
        val code = "%06d".format(random.nextInt(1_000_000))
        booking.otp = code
        FirebaseFirestore.getInstance().collection("users").document(booking.uid).collection("notifications").add(
            mapOf(
                "type" to "contract_otp",
                "title" to "کد امضای قرارداد",
                "body" to "کد امضای قرارداد شما: $code",
                "deepLink" to "talar://contract/$contractId",
                "createdAt" to FieldValue.serverTimestamp(),
            ),
        )
        return enc(OkResponse())
    }

    private fun sign(c: Call, contractId: String): JsonElement {
        val booking = contractBooking(c, contractId)
        val code = c.body<SignContractBody>().code
        if (booking.signedAt != null) fail(409, "CONFLICT", "The contract is signed")
        if (booking.otp == null || code != booking.otp) invalid("The signing code is wrong")
        val signedAt = Instant.now().toString()
        booking.signedAt = signedAt
        booking.otp = null
        return enc(SignContractResponse("signed", signedAt))
    }

    // ---- Users ---------------------------------------------------------------------------------

    /** Only the keys sent change; displayName is 2 to 100 characters once trimmed. */
    private fun updateProfile(c: Call): JsonElement {
        val user = user(c)
        val fields = c.body<Map<String, String>>()
        fields["displayName"]?.trim()?.let { name ->
            if (name.length !in 2..100) invalid("displayName must be 2 to 100 characters")
            user.displayName = name
        }
        return enc(OkResponse())
    }

    companion object {
        /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0): BackendStub {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val stub = BackendStub(server)
            server.createContext("/") { stub.handle(it) }
            server.start()
            return stub
        }

        /** For the start command: serves until the process ends, on the port given or a free one. */
        @JvmStatic
        fun main(args: Array<String>) {
            println(start(args.firstOrNull()?.toInt() ?: 0).baseUrl)
        }
    }
}

private val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
}

private inline fun <reified T> enc(value: T): JsonElement = json.encodeToJsonElement(value)

/** An enum from its wire name (its @SerialName, else the constant's name). */
private inline fun <reified T> enumOf(value: String, field: String): T =
    runCatching { json.decodeFromJsonElement<T>(JsonPrimitive(value)) }.getOrNull() ?: invalid("Bad $field: $value")

private fun wireName(status: BookingStatus): String = json.encodeToJsonElement(status).jsonPrimitive.content

private fun isoDate(value: String, field: String): LocalDate =
    try { LocalDate.parse(value) } catch (e: DateTimeParseException) { invalid("$field must be yyyy-MM-dd") }

private fun idempotencyKey(c: Call): String =
    c.header("Idempotency-Key")?.takeIf { it.isNotBlank() } ?: invalid("The Idempotency-Key header is required")

/** A failure answered in the API's error envelope. */
private class ApiFailure(val status: Int, val code: String, message: String) : RuntimeException(message)

private fun fail(status: Int, code: String, message: String): Nothing = throw ApiFailure(status, code, message)

private fun invalid(message: String): Nothing = fail(422, "VALIDATION_FAILED", message)

/** One request: method, path under /api/v1/, query, headers and body. */
private class Call(private val exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    val path: String = exchange.requestURI.rawPath
    private val parts: List<String>? = path.takeIf { it.startsWith(PREFIX) }
        ?.removePrefix(PREFIX)?.split('/')?.filter { it.isNotEmpty() }?.map { decode(it) }
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The path's "*" segments when method and path match the pattern, else null. */
    fun at(method: String, pattern: String): List<String>? {
        val segments = pattern.split('/')
        if (method != this.method || parts == null || segments.size != parts.size) return null
        val args = ArrayList<String>()
        for ((want, got) in segments.zip(parts)) if (want == "*") args += got else if (want != got) return null
        return args
    }

    inline fun <reified T> body(): T = json.decodeFromString(readBody())

    fun readBody(): String = exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    private companion object {
        const val PREFIX = "/api/v1/"
        fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)
    }
}

private class UserRec(val uid: String, var displayName: String?) {
    val fcmTokens = HashSet<String>()
}

private class QuoteRec(
    val id: String,
    val uid: String,
    val eventType: EventType,
    val quote: QuoteBreakdown,
    val expiresAtMillis: Long,
)

private class BookingRec(
    val id: String,
    val uid: String,
    val hallId: String,
    val eventType: EventType,
    val date: LocalDate,
    val shift: Shift,
    val guestCount: Int,
    val totalMinor: Long,
    val depositDueMinor: Long,
    val currency: String,
    var status: BookingStatus,
    var paidMinor: Long = 0,
    val note: String = "",
) {
    val contractId = "ct-$id"
    var cancelReason: String? = null
    var otp: String? = null
    var signedAt: String? = null

    /** Not cancelled and dated before [today] reads completed. */
    fun statusOn(today: LocalDate): BookingStatus =
        if (status != BookingStatus.CANCELLED && date < today) BookingStatus.COMPLETED else status
}

private class PaymentRec(val id: String, val reference: String, val bookingId: String, val amountMinor: Long) {
    var completed = false

    fun session() = DepositSession(id, "sandbox", reference, null, "sandbox", amountMinor)
}

private class WaitRec(val id: String, val uid: String, val hallId: String, val date: LocalDate, val shift: Shift)
