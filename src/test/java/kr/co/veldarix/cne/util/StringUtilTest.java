/*
 * Checks StringUtil's highlight, thousands-separator and empty-string rules under Robolectric,
 * which provides the Android span and Color classes. The spans helper collects the colour spans a
 * highlight produced so that each test can check their count, colour and offsets.
 */
package kr.co.veldarix.cne.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text rules screens rest on: the highlighted member id / search term, prices with
 * thousands separators, and the empty check.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    /**
     * Collects every ForegroundColorSpan over the whole text, from 0 to length.
     */
    private static ForegroundColorSpan[] spans(SpannableStringBuilder text) {
        return text.getSpans(0, text.length(), ForegroundColorSpan.class);
    }

    @Test
    public void highlightColorsTheFirstOccurrenceOfTheTerm() {
        // "kim" first occurs at index 6, so the span runs from 6 to 9, with the end exclusive. The
        // second "kim" at 11 gets no span, which is why exactly one span is expected.
        SpannableStringBuilder text = StringUtil.getHighlightText("hello kim, kim", "kim", Color.RED);
        ForegroundColorSpan[] found = spans(text);
        assertEquals(1, found.length);
        assertEquals(Color.RED, found[0].getForegroundColor());
        assertEquals(6, text.getSpanStart(found[0]));
        assertEquals(9, text.getSpanEnd(found[0]));

        // A null term still returns text, just without spans. A term that is absent, as on the
        // next line, returns null instead.
        assertEquals(0, spans(StringUtil.getHighlightText("hello", (String) null, Color.RED)).length);
        assertNull(StringUtil.getHighlightText("hello", "lee", Color.RED));
    }

    @Test
    public void highlightOfSeveralTermsSkipsTheMissingOnes() {
        // "busan" is not in the text and is skipped. "concert" starts at 6, and the text itself
        // stays unchanged.
        SpannableStringBuilder text = StringUtil.getHighlightText("seoul concert", new String[]{"busan", "concert"}, Color.BLUE);
        ForegroundColorSpan[] found = spans(text);
        assertEquals(1, found.length);
        assertEquals(6, text.getSpanStart(found[0]));
        assertEquals("seoul concert", text.toString());
    }

    @Test
    public void pricesAndEmptyChecks() {
        // Commas are placed every three digits from the right, giving 1,234,567. 900 has fewer
        // than four digits, so it gets no comma.
        assertEquals("1,234,567", StringUtil.getIntegerToThousandFormat(1234567));
        assertEquals("900", StringUtil.getIntegerToThousandFormat(900));
        assertTrue(StringUtil.isNullOrEmpty(null));
        assertTrue(StringUtil.isNullOrEmpty(""));
        // Only null and "" count as empty; a single space does not, so no trimming takes place.
        assertFalse(StringUtil.isNullOrEmpty(" "));
    }
}
