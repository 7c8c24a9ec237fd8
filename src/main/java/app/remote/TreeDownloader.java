/*
 * Background task that copies the family's directory tree listing from the album server into a
 * fresh temp file in the app's files directory, then posts a TreePageNamesReader with that path to
 * the activity's page handler.
 */
package app.remote;

import com.sydelix.tvetenalbum.TreeActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TreeDownloader
        implements Runnable {
    public final TreeActivity activity;

    public TreeDownloader(TreeActivity treeActivity)
    {
        this.activity = treeActivity;
    }

    @Override
    public final void run() {
        //file to write to
        final String pathname = activity.getFilesDir() + File.separator + "temp_" + System.currentTimeMillis() + ".txt";
        //download from here
        HttpURLConnection urlc = null;
        try {
            URL directory = new URL("http://album.example/family/appdirtree.php?family=" + activity.familyName);
            //writing stuff from this input stream
            urlc = (HttpURLConnection) directory.openConnection();
            InputStream in = new BufferedInputStream(urlc.getInputStream());
            //out stream for the file
            OutputStream out = new FileOutputStream(pathname);

            //while there's another character, write it to the file
            int i;
            // read returns -1 only at end of stream; each other value is one byte, written
            // unchanged.
            while ((i = in.read()) != -1) {
                out.write(i);
            }
            in.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Returning here still runs the finally block, so the connection is disconnected, but
            // no reader is posted and the tree page gets no names.
            return;
        }
        finally
        {
            if (urlc != null) {
                urlc.disconnect();
            }
        }

        activity.pageHandler.post(new TreePageNamesReader(activity, pathname));
    }
}
