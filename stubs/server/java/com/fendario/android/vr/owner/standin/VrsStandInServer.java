package com.fendario.android.vr.owner.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the VRS API server that the app calls: it runs in-process on 127.0.0.1 (OkHttp's
 * MockWebServer does the HTTP part), keeps its state in memory and is seeded from the JSON files
 * {@code vrs-seed/<area>.json} on the class path. Each area's routes class does the work of its endpoints.
 */
public class VrsStandInServer {

    /** One endpoint: answers a request whose path matched the route's pattern. */
    public interface Handler {
        MockResponse handle(Call call) throws Exception;
    }

    /** A request as a handler sees it: the path groups, the query and the JSON body. */
    public static final class Call {
        public final RecordedRequest request;
        public final Matcher path;
        public final HttpUrl url;
        public final String body;

        Call(RecordedRequest request, Matcher path, HttpUrl url) {
            this.request = request;
            this.path = path;
            this.url = url;
            this.body = request.getBody().readUtf8();
        }

        public String group(int index) {
            return path.group(index);
        }

        public String query(String name) {
            return url.queryParameter(name);
        }

        public JsonObject json() {
            return new JsonParser().parse(body).getAsJsonObject();
        }
    }

    private static final String[] AREAS = {"core", "conversation", "calendar", "listing", "alerts"};

    public static final Gson GSON = new Gson();

    private final MockWebServer server = new MockWebServer();
    private final JsonObject store = new JsonObject();
    private final List<Route> routes = new ArrayList<>();
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());

    public VrsStandInServer() {
        for (String area : AREAS) {
            InputStream seed = VrsStandInServer.class.getResourceAsStream("/vrs-seed/" + area + ".json");
            if (seed != null) {
                store.add(area, new JsonParser().parse(new InputStreamReader(seed, StandardCharsets.UTF_8)));
            }
        }
        new CoreRoutes().register(this);
        new ConversationRoutes().register(this);
        new CalendarRoutes().register(this);
        new ListingRoutes().register(this);
        new AlertRoutes().register(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return VrsStandInServer.this.dispatch(request);
            }
        });
    }

    public VrsStandInServer start() throws IOException {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** The base URL that the app's "api_base_url" setting points at, e.g. http://127.0.0.1:40123/ */
    public String baseUrl() {
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The in-memory state: one JSON object per area seed file. */
    public JsonObject store() {
        return store;
    }

    public JsonObject area(String name) {
        return store.getAsJsonObject(name);
    }

    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** The requests received so far, oldest first. */
    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** How many requests of this method went to a path matching the pattern. */
    public int count(String method, String pathRegex) {
        int count = 0;
        for (RecordedRequest request : requests()) {
            if (request.getMethod().equals(method)
                    && Pattern.matches(pathRegex, request.getRequestUrl().encodedPath())) {
                count++;
            }
        }
        return count;
    }

    public static MockResponse json(Object body) {
        String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(text);
    }

    public static MockResponse ok() {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody("{}");
    }

    public static MockResponse error(int code, String detail) {
        JsonObject body = new JsonObject();
        body.addProperty("detail", detail);
        return json(body).setResponseCode(code);
    }

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(request.getMethod()) && matcher.matches()) {
                try {
                    synchronized (store) {
                        return route.handler.handle(new Call(request, matcher, url));
                    }
                } catch (Exception e) {
                    return error(500, String.valueOf(e));
                }
            }
        }
        return error(404, "no stand-in route for " + request.getMethod() + " " + path);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }
}
