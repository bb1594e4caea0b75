/*
 * Shows a fixed list of ten doctor entries in which one position is highlighted as chosen and the
 * others are dimmed. The adapter keeps the chosen index itself. A tap reports the row's adapter
 * position to the listener. Passing that index to notifyDataSetChanged(int) stores it and rebinds
 * every row, so the highlight moves to the new row.
 */
package com.melnovex.app.cdat.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.myinterface.OnItemClickListener;

public class TeamDoctorAdapter extends RecyclerView.Adapter<TeamDoctorAdapter.DoctorHolder>{

    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * another index is set. An index outside 0..9 leaves every row dimmed.
     */
    int choose = 0;
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DoctorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoctorHolder(parent);
    }

    @Override
    public void onBindViewHolder(final DoctorHolder holder, int position) {
        // The chosen row clears the avatar color filter because holders are recycled and may still
        // carry the dim filter from an earlier binding.
        if (choose == position){
            holder.tvDoctorName.setTextColor(Color.parseColor("#666666"));
            GenericDraweeHierarchy hierarchy= holder.doctorAvatar.getHierarchy();
            hierarchy.setActualImageColorFilter(null);
        }else{
            // Dim the avatars of doctors that are not selected
            GenericDraweeHierarchy hierarchy= holder.doctorAvatar.getHierarchy();
            hierarchy.setActualImageColorFilter(new PorterDuffColorFilter(0x33777777, PorterDuff.Mode.DST_IN));
            holder.tvDoctorName.setTextColor(Color.parseColor("#999999"));
        }
        // Every row loads the same fixed image address, so rows differ only in their highlight
        // state.
        holder.doctorAvatar.setImageURI("http://images.sohu.com/bill/s2016/yanchunzhang/focus/1602050819b.jpg");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays current after the holder is rebound. The listener is called
                // directly, so it must be set before any row is tapped.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Overloads the no-argument refresh. It records the new choice first and then redraws all
     * rows, because both the old and the new chosen rows must change appearance.
     */
    public void notifyDataSetChanged(int position){
        choose = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    class DoctorHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView doctorAvatar;
        TextView tvDoctorName;

        public DoctorHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, parent, false));
            this.doctorAvatar = itemView.findViewById(R.id.doctor_avatar);
            this.tvDoctorName = itemView.findViewById(R.id.tv_doctor_name);
        }

    }
}
