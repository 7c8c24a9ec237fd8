/*
 * Runs when the full photo view returns, whatever its result code or data. It clears the scaling
 * flag of the activity that the given ScaleListener belongs to.
 */
package app.remote;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.sydelix.tvetenalbum.PhotosActivity;

public final class PhotoResultCallback implements ActivityResultCallback<ActivityResult> {
    public final PhotosActivity.ScaleListener scaleListener;

    public PhotoResultCallback(PhotosActivity.ScaleListener scaleListener)
    {
        this.scaleListener = scaleListener;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        //back from the full view: the album takes swipes again
        scaleListener.activity.scaling = false;
    }
}
