package com.fendario.android.vr.owner.utils;

import com.fendario.android.vr.owner.model.VRUri;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class UrlUtils {
    private static final String VALID_DOMAIN = "vacation-rentals.example";
    private final VRUri uri;

    public UrlUtils(VRUri uri) {
        this.uri = uri;
    }

    public static String getWebViewDomain(final String domain, final String path) {
        return "https://" + domain + "/" + path;
    }

    /**
     * Null, unparsable or host-less URLs are rejected. The host is lowercased with a fixed locale,
     * and the suffix check includes the dot, so "xvacation-rentals.example" fails.
     */
    public static boolean hostIsValid(final String url) {
        if (url == null) {
            return false;
        }
        final String host;
        try {
            host = new URI(url.trim()).getHost();
        } catch (URISyntaxException e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        final String lowerHost = host.toLowerCase(Locale.US);
        return lowerHost.equals(VALID_DOMAIN) || lowerHost.endsWith("." + VALID_DOMAIN);
    }

    public static boolean isIntentUrl(final String url) {
        return url != null && url.startsWith("intent://") && url.indexOf('#') > "intent://".length();
    }

    /**
     * Turns the part between "intent://" and '#' into an https URL, falling back to homeUrl.
     */
    public String parseIntentUrl(final String url, final String homeUrl) {
        String result = homeUrl;
        final String host = "https://" + url.substring("intent://".length(), url.indexOf('#'));
        if (uri.isValidUrl(host) && host.length() > "https://".length() + 1) {
            result = host;
        }
        return result;
    }
}
