/*
 * Pins the age rules at their boundaries, relative to today. isAdult turns true exactly on the
 * 18th birthday and is false for a null date. ageBracket places the 13th and 18th birthdays in the
 * higher bracket, and the day after each in the lower one.
 */
package com.alvitor.app

import com.alvitor.app.data.auth.ageBracket
import com.alvitor.app.data.auth.isAdult
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AgeRulesTest {
    private val today = LocalDate.now()

    @Test
    fun adulthoodStartsOnThe18thBirthdayAndAMissingDateIsAMinor() {
        assertTrue(isAdult(today.minusYears(18)))
        assertFalse(isAdult(today.minusYears(18).plusDays(1)))
        assertFalse(isAdult(null))
    }

    @Test
    fun bracketsIncludeTheirBounds() {
        assertEquals("ate_12", ageBracket(today.minusYears(13).plusDays(1)))
        assertEquals("13_17", ageBracket(today.minusYears(13)))
        assertEquals("13_17", ageBracket(today.minusYears(18).plusDays(1)))
        assertEquals("18_mais", ageBracket(today.minusYears(18)))
    }
}
