/*
 * Shows a fixed three-item list and reports each tapped item's text to the tracker, serving as a
 * demonstration of BaseActivity's tracking hooks. onCreate tags the tracking context with an
 * interest type before wiring the list. The overrides supply a tracking category and label, and no
 * toolbar title.
 */
package com.fendario.android.vr.owner.ui.debug.test;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.ui.base.BaseActivity;

public class SampleTrackedActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_tracked);

        //Tags the tracking context with an interest type.
        getTrackingContext().setInterestType("INQ");

        ListView listview = findViewById(android.R.id.list);
        // The array is final so the click listener can read it, and the adapter shows the same
        // array, so the click position indexes it directly: pos 2 sends "Third list item".
        final String[] data = new String[]{"Test List Item 1","List Item two","Third list item"};

        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,data);

        listview.setAdapter(listAdapter);

        //Tracks an item click with the clicked item's text.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                getTracker().trackItemClick(SampleTrackedActivity.this, data[pos]);
            }
        });

    }

    @Override
    public String getToolbarTitle() {
        // No toolbar title text is supplied for this screen.
        return null;
    }

    @Override
    public String getTrackingCategory()  {
        return "SampleActivityForTrackingDemo";
    }

    @Override
    public String getTrackingLabel()  {
        return "Optional Tracking Label";
    }
}
