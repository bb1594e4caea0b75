/*
 * Shows ten team rows from a fixed count with nothing bound per row; tapping any row opens
 * TeamDetailActivity using the parent's context. The click handler is set once when each holder is
 * created, so it does not depend on the row's position.
 */
package com.melnovex.app.cdat.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.TeamDetailActivity;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.DoctorHolder> {


    @Override
    public DoctorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoctorHolder(parent);
    }

    @Override
    public void onBindViewHolder(DoctorHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    class DoctorHolder extends RecyclerView.ViewHolder {


        public DoctorHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No extras are put on the Intent, so every row opens the same detail screen.
                    parent.getContext().startActivity(new Intent(parent.getContext(), TeamDetailActivity.class));
                }
            });
        }
    }
}
