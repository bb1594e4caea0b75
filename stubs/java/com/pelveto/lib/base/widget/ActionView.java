// Stand-in for the maker's com.pelveto.lib.base.widget.ActionView, written from the app's callers:
// a clickable row with a label on the left, a value (or hint) on the right and an arrow.
package com.pelveto.lib.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveto.lib.base.R;

public class ActionView extends LinearLayout {

    private final TextView mTvLeft;
    private final TextView mTvRight;

    public ActionView(Context context) {
        this(context, null);
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        int pad = (int) (12 * density);
        setPadding(pad, 0, pad, 0);

        mTvLeft = newText(0xFF333333);
        addView(mTvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvRight = newText(0xFF666666);
        mTvRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mTvRight.setPadding(pad, 0, pad / 2, 0);
        addView(mTvRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = newText(0xFF999999);
        arrow.setText("›");
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionView);
        mTvLeft.setText(a.getString(R.styleable.ActionView_leftText));
        mTvRight.setText(a.getString(R.styleable.ActionView_rightText));
        mTvRight.setHint(a.getString(R.styleable.ActionView_rightHint));
        a.recycle();
    }

    public void setTvLeft(CharSequence text) {
        mTvLeft.setText(text);
    }

    public void setTvRight(CharSequence text) {
        mTvRight.setText(text);
    }

    public TextView getTvLeft() {
        return mTvLeft;
    }

    private TextView newText(int color) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }
}
