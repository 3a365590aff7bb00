package com.cynovio.android;

import androidx.annotation.Nullable;

/**
 * Service zones of the cloud services.
 */
public enum ServiceZone {
    REAL,
    ALPHA,
    BETA;

    /**
     * Parses a zone name as written by name(); an unknown or empty name gives the default.
     */
    @Nullable
    public static ServiceZone toServiceZone(@Nullable String name, @Nullable ServiceZone defaultZone) {
        for (ServiceZone zone : values()) {
            if (zone.name().equals(name)) {
                return zone;
            }
        }
        return defaultZone;
    }
}
