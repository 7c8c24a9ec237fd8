/*
 * Turns the downloaded story list file into an array of names and sends it to the activity's
 * button handler as a message bundle under the key results, then deletes the file. Lines are
 * joined with no separator between them.
 */
package app.remote;

import android.os.Bundle;
import android.os.Message;

import com.sydelix.tvetenalbum.StoriesActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class StoryNamesReader implements
        Runnable {
    public final StoriesActivity activity;
    public final String path;

    public StoryNamesReader(StoriesActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        File textFile = new File(path);

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(textFile));
            String line;

            while ((line = br.readLine()) != null) {
                // The pattern is a regex, so the dot matches any character: "ab.txt" becomes "ab",
                // while "abtxt" becomes "a".
                line = line.replaceAll(".txt", "");
                text.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String names = text.toString();
        names = names.replaceAll("\\[", "").replaceAll("]", "");
        names = names.replaceAll("\"", "");
        names = names.replaceAll("<br>", " \n ");
        // Example: ["a.txt","b.txt"] becomes a,b and splits into {a, b}; an empty file yields a
        // single empty name, not an empty array.
        String[] storyNames = names.split(",");

        // Skipped when reading fails, since the catch returns first.
        textFile.delete();

        //deliver
        Message answer = activity.buttonHandler.obtainMessage();
        Bundle ansBundle = new Bundle();
        ansBundle.putStringArray("results", storyNames);
        answer.setData(ansBundle);
        activity.buttonHandler.sendMessage(answer);
    }
}
