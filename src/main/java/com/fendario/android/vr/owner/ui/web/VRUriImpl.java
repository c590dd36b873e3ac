/*
 * Implements VRUri by parsing the string again with android.net.Uri on every call and delegating
 * to Uri's accessors. buildUpon wraps a Uri.Builder so that callers see only the VRBuilder
 * interface.
 */
package com.fendario.android.vr.owner.ui.web;

import android.net.Uri;
import android.util.Patterns;

import com.fendario.android.vr.owner.model.VRUri;

import java.util.List;
import java.util.Set;

/**
 * VRUri on top of android.net.Uri.
 */
public class VRUriImpl implements VRUri {

    @Override
    public boolean isValidUrl(final String url) {
        // A null string is reported as invalid. Otherwise the whole string must match
        // Patterns.WEB_URL, not just part of it.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    @Override
    public List<String> getPathSegments(String url) {
        return Uri.parse(url).getPathSegments();
    }

    @Override
    public Set<String> getQueryParameterNames(String url) {
        return Uri.parse(url).getQueryParameterNames();
    }

    @Override
    public String getQueryParameter(String url, String key) {
        return Uri.parse(url).getQueryParameter(key);
    }

    @Override
    public VRBuilder buildUpon(String url) {
        return new VRBuilderImpl(Uri.parse(url).buildUpon());
    }

    /**
     * Each chain method changes the one wrapped Uri.Builder in place and returns the same wrapper.
     */
    private static class VRBuilderImpl implements VRBuilder {
        private final Uri.Builder builder;

        VRBuilderImpl(Uri.Builder builder) {
            this.builder = builder;
        }

        @Override
        public VRBuilder clearQuery() {
            builder.clearQuery();
            return this;
        }

        @Override
        public VRBuilder appendQueryParameter(String key, String value) {
            builder.appendQueryParameter(key, value);
            return this;
        }

        @Override
        public String toString() {
            return builder.build().toString();
        }
    }
}
