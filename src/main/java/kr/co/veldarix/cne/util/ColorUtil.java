/*
 * Paints a view's background with a solid color and then sets that background's alpha; the color
 * is colorPrimary unless one is passed. The boolean overloads turn hide into alpha 0 and show into
 * 255, and both route through the int overload.
 */
package kr.co.veldarix.cne.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import kr.co.veldarix.cne.R;

public class ColorUtil {
	private static void setViewBackgroundColor(View view, int color) {
		view.setBackgroundColor(color);
	}

	public static void changeBackgroundAlpha(View view, int alpha) {
		int color = ContextCompat.getColor(view.getContext(), R.color.colorPrimary);
		changeBackgroundAlpha(view, alpha, color);
	}

	public static void changeBackgroundAlpha(View view, int alpha, int color) {
		// The color goes on first so that the alpha below acts on the drawable now holding it;
		// Drawable alpha runs from 0, transparent, to 255, opaque.
		setViewBackgroundColor(view, color);
		Drawable background = view.getBackground();
		int backgroundAlpha = alpha;

		background.setAlpha(backgroundAlpha);
	}

	public static void changeBackgroundAlpha(View view, boolean hide) {
		int color = ContextCompat.getColor(view.getContext(), R.color.colorPrimary);
		changeBackgroundAlpha(view, hide, color);
	}

	public static void changeBackgroundAlpha(View view, boolean hide, int color) {
		setViewBackgroundColor(view, color);

		int backgroundAlpha;
		if (hide) {
			backgroundAlpha = 0;
			changeBackgroundAlpha(view, backgroundAlpha, color);
		} else {
			backgroundAlpha = 255;
			changeBackgroundAlpha(view, backgroundAlpha, color);
		}
	}
}
