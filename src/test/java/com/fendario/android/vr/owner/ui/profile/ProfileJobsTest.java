/*
 * Robolectric tests of the owner's profile tab, its settings screen, its photo upload and the menu
 * built from navigation data. Each test calls open() first. It signs in, runs the navigation sync
 * service in place, waits for the navigation to be stored in prefs, builds ProfileActivity and
 * waits until the header row shows the owner's name. The tests then click rows and read the
 * intents the activity started. They also read the fake server held by the AppTestRule to see what
 * was uploaded or fetched.
 */
package com.fendario.android.vr.owner.ui.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.system.synchronization.services.NavigationIntentService;
import com.fendario.android.vr.owner.ui.photo.PhotoJobsTest;
import com.fendario.android.vr.owner.ui.profile.model.MoreMenuItemModel;
import com.fendario.android.vr.owner.ui.profile.model.MoreMenuItemsCollection;
import com.fendario.android.vr.owner.ui.profile.model.ProfileMenuItemGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fendario.android.vr.owner.AppTestRule.context;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * The rule gives each test its sign-in, its prefs and the fake server read through app.server.
     */
    @Rule public AppTestRule app = new AppTestRule();

    /**
     * The order matters. Sign-in comes before the sync, and the wait for "HELP" in the stored
     * "v3_navigation" ensures the activity is built only after the navigation data exists. The
     * final wait returns only once the header is bound with the owner's name.
     */
    private ProfileActivity open() {
        app.signIn();
        Robolectric.buildIntentService(NavigationIntentService.class, new Intent()).create().handleIntent();
        waitUntil(() -> AppTestRule.prefs().getString("v3_navigation", "").contains("HELP"));
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.getINTENT_BUILDER().build(context(), null, null, null)).setup().get();
        waitUntil(() -> header(activity) != null
                && "Alex Morgan".equals(((TextView) header(activity).findViewById(R.id.profile_name)).getText().toString()));
        return activity;
    }

    /**
     * Adapter position 0 is the header row. This returns null until that holder is laid out, which
     * is why every wait on it checks for null first.
     */
    private static android.view.View header(ProfileActivity activity) {
        RecyclerView.ViewHolder header = ((RecyclerView) activity.findViewById(R.id.profile_recycler_view)).findViewHolderForAdapterPosition(0);
        return header == null ? null : header.itemView;
    }

    @Test
    public void theAccountTabShowsTheOwnerPerformanceAndMenuWhoseRowsOpenAndItsSettingsRows() {
        ProfileActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.profile_recycler_view);
        // The count is one header, two tip rows and four menu rows. Menu rows therefore take
        // adapter positions 3 to 6, and getMenuItem takes an adapter position.
        assertEquals(1 + 2 + 4, list.getAdapter().getItemCount());
        assertEquals("My Bookings", ((ProfileAdapter) list.getAdapter()).getMenuItem(3).getLabel());
        // The tips of rows 1 and 2 are joined into one string, so the check passes whichever row
        // holds which tip.
        String tips = "";
        for (int row = 1; row <= 2; row++) {
            tips += ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bottom_text)).getText();
        }
        assertTrue(tips, tips.contains("Accept at least 80% of booking requests.") && tips.contains("Respond to 90% of travelers within 24h."));
        header(activity).findViewById(R.id.settings_button).performClick();
        // This intent carries NAVIGATION_KEY "SETTINGS". It is kept so that the same intent can
        // build the settings screen further down.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("SETTINGS", settings.getStringExtra("NAVIGATION_KEY"));
        // findViewHolderForAdapterPosition gives null for rows that are not laid out. Scrolling to
        // the last row and waiting lets rows 4 and 5 be clicked.
        list.scrollToPosition(5);
        waitUntil(() -> list.findViewHolderForAdapterPosition(4) != null && list.findViewHolderForAdapterPosition(5) != null);
        // Row 4 opens a web page whose WEBVIEW_PATH ends in /payments. Row 5 opens another
        // ProfileSubActivity.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("WEBVIEW_PATH").endsWith("/payments"));
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(ProfileSubActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The sub screen is built from the settings intent. Its row at position 2 is "Sign out",
        // the same label the generator gives for item 2 of the SETTINGS node.
        ProfileSubActivity sub = Robolectric.buildActivity(ProfileSubActivity.class, settings).setup().get();
        RecyclerView rows = sub.findViewById(R.id.profile_recycler_view);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Sign out", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void aNewProfilePhotoIsUploadedAndShown() throws Exception {
        ProfileActivity activity = open();
        header(activity).findViewById(R.id.photo_upload_layout).performClick();
        // "profileDialog" is the tag passed to the shared gallery-pick helper for this screen's
        // photo dialog.
        PhotoJobsTest.pickFromGallery(activity, "profileDialog");
        // The upload counts as done only when the server's owner photo id is 9100 and the context
        // no longer holds an active profile upload.
        waitUntil(() -> app.server.area("listing").getAsJsonObject("owner").getAsJsonObject("photo").get("photo_id").getAsInt() == 9100
                && activity.vrContext.getActiveProfileUpload() == null);
        // Exactly one GET of the new photo's media path shows it was fetched once for display.
        waitUntil(() -> app.server.count("GET", "/media/photo/9100") == 1);
    }

    @Test
    public void theMenuOfANavigationNodeHasItsChildrenWithWebAddresses() {
        ProfileActivity activity = open();
        // The menu is built straight from the stored navigation for the "ACCOUNT" node, without
        // going through the adapter.
        MoreMenuItemsCollection account = new ProfileMenuItemGenerator().translateNavigationList(activity.vrContext, "ACCOUNT", false);
        MoreMenuItemModel bookings = account.getItems().get(0);
        assertEquals("https://" + activity.vrContext.getDomain() + "/bookings", bookings.getUrl());
        assertTrue(!bookings.isExternalURL() && account.getItems().get(2).getChildren().size() == 3);
        // The root's fourth child is external while items.get(3) is not, so the item list is not
        // the same list as the root's children.
        assertTrue(account.getRoot().getChildren().get(3).isExternalURL() && !account.getItems().get(3).isExternalURL());
        assertEquals("Sign out", new ProfileMenuItemGenerator().translateNavigationList(activity.vrContext, "SETTINGS", false).getItems().get(2).getLabel());
        // The "PROFILE" node gives a null root rather than an empty one.
        assertNull(new ProfileMenuItemGenerator().translateNavigationList(activity.vrContext, "PROFILE", false).getRoot());
    }
}
