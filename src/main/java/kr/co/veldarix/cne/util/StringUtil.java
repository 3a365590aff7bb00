/*
 * Text helpers for colouring matched text with a span, formatting integers with grouping, and
 * checking for null or empty strings.
 */
package kr.co.veldarix.cne.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.NumberFormat;

public class StringUtil {
	public static SpannableStringBuilder getHighlightText(String fullText, String searchText, int color) {
		if (searchText == null) {
			return new SpannableStringBuilder(fullText);
		}

		// Only the first occurrence is coloured: for "abcabc" and "bc" the span covers 1 to 3. A
		// null search gives plain text, but a search that is not found gives null, so callers must
		// handle both.
		int beginIndex = fullText.indexOf(searchText);
		if (beginIndex == -1) {
			return null;
		}

		int endIndex = searchText.length() + beginIndex;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(color), beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableStringBuilder;
	}

	public static String getIntegerToThousandFormat(int number) {
		// Grouping follows the device's default locale; 1234567 prints as 1,234,567 where commas
		// group thousands.
		NumberFormat numberFormat = NumberFormat.getIntegerInstance();
		return numberFormat.format(number);
	}

	/**
	 * Whitespace counts as content, so " " returns false.
	 */
	public static boolean isNullOrEmpty(String searchText) {

		if (searchText == null) {
			return true;
		}

		if (searchText.length() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Each term colours only its first match, and missing terms are skipped, so a builder is
	 * returned even when nothing matches.
	 */
	public static SpannableStringBuilder getHighlightText(String fullText, String[] searchText, int color) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
		for (String text : searchText) {
			int beginIndex = fullText.indexOf(text);
			if (beginIndex == -1) {
				continue;
			}

			int endIndex = text.length() + beginIndex;

			spannableStringBuilder.setSpan(new ForegroundColorSpan(color), beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableStringBuilder;
	}
}
