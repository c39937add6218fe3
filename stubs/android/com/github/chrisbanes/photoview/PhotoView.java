// Stand-in for the PhotoView library's zoomable image view, which no registry here serves.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
