// Stand-in for the maker's com.pelveto.lib.base.BaseActivity, written from the app's callers.
package com.pelveto.lib.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class BaseActivity extends FragmentActivity {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mWaitingDialog;
    private boolean mViewShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (translucentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        ActivityStack.instance().push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mViewShown) {
            mViewShown = true;
            // Runs once the decor view is attached and laid out.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onViewVisible();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        stopWaitingDialog();
        ActivityStack.instance().remove(this);
        super.onDestroy();
    }

    /** Called once, when the content view is first visible. */
    protected void onViewVisible() {
    }

    /** Screens that draw under a translucent status bar return true. */
    protected boolean translucentStatusBar() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    public BaseActivity This() {
        return this;
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Runs r on the main thread; callable from any thread. */
    public void post(Runnable r) {
        mMainHandler.post(r);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public String getText(EditText et) {
        return et.getText().toString().trim();
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setMessage("请稍候...");
            mWaitingDialog.setCancelable(false);
        }
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    public void stopWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
