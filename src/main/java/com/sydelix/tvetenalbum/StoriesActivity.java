/*
 * Shows a family's stories as a column of buttons and opens the one the user picks. onCreate reads
 * the family name from the launching intent and starts a background StoryNamesDownloader thread,
 * handing it this activity. buttonHandler runs on the main thread when a message arrives. It reads
 * a "results" string array from the message and builds one button per file-name/title pair.
 * Clicking a button sends the family name and that pair's file name to StoryActivity.
 */
package com.sydelix.tvetenalbum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.remote.StoryNamesDownloader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class StoriesActivity extends AppCompatActivity {

    /**
     * Taken from the "familyString" extra; stays null when the intent has no extras, and then no
     * download is started.
     */
    public String familyName;
    /**
     * Flat array of alternating file name and title, e.g. {"a", "Title A", "b", "Title B"}; button
     * ids are indexes into it.
     */
    public String[] storyNames;

    // Handler to get calls asynchronously from thread that fetches story names
    @SuppressLint("HandlerLeak")
    public final Handler buttonHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            Bundle bundleAll = inputMessage.getData();
            // The array length must be even, since index i + 1 is read for every even i.
            storyNames = bundleAll.getStringArray("results");
            LinearLayout llStories = findViewById(R.id.buttonLayout);
            llStories.setGravity(Gravity.CENTER);
            // Entries come in pairs: file name, then title
            for (int i = 0; i < storyNames.length; i+=2) {
                Button buttonStory = new Button(StoriesActivity.this);
                buttonStory.setText(storyNames[i + 1]);
                // The id is the even index of the pair's file name, so the second pair gets id 2
                // and the click listener reads storyNames[2], "b".
                buttonStory.setId(i);
                buttonStory.setWidth(480);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonStory.setLayoutParams(lp);
                buttonStory.setOnClickListener(storyClickListener);
                buttonStory.setBackgroundResource(android.R.drawable.btn_default);
                // Add button to linear layout
                llStories.addView(buttonStory);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);
        Bundle extras = getIntent().getExtras();
        // Without extras the method returns before the download, toolbar and fab setup, leaving an
        // empty layout.
        if(extras == null) {
            return;
        } else {
            familyName = extras.getString("familyString");
        }
        // Fetch stories for selected family
        Thread storyNamesDownloader = new Thread(new StoryNamesDownloader(this));
        storyNamesDownloader.start();
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide();
    }

    public View.OnClickListener storyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Button id is the index of the story's file name
            int index = v.getId();
            // Buttons exist only after the handler has filled storyNames, so the index read below
            // always has an array to refer to.
            Intent intentStory = new Intent(getBaseContext(),StoryActivity.class);
            intentStory.putExtra("familyString", familyName);
            intentStory.putExtra("filenameString", storyNames[index]);
            StoriesActivity.this.startActivity(intentStory);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        buttonHandler.removeCallbacks(null);
    }
}
