package app.remote;

import android.os.Bundle;
import android.os.Message;

import com.sydelix.tvetenalbum.PhotosActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PhotoPreloader implements Runnable {
    public final PhotosActivity activity;

    public PhotoPreloader(PhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhotosActivity activity = this.activity;
        StringBuilder caption = new StringBuilder();
        HttpURLConnection urlc = null;
        try {
            URL captionFile = new URL("http://album.example/family/" + activity.familyName + "photos/" + PhotosActivity.currentFilename + ".txt");
            urlc = (HttpURLConnection) captionFile.openConnection();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                caption.append(line).append("\n");
            }
            br.close();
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

        //deliver
        Message answer = activity.captionHandler.obtainMessage();
        Bundle ansBundle = new Bundle();
        ansBundle.putString("results", caption.toString().trim());
        answer.setData(ansBundle);
        activity.captionHandler.sendMessage(answer);
    }
}
