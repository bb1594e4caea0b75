// Stand-in for the maker's com.pelveto.lib.base.widget.HeadBar, written from the app's callers:
// a title bar with a back button on the left, a title (or a custom centre layout) and a right action.
package com.pelveto.lib.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveto.lib.base.R;

public class HeadBar extends RelativeLayout {

    private final TextView mTvTitle;
    private final TextView mTvRight;
    private final ImageView mIvRight;

    public HeadBar(Context context) {
        this(context, null);
    }

    public HeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        if (getBackground() == null) {
            setBackgroundColor(0xFF3A8EE6);
        }

        TextView back = newText("返回", 15);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(back, lp);

        mTvTitle = newText(null, 18);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setMaxWidth(dp(220));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, lp);

        mTvRight = newText(null, 15);
        mTvRight.setPadding(pad, 0, pad, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mTvRight, lp);

        mIvRight = new ImageView(context);
        mIvRight.setPadding(pad, pad, pad, pad);
        mIvRight.setVisibility(GONE);
        lp = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mIvRight, lp);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadBar);
        setTitle(a.getString(R.styleable.HeadBar_headTitle));
        setTvRight(a.getString(R.styleable.HeadBar_rightText));
        int image = a.getResourceId(R.styleable.HeadBar_rightImage, 0);
        if (image != 0) {
            setRightImage(image);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    /** Puts the given layout in the centre in place of the title and returns its root. */
    public View setCenterLayout(int layoutRes) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.addRule(CENTER_IN_PARENT);
        mTvTitle.setVisibility(GONE);
        addView(view, lp);
        return view;
    }

    public void setRightClickListener(OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
        mIvRight.setOnClickListener(listener);
    }

    public void setTvRight(CharSequence text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightImage(int resId) {
        mIvRight.setImageResource(resId);
        mIvRight.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        mTvRight.setTextColor(color);
    }

    public void showRightText(boolean show) {
        mTvRight.setVisibility(show ? VISIBLE : GONE);
    }

    private TextView newText(CharSequence text, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
