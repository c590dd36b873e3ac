package com.fendario.android.vr.owner.model;

import java.util.List;
import java.util.Set;

/**
 * Abstraction of Android Uri, so urls can be handled as strings
 * together with the usual Uri manipulations.
 */
public interface VRUri {

    /**
     * @param url string to check.
     * @return whether the string is a valid url
     */
    boolean isValidUrl(final String url);

    /**
     * @param url string representing a url we want to pull path segments from.
     * @return see Uri#getPathSegments()
     */
    List<String> getPathSegments(String url);

    /**
     * @param url string representing a url we want to pull query parameters from.
     * @return see Uri#getQueryParameterNames()
     */
    Set<String> getQueryParameterNames(String url);

    /**
     * @param url string representing a url we want to pull query parameters from.
     * @return see Uri#getQueryParameter(String)
     */
    String getQueryParameter(String url, String key);

    /**
     * @param url string representing a url to build upon.
     * @return see Uri#buildUpon()
     */
    VRBuilder buildUpon(String url);

    /**
     * Abstraction of Android Uri.Builder, building uris as strings.
     */
    public interface VRBuilder {
        /**
         * @see Uri.Builder#clearQuery()
         */
        VRBuilder clearQuery();

        /**
         * @see Uri.Builder#appendQueryParameter(String, String)
         */
        VRBuilder appendQueryParameter(String key, String value);

        /**
         * @return build string of decorated uri built using this builder
         */
        String toString();
    }
}
