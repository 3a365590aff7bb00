/*
 * Describes one selectable shape on a seat map, built from JSON in one of two forms: a positional
 * JSONArray for a single seat, or a JSON object string for a zone. Both constructors fill the
 * cornerPoints array and the pointBounds rectangle through JSONUtil. They throw JSONException
 * whenever JSONUtil returns null, then look up the fill color for the grade code in gradeColors.
 * isSelected and selectedCount are public state for callers to change later; only the zone form
 * reads remainCount.
 */
package kr.co.veldarix.cne.model;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Seat {
    /**
     * True only for objects built by the zone constructor.
     */
    public boolean isZone = false;
    public boolean isSelected = false;
    public boolean isSoldOut = false;
    /**
     * Has four slots; each constructor writes one entry per JSON point, starting at index 0.
     */
    public PointF[] cornerPoints = new PointF[4];
    public RectF pointBounds;
    /**
     * Stays 0 when gradeColors has no entry for gradeCode.
     */
    public int color;
    public int sid;
    public String mapInfo;

    public int gradeCode;
    public int selectedCount;
    public int remainCount;

    /**
     * Reads a positional array: index 0 is sid, index 2 the corner points, index 3 the grade code,
     * index 5 the bounds and index 7 the label parts. mapInfoList must have exactly as many
     * entries as index 7, because each part is paired with the entry at the same position.
     */
    public Seat(JSONArray jsonSeat, Map<Integer, Integer> gradeColors, Map<Integer, Boolean> sellStatus, List<String> mapInfoList) throws JSONException {
        JSONArray jsonPoints = jsonSeat.getJSONArray(2);

        for (int i = 0; i < jsonPoints.length(); i++) {
            JSONArray jsonPoint = jsonPoints.getJSONArray(i);
            cornerPoints[i] = JSONUtil.getPoint(jsonPoint);
            if (cornerPoints[i] == null) {
                throw new JSONException("invalid json format");
            }
        }
        pointBounds = JSONUtil.getRect(jsonSeat.getJSONArray(5));
        if (pointBounds == null) {
            throw new JSONException("invalid json format");
        }

        StringBuilder text = new StringBuilder();
        JSONArray jsonTexts = jsonSeat.getJSONArray(7);
        int size = jsonTexts.length();
        if (size != mapInfoList.size()) {
            throw new JSONException("invalid json format");
        }
        // "0" parts are skipped, except for the last one
        for (int i = 0; i < size; i++) {
            if (i < size - 1 && jsonTexts.getString(i).equals("0")) {
                continue;
            }
            // Each kept part is followed by its mapInfoList entry and a space. For example, parts
            // ["0","5","12"] with list ["A","B","C"] give "5B 12C " and, after trim, "5B 12C".
            // Parts ["0","0"] with ["X","Y"] give "0Y".
            text.append(jsonTexts.getString(i) + mapInfoList.get(i) + " ");
        }
        this.mapInfo = text.toString().trim();

        sid = jsonSeat.getInt(0);
        gradeCode = jsonSeat.getInt(3); // grade code
        if (gradeColors.containsKey(gradeCode)) { // grade color
            color = gradeColors.get(gradeCode);
        }
        // Seats that have no entry in sellStatus keep isSoldOut false.
        if (sellStatus.containsKey(sid)) { // sold out
            isSoldOut = sellStatus.get(sid);
        }
    }

    /**
     * Parses a zone object with the keys points, bounds, grade, sid, label and soldout. Any
     * missing key makes the org.json getters throw JSONException.
     */
    public Seat(String jsonZone, Map<Integer, Integer> gradeColors) throws JSONException {
        JSONObject jsonSeat = new JSONObject(jsonZone);
        JSONArray jsonPoints = jsonSeat.getJSONArray("points");

        for (int i = 0; i < jsonPoints.length(); i++) {
            JSONArray jsonPoint = jsonPoints.getJSONArray(i);
            cornerPoints[i] = JSONUtil.getPoint(jsonPoint);
            if (cornerPoints[i] == null) {
                throw new JSONException("invalid json format");
            }
        }
        pointBounds = JSONUtil.getRect(jsonSeat.getJSONArray("bounds"));
        if (pointBounds == null) {
            throw new JSONException("invalid json format");
        }

        gradeCode = jsonSeat.getInt("grade"); // grade code
        if (gradeColors.containsKey(gradeCode)) { // grade color
            color = gradeColors.get(gradeCode);
        }

        sid = jsonSeat.getInt("sid");
        mapInfo = jsonSeat.getString("label");
        isZone = true;
        selectedCount = 0;
        isSoldOut = jsonSeat.getBoolean("soldout"); // sold out
        // Only a zone that is not sold out reads TKL from dealershipRemainCount. A sold-out zone
        // may therefore omit that object, and its remainCount stays 0.
        if (!isSoldOut) {
            JSONObject jsonCount = jsonSeat.getJSONObject("dealershipRemainCount");
            remainCount = jsonCount.getInt("TKL");
        }

    }
}
