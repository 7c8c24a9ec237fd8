/*
 * Loads the family's photo names on a background thread and posts them to the activity's
 * progressHandler under "results".
 */
package app.remote;

import android.os.Bundle;
import android.os.Message;

import com.sydelix.tvetenalbum.PhotosActivity;

public final class PhotoNamesLoader implements Runnable {
    public final PhotosActivity activity;

    public PhotoNamesLoader(PhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Same parsing as the document list, with ".jpg" stripped. A failed request leaves the
        // activity without any message.
        String[] photoNames = DocumentsLoader.readNames("http://album.example/family/appphotonames.php?family=" + activity.familyName, ".jpg");
        if (photoNames == null) {
            return;
        }

        //deliver
        Message answer = activity.progressHandler.obtainMessage();
        Bundle ansBundle = new Bundle();
        ansBundle.putStringArray("results", photoNames);
        answer.setData(ansBundle);
        activity.progressHandler.sendMessage(answer);
    }
}
