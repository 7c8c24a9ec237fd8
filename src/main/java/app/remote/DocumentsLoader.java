/*
 * Fetches the family's document names on a background thread and hands them to DocumentsActivity.
 * run builds the listing request from the activity's family name, and readNames turns the server's
 * JSON array into bare names. The array then goes to the activity's resultHandler under "results".
 * readText is the HTTP reader the other loaders share for captions and listings. On any I/O
 * failure both helpers return null, and run then sends nothing.
 */
package app.remote;

import android.os.Bundle;
import android.os.Message;

import com.sydelix.tvetenalbum.DocumentsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DocumentsLoader implements Runnable {
    public final DocumentsActivity activity;

    public DocumentsLoader(DocumentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null here means the request or the read failed, so the activity gets no message and
        // its list stays as it was.
        String[] docNames = readNames("http://album.example/family/appdocnames.php?family=" + activity.familyName, ".pdf");
        if (docNames == null) {
            return;
        }

        //deliver
        Message answer = activity.resultHandler.obtainMessage();
        Bundle ansBundle = new Bundle();
        ansBundle.putStringArray("results", docNames);
        answer.setData(ansBundle);
        activity.resultHandler.sendMessage(answer);
    }

    //reads a list of the album server (a JSON array of file names): the names without the extension, null when it fails
    public static String[] readNames(String address, String extension) {
        String names = readText(address);
        if (names == null) {
            return null;
        }
        // Worked example: for ["census1910.pdf","farmdeed.pdf"] with ".pdf", these steps leave
        // census1910,farmdeed, and the split gives {"census1910", "farmdeed"}. An empty array "[]"
        // yields a single empty string.
        names = names.replaceAll(extension, "").replaceAll("\n", "");
        names = names.replaceAll("\\[", "").replaceAll("]", "");
        names = names.replaceAll("\"", "");

        return names.split(",");
    }

    //reads a text file of the album server, its lines joined by line breaks, null when it fails
    public static String readText(String address) {
        StringBuilder text = new StringBuilder();
        HttpURLConnection urlc = null;
        try {
            urlc = (HttpURLConnection) new URL(address).openConnection();
            // An error status from the server makes getInputStream throw an IOException, so it
            // ends in the null return below.
            BufferedReader br = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
            String line;

            while ((line = br.readLine()) != null) {
                // The separator is only added once the builder holds text, so the result never
                // ends with a line break.
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (urlc != null) {
                // Runs on both the normal and the null return, so the connection is released
                // either way.
                urlc.disconnect();
            }
        }
        return text.toString();
    }
}
