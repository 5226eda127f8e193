/*
 * Robolectric tests call helper functions found in the app's dependencies and check the spans they
 * put on a SpannableString, a size after an inset, and the exact values of hash and
 * string-building steps. Inputs use the packed Long forms Compose uses. A text unit keeps its type
 * in the upper 32 bits and the float's raw bits in the lower 32, and an sRGB colour keeps its ARGB
 * word in the upper 32 bits. The last test sets fields on an AndroidComposeView and runs one step
 * to see which held hover events it passes on.
 */
package com.app.pukka.internal

import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.camera.camera2.internal.compat.quirk.b
import androidx.camera.camera2.internal.compat.quirk.c
import androidx.compose.animation.a
import androidx.compose.animation.l0
import androidx.compose.foundation.e1
import androidx.compose.foundation.CallbackSet
import androidx.compose.ui.graphics.c0
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Compose's text-span and size helpers, and the generated hash and string steps beside them. */
@RunWith(RobolectricTestRunner::class)
class ComposeHelpersTest {

    /**
     * Packs a text unit, with the type at bit 32 and up and the float's raw IEEE bits in the low
     * 32. For example, unit(1L shl 32, 12f) is 12 sp and unit(2L shl 32, 1.5f) is 1.5 em.
     */
    private fun unit(type: Long, value: Float) = type or (value.toRawBits().toLong() and 0xFFFFFFFFL)

    @Test
    fun spOrEmSizesBecomeAbsoluteOrRelativeSpans() {
        val text = SpannableString("hello")
        // J returns k.d(value) times 2, so the 12 sp span is expected at 24.
        val density = object : androidx.compose.ui.unit.b { override fun J(value: Long) = androidx.compose.ui.unit.k.d(value) * 2 }
        CallbackSet.setFontSizeSpan(text, unit(1L shl 32, 12f), density, 0, 2)
        CallbackSet.setFontSizeSpan(text, unit(2L shl 32, 1.5f), density, 2, 5)
        // A unit of type 0 adds no span, which the single() calls below rely on.
        CallbackSet.setFontSizeSpan(text, unit(0L, 9f), density, 0, 5)
        val absolute = text.getSpans(0, 5, AbsoluteSizeSpan::class.java).single()
        // Flag value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the em size becomes a relative span
        // that keeps 1.5 as its factor.
        assertEquals(listOf(24, 0, 2, 33), listOf(absolute.size, text.getSpanStart(absolute), text.getSpanEnd(absolute), text.getSpanFlags(absolute)))
        assertEquals(1.5f, text.getSpans(0, 5, RelativeSizeSpan::class.java).single().sizeChange, 0f)
    }

    @Test
    fun colourSpansSkipTheUnspecifiedColour() {
        val text = SpannableString("hello")
        // Neither call with c0.h_3 adds a span, so each kind of span ends up with exactly one.
        CallbackSet.setBackgroundSpan(text, c0.h_3, 0, 5)
        CallbackSet.setForegroundSpan(text, c0.h_3, 0, 5)
        // 0xFFFF0000 shifted into the upper word is opaque red in sRGB, so the span keeps the ARGB
        // int 0xFFFF0000.
        CallbackSet.setBackgroundSpan(text, 0xFFFF0000L shl 32, 0, 2)
        CallbackSet.setForegroundSpan(text, 0xFF00FF00L shl 32, 2, 5)
        assertEquals(0xFFFF0000.toInt(), text.getSpans(0, 5, BackgroundColorSpan::class.java).single().backgroundColor)
        assertEquals(0xFF00FF00.toInt(), text.getSpans(0, 5, ForegroundColorSpan::class.java).single().foregroundColor)
    }

    @Test
    fun aSizeShrinksByItsInsetClampedAtZero() {
        // With 10 and 4 passed in and an inset of 5, the expected parts are 10 − 5 = 5 and 4 − 5 =
        // −1 clamped to 0.
        val size = CallbackSet.shrink(com.google.android.gms.common.wrappers.a.e(10f, 4f), 5f)
        assertEquals(listOf(5f, 0f), listOf(androidx.compose.ui.geometry.a.b(size), androidx.compose.ui.geometry.a.c(size)))
    }

    @Test
    fun hashStepsAddTheSeedToTheValueHashThenMultiply() {
        // Each step adds the seed to the value's hashCode and multiplies by 31. true hashes to
        // 1231 and false to 1237, so the second entry is (1237 + 1) × 31 = 38378.
        assertEquals(listOf(1231 * 31, (1237 + 1) * 31, (7 + 2) * 31, ("ab".hashCode() + 3) * 31, (1.5f.hashCode() + 4) * 31, (9 + 5) * 31),
            listOf(a.hashStep(true, 0, 31), a.hashStep(false, 1, 31), e1.hashStep(7L, 2, 31), e1.hashStep("ab", 3, 31), l0.hashStep(1.5f, 4, 31), c.hashStep(9, 5, 31)))
    }

    @Test
    fun stringStepsAppendInOrder() {
        // 1.5f prints as 1.5, then the char is added, giving w=1.5f.
        assertEquals("w=1.5f", a.appendFloatAndChar(StringBuilder("w="), 1.5f, 'f'))
        assertEquals("x: a, b", a.appendThree(StringBuilder("x: "), "a", ", ", "b"))
        // appendPair writes the first number, the text, the second number and the last text (empty
        // here), giving 3x4.
        assertEquals("3x4", StringBuilder().also { c.appendPair(it, 3, "x", 4, "") }.toString())
        assertEquals("id=7)", c.joinInt("id=", 7, ")"))
        assertEquals("n 5,", b.appendValueAndChar(StringBuilder("n "), 5, ','))
        // An Exception built without a message appends null.
        assertEquals("failed: null", b.appendMessage(Exception(), StringBuilder("failed: ")))
        assertEquals(7, a.addTwiceQuotient(7, 2, 1))
        // Values and names alternate; the first null value is paired with second, and the thrown
        // message ends by naming it.
        assertTrue(runCatching { b.checkNotNullParameters("a", "first", null, "second", null, "third") }.exceptionOrNull()!!.message!!.endsWith("parameter second"))
    }

    @Test
    fun aHeldHoverExitIsDispatchedAndAnyOtherHeldEventRefused() {
        val seen = mutableListOf<Int>()
        val view = object : androidx.compose.ui.platform.AndroidComposeView(org.robolectric.RuntimeEnvironment.getApplication()) {
            // D is overridden to record the masked action of each event passed to it.
            override fun D(event: android.view.MotionEvent) { seen.add(event.actionMasked); super.D(event) }
        }
        view.U2 = true
        view.P2 = android.view.MotionEvent.obtain(0L, 0L, android.view.MotionEvent.ACTION_HOVER_EXIT, 1f, 1f, 0)
        // One step runs on the view while its held event is a hover exit. The event reaches D as
        // action 10, ACTION_HOVER_EXIT, and U2 and P2 are cleared.
        androidx.camera.core.TaskRunnable4(1, view).run()
        assertEquals(listOf(false, null, listOf(10)), listOf(view.U2, view.P2, seen))
        // If the held event is a hover move instead, the same step throws the message below.
        view.P2 = android.view.MotionEvent.obtain(0L, 0L, android.view.MotionEvent.ACTION_HOVER_MOVE, 1f, 1f, 0)
        assertEquals("The ACTION_HOVER_EXIT event was not cleared.", runCatching { androidx.camera.core.TaskRunnable4(1, view).run() }.exceptionOrNull()!!.message)
    }
}
