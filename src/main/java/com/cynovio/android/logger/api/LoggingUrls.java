package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.logger.ApiVersion;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Logging Url utils.
 */
public class LoggingUrls {

    // Hosts of the government cloud environment.
    private static String getHostByZone(ServiceZone zone) {
        // Any zone other than REAL, ALPHA or BETA, including null, throws
        // IllegalArgumentException.
        if (ServiceZone.REAL == zone) {
            return "api-logncrash.gov-nhncloudservice.com";
        } else if (ServiceZone.ALPHA == zone) {
            return "api-logncrash.alpha-gov-nhncloudservice.com";
        } else if (ServiceZone.BETA == zone) {
            return "api-logncrash.beta-gov-nhncloudservice.com";
        }

        throw new IllegalArgumentException("Invalid service zone [" + zone + "].");
    }

    private static String getPath(ApiVersion apiVersion) {
        // The path uses the enum constant name as it stands, e.g. a constant named V2 gives
        // "/V2/log".
        return String.format("/%s/log", apiVersion.name());
    }

    private static String getHost(String cloudEnvironment, ServiceZone zone) {
        // The match is exact and case-sensitive, so "public" is rejected. A null environment
        // throws NullPointerException from the switch.
        switch (cloudEnvironment) {
            case "PUBLIC":
                return getPublicHost(zone);
            case "GOVERNMENT":
                return getHostByZone(zone);
            default:
                throw new IllegalArgumentException("Invalid cloud environment [" + cloudEnvironment + "].");
        }
    }

    private static String getPublicHost(ServiceZone zone) {
        if (ServiceZone.REAL == zone) {
            return "api-logncrash.cloud.pridalio.com";
        } else if (ServiceZone.ALPHA == zone) {
            return "alpha-api-logncrash.cloud.pridalio.com";
        } else if (ServiceZone.BETA == zone) {
            return "beta-api-logncrash.cloud.pridalio.com";
        }

        throw new IllegalArgumentException("Invalid service zone [" + zone + "].");
    }

    /**
     * To obtain a URL
     *
     * @param baseUrl    A apiBaseUrl.
     * @param apiVersion A apiVersion enumeration.
     * @return A URL.
     * @throws MalformedURLException Malformed apiBaseUrl.
     */
    @NonNull
    public static URL getUrl(@NonNull String baseUrl, @NonNull ApiVersion apiVersion) throws MalformedURLException {
        URL url = new URL(baseUrl);
        return getUrl(url, apiVersion);
    }


    /**
     * To obtain a URL
     *
     * @param baseUrl    A apiBaseUrl.
     * @param apiVersion A apiVersion enumeration.
     * @return A URL.
     * @throws MalformedURLException Malformed apiBaseUrl.
     */
    @NonNull
    public static URL getUrl(@NonNull URL baseUrl, @NonNull ApiVersion apiVersion) throws MalformedURLException {
        String path = getPath(apiVersion);
        return new URL(baseUrl, path);
    }

    /**
     * To obtain a URL
     *
     * @param cloudEnvironment A cloud environment ("PUBLIC" or "GOVERNMENT").
     * @param zone             A service zone.
     * @param apiVersion       A apiVersion enumeration.
     * @return A URL.
     * @throws MalformedURLException Malformed URL.
     */
    @NonNull
    public static URL getUrl(@NonNull String cloudEnvironment, @NonNull ServiceZone zone, @NonNull ApiVersion apiVersion)
            throws MalformedURLException {
        String protocol = "https";

        String host = getHost(cloudEnvironment, zone);
        String path = getPath(apiVersion);

        // No port is set, so the https default applies; no query is added.
        return new URL(protocol, host, path);
    }
}
