package com.fendario.android.vr.owner.model;

/**
 * Holds request-header directives as "name:value" strings. The private constructor keeps it from
 * being instantiated.
 */
public final class AuthDirectives {

    public static final String HEADER_NAME = "X-VR-AND";

    /**
     * Joins header name and value; changing it alters every combined directive.
     */
    private static final String SEP = ":";

    public static final String NO_AUTH_VALUE = "NoAuth";

    /**
     * Header values to be used when a specific request should not be authenticated
     */
    // X-VR-AND:NoAuth
    public static final String NO_AUTH = HEADER_NAME + SEP + NO_AUTH_VALUE;

    public static final String OPT_AUTH_VALUE = "OptionalAuth";
    /**
     * Header values to be used when a specific request is not required to be authenticated
     */
    // X-VR-AND:OptionalAuth
    public static final String OPT_AUTH = HEADER_NAME + SEP + OPT_AUTH_VALUE;

    private AuthDirectives() {
    }

}
