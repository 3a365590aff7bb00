/*
 * Holds one area of a seat map: an id, a name, a remaining seat count, and geometry made of
 * bounds, four polygon points and a center. The geometry is parsed from JSON through JSONUtil. The
 * JSON constructor fills only the id and the geometry. The other constructor fills only the id,
 * name and count, leaving bounds and center null and every point slot null.
 */
package kr.co.veldarix.cne.model;

import android.graphics.PointF;
import android.graphics.RectF;

import java.text.NumberFormat;

import kr.co.veldarix.cne.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatArea {
    public int dataId;
    public String name;
    public int remainSeatCount; // remain count
    public RectF bounds;
    public PointF[] points = new PointF[4];
    public PointF center;

    /**
     * Accepts exactly four points, matching the size of points. Any other count throws
     * JSONException, as does a null from JSONUtil for bounds, any point or center. name and
     * remainSeatCount are not read here and stay null and 0.
     */
    public SeatArea(JSONObject jsonSeatArea) throws JSONException {
        dataId = jsonSeatArea.getInt("dataId"); // data id
        bounds = JSONUtil.getRect(jsonSeatArea.getJSONArray("bounds")); // bounds
        if (bounds == null) {
            throw new JSONException("invalid json format");
        }
        JSONArray jsonPoints = jsonSeatArea.getJSONArray("points"); // points
        int polygonPoints = jsonPoints.length();
        if (polygonPoints != points.length) {
            throw new JSONException("invalid json format");
        }
        for (int i = 0; i < polygonPoints; i++) {
            points[i] = JSONUtil.getPoint(jsonPoints.getJSONArray(i));
            if (points[i] == null) {
                throw new JSONException("invalid json format");
            }
        }
        center = JSONUtil.getPoint(jsonSeatArea.getJSONArray("center"));
        if (center == null) {
            throw new JSONException("invalid json format");
        }
    }

    public SeatArea(int id, String name, int remainSeatCount) {
        this.dataId = id;
        this.name = name;
        this.remainSeatCount = remainSeatCount;
    }

    /**
     * Uses the default locale's number grouping; for example, 12345 becomes "12,345" in a locale
     * that groups with commas.
     */
    public String getRemainSeatCountAsText() {
        NumberFormat formatter = NumberFormat.getInstance();
        return formatter.format(remainSeatCount);
    }

}
