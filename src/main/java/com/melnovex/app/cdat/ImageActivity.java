/*
 * Shows one image full-screen, zoomable through PhotoViewAttacher, and closes the screen on a tap.
 * onCreate reads the "url", "local_path" and "from_ease" extras. If the local file exists, Glide
 * loads it directly. Otherwise Glide loads Constants.ConfigValue.IMG_URL joined with url. The one
 * exception is a from_ease request whose local file is missing: downloadEaseImage fetches it
 * through the EMClient chat manager into a temp file, renames it into place and then loads it. The
 * attacher is created only once Glide delivers the image, and onDestroy releases it if it was
 * made.
 */
package com.melnovex.app.cdat;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.melnovex.doctor.lib.base.Constants;
import com.melnovex.doctor.lib.base.photoview.PhotoViewAttacher;
import com.pelveto.lib.base.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageActivity extends BaseActivity{
    ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private File mLocalFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initView();
        // Gives the image view the shared transition name from Constants, so a transition started
        // with that name can target this view.
        ViewCompat.setTransitionName(mImageView, Constants.TransitionName.IMAGE_TRANSIT);
        String url = getIntent().getStringExtra("url");
        String local_path = getIntent().getStringExtra("local_path");

        // mLocalFile stays null when local_path is absent or empty, and every later check treats
        // null as "no local copy".
        if(!TextUtils.isEmpty(local_path)){
            mLocalFile = new File(local_path);
        }
        boolean fromEase = getIntent().getBooleanExtra("from_ease", false);
        if(fromEase){
            // A download happens only when from_ease is set, a local_path was given and no file
            // exists there; with no local_path, control falls through to the IMG_URL load.
            if(mLocalFile != null && !mLocalFile.exists()) {
                //如果是环信聊天从网络下载图片
                String secret = getIntent().getExtras().getString("secret");
                Map<String, String> headers = new HashMap<String, String>();
                if (!TextUtils.isEmpty(secret)) {
                    headers.put("share-secret", secret);
                }
                downloadEaseImage(url, headers);
                // Returning here skips the Glide load below, because the download callback loads
                // the image itself once the file arrives.
                return;
            }
        }
        // For example, with no usable local file and url "a.jpg", the request is IMG_URL +
        // "a.jpg". The attacher and its tap-to-close listener are set up only after the drawable
        // is ready, so taps before then do nothing.
        Glide.with(this).load(mLocalFile != null && mLocalFile.exists() ? mLocalFile : Constants.ConfigValue.IMG_URL + url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(new GlideDrawableImageViewTarget(mImageView){
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                mAttacher = new PhotoViewAttacher(mImageView);
                mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        onBackPressed();
                    }
                });
            }
        });
    }

    private void downloadEaseImage(String url, Map<String, String> headers){
        File parentFile = mLocalFile.getParentFile();
        // The parent directory must exist before the temp file can be written; if it is missing
        // and cannot be created, the user is told and the screen closes.
        if(!parentFile.exists() && !parentFile.mkdirs()){
            showShortToast("非常抱歉，图片下载失败，请检查内存卡");
            finish();
            return;
        }
        // For example, local_path /x/img.jpg gives the temp path /x/temp_img.jpg, in the same
        // directory so the rename stays in one folder.
        final String tempPath = mLocalFile.getParent() + "/temp_" + mLocalFile.getName();
        EMCallBack callBack = new EMCallBack() {
            @Override
            public void onSuccess() {
                File tempFile = new File(tempPath);
                // Moves the finished download onto mLocalFile, the path the Glide load below reads
                // from.
                tempFile.renameTo(mLocalFile);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(This()).load(mLocalFile).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(new GlideDrawableImageViewTarget(mImageView){
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                mAttacher = new PhotoViewAttacher(mImageView);
                                mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                                    @Override
                                    public void onViewTap(View view, float x, float y) {
                                        onBackPressed();
                                    }
                                });
                            }
                        });
                    }
                };
                // The Glide load and view setup are queued through post rather than run directly
                // inside the download callback.
                post(runnable);
            }

            @Override
            public void onError(int code, final String error) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The error text from the SDK is appended on a new line after the fixed
                        // failure message.
                        showShortToast("非常抱歉，图片下载失败\n" + error);
                        finish();
                    }
                };
                // runOnUiThread makes the toast and finish run on the main thread, whichever
                // thread reports the error.
                runOnUiThread(runnable);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
        // Downloaded to the temp path and renamed on success, so a failed download leaves no file at
        // mLocalFile.
        EMClient.getInstance().chatManager().downloadFile(url, tempPath, headers, callBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAttacher is null if no image ever finished loading, for instance after a failed
        // download.
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
    }

    private void initView() {
        mImageView = findViewById(R.id.image);
    }
}
