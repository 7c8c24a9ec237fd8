/*
 * Loads the caption text of the current photo on a background thread and posts it to the
 * activity's captionHandler under "results".
 */
package app.remote;

import android.os.Bundle;
import android.os.Message;

import com.sydelix.tvetenalbum.PhotosActivity;

public final class PhotoCaptionLoader implements Runnable {
    public final PhotosActivity activity;

    public PhotoCaptionLoader(PhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reads the static current file name as it is when the thread runs, so the caption belongs
        // to whichever photo is current then. A missing file or failed read gives null, and no
        // message is sent.
        String caption = DocumentsLoader.readText("http://album.example/family/" + activity.familyName + "photos/" + PhotosActivity.currentFilename + ".txt");
        if (caption == null) {
            return;
        }

        //deliver
        Message answer = activity.captionHandler.obtainMessage();
        Bundle ansBundle = new Bundle();
        ansBundle.putString("results", caption);
        answer.setData(ansBundle);
        activity.captionHandler.sendMessage(answer);
    }
}
