/*
 * Decides whether a web view should reload on resume: setTimeout records the pause time, and
 * shouldRefreshWebView compares the seconds elapsed since then with an interval chosen from the
 * URL's path segments, unless forceReloadOnRestart has requested one reload.
 */
package com.fendario.android.vr.owner.model;

import java.util.List;

public class WebviewTiming  {

    private final VRUri uri;
    /**
     * Zero until setTimeout runs, so any interval counts as expired before the first pause.
     */
    private long lastStopTimeSec = 0;
    private final boolean isDebugMode;
    private boolean forceReloadOnRestart = false;

    public WebviewTiming(VRUri uri, boolean isDebugMode) {
        this.uri = uri;
        this.isDebugMode = isDebugMode;
    }

    public boolean shouldRefreshWebView(String forOnPauseUrl) {
        if (forceReloadOnRestart) {
            forceReloadOnRestart = false;  // reset
            return true;
        }
        URLPath pathPerIntervalEnum = URLPath.DEFAULT;
        List<String> segments = uri.getPathSegments(forOnPauseUrl);
        // The last matching segment wins: for /inbox/conversation the match is CONVERSATION; urls
        // with no matching segment use DEFAULT.
        for (String segment: segments) {
            for (URLPath urlPath : URLPath.values()) {
                if (urlPath.page.equalsIgnoreCase(segment)) {
                    pathPerIntervalEnum = urlPath;
                    break;
                }
            }
        }

        int seconds = pathPerIntervalEnum.intervalProd;
        if (isDebugMode) { //we have separate times on debug mode
            seconds = pathPerIntervalEnum.intervalDev;
        }

        return intervalExpiredSinceLastPause(seconds);
    }

    /**
     * Checks whether more than the given number of seconds has passed since the last {@link #setTimeout()} call.
     */
    public boolean intervalExpiredSinceLastPause(long intervalSec){
        // Strictly greater: with interval 300 and a pause at second 1000, the check at 1300 is
        // false and at 1301 true.
        return  intervalSec < (System.currentTimeMillis()/1000 - lastStopTimeSec);
    }

    public void setTimeout(){
        lastStopTimeSec = System.currentTimeMillis() / 1000;
    }

    public void forceReloadOnRestart(){
        forceReloadOnRestart = true;
    }
}
