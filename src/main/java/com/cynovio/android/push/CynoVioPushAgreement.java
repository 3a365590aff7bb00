/*
 * Immutable record of the user's push consent, built through Builder and sent by CynoVioPush as
 * the three agreement flags of the token request.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;

/**
 * The user's consent to push messages: notifications, advertisements, and advertisements at night
 * (21:00 to 08:00).
 */
public final class CynoVioPushAgreement {
    private final boolean allowNotifications;
    private final boolean allowAdvertisements;
    private final boolean allowNightAdvertisements;

    /**
     * Notification consent is required up front; e.g. newBuilder(true).build() gives notifications
     * true, advertisements false and night advertisements false.
     */
    @NonNull
    public static Builder newBuilder(boolean allowNotifications) {
        return new Builder(allowNotifications);
    }

    /**
     * Copies the builder's flags, so later builder calls do not change an agreement already built.
     */
    private CynoVioPushAgreement(Builder builder) {
        allowNotifications = builder.allowNotifications;
        allowAdvertisements = builder.allowAdvertisements;
        allowNightAdvertisements = builder.allowNightAdvertisements;
    }

    public boolean allowNotifications() {
        return allowNotifications;
    }

    public boolean allowAdvertisements() {
        return allowAdvertisements;
    }

    public boolean allowNightAdvertisements() {
        return allowNightAdvertisements;
    }

    /**
     * Advertisements and night advertisements stay refused unless set.
     */
    public static final class Builder {
        private final boolean allowNotifications;
        private boolean allowAdvertisements;
        private boolean allowNightAdvertisements;

        private Builder(boolean allowNotifications) {
            this.allowNotifications = allowNotifications;
        }

        @NonNull
        public Builder setAllowAdvertisements(boolean allowAdvertisements) {
            this.allowAdvertisements = allowAdvertisements;
            return this;
        }

        /**
         * Nothing here ties the night flag to the advertisement flag, so each goes to the server
         * exactly as set.
         */
        @NonNull
        public Builder setAllowNightAdvertisements(boolean allowNightAdvertisements) {
            this.allowNightAdvertisements = allowNightAdvertisements;
            return this;
        }

        @NonNull
        public CynoVioPushAgreement build() {
            return new CynoVioPushAgreement(this);
        }
    }
}
