/*
 * Turns the downloaded tree listing into page names and sends them to the activity's page handler
 * as a bundle array under results, deleting the file afterwards.
 */
package app.remote;

import android.os.Bundle;
import android.os.Message;

import com.sydelix.tvetenalbum.TreeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class TreePageNamesReader implements Runnable {
    public final TreeActivity activity;
    public final String path;

    public TreePageNamesReader(TreeActivity activity, String path) {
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
                // Regex, so the dot matches any character; "p1.pdf" becomes "p1".
                line = line.replaceAll(".pdf", "");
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

        // Example: ["p1.pdf","p2.pdf"] gives {p1, p2}; an empty file gives one empty string, not
        // an empty array.
        String[] pageNames = names.split(",");

        // Reached only when reading succeeded; an IOException returns before this.
        textFile.delete();

        //deliver
        Message answer = activity.pageHandler.obtainMessage();
        Bundle ansBundle = new Bundle();
        ansBundle.putStringArray("results", pageNames);
        answer.setData(ansBundle);
        activity.pageHandler.sendMessage(answer);
    }
}
