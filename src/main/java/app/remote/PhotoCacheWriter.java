/*
 * Saves the activity's current photo as a JPEG at quality 90 into its temporary image file, off
 * the main thread. The full view opens this file, so currentBitmap must be set before this runs. A
 * failure only prints its stack trace.
 */
package app.remote;

import android.graphics.Bitmap;

import com.sydelix.tvetenalbum.PhotosActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PhotoCacheWriter implements Runnable {
    public final PhotosActivity activity;

    public PhotoCacheWriter(PhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        //the file the full view opens
        try {
            OutputStream out = new FileOutputStream(activity.tempImageFile);
            activity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
