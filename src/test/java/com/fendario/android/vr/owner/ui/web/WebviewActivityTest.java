package com.fendario.android.vr.owner.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.Constants;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkAction;
import com.fendario.android.vr.owner.ui.base.IntentBuilder;
import com.fendario.android.vr.owner.ui.listing.MyListingsWebviewActivity;
import com.fendario.android.vr.owner.ui.main.NavigationTab;
import com.fendario.android.vr.owner.utils.DeepLinkUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages (job 8) and the tabs of every BaseActivity screen (job 6). */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * The rule's context() is the context each screen here is built against.
     */
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void loadsThePageWithTitleAndTab() {
        // Four extras configure the screen: the page URL, the action bar title, the tab to mark as
        // current and the toolbar style.
        WebviewActivity page = open(new Intent().putExtra("WEBVIEW_PATH", "https://rentals.fendario.com/bookings")
                .putExtra("NAV_TITLE", "Bookings")
                .putExtra("NAV_POSITION", NavigationTab.PROFILE.getPosition())
                .putExtra("TOOLBAR_STYLE", Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE));
        WebView web = page.findViewById(R.id.vr_webview);
        assertEquals("https://rentals.fendario.com/bookings", shadowOf(web).getLastLoadedUrl());
        assertEquals("Bookings", page.getSupportActionBar().getTitle());
        // The tab marked current is the NAV_POSITION passed in, not one derived from the URL.
        assertEquals(NavigationTab.PROFILE.getPosition(), ((AHBottomNavigation) page.findViewById(R.id.bottom_navigation)).getCurrentItem());
    }

    @Test
    public void bottomNavigationHasOneItemPerTabWithTheInboxBadgeAndOpensIt() {
        Intent inbox = new Intent().putExtra("WEBVIEW_PATH", "https://rentals.fendario.com/inbox");
        // The count of 150 is set through a first screen, and the badge is then read on a second
        // screen built after it.
        open(inbox).vrContext.setNavInboxNotificationCount(150);
        WebviewActivity page = open(inbox);
        AHBottomNavigation tabs = page.findViewById(R.id.bottom_navigation);
        assertEquals(NavigationTab.values().length, tabs.getItemsCount());
        // A count above 99, such as 150, is shown as "99+".
        assertEquals("99+", ((TextView) tabs.findViewById(R.id.bottom_navigation_notification)).getText().toString());
        // Titles follow tab positions 0, 1 and 2.
        assertEquals("Inbox", tabs.getItem(0).getTitle(page));
        assertEquals("Calendar", tabs.getItem(1).getTitle(page));
        assertEquals("My Listings", tabs.getItem(2).getTitle(page));

        // Choosing a tab does not change this screen in place. It starts the tab's own activity.
        tabs.setCurrentItem(NavigationTab.MY_LISTINGS.getPosition());
        assertEquals(MyListingsWebviewActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void externalLinkThatThisAppHandlesOpensInTheApp() {
        WebviewActivity page = open(new Intent().putExtra("WEBVIEW_PATH", "https://rentals.fendario.com/inbox"));
        IntentBuilder external = DeepLinkUtil.INSTANCE.getIntentBuilder(DeepLinkAction.SHOW_EXTERNAL_WEBVIEW);
        // The same builder gives an explicit WebviewActivity intent for a URL on the app's rentals
        // host.
        Intent inApp = external.build(page, page.vrContext, page.featureManager, "https://rentals.fendario.com/help");
        assertEquals(WebviewActivity.class.getName(), inApp.getComponent().getClassName());
        // A URL on any other host gives an implicit ACTION_VIEW intent with no component, left for
        // another app to handle.
        Intent outside = external.build(page, page.vrContext, page.featureManager, "https://example.org/help");
        assertNull(outside.getComponent());
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
    }

    @Test
    public void webMainScreenOpensTheGivenPageAndKeepsIntentLinksInside() {
        MainWebViewActivity main = Robolectric.buildActivity(MainWebViewActivity.class, new Intent(AppTestRule.context(),
                MainWebViewActivity.class).setData(Uri.parse("https://rentals.fendario.com/conversation/42"))).setup().get();
        WebView web = main.findViewById(R.id.vr_webview);
        assertEquals("https://rentals.fendario.com/conversation/42", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://rentals.fendario.com/inbox#Intent;end"));
        assertEquals("https://rentals.fendario.com/inbox", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Intent.setClass returns the same intent, so the inbox intent reused across two calls ends up
     * with the same component each time.
     */
    private static WebviewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebviewActivity.class, intent.setClass(AppTestRule.context(), WebviewActivity.class))
                .setup().get();
    }
}
