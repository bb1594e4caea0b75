/*
 * Shows a fixed list of ten triage-record rows with no data behind them, hiding the advice text on
 * each row and reporting taps to a listener by position. onCreateViewHolder inflates a row,
 * onBindViewHolder hides its advice view and wires the click, and setOnItemClickListener has to
 * supply the listener before any row is tapped.
 */
package com.melnovex.app.cdat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovex.app.cdat.R;

public class ReceiveHistoryAdapter extends RecyclerView.Adapter<ReceiveHistoryAdapter.ReceiveHistoryHolder> {


    @Override
    public ReceiveHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceiveHistoryHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ReceiveHistoryHolder holder, final int position) {
        holder.tvAdvice.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured when the row was bound.
                onItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    class ReceiveHistoryHolder extends RecyclerView.ViewHolder {
        TextView tvAdvice;

        public ReceiveHistoryHolder(ViewGroup parent) {
            // Inflates with attachToRoot false so RecyclerView adds the row itself, while the
            // parent still supplies the layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_triage_record, parent, false));
            tvAdvice = itemView.findViewById(R.id.tv_advice);
        }
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
