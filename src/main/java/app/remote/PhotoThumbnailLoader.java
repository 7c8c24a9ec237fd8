/*
 * Downloads the current photo's JPEG on a background thread, decodes it into a Bitmap, and posts
 * it as the message object to the activity's imageHandler.
 */
package app.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.sydelix.tvetenalbum.PhotosActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PhotoThumbnailLoader implements Runnable {
    public final PhotosActivity activity;

    public PhotoThumbnailLoader(PhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        HttpURLConnection urlc = null;
        try {
            // The file name is read from the static field when the thread runs, so a photo change
            // made before then changes which image is fetched.
            URL photo = new URL("http://album.example/family/" + activity.familyName + "photos/" + PhotosActivity.currentFilename + ".jpg");
            urlc = (HttpURLConnection) photo.openConnection();
            // decodeStream reads the whole stream here, before the finally block disconnects. Data
            // it cannot decode gives a null bitmap, which is still delivered.
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(urlc.getInputStream()));
        } catch (IOException e) {
            e.printStackTrace();
            // On a network failure no message is sent at all.
            return;
        }
        finally
        {
            if (urlc != null) {
                urlc.disconnect();
            }
        }

        //deliver
        Message answer = activity.imageHandler.obtainMessage();
        answer.obj = bitmap;
        activity.imageHandler.sendMessage(answer);
    }
}
