/*
 * Shows one PDF from the family's document folder in a WebView by loading an embedded Google Docs
 * viewer page with the PDF's address as its url parameter. Family and file name come from the
 * launching intent's extras; without extras, setup stops after the WebView settings, so no page
 * loads and the toolbar is not set.
 */
package com.sydelix.tvetenalbum;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.remote.DocumentWebViewClient;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DocumentActivity extends AppCompatActivity {
    public String fileName;
    public String familyName;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        familyName = extras.getString("familyString");
        fileName = extras.getString("filenameString");

        // Example: family smith and file will give ...family/smithdocs/will.pdf&embedded=true;
        // there is no slash between the family name and docs.
        String url = "http://docs.google.com/gview?url=http://album.example/family/" +
                familyName + "docs/" + fileName + ".pdf&embedded=true";
        webView.loadUrl(url);

        webView.setWebViewClient(new DocumentWebViewClient(this));

        //top bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //floactionbutton
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide();
    }

}
