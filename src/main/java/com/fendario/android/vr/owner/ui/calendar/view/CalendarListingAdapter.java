/*
 * RecyclerView adapter for a picker of rental units. Each row shows the unit name, an "ID n"
 * label, an image, and a selection indicator whose color depends on whether the unit matches the
 * controller's currently selected id. Tapping a row turns its indicator to the selected color and
 * passes the unit's id and name to the controller's updateSelected. The adapter owns its own list,
 * which starts empty and is filled only through update.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarPropertyListingController;
import com.fendario.android.vr.owner.ui.listing.ListingModel;

import java.util.ArrayList;
import java.util.List;

public class CalendarListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final CalendarPropertyListingController controller;
    private final List<ListingModel> models;
    /**
     * Indicator colors are resolved through this context, while image loads use the row view's
     * context.
     */
    private final Context applicationContext;

    public CalendarListingAdapter(final CalendarPropertyListingController controller, final Context applicationContext) {
        this.controller = controller;
        this.models = new ArrayList<>();
        this.applicationContext = applicationContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cal_listing_row, parent, false);

        return new CalendarListingHolder(view);
    }

    protected void configureListingViewHolder(final CalendarListingHolder holder, final ListingModel model) {
        final Context context = holder.itemView.getContext();
        final String id = "ID " + model.rentalUnitId;

        holder.propertyTitle.setText(model.name);
        holder.rentalUnitId.setText(id);

        // Both branches set a color because row views are recycled. Setting only the selected
        // color would leave a highlight on a reused row that now shows another unit.
        if (model.rentalUnitId == controller.getCurrentlySelected()) {
            holder.selectionIndicator.setBackgroundColor(applicationContext.getResources().getColor(R.color.cal_picker_selected));
        } else {
            holder.selectionIndicator.setBackgroundColor(applicationContext.getResources().getColor(R.color.cal_picker_unselected));
        }

        // No load starts for a null URL or one ending in "media"; any pending load is cancelled
        // and the image view is cleared.
        if (model.imageUrl != null && !model.imageUrl.endsWith("media")) {
            Picasso.with(context).load(model.imageUrl).fit().centerCrop().into(holder.listingImage);
        } else {
            Picasso.with(context).cancelRequest(holder.listingImage);
            holder.listingImage.setImageDrawable(null);
        }

        // A new listener is made on every bind so it captures this row's model. It recolors only
        // the tapped row; other rows change color only when they are bound again.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                holder.selectionIndicator.setBackgroundColor(applicationContext.getResources().getColor(R.color.cal_picker_selected));
                controller.updateSelected(model.rentalUnitId, model.name);
            }
        });
    }

    /**
     * Appends rather than replaces, so repeated calls add up, duplicates included.
     * notifyDataSetChanged rebinds every row, even when the given list is empty.
     */
    public void update(final List<ListingModel> listings) {
        models.addAll(listings);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ListingModel model = models.get(position);

        // The cast holds because onCreateViewHolder only ever creates CalendarListingHolder.
        configureListingViewHolder((CalendarListingHolder) holder, model);
    }

    /**
     * Looks up the row's child views once, when the row is inflated, so each bind reuses them.
     */
    private static class CalendarListingHolder extends RecyclerView.ViewHolder {
        ImageView listingImage;
        TextView propertyTitle;
        TextView rentalUnitId;
        RelativeLayout layout;
        View selectionIndicator;

        CalendarListingHolder(final View itemView) {
            super(itemView);

            listingImage = itemView.findViewById(R.id.cal_listing_image);
            propertyTitle = itemView.findViewById(R.id.cal_listing_property_title);
            rentalUnitId = itemView.findViewById(R.id.cal_listing_rental_unit_id);
            layout = itemView.findViewById(R.id.calendar_listing_layout);
            selectionIndicator = itemView.findViewById(R.id.selection_indicator);
        }
    }
}
