// Stand-in for the maker's com.pelveto.lib.base.widget.SearchHeadBar, written from the app's callers:
// back button, search box and search button; a search calls the host activity's
// public void onSearch(View view, String word).
package com.pelveto.lib.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;

public class SearchHeadBar extends LinearLayout {

    private final EditText mEtSearch;

    public SearchHeadBar(Context context) {
        this(context, null);
    }

    public SearchHeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(0xFF3A8EE6);
        }
        int pad = dp(12);

        TextView back = newText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = HeadBar.findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mEtSearch = new EditText(context);
        mEtSearch.setSingleLine();
        mEtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEtSearch.setBackgroundColor(Color.WHITE);
        mEtSearch.setPadding(pad, 0, pad, 0);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v);
                    return true;
                }
                return false;
            }
        });
        addView(mEtSearch, new LayoutParams(0, dp(34), 1));

        TextView button = newText("搜索");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(v);
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHint(CharSequence hint) {
        mEtSearch.setHint(hint);
    }

    private void search(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        Activity host = HeadBar.findActivity(getContext());
        String word = mEtSearch.getText().toString().trim();
        try {
            host.getClass().getMethod("onSearch", View.class, String.class).invoke(host, view, word);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(host.getClass().getName() + " has no public onSearch(View, String)", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    private TextView newText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        int pad = dp(12);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
