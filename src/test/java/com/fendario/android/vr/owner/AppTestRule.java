package com.fendario.android.vr.owner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.fendario.android.vr.owner.standin.VrsStandInServer;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.system.network.DynamicHostInterceptor;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test setup shared by the app's tests: a fresh stand-in VRS server, the app pointed at it through
 * the "api_base_url" setting, a fresh Dagger component for this test's application, and signing in.
 */
public class AppTestRule extends ExternalResource {

    public VrsStandInServer server;

    @Override
    protected void before() throws Throwable {
        Field instance = MainComponentHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // JobIntentService keeps the job scheduler of the first test's application; each test has its own.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        server = new VrsStandInServer().start();
        prefs().edit().putString(DynamicHostInterceptor.API_BASE_URL_KEY, server.baseUrl()).commit();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return context().getSharedPreferences("owner_app_shared_preferences", Context.MODE_PRIVATE);
    }

    /** Stores the tokens that the web sign-in would have stored. */
    public AppTestRule signIn() {
        prefs().edit().putString("auth_refresh_token", "refresh-token-1")
                .putString("auth_access_token", "access-token-1")
                .commit();
        return this;
    }

    /** Turns features on or off the way the check-in does ("Key=T;Key=F"). */
    public AppTestRule features(String featureMap) {
        prefs().edit().putString("feature_map_key", featureMap).commit();
        return this;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }
}
