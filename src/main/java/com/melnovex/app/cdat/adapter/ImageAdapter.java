/*
 * Shows one picture per URL in the given array with the lay_image layout, and hands a tapped
 * picture's URL and view to an optional OnItemClickListener. The item count is the array length,
 * so each position maps straight to array[position].
 */
package com.melnovex.app.cdat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    private OnItemClickListener mOnItemClickListener;
    private String[] array;


    public ImageAdapter(String[] array) {
        this.array = array;
    }


    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // Final, so the click listener reports the URL bound here.
        final String url = array[position];
        Utils.setPicture(holder.simpleDraweeView, url);
        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so taps before a listener is set do nothing, and a
                // listener set after binding still works.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(url, holder.simpleDraweeView);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return array.length;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;

        public ImageHolder(ViewGroup parent) {
            // Inflated without attaching to parent, as RecyclerView adds the item view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_image, parent, false));
            simpleDraweeView = itemView.findViewById(R.id.sd_patient_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String url, View imageView);
    }


}
