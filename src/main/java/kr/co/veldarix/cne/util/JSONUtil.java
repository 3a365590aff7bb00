/*
 * Turns JSON arrays into graphics objects: a point is [x, y] and a rectangle is [[left, top],
 * [right, bottom]]. A wrong length or element type yields null instead of an exception.
 */
package kr.co.veldarix.cne.util;

import android.graphics.PointF;
import android.graphics.RectF;

import kr.co.veldarix.cne.common.log.TLLog;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONUtil {
	public static final String TAG = JSONUtil.class.getSimpleName();

	public static PointF getPoint(JSONArray jsonPoint) {
		int jsonPointLength = jsonPoint.length();
		if (jsonPointLength != 2) {
			// Invalid point set.
			return null;
		}

		PointF point = new PointF();
		try {
			// Values are read as doubles and narrowed to float; a non-numeric element throws, is
			// logged and gives null.
			double tempX = jsonPoint.getDouble(0);
			point.x = (float) tempX;
			double tempY = jsonPoint.getDouble(1);
			point.y = (float) tempY;
		} catch (JSONException jsonException) {
			TLLog.d(TAG, jsonException.getMessage());
			return null;
		}
		return point;
	}

	public static RectF getRect(JSONArray jsonRect) {
		int jsonRectLength = jsonRect.length();
		if (jsonRectLength != 2) {
			return null;
		}

		PointF leftTopPoint;
		PointF rightButtomPoint;
		try {
			JSONArray leftTopJSONArray = jsonRect.getJSONArray(0);
			leftTopPoint = getPoint(leftTopJSONArray);
			if (leftTopPoint == null) {
				return null;
			}
			JSONArray rightButtomJSONArray = jsonRect.getJSONArray(1);
			rightButtomPoint = getPoint(rightButtomJSONArray);
			if (rightButtomPoint == null) {
				return null;
			}
		} catch (JSONException jsonException) {
			TLLog.d(TAG, jsonException.getMessage());
			return null;
		}

		// For [[0,0],[10,20]] the result has left 0, top 0, right 10 and bottom 20. Corner order
		// is not checked, so the corners pass through exactly as given.
		RectF rectF = new RectF(leftTopPoint.x, leftTopPoint.y, rightButtomPoint.x, rightButtomPoint.y);
		return rectF;
	}
}
