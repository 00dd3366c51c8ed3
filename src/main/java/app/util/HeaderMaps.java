/*
 * Wraps Collections.singletonMap, so the returned map is immutable and any put on it throws
 * UnsupportedOperationException.
 */
package app.util;

import java.util.Collections;
import java.util.Map;

/**
 * One-entry maps for request headers and fixed form fields.
 */
public final class HeaderMaps {

    public static Map<String, String> of(String key, String value) {
        return Collections.singletonMap(key, value);
    }
}
