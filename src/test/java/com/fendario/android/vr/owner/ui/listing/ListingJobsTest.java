/*
 * Robolectric tests of the listing screens against the rule's fake server: the native list of
 * listings with pull-to-refresh, its hand-off to a web page, the manage screen's online switch and
 * menu rows, and the listing strength screen. Each test signs in with a feature string, builds an
 * activity with setup(), then polls with waitUntil until the server's recorded requests or JSON
 * and the views agree, because loading is asynchronous. Tests edit the server's listing area
 * through unit() to change what the next load returns, and read it back to check what the screens
 * wrote.
 */
package com.fendario.android.vr.owner.ui.listing;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity;
import com.fendario.android.vr.owner.ui.main.NavigationTab;
import com.fendario.android.vr.owner.ui.photo.PhotoActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.fendario.android.vr.owner.AppTestRule.context;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {
    /**
     * Supplies the fake server, sign-in and prefs used by every helper; JUnit builds a new test
     * instance, and so a new rule, for each test.
     */
    @Rule public AppTestRule app = new AppTestRule();

    /** The intent the listings tab builds, as NavigationTab does from an open screen. */
    private Intent tab(BaseActivity host) {
        // Which class the intent targets depends on the host's featureManager: with NativeListings
        // on it is MyListingsActivity, and without it the first assertions in
        // withoutTheNativeFeatureTheListingsTabIsTheWebPage show it is the web page.
        return MyListingsActivity.Companion.getINTENT_BUILDER().build(host, host.vrContext, host.featureManager, null);
    }

    private <T extends android.app.Activity> T open(Class<T> screen, long rentalUnitId) {
        // NativeListings is left out of this feature string, which is why a tab intent built from
        // a screen opened here points at the web activity.
        app.signIn().features("NativeListingStrength=T;NativePhotos=T");
        // setup() runs the creation and resume steps so the screen starts its load at once; the
        // unit id travels in the RENTAL_UNIT_ID extra.
        return Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("RENTAL_UNIT_ID", rentalUnitId)).setup().get();
    }

    /**
     * Callers wait for a dialog before calling this; idling the main looper afterwards lets the
     * work the click posts run before the caller asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Edits made to the returned object change what the next reload serves, as the rename in the
     * first test shows, and server-side writes such as is_live can be read back through it.
     */
    private JsonObject unit(int index) {
        return app.server.area("listing").getAsJsonArray("rental_units").get(index).getAsJsonObject();
    }

    @Test
    public void myListingsShowsLiveOrActivatableListingsOfEveryPageReloadsOpensOneAndGivesWayToTheWebPage() throws Exception {
        app.signIn().features("NativeListings=T;NativeListingStrength=T");
        MyListingsActivity activity = Robolectric.buildActivity(MyListingsActivity.class,
                new Intent(context(), MyListingsActivity.class)).setup().get();
        // With NativeListings on, the tab intent built from this screen targets the native list
        // itself.
        assertEquals(MyListingsActivity.class.getName(), tab(activity).getComponent().getClassName());
        RecyclerView list = activity.findViewById(R.id.my_listing_recyclerview);
        // Exactly one overview request and two rows: row 0 is live and row 1 is an activatable
        // listing.
        waitUntil(() -> app.server.count("GET", "/api/mobile/v2/rental_unit/overview") == 1 && list.getChildCount() == 2);
        unit(0).addProperty("name", "Harbour Loft");
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh
        // on it directly stands in for the pull gesture.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(activity.findViewById(R.id.swipe_container))).onRefresh();
        // Waiting for the new title proves the reload fetched fresh data rather than redrawing the
        // old rows.
        waitUntil(() -> list.getChildCount() == 2 && "Harbour Loft".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.my_listing_property_title)).getText().toString()));
        View live = list.getChildAt(0);
        assertEquals("ID 321001", ((TextView) live.findViewById(R.id.my_listing_rental_unit_id)).getText().toString());
        // The strength badge shows on the live row only; the next line checks that it is gone on
        // the second row.
        assertEquals(View.VISIBLE, live.findViewById(R.id.my_listing_strength).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.my_listing_strength).getVisibility());
        // Tapping a row starts ManageListingActivity with that unit's id as a long extra.
        live.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(321001L, next.getLongExtra("RENTAL_UNIT_ID", 0));

        // With use_native false on the owner, the next reload gives way to the web listings page
        // instead of updating the rows.
        app.server.area("listing").getAsJsonObject("owner").addProperty("use_native", false);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(activity.findViewById(R.id.swipe_container))).onRefresh();
        // A one-element array lets the lambda keep the intent it pulls for the assertions after
        // the wait.
        Intent[] web = new Intent[1];
        // The screen's alert may start before the web page; the page is the one looked for.
        waitUntil(() -> (web[0] = shadowOf(activity).getNextStartedActivity()) != null
                && MyListingsWebviewActivity.class.getName().equals(web[0].getComponent().getClassName()));
        assertTrue(web[0].getStringExtra("WEBVIEW_PATH").endsWith("/listings/overview"));
        assertEquals("My Listings", web[0].getStringExtra("NAV_TITLE"));
        // The web page keeps the listings tab selected by carrying that tab's position.
        assertEquals(NavigationTab.MY_LISTINGS.getPosition(), web[0].getIntExtra("NAV_POSITION", -1));
    }

    @Test
    public void withoutTheNativeFeatureTheListingsTabIsTheWebPage() {
        // This host is opened without NativeListings, so the tab must resolve to the web page.
        ManageListingActivity host = open(ManageListingActivity.class, 321001);
        Intent intent = tab(host);
        assertEquals(MyListingsWebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("WEBVIEW_PATH").endsWith("/listings/overview"));
    }

    @Test
    public void manageListingActivatesOpensItsMenuAndAfterConfirmationDeactivates() {
        ManageListingActivity activity = open(ManageListingActivity.class, 321002);
        SwitchCompat online = activity.findViewById(R.id.status_switch);
        waitUntil(() -> activity.findViewById(R.id.manage_listing_content).getVisibility() == View.VISIBLE);
        // Opening the screen records the viewed unit as a string id in vrContext.
        assertEquals("321002", activity.vrContext.getLastPropertyViewed());
        online.performClick();
        // Unit 321002 sits at index 1 of the server's units; the switch waits for the server to
        // mark it live and for the dialog that follows.
        waitUntil(() -> unit(1).get("is_live").getAsBoolean() && ShadowDialog.getLatestDialog() != null);
        assertTrue(online.isChecked());
        // The rows are tapped in the order calendar, photos, rates; the shadow returns the latest
        // start first, so they are read back as rates, photos, calendar.
        for (int row : new int[]{R.id.wrapper_calendar, R.id.wrapper_photos, R.id.wrapper_rates}) {
            activity.findViewById(row).findViewById(R.id.menu_item_container).performClick();
        }
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("WEBVIEW_PATH").endsWith("/listings/rates/321002"));
        Intent photos = shadowOf(activity).getNextStartedActivity();
        // Class name and id are joined so a single assertion checks both the photo screen and the
        // unit it opens.
        assertEquals(PhotoActivity.class.getName() + 321002, photos.getComponent().getClassName() + photos.getLongExtra("RENTAL_UNIT_ID", 0));
        assertEquals(CalendarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Turning the listing off asks for confirmation first; only after confirm() does the
        // server's is_live become false.
        online.performClick();
        confirm();
        waitUntil(() -> !unit(1).get("is_live").getAsBoolean());
        assertTrue(!online.isChecked());
    }

    @Test
    public void aListingThatCannotGoOnlineOffersToCompleteIt() {
        ManageListingActivity activity = open(ManageListingActivity.class, 321003);
        waitUntil(() -> activity.findViewById(R.id.manage_listing_content).getVisibility() == View.VISIBLE);
        // For this unit the menu is hidden and a complete-listing button is offered instead.
        assertEquals(View.GONE, activity.findViewById(R.id.manage_listing_menu_holder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.complete_listing_button).getVisibility());
        ((SwitchCompat) activity.findViewById(R.id.status_switch)).performClick();
        // The activation is still tried once on the server; its refusal leaves the switch
        // unchecked and brings up a dialog.
        waitUntil(() -> app.server.count("POST", "/api/mobile/v1/rental_unit/activate") == 1 && ShadowDialog.getLatestDialog() != null);
        assertTrue(!((SwitchCompat) activity.findViewById(R.id.status_switch)).isChecked());
        confirm();
        // Confirming opens the web page to continue the listing, with the unit id in the path.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("WEBVIEW_PATH").endsWith("/new/321003/continue"));
    }

    @Test
    public void listingStrengthDismissesATaskAndReloads() {
        ListingStrengthActivity activity = open(ListingStrengthActivity.class, 321001);
        LinearLayout incomplete = activity.findViewById(R.id.listing_strength_incomplete);
        // Three children in the incomplete list; child 1 is the photo task, with no dismiss link
        // and a "3 / 10" progress line.
        waitUntil(() -> incomplete.getChildCount() == 3);
        assertEquals(View.GONE, incomplete.getChildAt(1).findViewById(R.id.incomplete_item_dismiss_text).getVisibility());
        assertEquals("3 / 10", ((TextView) incomplete.getChildAt(1).findViewById(R.id.incomplete_item_additional_text)).getText().toString());
        assertEquals("140 travelers viewed your listing", ((TextView) activity.findViewById(R.id.listing_strength_views)).getText().toString());
        assertEquals("9 travelers contacted you", ((TextView) activity.findViewById(R.id.listing_strength_contacts)).getText().toString());
        assertEquals("The best listings have at least 10 photos. Yours has 3. Upload more photos to attract more travelers\u2014simple!",
                ((TextView) incomplete.getChildAt(1).findViewById(R.id.incomplete_item_body)).getText().toString());
        // Dismissing child 2 marks task 1 of the server's task list DISMISSED, and the reload
        // leaves two incomplete children and two completed ones.
        incomplete.getChildAt(2).findViewById(R.id.incomplete_item_dismiss_text).performClick();
        waitUntil(() -> incomplete.getChildCount() == 2);
        assertEquals("DISMISSED", unit(0).getAsJsonArray("tasks").get(1).getAsJsonObject().get("status").getAsString());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.listing_strength_completed)).getChildCount());
    }

    @Test
    public void aListingWithAllTasksDoneShowsTheCongratulations() {
        ListingStrengthActivity activity = open(ListingStrengthActivity.class, 321002);
        // For a unit whose tasks are all done, the detail shows the congratulations and hides the
        // incomplete list.
        waitUntil(() -> activity.findViewById(R.id.listing_strength_detail).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listing_strength_congrats).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listing_strength_incomplete).getVisibility());
    }
}
