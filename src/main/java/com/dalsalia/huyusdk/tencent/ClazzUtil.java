/*
 * Reads, by reflection, the value of the first declared field whose type's simple name ends in
 * "Listener".
 */
package com.dalsalia.huyusdk.tencent;

import java.lang.reflect.Field;

/**
 * Reflective reads of the ad SDK's objects. Never throws: whatever cannot be read is null.
 */
public class ClazzUtil {

    /** The listener an SDK object holds (the first field of a listener type), or null. */
    public static Object getListener(Object ad) {
        try {
            // Only fields declared on the object's own class are scanned, not those of its
            // superclasses; getDeclaredFields gives no set order, so with two listener fields
            // either may be returned.
            for (Field field : ad.getClass().getDeclaredFields()) {
                if (field.getType().getSimpleName().endsWith("Listener")) {
                    // Needed for private fields; any failure, a null ad included, lands in the
                    // catch and gives null.
                    field.setAccessible(true);
                    return field.get(ad);
                }
            }
        } catch (Throwable t) {
            // fall through: no listener can be had
        }
        return null;
    }
}
