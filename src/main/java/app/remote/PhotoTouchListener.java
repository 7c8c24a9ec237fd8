package app.remote;

import com.sydelix.tvetenalbum.PhotoActivity;
import com.sydelix.tvetenalbum.TouchImageView;

public final class PhotoTouchListener implements TouchImageView.OnTouchImageViewListener {
    public final PhotoActivity activity;

    public PhotoTouchListener(PhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMove(float scale, boolean dragging) {
        activity.dragging = dragging;
        //a zoomed photo pinched back to its normal size closes the full view
        if (activity.scaled && scale <= 1f && !dragging) {
            activity.finish();
        }
        activity.scaled = scale > 1f;
    }
}
