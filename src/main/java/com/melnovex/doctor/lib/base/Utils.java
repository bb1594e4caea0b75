package com.melnovex.doctor.lib.base;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.LoginDoctor;
import com.melnovex.doctor.lib.base.callback.PositionCallback;
import com.pelveto.lib.imagepicker.ImageLayout;
import com.pelveto.lib.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

public final class Utils {
    private static final String EMPTY_TEXT = "暂未填写";
    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The signed-in doctor: JSON kept by the host's sign-in in preferences "login", key "doctor".
     */
    public static LoginDoctor getLoginDoctor() {
        String json = sContext.getSharedPreferences("login", Context.MODE_PRIVATE).getString("doctor", null);
        return new Gson().fromJson(json, LoginDoctor.class);
    }

    public static String getDoctorId() {
        return getLoginDoctor().getDoctorId();
    }

    public static String getUserName() {
        return getLoginDoctor().getName();
    }

    public static String getCountryCode() {
        return getLoginDoctor().getCountryCode();
    }

    /**
     * arriveDate is epoch millis; arriveTime "1" is the morning, anything else the afternoon.
     */
    public static String getTime(String arriveDate, String arriveTime) {
        if (TextUtils.isEmpty(arriveDate)) {
            return EMPTY_TEXT;
        }
        String day = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(Long.parseLong(arriveDate)));
        return day + ("1".equals(arriveTime) ? "上午" : "下午");
    }

    public static String getTreatmentTypeLabel(String code) {
        if ("0".equals(code)) {
            return "门诊";
        } else if ("1".equals(code)) {
            return "住院";
        } else if ("2".equals(code)) {
            return "随访";
        }
        return null;
    }

    public static void setText(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? EMPTY_TEXT : text);
    }

    /**
     * The sex indicator is a CheckBox: checked for sex code 1.
     */
    public static void setSex(CheckBox checkBox, boolean checked) {
        checkBox.setChecked(checked);
    }

    public static void setSex(CheckBox checkBox, String sex) {
        setSex(checkBox, "1".equals(sex));
    }

    public static void setAvatar(SimpleDraweeView view, String url) {
        setAvatar(view, url, false);
    }

    /**
     * A round avatar. Stored paths are relative to IMG_URL; with absoluteUrl the url (from the
     * outside doctor platform) is used as it is. An empty url shows the placeholder.
     */
    public static void setAvatar(SimpleDraweeView view, String url, boolean absoluteUrl) {
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        view.setImageURI(TextUtils.isEmpty(url) ? null : absoluteUrl ? url : Constants.ConfigValue.IMG_URL + url);
    }

    public static void setPicture(SimpleDraweeView view, String url) {
        view.setImageURI(TextUtils.isEmpty(url) ? null : Constants.ConfigValue.IMG_URL + url);
    }

    public static RecyclerView.ItemDecoration createItemDecoration(Context context) {
        return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    }

    /**
     * The picked image as the multipart part "file"; its bytes are read when the request is sent.
     */
    public static MultipartBody.Part createFilePart(Context context, final Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(uri);
        final MediaType mediaType = MediaType.parse(type == null ? "image/jpeg" : type);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                InputStream in = resolver.openInputStream(uri);
                try {
                    sink.writeAll(Okio.source(in));
                } finally {
                    in.close();
                }
            }
        };
        return MultipartBody.Part.createFormData("file", uri.getLastPathSegment(), body);
    }

    /**
     * Binds a lay_image_pick_item view: the picked image, a progress mark until the image is
     * shown (stateMap keeps that per Uri across rebinds) and, when deletable, a delete button
     * that removes the item from the layout and reports its position.
     */
    public static void imageBind(final Uri uri, View itemView, final ImageLayout layout, final int position,
                                 final Map<Uri, Boolean> stateMap, boolean deletable, final PositionCallback callback) {
        SimpleDraweeView image = itemView.findViewById(R.id.iv_pick_image);
        final View state = itemView.findViewById(R.id.pb_pick_state);
        View delete = itemView.findViewById(R.id.iv_pick_delete);
        state.setVisibility(Boolean.TRUE.equals(stateMap.get(uri)) ? View.GONE : View.VISIBLE);
        int size = layout.getLayoutParams().height;
        image.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(image.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(size, size)).build())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        stateMap.put(uri, true);
                        state.setVisibility(View.GONE);
                    }
                })
                .build());
        delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateMap.remove(uri);
                layout.removeImageByPosition(position);
                if (callback != null) {
                    callback.onPosition(position);
                }
            }
        });
    }

    /**
     * The picked images' URLs, which urls keeps in the layout's order (null while an image
     * uploads), joined with "&&&". An image still uploading is left out.
     */
    public static String joinUploadedUrls(Map<Uri, String> urls) {
        List<String> uploaded = new ArrayList<>(urls.values());
        uploaded.removeAll(Collections.singleton(null));
        return StringUtils.convertList2String(uploaded, "&&&");
    }

    /**
     * Takes a picked image out of urls and out of the layout, at its place now, as images before
     * it may have gone since it was picked.
     */
    public static void removePickedImage(ImageLayout layout, Map<Uri, String> urls, Uri uri) {
        int position = new ArrayList<>(urls.keySet()).indexOf(uri);
        if (position != -1) {
            urls.remove(uri);
            layout.removeImageByPosition(position);
        }
    }
}
