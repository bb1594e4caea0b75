package com.melnovex.doctor.lib.base.photoview;

import android.widget.ImageView;

/**
 * Pinch-zoom, pan and tap reporting for a plain ImageView (PhotoView's attacher; its
 * OnViewTapListener is inherited as PhotoViewAttacher.OnViewTapListener).
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
