/*
 * Shows the team's doctors in a horizontal list and passes the index of a tapped item back to its
 * adapter.
 */
package com.melnovex.app.cdat.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.TeamDoctorAdapter;
import com.melnovex.app.cdat.myinterface.OnItemClickListener;
import com.pelveto.lib.base.RxLifeActivity;

public class TeamDetailActivity extends RxLifeActivity {
    RecyclerView hRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail);

        hRecyclerView = findViewById(R.id.h_recyclerView);
        // Horizontal, and not reversed, so the first item sits at the start edge.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hRecyclerView.setLayoutManager(mLayoutManager);
        TeamDoctorAdapter adapter = new TeamDoctorAdapter();
        hRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Uses the adapter's own notifyDataSetChanged(int) overload with the tapped index;
                // RecyclerView.Adapter itself has only the no-argument form.
                adapter.notifyDataSetChanged(index);
            }
        });
    }
}
