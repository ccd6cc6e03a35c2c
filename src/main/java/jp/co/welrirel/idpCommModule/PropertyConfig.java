/*
 * Reads integer and long settings by key, taking an environment variable of the same name first
 * and falling back to a properties resource loaded once at class initialization. The static block
 * copies every entry of the classpath resource into propMap, decoding it as UTF-8; if the resource
 * is absent or unreadable the map stays empty and only an error is logged. getIntValue and
 * getLongValue convert the string to a number and return an empty Optional instead of throwing.
 */
package jp.co.welrirel.idpCommModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Property config.
 */
public class PropertyConfig {

    // Log
    private static final Logger log = LogManager.getLogger(PropertyConfig.class);

    private static final String DEFAULT_PROPERTIES = "/idpCommModule.properties";

    private static Map<String, String> propMap = new HashMap<>();

    static {
        URL defaultPropUrl = PropertyConfig.class.getResource(DEFAULT_PROPERTIES);
        if (defaultPropUrl != null) {
            log.info("default property file [" + defaultPropUrl.toString() + "]"); 
            try (
                BufferedReader defaultPropReader = new BufferedReader(
                    new InputStreamReader(PropertyConfig.class.getResourceAsStream(DEFAULT_PROPERTIES),  StandardCharsets.UTF_8))
            ) {
                Properties defaultProp = new Properties();
                defaultProp.load(defaultPropReader);
                // Keys and values are stored through String.valueOf, so later lookups are plain
                // string matches.
                defaultProp.forEach((k, v) -> propMap.put(String.valueOf(k), String.valueOf(v)));
            } catch (IOException e) {
                log.error("Default properties file read error.", e);
            }
        } else {
            log.error("Default properties file not found.");
        }
    }

    /**
     * Instantiate.
     */
    private PropertyConfig() {
    }

    /**
     * Get Long value by key.
     *
     * @param key Property key
     * @return Long
     */
    public static Optional<Long> getLongValue(String key) {
        Long value;
        try {
            // A key found nowhere gives null, and Long.valueOf(null) throws NumberFormatException,
            // so a missing key and a non-numeric value both end as an empty Optional after an
            // error log.
            value = Long.valueOf(getValue(key));
        } catch (NumberFormatException e) {
            log.error("getLongValue error. key[" + key + "]");
            value = null;
        }
        return Optional.ofNullable(value);
    }

    /**
     * Get integer value by key.
     *
     * @param key Property key
     * @return Integer
     */
    public static Optional<Integer> getIntValue(String key) {
        Integer value;
        try {
            // Example: a value of "12" yields Optional.of(12), while "12.5" or "abc" yields an
            // empty Optional, and the caller must apply its own default.
            value = Integer.valueOf(getValue(key));
        } catch (NumberFormatException e) {
            log.error("getIntValue error. key[" + key + "]");
            value = null;
        }
        return Optional.ofNullable(value);
    }

    private static String getValue(String key) {
        String value;
        // The environment takes precedence: when both sources define the key, the file value is
        // never read.
        value = System.getenv(key);
        if (value == null) {
            value = propMap.get(key);
            log.info("getValue() from propMap key["  + key + "], value[" + value + "]");
        } else {
            log.info("getValue() from Env key["  + key + "], value[" + value + "]");
        }
        return value;
    }
}
