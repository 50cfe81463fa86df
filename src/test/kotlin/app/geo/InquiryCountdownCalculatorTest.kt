/*
 * Checks the countdown the calculator gives for an inquiry created at one instant and due at a
 * target, using a fixed Clock. countdownAt sets "now" a given number of seconds before the target.
 * Creation defaults to 100 seconds before the target.
 */
package app.geo

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import time.Clock

class InquiryCountdownCalculatorTest {

    private val target = Instant.parse("2026-01-01T10:00:00Z")

    private fun countdownAt(secondsBefore: Long, createdSecondsBefore: Long = 100) =
        InquiryCountdownCalculatorFactory.createFrom(object : Clock {
            override fun now(): Instant = target.minusSeconds(secondsBefore)
        }).queryBetween(target.minusSeconds(createdSecondsBefore), target)

    @Test
    fun `no target instant gives an infinite countdown`() {
        val calculator = InquiryCountdownCalculatorFactory.createFrom(object : Clock {
            override fun now(): Instant = target
        })
        assertEquals(InquiryCountdown.Infinite, calculator.queryBetween(target, null))
    }

    @Test
    fun `the countdown is capped at 40 seconds and the rest is delay`() {
        // 70 s left gives 40 counted and 30 delay. 25 s left gives 25 with no delay. A 30 s span
        // caps the first value at 30. A "now" 5 s past the target gives 0 left.
        assertEquals(InquiryCountdown.Limited(40, 40, 30), countdownAt(70))
        assertEquals(InquiryCountdown.Limited(40, 25, 0), countdownAt(25))
        assertEquals(InquiryCountdown.Limited(30, 20, 0), countdownAt(20, createdSecondsBefore = 30))
        assertEquals(InquiryCountdown.Limited(40, 0, 0), countdownAt(-5))
    }
}
