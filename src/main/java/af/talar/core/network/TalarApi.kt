/*
 * Declares the app's HTTP endpoints as suspend functions, and Retrofit builds each request from
 * the annotations: the path, query values, headers and body. The calls cover hall search and
 * detail, services, availability, quotes, bookings and cancellation, the waitlist, deposits, a
 * sandbox payment, contract fetch, OTP and signing, reviews, and user setup. Each call suspends
 * until the response is parsed into its return type, so callers must run it from a coroutine.
 */
package af.talar.core.network

import af.talar.core.model.ContractDocument
import af.talar.core.model.DepositSession
import af.talar.core.model.Hall
import af.talar.core.model.HallDetail
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TalarApi {
    /**
     * Retrofit leaves null query arguments out of the URL, so only the filters given are sent.
     * Sort and limit are always sent, with defaults of "rating" and 20, and cursor is passed
     * through for paging.
     */
    @GET("v1/halls") suspend fun searchHalls(
        @Query("cityId") cityId: String,
        @Query("hallType") hallType: String? = null,
        @Query("minCapacity") minCapacity: Int? = null,
        @Query("maxPricePerGuestMinor") maxPricePerGuestMinor: Long? = null,
        @Query("date") date: String? = null,
        @Query("shift") shift: String? = null,
        @Query("sort") sort: String = "rating",
        @Query("limit") limit: Int = 20,
        @Query("cursor") cursor: String? = null,
    ): PageResponse<Hall>

    @GET("v1/halls/{hallId}") suspend fun getHall(@Path("hallId") hallId: String): HallDetail

    @GET("v1/services") suspend fun getServices(@Query("cityId") cityId: String): ServicesResponse

    /**
     * The from and to values go out as plain strings, so the caller decides the date format.
     */
    @GET("v1/bookings/availability/{hallId}") suspend fun getAvailability(
        @Path("hallId") hallId: String,
        @Query("from") from: String,
        @Query("to") to: String,
    ): AvailabilityResponse

    @POST("v1/bookings/quote") suspend fun requestQuote(
        @Body body: QuoteRequestBody,
    ): QuoteResponseBody

    /**
     * Each create call carries an Idempotency-Key header, and reusing the key on a retry lets the
     * server treat it as the same booking.
     */
    @POST("v1/bookings") suspend fun createBooking(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateBookingBody,
    ): CreateBookingResponse

    @POST("v1/payments/deposit") suspend fun initiateDeposit(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: DepositRequestBody,
    ): DepositSession

    /**
     * With mine defaulting to true, a call with no arguments asks for the user's own bookings.
     */
    @GET("v1/bookings") suspend fun myBookings(
        @Query("mine") mine: Boolean = true,
    ): BookingsResponse

    @POST("v1/bookings/{bookingId}/cancel") suspend fun cancelBooking(
        @Path("bookingId") bookingId: String,
        @Body body: CancelBookingBody,
    ): OkResponse

    @POST("v1/bookings/waitlist") suspend fun joinWaitlist(
        @Body body: JoinWaitlistBody,
    ): WaitlistResponse

    @GET("v1/contracts/{contractId}/document") suspend fun getContract(
        @Path("contractId") contractId: String,
    ): ContractDocument

    @POST("v1/contracts/{contractId}/request-otp") suspend fun requestContractOtp(
        @Path("contractId") contractId: String,
    ): OkResponse

    @POST("v1/contracts/{contractId}/sign") suspend fun signContract(
        @Path("contractId") contractId: String,
        @Body body: SignContractBody,
    ): SignContractResponse

    @POST("v1/halls/{hallId}/reviews") suspend fun submitReview(
        @Path("hallId") hallId: String,
        @Body body: SubmitReviewBody,
    ): SubmitReviewResponse

    @POST("v1/payments/sandbox/complete") suspend fun completeSandboxPayment(
        @Body body: SandboxCompleteBody,
    ): OkResponse

    @POST("v1/users/bootstrap") suspend fun bootstrap(): OkResponse

    /**
     * Only the keys put in the map are sent, so the request names just the profile fields to
     * change.
     */
    @PATCH("v1/users/me") suspend fun updateProfile(
        @Body body: Map<String, String>,
    ): OkResponse

    @POST("v1/users/me/fcm-tokens") suspend fun registerFcmToken(
        @Body body: FcmTokenBody,
    ): OkResponse
}
