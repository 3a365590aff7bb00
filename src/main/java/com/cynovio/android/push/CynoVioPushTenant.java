/*
 * Immutable pair of a tenant id and an optional user id within that tenant, built through Builder.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A tenant the push user belongs to: its id and the user's id within it.
 */
public final class CynoVioPushTenant {
    private final String id;
    private final String userId;

    private CynoVioPushTenant(Builder builder) {
        id = builder.id;
        userId = builder.userId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public static final class Builder {
        private final String id;
        private String userId;

        /**
         * The id is required at construction; userId stays null unless setUserId is called, and
         * build copies both into the tenant.
         */
        public Builder(@NonNull String id) {
            this.id = id;
        }

        @NonNull
        public Builder setUserId(@Nullable String userId) {
            this.userId = userId;
            return this;
        }

        @NonNull
        public CynoVioPushTenant build() {
            return new CynoVioPushTenant(this);
        }
    }
}
