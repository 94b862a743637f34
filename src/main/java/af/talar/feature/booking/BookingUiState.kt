package af.talar.feature.booking

import af.talar.core.model.HallDetail
import af.talar.core.model.ServiceOffering
import af.talar.core.model.Shift
import af.talar.core.model.TakenSlot
import af.talar.domain.repository.CreateBookingResult
import af.talar.domain.repository.QuoteResult

/** Everything the booking flow needs. */
data class BookingUiState(
    val hall: HallDetail? = null,
    val slots: List<TakenSlot> = emptyList(),
    val date: String? = null, // selected date
    val shift: Shift = Shift.EVENING,
    val guestCount: Int = 300,
    val menuId: String? = null,
    val availableServices: List<ServiceOffering> = emptyList(),
    val selectedAddons: Set<String> = emptySet(),
    val isQuoting: Boolean = false,
    val quote: QuoteResult? = null,
    val isConfirming: Boolean = false,
    val errorCode: String? = null,
    val createdBooking: CreateBookingResult? = null,
    val waitlistJoined: Int? = null,
    val isJoiningWaitlist: Boolean = false,
    val showNamePrompt: Boolean = false,
    val isSavingDisplayName: Boolean = false,
) {
    /** A full-day slot clashes with any shift on the same date. */
    val selectedSlotTaken: Boolean
        get() = date != null && slots.any {
            // Only slots on the selected date count, compared as plain strings, so both must share
            // one format. A clash is equal shifts or either side FULL_DAY: taken MORNING blocks
            // FULL_DAY but not EVENING.
            it.date == date &&
                (it.shift == shift ||
                    it.shift == Shift.FULL_DAY ||
                    shift == Shift.FULL_DAY)
        }

    /** Quoting needs a hall, a date, a menu and a free slot. */
    val canQuote: Boolean
        get() = hall != null && date != null && menuId != null && !selectedSlotTaken
}
