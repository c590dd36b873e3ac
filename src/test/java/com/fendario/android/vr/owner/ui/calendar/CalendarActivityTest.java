/*
 * Drives the calendar screen end to end under Robolectric against the rule's server and its stored
 * calendar area. Each test signs in and reaches CalendarActivity in one of two ways: through a
 * deep link that DeepLinkActivity resolves, or through another screen's bottom navigation. It then
 * waits for the month list's adapter before doing anything else. Day helpers bind a fresh month
 * holder for a day's month and scan its grid, so taps and checks go through the grid's own adapter
 * whatever is on screen. Results are checked both in the views and in the server's recorded
 * requests and stored events, which blocks() reads back as day offsets from today.
 */
package com.fendario.android.vr.owner.ui.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;
import com.fendario.android.vr.owner.ui.main.DeepLinkActivity;
import com.fendario.android.vr.owner.ui.main.NavigationTab;
import com.fendario.android.vr.owner.ui.web.WebviewActivity;
import com.fendario.android.vr.owner.ui.web.WebviewCalendarActivity;
import com.fendario.android.vr.owner.utils.CalendarHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar jobs from a link of the web site, against the stand-in server's seeded calendar of 321001. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /**
     * Gives each test sign-in, preferences, feature flags and a server whose recorded requests and
     * stored areas the assertions read.
     */
    @Rule public AppTestRule app = new AppTestRule();

    /**
     * Seconds in a day, used both to build day(offset) and to turn stored event bounds back into
     * offsets.
     */
    private static final long DAY = 86400L;
    /**
     * Set by open, or directly in the error test; every view helper reads from it, so a screen
     * must be built first.
     */
    private CalendarActivity activity;

    /** UTC midnight, in epoch seconds, of the day this many days from today. */
    static long day(int offset) {
        // Integer division drops the part of the current day. For example, 1.5 days after the
        // epoch is 129600 s, and 129600 / 86400 = 1, so day(2) is 86400 + 172800 = 259200. The
        // offset is multiplied by a long, so the sum is computed in long.
        return System.currentTimeMillis() / 1000L / DAY * DAY + offset * DAY;
    }

    /** DeepLinkActivity resolves the link and starts its screen, as when the system opens it. */
    private Intent follow(String path) {
        // Signs in before the link is resolved, so the link is handled for a signed-in owner.
        app.signIn();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rentals.fendario.com" + path));
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // The screen is started asynchronously, so the test waits on a peek, which does not
        // consume the intent, and only then takes the intent.
        waitUntil(() -> shadowOf(link).peekNextStartedActivity() != null);
        return shadowOf(link).getNextStartedActivity();
    }

    /** The calendar tab of another screen, as BaseActivity's bottom navigation starts it. */
    private Intent calendarTab() {
        app.signIn();
        // An inbox web page serves as the host screen whose bottom navigation owns the calendar
        // tab.
        Intent inbox = new Intent(AppTestRule.context(), WebviewActivity.class).putExtra("WEBVIEW_PATH", "https://rentals.fendario.com/inbox");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, inbox).setup().get();
        ((AHBottomNavigation) page.findViewById(R.id.bottom_navigation)).setCurrentItem(NavigationTab.CALENDAR.getPosition());
        // Returns the intent the navigation started; open(Intent) builds CalendarActivity from it.
        return shadowOf(page).getNextStartedActivity();
    }

    private void open(String path) {
        open(follow(path));
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        // Nothing else in the test may touch months() until the month adapter is set, since cell()
        // binds through it.
        waitUntil(() -> months().getAdapter() != null);
    }

    private RecyclerView months() {
        return activity.findViewById(R.id.conv_cal_recyclerview);
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tapDay(int offset) {
        cell(offset, true);
    }

    private CalendarDateData dayData(int offset) {
        return cell(offset, false);
    }

    /** The day as the month grid shows it now; a tap goes to a cell made by the grid's own adapter. */
    private CalendarDateData cell(int offset, boolean tap) {
        Calendar target = CalendarHelper.getUtcCalendar(day(offset));
        Calendar now = Calendar.getInstance();
        // Month position counted from the current month. For example, with now in November and the
        // target in the next January: 1 * 12 + 0 - 10 = 2. The target comes from a UTC calendar,
        // while now uses the default zone.
        int month = (target.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + target.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        // Creates and binds a new holder for that position rather than looking for an attached
        // one, so a day is found even when its month is scrolled off screen.
        RecyclerView.ViewHolder holder = months().getAdapter().createViewHolder(months(), 0);
        months().getAdapter().bindViewHolder(holder, month);
        GridView grid = holder.itemView.findViewById(R.id.calendar_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CalendarDateData date = (CalendarDateData) grid.getAdapter().getItem(i);
            // Null entries are skipped; a cell matches only when its seconds equal day(offset)
            // exactly.
            if (date != null && date.getTimeInSeconds() == day(offset)) {
                if (tap) {
                    // Builds the cell view from the grid adapter and runs its click listener, then
                    // idles so the work the click posted runs before the next step.
                    grid.getAdapter().getView(i, null, grid).performClick();
                    idle();
                }
                return date;
            }
        }
        // Reached when no cell of the bound month has that day, for example a day outside the
        // loaded months.
        throw new AssertionError("no cell for day " + offset);
    }

    /** Draws the screen twice, a second apart, so that view animations start and end. */
    private void finishAnimations() {
        // An off-screen 480 by 800 bitmap; drawing the decor view into it is what starts pending
        // view animations.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        activity.getWindow().getDecorView().draw(canvas);
        // Advances the main looper's clock by one second between the two draws, so started
        // animations reach their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getWindow().getDecorView().draw(canvas);
        idle();
    }

    /** The header's title of the month this many months from now. */
    private static String monthTitle(int monthsAhead) {
        LocalDate month = LocalDate.now().plusMonths(monthsAhead);
        // US English full month name, a space and the year, matching the calendar header's text.
        return month.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + month.getYear();
    }

    private static void idle() {
        // Runs all due tasks on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the range in the bar and waits for the update and the reload it triggers. */
    private void confirm() {
        // Load count taken before the tap, so the wait can tell the reload after the update from
        // the screen's first load.
        int loads = app.server.count("GET", ".*/v3/rental_unit/321001/calendar");
        activity.findViewById(R.id.block_dates_button).performClick();
        // Expects exactly one POST for the whole test, so confirm can run only once per test.
        waitUntil(() -> app.server.count("POST", ".*/v1/rental_unit/321001/calendar") == 1
                && app.server.count("GET", ".*/v3/rental_unit/321001/calendar") > loads);
    }

    /** The stored manual blocks of 321001, as "startDay-endDay" offsets from today. */
    private String blocks() {
        List<String> result = new ArrayList<>();
        // Walks the events stored for 321001 in the server's calendar area; only manual blocks are
        // kept.
        for (JsonElement element : app.server.area("calendar").getAsJsonObject("properties").getAsJsonObject("321001").getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            if ("MANUAL_BLOCKED".equals(event.getAsJsonObject("context").get("type").getAsString())) {
                // A block whose start is day(0) + 30 * DAY and whose end is day(0) + 32 * DAY
                // becomes "30-32".
                result.add((event.get("start").getAsLong() - day(0)) / DAY + "-" + (event.get("end").getAsLong() - day(0)) / DAY);
            }
        }
        // List.toString gives the "[a, b]" form that the tests compare against.
        return result.toString();
    }

    /**
     * Checks the stored last-viewed listing and the range of the load request: today's local
     * midnight through 18 months later. Also checks one month list item per loaded month and the
     * header following the scroll, then the schedule tab.
     */
    @Test
    public void aCalendarLinkLoads18MonthsIntoMonthAndScheduleTabs() {
        open("/calendar/321001");
        assertEquals("321001", app.prefs().getString("last_viewed", null));
        HttpUrl load = null;
        // Keeps the URL of the last matching request, so the assertions use the most recent
        // calendar load.
        for (RecordedRequest request : app.server.requests()) {
            load = request.getPath().contains("/v3/rental_unit/321001/calendar") ? request.getRequestUrl() : load;
        }
        LocalDate today = LocalDate.now();
        // The bounds are midnights in the system zone, unlike the UTC days the cells use.
        assertEquals(today.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), Long.parseLong(load.queryParameter("startDate")));
        assertEquals(today.plusMonths(18).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), Long.parseLong(load.queryParameter("endDate")));
        assertEquals(18, months().getAdapter().getItemCount());
        // The title follows the first visible month; position 0 is the current month and position
        // 4 is four months ahead.
        waitUntil(() -> monthTitle(0).equals(text(R.id.calendar_title)));
        months().scrollToPosition(4);
        waitUntil(() -> monthTitle(4).equals(text(R.id.calendar_title)));
        assertEquals("Booking", text(R.id.booking_desc));
        assertTrue(visible(R.id.calendar_legend_container));

        TabHost tabs = activity.findViewById(R.id.tabHost);
        // Tab index 1 is the schedule view.
        tabs.setCurrentTab(1);
        // The schedule's header names its first month as soon as its months are set, before any layout.
        assertEquals(monthTitle(0), text(R.id.calendar_schedule_view_title));
        idle();
        RecyclerView schedule = activity.findViewById(R.id.calendar_schedule_view_cal_recyclerview);
        assertEquals(18, schedule.getAdapter().getItemCount());
        // The legend shown on the month tab is hidden on the schedule tab.
        assertEquals(false, visible(R.id.calendar_legend_container));
    }

    /**
     * With the flag off, the same link resolves to the web calendar, carrying the link's path in
     * WEBVIEW_PATH.
     */
    @Test
    public void withTheNativeCalendarOffTheLinkOpensTheWebCalendar() {
        app.features("NativeCalendar=F");
        Intent intent = follow("/calendar/321001");
        assertEquals(WebviewCalendarActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("WEBVIEW_PATH").endsWith("/calendar/321001"));
        AppCompatActivity web = Robolectric.buildActivity(WebviewCalendarActivity.class, intent).setup().get();
        assertEquals("Calendar", web.getSupportActionBar().getTitle().toString());
    }

    /**
     * Reaches the calendar from the tab with no listing stored: the screen picks 321001 and stores
     * it, then the picker switches to the second listing.
     */
    @Test
    public void theCalendarTabWithNoPropertyStoredShowsTheFirstListingAndThePickerSwitchesProperty() {
        open(calendarTab());
        // Both conditions are needed: the stored listing and exactly one load for it.
        waitUntil(() -> "321001".equals(app.prefs().getString("last_viewed", null))
                && app.server.count("GET", ".*/v3/rental_unit/321001/calendar") == 1);
        activity.findViewById(R.id.property_title_toolbar_view).performClick();
        // The picker opens with an animation, so the test completes it before reading the list.
        finishAnimations();
        RecyclerView picker = activity.findViewById(R.id.property_list);
        waitUntil(() -> app.server.count("GET", ".*/rental_unit/overview") == 2);
        assertEquals(2, picker.getAdapter().getItemCount());

        // Binds row 1, the second listing, into a new holder and clicks it to switch listing.
        RecyclerView.ViewHolder row = picker.getAdapter().createViewHolder(picker, 0);
        picker.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        // The switch triggers a load for 321002, stores it as last viewed and updates the toolbar
        // title.
        waitUntil(() -> app.server.count("GET", ".*/v3/rental_unit/321002/calendar") == 1);
        assertEquals("321002", app.prefs().getString("last_viewed", null));
        assertEquals("Pine Ridge Cabin", text(R.id.toolbar_property_title));
    }

    /**
     * The first tap marks a start and shows the tooltip; the second tap opens the block bar.
     * Nights 30 and 31 are blocked and stored with end offset 32.
     */
    @Test
    public void tappingAStartAndAnEndDateBlocksTheNights() {
        open("/calendar/321001");
        tapDay(30);
        assertTrue(visible(R.id.tooltip));
        tapDay(32);
        assertTrue(visible(R.id.block_dates_layout));
        confirm();
        waitUntil(() -> dayData(30).isManualBlock() && dayData(31).isManualBlock());
        assertTrue(blocks(), blocks().contains("30-32"));
    }

    /**
     * Days 8 to 16 span a booking, so the second tap clears the selection: neither the bar nor the
     * tooltip stays visible.
     */
    @Test
    public void aRangeAcrossABookingCannotBeBlocked() {
        open("/calendar/321001");
        tapDay(8);
        assertTrue(visible(R.id.tooltip));
        tapDay(16);
        assertEquals(false, visible(R.id.block_dates_layout));
        assertEquals(false, visible(R.id.tooltip));
    }

    /**
     * Day 25 is a one-night manual block, so a single tap opens the bar. Confirming removes that
     * block, leaving only the 20-23 block.
     */
    @Test
    public void aOneNightBlockIsMadeAvailableWhole() {
        open("/calendar/321001");
        tapDay(25);
        confirm();
        waitUntil(() -> !dayData(25).isManualBlock());
        assertEquals("[20-23]", blocks());
    }

    /**
     * A tap on day 21 inside the 20-23 block offers to free part of it; day 22 is chosen as the
     * end. Only the night of day 21 becomes available, which splits the block into 20-21 and
     * 22-23.
     */
    @Test
    public void partOfABlockIsMadeAvailableFromADayToAChosenEnd() {
        open("/calendar/321001");
        tapDay(21);
        // The part option appears through an animation, so the test completes it before clicking
        // it.
        finishAnimations();
        activity.findViewById(R.id.select_part_layout).performClick();
        idle();
        tapDay(22);
        confirm();
        waitUntil(() -> !dayData(21).isManualBlock() && dayData(22).isManualBlock());
        assertEquals("[20-21, 22-23, 25-26]", blocks());
    }

    /**
     * Day 12 carries two events, so a tap asks which one. Choosing the first fetches details for
     * availability 5001 and opens the booking details modal. Its conversation button starts
     * conversation 104.
     */
    @Test
    public void aDayWithTwoEventsAsksWhichOneAndShowsItsBookingDetails() {
        open("/calendar/321001");
        tapDay(12);
        finishAnimations();
        assertTrue(visible(R.id.overlap_booking_modal));
        activity.findViewById(R.id.first_event_layout).performClick();
        // The guest name view holds a leading space before the name.
        waitUntil(() -> text(R.id.guest_name).equals(" Daniel Evans"));
        assertTrue(app.server.requests().stream().anyMatch(r -> r.getPath().equals("/api/owner/v1/calendar/detail?availabilityIds=5001")));
        finishAnimations();
        assertTrue(visible(R.id.booking_details_modal));
        assertTrue(text(R.id.guest_pays_value), text(R.id.guest_pays_value).contains("1,180"));

        activity.findViewById(R.id.view_conversation).performClick();
        Intent conversation = shadowOf(activity).getNextStartedActivity();
        assertEquals(104, ((ConversationIntentData) conversation.getSerializableExtra("CONVERSATION_MODEL")).conversationId);
    }

    /**
     * Does not use open, because open waits for the month adapter; this test waits for the error
     * layout instead.
     */
    @Test
    public void anUnknownPropertyShowsTheErrorView() {
        activity = Robolectric.buildActivity(CalendarActivity.class, follow("/calendar/999")).setup().get();
        waitUntil(() -> visible(R.id.generic_error_layout));
    }

    /**
     * The overflow item starts the settings screen, whose notice period row opens the options
     * screen for result. Picking row 3 stores 3 advance notice days on the server.
     */
    @Test
    public void theMenuOpensAvailabilitySettingsWhoseChosenOptionIsSavedAndShown() {
        open("/calendar/321001");
        shadowOf(activity).clickMenuItem(R.id.availability_settings_overflow);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<AvailabilitySettingsActivity> controller = Robolectric.buildActivity(AvailabilitySettingsActivity.class, intent).setup();
        Activity settings = controller.get();
        TextView notice = settings.findViewById(R.id.availability_settings_notice_period_menu_item).findViewById(R.id.menu_item_subtext);
        waitUntil(() -> notice.getText().toString().equals("At least 1 day"));

        settings.findViewById(R.id.availability_settings_notice_period_menu_item).findViewById(R.id.menu_item_container).performClick();
        // The options screen is started for result, so the test builds it separately from the
        // intent.
        Intent optionsIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity options = Robolectric.buildActivity(AvailabilitySettingsOptionsActivity.class, optionsIntent).setup().get();
        RecyclerView list = options.findViewById(R.id.availability_settings_recycler_view);
        idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitUntil(options::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        assertEquals(3, app.server.area("calendar").getAsJsonObject("properties").getAsJsonObject("321001")
                .getAsJsonObject("availability_settings").get("advance_notice_days").getAsInt());

        // Activities built separately do not pass results to each other, so the result is
        // delivered by hand; the row then shows the new value.
        shadowOf(settings).receiveResult(optionsIntent, Activity.RESULT_OK, null);
        waitUntil(() -> ((TextView) controller.get().findViewById(R.id.availability_settings_notice_period_menu_item)
                .findViewById(R.id.menu_item_subtext)).getText().toString().equals("At least 3 days"));
    }
}
