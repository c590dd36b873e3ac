/*
 * Runs the calendar screen's property picker, a dropdown list of the owner's listings shown over
 * the calendar. The constructor wires the views, then requests the first page of listings. Each
 * response fills the adapter, sets the toolbar title and, when another page exists, attaches a
 * scroll listener that requests the next page near the list's end. Opening and closing animate the
 * list, mask, arrow, bottom navigation and legend together. A pick is handed to the activity and
 * to tracking. The last-viewed property held in the VRContext is shared with the response handler,
 * which picks a default on the first load.
 */
package com.fendario.android.vr.owner.ui.calendar.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.PropertyListingsResponse;
import com.fendario.android.vr.owner.model.Pagination;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler;
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity;
import com.fendario.android.vr.owner.ui.calendar.CalendarTracking;
import com.fendario.android.vr.owner.ui.calendar.view.CalendarListingAdapter;
import com.fendario.android.vr.owner.ui.listing.ListingModel;
import com.fendario.android.vr.owner.utils.AnimUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CalendarPropertyListingController {

    private static final String TAG = "CalendarPropertyListingController";

    private VRSClient vrsClient;
    private CalendarActivity activity;
    private ProgressBar progressBar;
    private RecyclerView dialogRecyclerView;
    private CalendarListingAdapter adapter;
    private View recyclerViewMask;
    private View dropdownArrow;
    /**
     * Pagination from the latest response; null until the first response arrives, which is how the
     * first page is recognised.
     */
    private Pagination pagination;
    /**
     * The page whose next link was last requested; starts as a fresh object so it never matches
     * the first real pagination.
     */
    private Pagination previousPagination = new Pagination();
    private RecyclerView.OnScrollListener scrollListener;
    private CalendarTracking calendarTracking;

    private final VRContext vrContext;
    private AHBottomNavigation bottomNavigation;

    public CalendarPropertyListingController(CalendarActivity calendarActivity, VRSClient vrsClient, VRContext propertyViewedContext, CalendarTracking calendarTracking) {
        this.activity = calendarActivity;
        this.vrContext = propertyViewedContext;
        this.vrsClient = vrsClient;
        this.progressBar = activity.findViewById(R.id.progress_bar);
        this.calendarTracking = calendarTracking;

        // Order matters: setupUI assigns the RecyclerView that setupRecyclerView attaches the
        // adapter to, and the adapter must exist before the response handler fills it.
        setupUI();
        setupRecyclerView();
        vrsClient.getPropertyListings(new PropertyListingResponseHandler(this, calendarActivity));
    }

    private void setupRecyclerView() {
        adapter = new CalendarListingAdapter(this, activity);
        dialogRecyclerView.setAdapter(adapter);
        // Created here but attached only in updateUiForNewProperties, and only when the response
        // has a next page.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the list is scrolled near its end
                if ((((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1) >= (adapter.getItemCount() - 10) &&
                    pagination != previousPagination) {
                    previousPagination = pagination;
                    progressBar.setVisibility(View.VISIBLE);
                    vrsClient.getPropertyListings(pagination.nextPageLink, new PropertyListingResponseHandler(CalendarPropertyListingController.this, activity));
                }
            }
        };
    }

    /**
     * Visibility decides the state; INVISIBLE and GONE both count as closed. Closing this way is
     * tracked as an action with no change.
     */
    public void togglePropertySelector() {
        if (dialogRecyclerView.getVisibility() == View.VISIBLE) {
            calendarTracking.propertyPickerAction(false);
            hideRecyclerview();
        } else {
            calendarTracking.impressionPropertyPicker();

            showRecyclerview();
        }
    }

    public void updateSelected(long rentalUnitId, String name) {
        // Compared with the stored last-viewed id before the list is hidden and the activity is
        // switched to the new unit.
        boolean hasChanged = rentalUnitId != vrContext.getLongLastPropertyViewed();
        hideRecyclerview();
        activity.setToRentalUnit(rentalUnitId, name);

        calendarTracking.propertyPickerAction(hasChanged);
    }

    /**
     * INVISIBLE keeps the list's layout space. GONE is used instead when there is nothing to pick.
     */
    private void makeRecyclerviewGoAway() {
        dialogRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * The bottom navigation, legend, mask and arrow change as the slide starts. The list itself
     * turns invisible only when the slide ends, so the slide-out stays visible.
     */
    private void hideRecyclerview() {
        AnimUtils.slideUpOut(dialogRecyclerView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomNavigation.restoreBottomNavigation(true);
                activity.showCalendarLegend();
                AnimUtils.fadeOutAccel(recyclerViewMask);
                AnimUtils.rotateLeftAccelDecel(dropdownArrow);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                makeRecyclerviewGoAway();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void showRecyclerview() {
        AnimUtils.slideDownIn(dialogRecyclerView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The list must be visible before the slide can be seen. It is reset to the top
                // and rebound each time it opens.
                dialogRecyclerView.setVisibility(View.VISIBLE);
                dialogRecyclerView.scrollToPosition(0);
                dialogRecyclerView.getAdapter().notifyDataSetChanged();

                bottomNavigation.hideBottomNavigation(true);
                activity.hideCalendarLegend();
                AnimUtils.fadeInDecel(recyclerViewMask);
                AnimUtils.rotateRightAccelDecel(dropdownArrow);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setupUI() {
        dialogRecyclerView = activity.findViewById(R.id.property_list);
        recyclerViewMask = activity.findViewById(R.id.recycler_view_mask);
        dropdownArrow = activity.findViewById(R.id.dropdown_icon);
        // Tapping the mask around the open list closes it through the same toggle path, including
        // tracking.
        recyclerViewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePropertySelector();
            }
        });
        dialogRecyclerView.setHasFixedSize(false);

        bottomNavigation = activity.findViewById(R.id.bottom_navigation);
        // The picker starts closed.
        makeRecyclerviewGoAway();
    }

    /**
     * Returns true when the back press closed the open list, so the caller should not handle it
     * further.
     */
    public boolean onBackPressed() {
        if (dialogRecyclerView.getVisibility() == View.VISIBLE) {
            hideRecyclerview();
            return true;
        }
        return false;
    }

    /**
     * Static, with only a weak reference to the controller, so a pending request does not hold the
     * controller in memory. If the controller has been collected, the result is dropped.
     */
    private static class PropertyListingResponseHandler extends ActivityResponseHandler<CalendarActivity, PropertyListingsResponse> {
        private final WeakReference<CalendarPropertyListingController> controllerRef;

        PropertyListingResponseHandler(CalendarPropertyListingController head, CalendarActivity activity) {
            super(activity);
            controllerRef = new WeakReference<>(head);
        }

        @Override
        public void onSuccess(PropertyListingsResponse response, CalendarActivity activity) {
            CalendarPropertyListingController controller = controllerRef.get();
            if (controller == null) return;

            controller.hideProgressBar();
            controller.updateUiForNewProperties(response);

            // On the first load no property has been viewed yet, so the first raw entry of the
            // response becomes the default. This entry is taken before the canActivate/isLive
            // filter. The activity then reloads its data for it.
            boolean initialListLoad = TextUtils.isEmpty(controller.vrContext.getLastPropertyViewed());
            if (initialListLoad && response.properties != null && !response.properties.isEmpty()) {
                controller.vrContext.setLastPropertyViewed(String.valueOf(response.properties.get(0).id));
                activity.refreshData();
            }
        }

        @Override
        public void onFailure(Throwable t, CalendarActivity activity) {
            CalendarPropertyListingController controller = controllerRef.get();
            if (controller == null) return;

            controller.hideProgressBar();
            Log.e(TAG, "failure getting property listings", t);
        }
    }

    private void hideProgressBar() {
        this.progressBar.setVisibility(View.GONE);
    }

    private void updateUiForNewProperties(PropertyListingsResponse response) {
        // With no properties, or only one, on the first page there is nothing to choose, so the
        // list is removed from layout.
        if (pagination == null && (response.properties == null || response.properties.size() <= 1)) {
            dialogRecyclerView.setVisibility(View.GONE);

        } else {
            List<ListingModel> newModels = new ArrayList<>();
            if (response.properties != null) {
                for (PropertyListingsResponse.PropertyListingDetail listing : response.properties) {
                    // Only listings that can be activated or are already live are offered in the
                    // picker.
                    if (listing.canActivate || listing.isLive) {
                        newModels.add(new ListingModel(listing.coverPhotoUrl, listing.propertyName, listing.location, listing.id, listing.isLive, listing.canActivate, listing.isEverPublished, listing.listingStrengthScore));
                    }
                }
            }
            adapter.update(newModels);
            setLastViewedTitle(newModels);
            activity.enablePropertySelector();
        }

        // Stored after the list update so the check above sees the previous state. The scroll
        // listener stays attached only while a next page link exists.
        pagination = response.pagination;
        if (pagination != null && pagination.nextPageLink != null) {
            dialogRecyclerView.addOnScrollListener(scrollListener);
        } else {
            dialogRecyclerView.removeOnScrollListener(scrollListener);
        }
    }

    public long getCurrentlySelected() {
        return vrContext.getLongLastPropertyViewed();
    }

    private void setLastViewedTitle(List<ListingModel> newModels) {
        // Scans all models; if the same id appeared twice, the last match would set the title.
        if(!vrContext.getLastPropertyViewed().isEmpty()) {
            long lastViewedId = vrContext.getLongLastPropertyViewed();
            for (ListingModel model : newModels) {
                if (model.rentalUnitId == lastViewedId) {
                    activity.setTitleToolbar(model.name);
                }
            }
        }
    }
}
