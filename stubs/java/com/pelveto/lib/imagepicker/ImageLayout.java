// Stand-in for the maker's com.pelveto.lib.imagepicker.ImageLayout, written from the app's callers:
// a horizontal strip with an "add" head tile followed by one tile per picked image. Tapping the head
// opens the system image picker through the host activity, which forwards the results here.
package com.pelveto.lib.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ImageLayout extends HorizontalScrollView {

    public interface ImageItemFactory {
        View createHead(ViewGroup parent);

        View createItem(ViewGroup parent);
    }

    public interface ImageEngine {
        void imageBind(Uri uri, View itemView, int position);
    }

    public interface ImagePickerListener {
        void onImagePick(Uri uri, int insertPos);

        void onPickStart();

        void onError(Throwable e);
    }

    private static final int REQUEST_PICK = 7301;
    private static final int REQUEST_PERMISSION = 7302;

    private final LinearLayout mRow;
    private final List<Uri> mUris = new ArrayList<>();
    private ImageItemFactory mFactory;
    private ImageEngine mEngine;
    private ImagePickerListener mListener;

    public ImageLayout(Context context) {
        this(context, null);
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemFactory(ImageItemFactory factory) {
        mFactory = factory;
        mRow.removeAllViews();
        View head = factory.createHead(mRow);
        head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        mRow.addView(head);
    }

    public void setImageEngine(ImageEngine engine) {
        mEngine = engine;
    }

    public void setImagePickerListener(ImagePickerListener listener) {
        mListener = listener;
    }

    public void removeImageByPosition(int position) {
        mUris.remove(position);
        mRow.removeViewAt(position + 1);
        for (int i = position; i < mUris.size(); i++) {
            mEngine.imageBind(mUris.get(i), mRow.getChildAt(i + 1), i);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (mListener != null) {
            mListener.onPickStart();
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            if (mListener != null) {
                mListener.onError(new IllegalStateException("未取得图片"));
            }
            return;
        }
        int position = mUris.size();
        mUris.add(uri);
        View item = mFactory.createItem(mRow);
        mRow.addView(item);
        mEngine.imageBind(uri, item, position);
        if (mListener != null) {
            mListener.onImagePick(uri, position);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPicker();
        } else {
            Toast.makeText(getContext(), "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void pick() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            openPicker();
        } else {
            ActivityCompat.requestPermissions(host(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION);
        }
    }

    private void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        host().startActivityForResult(intent, REQUEST_PICK);
    }

    private Activity host() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
