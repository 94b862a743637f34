/*
 * Exposes the device's bookings and the pending sync count as shared state, starts a bookings
 * refresh when created, and runs a manual sync guarded by a busy flag. Reviews move through a
 * small state machine: openReview sets Editing, sendReview sets Working and then Done or Failed,
 * and dismissReview returns to Idle.
 */
package af.talar.feature.booking

import af.talar.core.common.TalarResult
import af.talar.core.model.Booking
import af.talar.domain.usecase.ObserveMyBookingsUseCase
import af.talar.domain.usecase.ObservePendingSyncCountUseCase
import af.talar.domain.usecase.RefreshMyBookingsUseCase
import af.talar.domain.usecase.SubmitReviewUseCase
import af.talar.domain.usecase.SyncNowUseCase
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel of "My bookings": exposes the device's bookings (`ObserveMyBookingsUseCase`) and
 * the count of pending syncs, and coordinates refresh, sync and reviews.
 */
@HiltViewModel
class MyBookingsViewModel @Inject constructor(
    observeMyBookings: ObserveMyBookingsUseCase,
    observePendingSyncCount: ObservePendingSyncCountUseCase,
    private val refreshMyBookings: RefreshMyBookingsUseCase,
    private val syncNow: SyncNowUseCase,
    private val submitReview: SubmitReviewUseCase,
) : ViewModel() {

    /**
     * The upstream stays active for 5 seconds after the last collector leaves, so a quick
     * resubscribe such as a rotation reuses it; until the first emission, collectors see an empty
     * list.
     */
    val bookings: StateFlow<List<Booking>> = observeMyBookings()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = emptyList())

    val pendingSync: StateFlow<Int> = observePendingSyncCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = 0)

    private val _syncing = MutableStateFlow(false)
    val syncing: StateFlow<Boolean> = _syncing.asStateFlow()

    private val _review = MutableStateFlow<ReviewFlowState>(ReviewFlowState.Idle)
    val review: StateFlow<ReviewFlowState> = _review.asStateFlow()

    init {
        // Refreshes the bookings as soon as the ViewModel is created.
        viewModelScope.launch { refreshMyBookings() }
    }

    /** Runs a sync; ignored while a sync is already in progress. */
    fun onSyncNow() {
        // The flag is set before the coroutine launches, so a second call made before syncNow
        // finishes returns here.
        if (_syncing.value) return
        _syncing.value = true
        viewModelScope.launch {
            syncNow()
            // This runs only after syncNow returns; its result is not inspected.
            _syncing.value = false
        }
    }

    fun openReview(booking: Booking) {
        _review.value = ReviewFlowState.Editing(booking)
    }

    fun sendReview(hallId: String, rating: Int, text: String) {
        // Working is set at once, before the submit runs, so the UI can show progress; hallId
        // comes from the caller, not from the Editing booking.
        _review.value = ReviewFlowState.Working
        viewModelScope.launch {
            _review.value = when (val result = submitReview(hallId, rating, text)) {
                is TalarResult.Success -> ReviewFlowState.Done
                is TalarResult.Error -> {
                    Log.w(TAG, "Review submit failed: ${result.message}")
                    ReviewFlowState.Failed(result.code)
                }
            }
        }
    }

    fun dismissReview() {
        // If a submit is still running, its Done or Failed result later replaces this Idle.
        _review.value = ReviewFlowState.Idle
    }

    private companion object {
        const val TAG = "TalarMyBookings"
    }
}
