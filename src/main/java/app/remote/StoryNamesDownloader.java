/*
 * Background task that copies the family's story name list from the album server into a fresh temp
 * file, one byte at a time, then posts a StoryNamesReader with that path to the activity's button
 * handler. On an I/O failure it logs the trace and returns without posting, so no names are
 * delivered.
 */
package app.remote;

import com.sydelix.tvetenalbum.StoriesActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StoryNamesDownloader implements Runnable {
    public final StoriesActivity activity;

    public StoryNamesDownloader(StoriesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The timestamp gives each download its own file; the reader deletes it after parsing.
        final String pathname = activity.getFilesDir() + File.separator + "temp_" + System.currentTimeMillis() + ".txt";
        HttpURLConnection urlc = null;
        try {
            URL directory = new URL("http://album.example/family/appstorynames.php?family=" + activity.familyName);

            urlc = (HttpURLConnection) directory.openConnection();

            InputStream in = new BufferedInputStream(urlc.getInputStream());
            OutputStream out = new FileOutputStream(pathname);
            int i;
            while ((i = in.read()) != -1) {
                out.write(i);
            }
            in.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        finally
        {
            if (urlc != null) {
                urlc.disconnect();
            }
        }

        activity.buttonHandler.post(new StoryNamesReader(activity, pathname));
    }
}
