/*
 * Lets an ImageView be pinch-zoomed and dragged by transforming its image with one Matrix. The
 * ScaleGestureDetector handles two-finger zoom, and onTouchEvent handles one-finger panning. Each
 * change goes through moved, which applies the matrix and then reports the total zoom and the drag
 * state to the listener. The first touch switches the view to matrix scaling, starting from the
 * fitted image, and the zoom is kept at or above 1.
 */
package com.sydelix.tvetenalbum;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView whose image is pinch-zoomed and dragged with the fingers
public class TouchImageView extends ImageView {

    // Told each time the image moves or zooms: its zoom (1 is its normal size) and whether a drag is under way
    public interface OnTouchImageViewListener {
        void onMove(float scale, boolean dragging);
    }

    private OnTouchImageViewListener listener;
    private final Matrix matrix = new Matrix();
    /**
     * The accumulated zoom relative to the fitted image. It starts at 1, and onScale keeps it at 1
     * or more.
     */
    private float scale = 1f;
    private boolean dragging;
    /**
     * The last finger position; each move pans by the difference from it.
     */
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // never smaller than the normal size
                float factor = Math.max(1f, scale * detector.getScaleFactor()) / scale;
                scale *= factor;
                // Scaling about the focus point keeps the spot between the fingers in place on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                moved();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // start from the fitted image
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Every event goes to the detector first, so a pinch may scale the image within the same
        // event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning only happens between a first-finger down and a second finger down.
                // Lifting the second finger does not resume it.
                if (dragging) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    moved();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the drag, so pinch moves zoom the image without also
                // panning it.
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On a lift the listener always gets dragging as false, which marks the gesture as
                // finished.
                moved();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void moved() {
        setImageMatrix(matrix);
        if (listener != null) {
            listener.onMove(scale, dragging);
        }
    }
}
