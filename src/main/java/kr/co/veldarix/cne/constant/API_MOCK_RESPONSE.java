/*
 * Holds one static, mutable map of mock API responses keyed by string, empty at start.
 */
package kr.co.veldarix.cne.constant;

import java.util.HashMap;
import java.util.Map;

public class API_MOCK_RESPONSE {

    public static final Map<String, Object> MOCK_MAP = new HashMap<>();
}
