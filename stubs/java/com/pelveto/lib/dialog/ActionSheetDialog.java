// Stand-in for the maker's com.pelveto.lib.dialog.ActionSheetDialog, written from the app's callers:
// a bottom sheet listing items and a cancel button; a tap reports the item and closes the sheet.
package com.pelveto.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends Dialog {

    public interface OnSheetItemsClickListener {
        void onClick(int position, SheetItem sheetItem);
    }

    public static class SheetItem {
        public final CharSequence name;

        public SheetItem(CharSequence name) {
            this.name = name;
        }
    }

    public static class Builder {
        private final Context mContext;
        private final List<SheetItem> mItems = new ArrayList<>();
        private OnSheetItemsClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addSheetItems(String... items) {
            for (String item : items) {
                mItems.add(new SheetItem(item));
            }
            return this;
        }

        public Builder setOnSheetItemsClickListener(OnSheetItemsClickListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheetDialog build() {
            return new ActionSheetDialog(mContext, mItems, mListener);
        }
    }

    private ActionSheetDialog(Context context, final List<SheetItem> items, final OnSheetItemsClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEEEEEE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = newItem(items.get(i).name);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(position, items.get(position));
                    }
                }
            });
            addRow(root, tv, i == 0 ? 0 : 1);
        }
        TextView cancel = newItem("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addRow(root, cancel, dp(8));
        setContentView(root);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView newItem(CharSequence text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF333333);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private void addRow(LinearLayout root, TextView row, int topGap) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = topGap;
        root.addView(row, lp);
    }

    private int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
