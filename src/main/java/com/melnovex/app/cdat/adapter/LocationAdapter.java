/*
 * Lists locations by name in an ActionView and reports a tapped row's position. Each holder sets
 * its click listener once, when it is created. onBindViewHolder stores the bound position in the
 * holder, and the listener reads that field at click time.
 */
package com.melnovex.app.cdat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.Location;
import com.pelveto.lib.base.widget.ActionView;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationHolder> {
    /**
     * Holds the caller's list itself, so its size is read anew on each getItemCount call.
     */
    private ArrayList<Location> locations;
    public OnItemClickListener onItemClickListener;

    public LocationAdapter(ArrayList<Location> locations) {
        this.locations = locations;
    }

    @Override
    public LocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationHolder(parent);
    }

    @Override
    public void onBindViewHolder(LocationAdapter.LocationHolder holder, int position) {
        holder.actionView.setTvLeft(locations.get(position).getName());
        // Must be set on each bind, because the holder's single click listener reports this field,
        // not the position the holder was created for.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class LocationHolder extends RecyclerView.ViewHolder {
        private final ActionView actionView;

        public void setPosition(int position) {
            this.position = position;
        }

        int position;


        public LocationHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false));
            actionView = itemView.findViewById(R.id.av);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's listener is read at each tap with no null check, so it must be
                    // set before the first tap.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
