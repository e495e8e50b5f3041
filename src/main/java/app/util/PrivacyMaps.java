package app.util;

import java.util.HashMap;
import java.util.Map;

/** Builds the privacy maps handed to the ad SDK. */
public final class PrivacyMaps {

    public static Map<String, Object> get(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
