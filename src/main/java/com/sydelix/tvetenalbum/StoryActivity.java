/*
 * Displays one story as a web page inside a WebView. onCreate reads the family name and the story
 * file name from the launching intent and builds the page address from them. It then loads that
 * address with JavaScript enabled.
 */
package com.sydelix.tvetenalbum;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class StoryActivity extends AppCompatActivity {

    public String storyFileName;
    public String familyName;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        webView = findViewById(R.id.webView);
        // Setting a WebViewClient keeps links opening inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle extras = getIntent().getExtras();
        // With no extras the method returns with a blank WebView and no toolbar.
        if(extras == null) {
            return;
        } else {
            familyName = extras.getString("familyString");
            storyFileName = extras.getString("filenameString");
        }
        // Show story HTML page
        String storyURL = "http://albumhost.example/family/" + familyName + "stories/" + storyFileName + ".html";
        Log.v("TASKWEB", "opening url=" + storyURL);
        webView.loadUrl(storyURL);
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide();
    }
}
