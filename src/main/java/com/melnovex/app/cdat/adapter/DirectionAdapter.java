/*
 * Lists directions by their profsName with one row highlighted. convert colours the text
 * color_style at lastPos and color_33 elsewhere. A row tap goes through selectItem, which moves
 * lastPos, schedules rebinds and reports the position.
 */
package com.melnovex.app.cdat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.Direction;

import java.util.ArrayList;

public class DirectionAdapter extends BaseQuickAdapter<Direction> {
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    int lastPos = 0;
    OnItemClickListener onItemClickListener;
    Context context;

    public DirectionAdapter(Context context) {
        super(R.layout.lay_textview, new ArrayList<Direction>());
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    protected void convert(BaseViewHolder holder, Direction direction) {
        holder.setText(R.id.tv_name, direction.getProfsName());
        TextView tv_name = holder.getView(R.id.tv_name);
        // Captured at bind time, so the click reports this value until the row is rebound, even if
        // the row moves.
        final int position = holder.getLayoutPosition();
        tv_name.setTextColor(context.getResources().getColor(lastPos == position ? R.color.color_style : R.color.color_33));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
    }


    /**
     * Example: with lastPos 0, a tap on row 2 redraws rows 0 and 2, lastPos becomes 2 and the
     * listener gets 2. Tapping row 2 again redraws it and reports 2 once more.
     */
    public void selectItem(int position) {
        if (lastPos != position) {
            // The old row is redrawn before the selection moves, so it loses its colour.
            notifyItemChanged(lastPos);
            lastPos = position;
            notifyItemChanged(position);
            onItemClickListener.onItemClick(position);
        } else {
            lastPos = position;
            notifyItemChanged(lastPos);
            notifyItemChanged(position);
            onItemClickListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
