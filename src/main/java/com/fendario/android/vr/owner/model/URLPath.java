/*
 * Maps a URL path segment to how long, in seconds, a page may stay before it is reloaded, with
 * separate production and debug intervals.
 */
package com.fendario.android.vr.owner.model;

public enum URLPath {
    ACCOUNT("account", 5*60, 30),
    BOOKINGS("bookings", 5*60, 30),
    CALENDAR("calendar", 5*60, 30),
    CONVERSATION("conversation", 60*60, 30),
    INBOX("inbox", 5*60, 15),
    LISTINGS("listings", 5*60, 30),
    LOCATION("location", 5*60, 30),
    FORGOT("forgot", 5*60, 30),
    LOGIN("login", 60*60, 30),
    OWNER("owner", 5*60, 30),
    PAYMENTS("payments", 5*60, 30),
    SHORTLINK("shortlink", 30*60, 120),
    DEFAULT("default", 30*60, 120);

    public final int intervalProd;
    public final int intervalDev;
    public final String page;

    URLPath(String page, int intervalProd, int intervalDev) {
        this.intervalProd = intervalProd;
        this.intervalDev = intervalDev;
        this.page = page;
    }

    /**
     * Plain substring test, so a url containing the page text anywhere, such as loginpage,
     * matches; a null url throws NullPointerException.
     */
    public boolean isContainedInURL(String url) {
        return url.contains(page);
    }
}
