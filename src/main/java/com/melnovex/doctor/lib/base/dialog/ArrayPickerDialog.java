/*
 * Builds a titleless dialog entirely in code, with a wheel fed by the given adapter above a
 * full-width confirm button. The listener is optional and is set afterwards through a chainable
 * setter. The confirm handler reads the listener only at click time, so setting it after
 * construction still works.
 */
package com.melnovex.doctor.lib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnovex.doctor.lib.base.wheel.AbstractWheelTextAdapter;
import com.melnovex.doctor.lib.base.wheel.WheelView;

/**
 * Shows the adapter's items in a wheel; 确定 reports the current item and closes the dialog.
 */
public class ArrayPickerDialog extends Dialog {
    private final WheelView wheelView;
    private final AbstractWheelTextAdapter adapter;
    private OnItemPickListener listener;

    public ArrayPickerDialog(Context context, AbstractWheelTextAdapter adapter) {
        super(context);
        this.adapter = adapter;
        // This must come before setContentView, which the constructor calls last, because Android
        // rejects window features once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to pick from an empty list.
                if (listener != null && ArrayPickerDialog.this.adapter.getItemsCount() > 0) {
                    listener.pick(ArrayPickerDialog.this, wheelView.getCurrentItem());
                }
                // The dialog closes on every confirm, whether or not an item was reported.
                dismiss();
            }
        });
        // It is assigned after the click listener is created, which works because the listener
        // reads wheelView only when clicked, after the constructor has finished.
        wheelView = new WheelView(context);
        wheelView.setViewAdapter(adapter);
        // Converts 200 dp to pixels: at density 2.0 the wheel is 400 px tall, and at 1.33 the
        // result 266.6 is truncated to 266 by the cast.
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        root.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public ArrayPickerDialog setOnItemPickListener(OnItemPickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemPickListener {
        void pick(Dialog dialog, int position);
    }
}
