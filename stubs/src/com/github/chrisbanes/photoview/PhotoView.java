// Stand-in for the zoomable image view library's PhotoView (com.github.chrisbanes.photoview), which the
// registries this build uses do not serve. Only the members the callers use: an ImageView that keeps its
// maximum scale.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float maximumScale = 3.0f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the value, with no zooming; PhotoView also checks it against the other zoom
     * levels and throws.
     */
    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }
}
