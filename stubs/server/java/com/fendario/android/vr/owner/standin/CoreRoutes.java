package com.fendario.android.vr.owner.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in VRS endpoints of the app's start and plumbing (seed {@code vrs-seed/core.json}):
 * access-token refresh, check-in, version status, navigation, logout, deep-link resolve, error log,
 * push token registration, and the web sign-in page at {@code /login}.
 * <p>
 * Sessions live in {@code core.sessions}: each holds a refresh token, the access tokens issued for
 * it and the owner. A request is signed in when its {@code Authorization: OAuth client_id=vrsapp,
 * access_token=<token>} names a token of a session; {@link #isAuthorized} lets other areas' routes
 * check that too. Removing a token from the store makes it expire.
 * <p>
 * The sign-in page sets the cookies the app's AuthHelper reads: {@code vr_refresh_token},
 * {@code vr_access_token}, {@code vr_owner_id}, {@code vr_session_id} and {@code nocdevice}.
 */
class CoreRoutes {
    private static final Pattern ACCESS_TOKEN = Pattern.compile("access_token=([^,\\s]+)");

    private VrsStandInServer server;

    void register(final VrsStandInServer server) {
        this.server = server;

        server.route("POST", "/api/owner/v1/access_token", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                JsonObject session = sessionByRefreshToken(string(call.json(), "refresh_token"));
                if (session == null) {
                    return VrsStandInServer.error(401, "unknown refresh token");
                }
                String accessToken = newToken("access-token-");
                session.getAsJsonArray("access_tokens").add(accessToken);
                JsonObject body = new JsonObject();
                body.addProperty("access_token", accessToken);
                body.add("owner_id", session.get("owner_id"));
                body.add("language", core().getAsJsonObject("account").get("language"));
                return VrsStandInServer.json(body);
            }
        });

        // Login check-in (signed in) and periodic check-in (OptionalAuth): a token, when sent, must
        // be valid.
        server.route("POST", "/api/mobile/v1/checkin", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                if (call.request.getHeader("Authorization") != null && !isAuthorized(server, call)) {
                    return unauthorized();
                }
                core().getAsJsonArray("checkins").add(call.json());
                JsonObject body = core().getAsJsonObject("checkin").deepCopy();
                body.addProperty("server_time", System.currentTimeMillis() / 1000);
                return VrsStandInServer.json(body);
            }
        });

        server.route("GET", "/api/mobile/v1/version_status", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                JsonObject body = new JsonObject();
                body.add("version_status", core().get("version_status"));
                return VrsStandInServer.json(body);
            }
        });

        server.route("GET", "/api/mobile/v3/navigation", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                if (!isAuthorized(server, call)) {
                    return unauthorized();
                }
                return VrsStandInServer.json(core().getAsJsonArray("navigation"));
            }
        });

        // Ends the session the access token belongs to; its tokens stop working.
        server.route("POST", "/api/mobile/v1/logout", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                JsonObject session = sessionByAccessToken(accessToken(call));
                if (session == null) {
                    return unauthorized();
                }
                core().getAsJsonArray("sessions").remove(session);
                core().addProperty("logouts", core().get("logouts").getAsInt() + 1);
                return VrsStandInServer.ok();
            }
        });

        server.route("POST", "/api/mobile/v1/deeplink", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                return VrsStandInServer.json(resolveDeepLink(string(call.json(), "url")));
            }
        });

        server.route("POST", "/api/mobile/v1/error_log", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                core().getAsJsonArray("error_log").add(call.json());
                return VrsStandInServer.ok();
            }
        });

        // Stores the device's push token for the signed-in owner, replacing the previous one.
        server.route("POST", "/api/mobile/v1/push_notification/token", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                JsonObject session = sessionByAccessToken(accessToken(call));
                if (session == null) {
                    return unauthorized();
                }
                JsonObject request = call.json();
                JsonArray tokens = core().getAsJsonArray("push_tokens");
                String previous = string(request, "previous_push_notification_token");
                for (int i = tokens.size() - 1; i >= 0; i--) {
                    JsonObject token = tokens.get(i).getAsJsonObject();
                    if (previous != null && previous.equals(string(token, "token"))) {
                        tokens.remove(i);
                    }
                }
                JsonObject token = new JsonObject();
                token.addProperty("token", string(request, "push_notification_token"));
                token.add("owner_id", session.get("owner_id"));
                tokens.add(token);
                return VrsStandInServer.ok();
            }
        });

        server.route("GET", "/login", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                return loginPage(null);
            }
        });

        // The sign-in form: valid credentials open a new session, set its cookies and go on to the
        // inbox page (leaving /login is what the app waits for).
        server.route("POST", "/login", new VrsStandInServer.Handler() {
            @Override
            public MockResponse handle(VrsStandInServer.Call call) {
                HttpUrl form = HttpUrl.parse("http://form/?" + call.body);
                JsonObject account = core().getAsJsonObject("account");
                if (form == null || !string(account, "username").equals(form.queryParameter("username"))
                        || !string(account, "password").equals(form.queryParameter("password"))) {
                    return loginPage("The e-mail address or password is not correct.").setResponseCode(401);
                }
                JsonObject session = new JsonObject();
                session.addProperty("refresh_token", newToken("refresh-token-"));
                JsonArray accessTokens = new JsonArray();
                accessTokens.add(newToken("access-token-"));
                session.add("access_tokens", accessTokens);
                session.add("owner_id", account.get("owner_id"));
                session.addProperty("web_session_id", newToken("web-session-"));
                core().getAsJsonArray("sessions").add(session);
                return new MockResponse().setResponseCode(302)
                        .setHeader("Location", "/inbox")
                        .addHeader("Set-Cookie", "vr_refresh_token=" + string(session, "refresh_token") + "; Path=/")
                        .addHeader("Set-Cookie", "vr_access_token=" + accessTokens.get(0).getAsString() + "; Path=/")
                        .addHeader("Set-Cookie", "vr_owner_id=" + session.get("owner_id").getAsString() + "; Path=/")
                        .addHeader("Set-Cookie", "vr_session_id=" + string(session, "web_session_id") + "; Path=/")
                        .addHeader("Set-Cookie", "nocdevice=" + string(core(), "device_id") + "; Path=/");
            }
        });
    }

    /** True when the request's access token belongs to an open session. */
    static boolean isAuthorized(VrsStandInServer server, VrsStandInServer.Call call) {
        return sessionByAccessToken(server.area("core"), accessToken(call)) != null;
    }

    static MockResponse unauthorized() {
        return VrsStandInServer.error(401, "not signed in");
    }

    private JsonObject core() {
        return server.area("core");
    }

    private static String accessToken(VrsStandInServer.Call call) {
        String header = call.request.getHeader("Authorization");
        if (header == null) {
            return null;
        }
        Matcher matcher = ACCESS_TOKEN.matcher(header);
        return matcher.find() ? matcher.group(1) : null;
    }

    private JsonObject sessionByAccessToken(String accessToken) {
        return sessionByAccessToken(core(), accessToken);
    }

    private static JsonObject sessionByAccessToken(JsonObject core, String accessToken) {
        if (accessToken == null) {
            return null;
        }
        for (JsonElement element : core.getAsJsonArray("sessions")) {
            for (JsonElement token : element.getAsJsonObject().getAsJsonArray("access_tokens")) {
                if (accessToken.equals(token.getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject sessionByRefreshToken(String refreshToken) {
        for (JsonElement element : core().getAsJsonArray("sessions")) {
            if (refreshToken != null && refreshToken.equals(string(element.getAsJsonObject(), "refresh_token"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String newToken(String prefix) {
        int next = core().get("next_token").getAsInt();
        core().addProperty("next_token", next + 1);
        return prefix + next;
    }

    /**
     * Matches the link's path against the seeded rules; the first group, if any, is the action's
     * parameter. Other pages of the web site open in the app's web view, other sites outside.
     */
    private JsonObject resolveDeepLink(String url) {
        JsonObject result = new JsonObject();
        HttpUrl link = url == null ? null : HttpUrl.parse(url);
        boolean ownSite = false;
        if (link != null) {
            for (JsonElement domain : core().getAsJsonArray("web_domains")) {
                ownSite |= domain.getAsString().equalsIgnoreCase(link.host());
            }
        }
        if (ownSite) {
            for (JsonElement element : core().getAsJsonArray("deeplinks")) {
                JsonObject rule = element.getAsJsonObject();
                Matcher matcher = Pattern.compile(string(rule, "path")).matcher(link.encodedPath());
                if (matcher.matches()) {
                    result.add("action", rule.get("action"));
                    result.addProperty("action_param", matcher.groupCount() > 0 ? matcher.group(1) : null);
                    return result;
                }
            }
        }
        result.addProperty("action", ownSite ? "SHOW_INAPP_WEBVIEW" : "SHOW_EXTERNAL_WEBVIEW");
        result.addProperty("action_param", url);
        return result;
    }

    private static MockResponse loginPage(String error) {
        String html = "<!DOCTYPE html><html><head><title>Sign in</title></head><body>"
                + "<h1>Sign in</h1>"
                + (error == null ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form class=\"login-form\" method=\"post\" action=\"/login\">"
                + "<input class=\"js-username\" type=\"email\" name=\"username\" placeholder=\"E-mail\">"
                + "<input class=\"js-password\" type=\"password\" name=\"password\" placeholder=\"Password\">"
                + "<button class=\"login-form-btn-primary\" type=\"submit\">Sign in</button>"
                + "</form></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
