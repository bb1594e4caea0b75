// Stand-in for the maker's com.pelveto.pulllayout.SimplePullLayout, written from the app's callers:
// pull down at the top to refresh, pull up at the bottom to load more. Its first child is the list.
package com.pelveto.pulllayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SimplePullLayout extends ViewGroup {

    public interface OnPullListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int mTrigger;
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPullListener mListener;
    private int mState = IDLE;
    private float mOffset;
    private float mLastY;
    private boolean mDragging;
    private boolean mRefreshPosted;

    public SimplePullLayout(Context context) {
        this(context, null);
    }

    public SimplePullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrigger = (int) (56 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    /** Starts a refresh on the next loop, as if the user had pulled down. */
    public void postRefresh() {
        if (mRefreshPosted) {
            return;
        }
        mRefreshPosted = true;
        post(new Runnable() {
            @Override
            public void run() {
                mRefreshPosted = false;
                start(REFRESHING);
            }
        });
    }

    /** Ends the running refresh or load-more. */
    public void finishPull() {
        mState = IDLE;
        setOffset(0);
    }

    private void start(int state) {
        if (mListener == null) {
            finishPull();
            return;
        }
        mState = state;
        setOffset(state == REFRESHING ? mTrigger : -mTrigger);
        if (state == REFRESHING) {
            mListener.onRefresh();
        } else {
            mListener.onLoadMore();
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        String text;
        float y;
        if (mOffset > 0) {
            text = mState == REFRESHING ? "正在刷新..." : mOffset >= mTrigger ? "释放立即刷新" : "下拉刷新";
            y = mOffset / 2;
        } else if (mOffset < 0) {
            text = mState == LOADING ? "正在加载..." : -mOffset >= mTrigger ? "释放加载更多" : "上拉加载更多";
            y = getHeight() + mOffset / 2;
        } else {
            return;
        }
        canvas.drawText(text, getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != IDLE || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                View target = getChildAt(0);
                if ((dy > mTouchSlop && !target.canScrollVertically(-1))
                        || (dy < -mTouchSlop && !target.canScrollVertically(1))) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                } else if (mDragging) {
                    mLastY = ev.getY();
                    setOffset(Math.max(-2 * mTrigger, Math.min(2 * mTrigger, mOffset + dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mTrigger) {
                    start(REFRESHING);
                } else if (mOffset <= -mTrigger) {
                    start(LOADING);
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }
}
