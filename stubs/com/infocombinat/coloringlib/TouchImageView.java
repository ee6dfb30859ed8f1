/* Stand-in for the coloring library com.infocombinat.coloringlib (outside code, not served). */
package com.infocombinat.coloringlib;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its image fitted to the view at zoom 1; pinch zooms between the minimum zoom and MAX_ZOOM,
 * a drag pans, and a tap is handed on in the image's own pixel coordinates.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 6f;

    interface Listener {
        void onPictureTap(int x, int y);

        void onZoomChanged();
    }

    private final Matrix matrix = new Matrix();
    private float minZoom = 1f;
    private float currentZoom = 1f;
    /** Offset of the image's centre from the view's centre, in view pixels. */
    private float panX, panY;
    private Listener listener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(currentZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Drawable drawable = getDrawable();
                Matrix inverse = new Matrix();
                float[] point = {e.getX(), e.getY()};
                if (listener != null && drawable != null && matrix.invert(inverse)) {
                    inverse.mapPoints(point);
                    if (point[0] >= 0 && point[1] >= 0 && point[0] < drawable.getIntrinsicWidth()
                            && point[1] < drawable.getIntrinsicHeight())
                        listener.onPictureTap((int) point[0], (int) point[1]);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) {
                    panX -= distanceX;
                    panY -= distanceY;
                    updateMatrix();
                }
                return true;
            }
        });
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public void setZoom(float zoom) {
        panX = 0;
        panY = 0;
        zoomAround(zoom, getWidth() / 2f, getHeight() / 2f);
    }

    public void resetZoom() {
        setZoom(minZoom);
    }

    private void zoomAround(float zoom, float focusX, float focusY) {
        float newZoom = Math.max(minZoom, Math.min(MAX_ZOOM, zoom));
        float factor = newZoom / currentZoom;
        // The image point under the focus stays there.
        panX = (focusX - getWidth() / 2f) * (1 - factor) + panX * factor;
        panY = (focusY - getHeight() / 2f) * (1 - factor) + panY * factor;
        currentZoom = newZoom;
        updateMatrix();
        if (listener != null)
            listener.onZoomChanged();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the image at the current zoom, keeping it over the view where it is larger. */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // matrix is still null while ImageView's constructor sets an android:src drawable.
        if (matrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0)
            return;
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float scale = Math.min(getWidth() / imageWidth, getHeight() / imageHeight) * currentZoom;
        float spareX = Math.max(0, (imageWidth * scale - getWidth()) / 2);
        float spareY = Math.max(0, (imageHeight * scale - getHeight()) / 2);
        panX = Math.max(-spareX, Math.min(spareX, panX));
        panY = Math.max(-spareY, Math.min(spareY, panY));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - imageWidth * scale) / 2 + panX, (getHeight() - imageHeight * scale) / 2 + panY);
        setImageMatrix(matrix);
    }
}
