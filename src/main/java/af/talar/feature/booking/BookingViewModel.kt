/*
 * Drives a booking screen for one hall, keeping everything the screen shows in one state flow. On
 * creation it loads the hall, a year of availability and the city's services. User actions then
 * edit the selection, request a price quote and turn that quote into a booking. Each setter that
 * changes the selection clears the stored quote, so confirm and submitNameAndBook do nothing until
 * quote has run again. A failed call is logged and stored as errorCode.
 */
package af.talar.feature.booking

import af.talar.core.common.TalarResult
import af.talar.core.model.Shift
import af.talar.domain.repository.AuthRepository
import af.talar.domain.repository.QuoteRequestParams
import af.talar.domain.usecase.CreateBookingUseCase
import af.talar.domain.usecase.GetAvailabilityUseCase
import af.talar.domain.usecase.GetHallDetailUseCase
import af.talar.domain.usecase.GetServicesUseCase
import af.talar.domain.usecase.JoinWaitlistUseCase
import af.talar.domain.usecase.RequestQuoteUseCase
import af.talar.domain.usecase.UpdateDisplayNameUseCase

import android.util.Log

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.time.LocalDate

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BookingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getHallDetail: GetHallDetailUseCase,
    private val getAvailability: GetAvailabilityUseCase,
    private val getServices: GetServicesUseCase,
    private val requestQuote: RequestQuoteUseCase,
    private val createBooking: CreateBookingUseCase,
    private val joinWaitlist: JoinWaitlistUseCase,
    private val updateDisplayName: UpdateDisplayNameUseCase,
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * The hall id comes from the saved navigation arguments, and checkNotNull throws during
     * construction if the key is absent, so every later call can rely on it.
     */
    private val hallId: String = checkNotNull(savedStateHandle["hallId"])

    private val _state = MutableStateFlow(BookingUiState())
    val state: StateFlow<BookingUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val today = LocalDate.now()
            val hall = getHallDetail(hallId)
            // The hall and availability calls run one after another. The availability window is
            // sent as ISO date strings running from today to 365 days ahead.
            val slots = getAvailability(hallId, today.toString(), today.plusDays(365).toString())
            // A failed availability load only leaves slots empty. Only a failed hall load is
            // logged and sets errorCode.
            val hallData = if (hall is TalarResult.Success) hall.data else null
            if (hall is TalarResult.Error) Log.w(TAG, "Hall detail failed: ${hall.message}")
            _state.update {
                it.copy(
                    hall = hallData,
                    slots = (if (slots is TalarResult.Success) slots.data else null) ?: emptyList(),
                    menuId = hallData?.menus?.firstOrNull()?.id,
                    errorCode = if (hall is TalarResult.Error) hall.code else null,
                )
            }
            // Services are looked up by the hall's city, so a failed hall load or a missing cityId
            // stops the coroutine here and availableServices keeps its default.
            val cityId = hallData?.cityId ?: return@launch
            val services = getServices(cityId)
            _state.update {
                it.copy(availableServices = (if (services is TalarResult.Success) services.data else null) ?: emptyList())
            }
        }
    }

    /**
     * Adding or removing an add-on changes the price, so the old quote is dropped.
     */
    fun toggleAddon(offeringId: String) = _state.update {
        val selected = offeringId in it.selectedAddons
        it.copy(
            selectedAddons = if (selected) it.selectedAddons - offeringId else it.selectedAddons + offeringId,
            quote = null,
        )
    }

    /**
     * The quote, error and waitlist result all belonged to the previous date, so they are reset
     * together.
     */
    fun setDate(isoDate: String) = _state.update {
        it.copy(date = isoDate, quote = null, errorCode = null, waitlistJoined = null)
    }

    /** Puts the user on the waitlist for the selected date and shift. */
    fun joinWaitlistForSelection() {
        // The selection is read once before launching, so the request uses the date and shift as
        // they were at the tap. Without a date, nothing happens and isJoiningWaitlist is not set.
        val s = _state.value
        val isoDate = s.date ?: return
        _state.update { it.copy(isJoiningWaitlist = true) }
        viewModelScope.launch {
            when (val result = joinWaitlist(hallId, isoDate, s.shift)) {
                is TalarResult.Success -> _state.update { it.copy(isJoiningWaitlist = false, waitlistJoined = result.data) }
                is TalarResult.Error -> {
                    Log.w(TAG, "Waitlist join failed: ${result.message}")
                    _state.update { it.copy(isJoiningWaitlist = false, errorCode = result.code) }
                }
            }
        }
    }

    /**
     * Like setDate, this clears the quote, error and waitlist result tied to the previous shift.
     */
    fun setShift(shift: Shift) = _state.update { it.copy(shift = shift, quote = null, errorCode = null, waitlistJoined = null) }

    /**
     * Only the quote is cleared here, and any errorCode or waitlist result stays visible.
     */
    fun setGuestCount(count: Int) = _state.update { it.copy(guestCount = count, quote = null) }

    fun setMenu(menuId: String) = _state.update { it.copy(menuId = menuId, quote = null) }

    fun quote() {
        val s = _state.value
        // If canQuote is false, the method returns before isQuoting is set, so no spinner appears.
        if (!s.canQuote) return
        // The request is built from snapshot s, so edits made while the quote is loading are not
        // sent, although they do clear quote in state.
        _state.update { it.copy(isQuoting = true, errorCode = null) }
        viewModelScope.launch {
            val result = requestQuote(
                QuoteRequestParams(
                    hallId = hallId,
                    date = s.date!!,
                    shift = s.shift,
                    guestCount = s.guestCount,
                    menuId = s.menuId,
                    addonOfferingIds = s.selectedAddons.toList(),
                ),
            )
            if (result is TalarResult.Error) Log.w(TAG, "Quote failed: ${result.message}")
            _state.update {
                when (result) {
                    is TalarResult.Success -> it.copy(isQuoting = false, quote = result.data)
                    is TalarResult.Error -> it.copy(isQuoting = false, errorCode = result.code)
                }
            }
        }
    }

    /**
     * Places the booking for the current quote; if the signed-in user has no display name yet,
     * the name prompt is shown instead.
     */
    fun confirm() {
        // Without a quote there is nothing to book. The quote id is captured now, before the user
        // lookup suspends.
        val quote = _state.value.quote ?: return
        viewModelScope.launch {
            // first() takes the current user once. A null user counts as having no name and shows
            // the prompt.
            val displayName = authRepository.currentUser.first()?.displayName
            if (displayName.isNullOrBlank()) {
                _state.update { it.copy(showNamePrompt = true) }
            } else {
                placeBooking(quote.quoteId)
            }
        }
    }

    /** Saves the entered display name, then places the booking. */
    fun submitNameAndBook(name: String) {
        val quote = _state.value.quote ?: return
        _state.update { it.copy(isSavingDisplayName = true, errorCode = null) }
        viewModelScope.launch {
            // On success the prompt closes and booking continues in the same coroutine. On failure
            // the prompt stays open with errorCode set.
            when (val nameResult = updateDisplayName(name)) {
                is TalarResult.Success -> {
                    _state.update { it.copy(isSavingDisplayName = false, showNamePrompt = false) }
                    placeBooking(quote.quoteId)
                }
                is TalarResult.Error -> {
                    Log.w(TAG, "Display name save failed: ${nameResult.message}")
                    _state.update { it.copy(isSavingDisplayName = false, errorCode = nameResult.code) }
                }
            }
        }
    }

    /** Closes the name prompt without saving a display name. */
    fun dismissNamePrompt() = _state.update { it.copy(showNamePrompt = false) }

    /**
     * This is shared by both booking paths. It clears any earlier error before the call and stores
     * the result as createdBooking or errorCode.
     */
    private suspend fun placeBooking(quoteId: String) {
        _state.update { it.copy(isConfirming = true, errorCode = null) }
        val result = createBooking(quoteId)
        if (result is TalarResult.Error) Log.w(TAG, "Create booking failed: ${result.message}")
        _state.update {
            when (result) {
                is TalarResult.Success -> it.copy(isConfirming = false, createdBooking = result.data)
                is TalarResult.Error -> it.copy(isConfirming = false, errorCode = result.code)
            }
        }
    }

    private companion object {
        /**
         * This tag is used by every Log.w in this class.
         */
        const val TAG = "TalarBooking"
    }
}
