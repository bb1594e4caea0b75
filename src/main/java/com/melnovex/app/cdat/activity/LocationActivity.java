/*
 * Step-by-step location picker. Tapping an item loads the next level's children for the picked
 * code, and once the fifth level's list is showing, a tap returns the picked name and the
 * accumulated codes with RESULT_OK. type is the level to request next: it starts at 2 and is
 * raised only when a list arrives, so while level n is shown it equals n+1. Back reloads the
 * previous level from the codes picked so far.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.LocationAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Location;
import com.melnovex.doctor.lib.base.server.Server;
import com.melnovex.doctor.lib.base.server.subscriber.SubscriberAdapter;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 将地址传递上一个界面
 */
public class LocationActivity extends RxLifeActivity {

    HeadBar headBar;
    RecyclerView recyclerView;
    private ArrayList<Location> locations;
    /**
     * Begins at 2: the first request loads level 2, and its arrival moves type to 3.
     */
    int type = 2;
    private LocationAdapter locationAdapter;
    /**
     * The last picked code. It is null for the first request, which asks for level 2 without a
     * parent.
     */
    private String code;
    /**
     * Starts empty, so picking A and then B gives ",A,B", with a leading comma.
     */
    public String locationCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        locations = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        locationAdapter = new LocationAdapter(locations);
        locationAdapter.setOnItemClickListener(new LocationAdapter.OnItemClickListener() {
            private String lastName;

            @Override
            public void onItemClick(int position) {
                Location location = locations.get(position);
                code = location.getCode();
                // Picked codes accumulate comma-separated, one per level, each after a comma, and
                // are returned as "locationCode".
                locationCode += "," + code;
                Log.d("location","code"+locationCode);
                // type 5 means level 4 is showing. Its name is kept to prefix the final tap's
                // name.
                if (type == 5) {
                    lastName = location.getName();
                }
                // Level 6 is the last one: return the picked address to the caller
                if (type == 6) {
                    Intent intent = new Intent();
                    String name = location.getName();
                    // The returned name joins the level 4 and level 5 picks. Picking "X" and then
                    // "Y" gives "XY".
                    intent.putExtra("locationName", lastName+name);
                    intent.putExtra("locationCode", locationCode);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Requests the next level under the picked code. type moves up only when that
                    // list arrives, so a failed request leaves the current level in place.
                    getData("" + type, code);
                }
            }
        });
        recyclerView.setAdapter(locationAdapter);
        headBar = findViewById(R.id.headBar);
        getData("" + type, code);
    }


    private void getData(String level, String code) {
        subscribe(Server.service().getLocation(level, code).subscribe(new SubscriberAdapter<List<Location>>() {
            @Override
            public void onNext(List<Location> locations) {
                // Raised here, in the success callback, which keeps type at one more than the
                // level now displayed.
                type++;
                LocationActivity.this.locations.clear();
                LocationActivity.this.locations.addAll(locations);
                locationAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Back shows the level before the one shown (type - 2), loaded again with the code picked
     * above it. On the first level it closes the screen.
     */
    @Override
    public void onBackPressed() {
        // type 3 means the first level, level 2, is showing, so there is nothing to go back to.
        if (type <= 3) {
            finish();
        } else {
            // The code picked on the level being left is dropped; the one before it is the parent.
            final String parentCodes = locationCode.substring(0, locationCode.lastIndexOf(","));
            // Example: at type 5 with ",A,B", parentCodes is ",A" and parent is "A", so level 3
            // under A is reloaded. At type 4 with ",A", parentCodes is "" and parent is null, so
            // level 2 is reloaded.
            final String parent = parentCodes.isEmpty() ? null : parentCodes.substring(parentCodes.lastIndexOf(",") + 1);
            subscribe(Server.service().getLocation("" + (type - 2), parent).subscribe(new SubscriberAdapter<List<Location>>() {
                @Override
                public void onNext(List<Location> locations) {
                    // All state changes wait for the response, so a failed reload leaves type, the
                    // codes and the list as they were.
                    type--;
                    locationCode = parentCodes;
                    code = parent;
                    LocationActivity.this.locations.clear();
                    LocationActivity.this.locations.addAll(locations);
                    locationAdapter.notifyDataSetChanged();
                }
            }));
        }
    }
}
