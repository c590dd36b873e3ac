package com.fendario.android.vr.owner.ui.debug;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.system.application.VRSharedPreferencesImpl;
import com.fendario.android.vr.owner.system.messaging.PushNotificationListenerService;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationIntentService;
import com.fendario.android.vr.owner.ui.debug.feature.FeaturesToggleActivity;
import com.fendario.android.vr.owner.utils.Feature;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.fendario.android.vr.owner.AppTestRule.context;
import static com.fendario.android.vr.owner.AppTestRule.prefs;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    @Rule public AppTestRule app = new AppTestRule();

    private static Intent clickRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowsForceAndShowTheTokenStoreTheDomainAndShowHttpLogsNewestFirst() {
        app.signIn();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView rows = debug.findViewById(R.id.debug_activity_debug_list);
        assertEquals(19, rows.getAdapter().getItemCount());
        clickRow(rows, 8);
        Intent[] service = new Intent[1];
        waitUntil(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(PushTokenRegistrationIntentService.class.getName(), service[0].getComponent().getClassName());
        Robolectric.buildIntentService(PushTokenRegistrationIntentService.class, service[0]).create().get().onStartCommand(service[0], 0, 1);
        waitUntil(() -> prefs().getBoolean("gcm_token_sent_to_server", false));
        Robolectric.buildService(PushNotificationListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("uuid", "push-2")));
        waitUntil(() -> app.server.count("POST", "/api/owner/v1/track_push_delivered") == 1);

        ActivityController<DebugEditEnvironmentActivity> domain =
                Robolectric.buildActivity(DebugEditEnvironmentActivity.class, clickRow(rows, 4)).setup();
        ((TextView) domain.get().findViewById(R.id.debug_edit_text_value)).setText("staging.example.org");
        domain.pause();
        assertEquals("staging.example.org", prefs().getString("override_web_view_url_domain", null));
        assertEquals(prefs().getString("gcm_token", null), clickRow(rows, 7).getStringExtra("SETTING_VALUE"));
        assertTrue(clickRow(rows, 10).getStringExtra("SETTING_VALUE").contains("Branch name\nmain"));
        clickRow(rows, 18);
        assertTrue(prefs().getBoolean("QuickServices", false));

        Intent logsIntent = clickRow(rows, 6);
        for (int opening = 0; opening < 2; opening++) {
            DebugHttpLogsActivity logs = Robolectric.buildActivity(DebugHttpLogsActivity.class, logsIntent).setup().get();
            RecyclerView list = logs.findViewById(R.id.debug_http_logs_recycler_view);
            assertEquals(2, list.getAdapter().getItemCount());
            DebugHttpLogDetailsActivity detail = Robolectric.buildActivity(DebugHttpLogDetailsActivity.class, clickRow(list, 0)).setup().get();
            assertTrue(((TextView) detail.findViewById(R.id.debug_http_log_details_url)).getText().toString().endsWith("/track_push_delivered"));
            shadowOf(detail).clickMenuItem(R.id.action_copy);
            ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("code=200"));
        }
    }

    @Test
    public void togglesAreStoredOnPauseAndTheLockKeepsCheckInUpdatesOut() {
        ActivityController<FeaturesToggleActivity> controller = Robolectric.buildActivity(FeaturesToggleActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.feature_list_view);
        CheckBox box = list.getAdapter().getView(4, null, list).findViewById(R.id.feature_list_item_enabled);
        box.performClick();
        controller.get().findViewById(R.id.feature_lock_switch).performClick();
        controller.pause();
        assertTrue(prefs().getString("feature_map_key", "").contains("NativeListings=T"));

        FeatureManager features = new FeatureManager(new VRSharedPreferencesImpl(prefs()));
        features.updateFeatures(Collections.<Feature, Boolean>emptyMap());
        assertTrue(features.isEnabled(Feature.FEATURE_NATIVE_MY_LISTINGS));
        features.debugAllowAPIFeatureUpdates();
        features.updateFeatures(Collections.<Feature, Boolean>emptyMap());
        assertFalse(features.isEnabled(Feature.FEATURE_NATIVE_MY_LISTINGS));
    }
}
