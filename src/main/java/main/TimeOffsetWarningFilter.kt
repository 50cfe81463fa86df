/*
 * Emits a Unit signal when the provider reports a clock offset larger in magnitude than the
 * threshold, which is three minutes unless given. Repeated identical offsets are dropped before
 * the check.
 */
package main

import base.BaseFilter
import time.TimeOffsetProvider
import java.time.Duration

class TimeOffsetWarningFilter(
    timeOffsetProvider: TimeOffsetProvider,
    warningThresholdDuration: Duration,
) : BaseFilter() {
    // Cleared after the first warning, so at most one warning is emitted
    private var warningPending = true

    constructor(timeOffsetProvider: TimeOffsetProvider) : this(timeOffsetProvider, Duration.ofMinutes(3))

    init {
        require(warningThresholdDuration > Duration.ZERO) {
            "Warning threshold duration must be positive: $warningThresholdDuration"
        }
    }

    /**
     * Compares the absolute offset, so with the default threshold both +4 and -4 minutes warn,
     * while exactly 3 minutes does not.
     */
    val warningFlow =
        timeOffsetProvider
            .timeOffsets()
            .distinctUntilChanged()
            .filter { offset -> warningPending && offset.abs() > warningThresholdDuration }
            .map {}
            .doOnNext { warningPending = false }
}
