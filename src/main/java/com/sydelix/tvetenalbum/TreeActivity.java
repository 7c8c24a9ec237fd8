/*
 * Pages through a family tree stored as PDF files, shown in a WebView through the Google Docs
 * viewer. onCreate starts a TreeDownloader thread, and pageHandler receives the list of page file
 * names on the main thread. It then shows the entry at currentPage. The up, down and goto handlers
 * keep currentPage within 0 to length − 1 and call showPage. showPage writes the 1-based page
 * number into the input and loads the viewer URL. pdfName and currentPage are static, so they are
 * shared by all instances and outlive a recreated activity.
 */
package com.sydelix.tvetenalbum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.remote.TreeDownloader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TreeActivity extends AppCompatActivity {

    public WebView webView;
    public String familyName;
    public EditText pageNumberInput;
    public String[] pageNames;
    /**
     * Starting value only; the handler replaces it with an entry from pageNames.
     */
    public static String pdfName = "tree01";
    /**
     * Zero-based index into pageNames; the screen shows it plus one.
     */
    public static int currentPage;

    // Handler to get calls asynchronously from thread that fetches PDF page names
    @SuppressLint("HandlerLeak")
    public final Handler pageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            Bundle bundleAll = inputMessage.getData();
            pageNames = bundleAll.getStringArray("results");
            // A recreated activity keeps its old currentPage, so that index must still exist in
            // the newly received list.
            pdfName = pageNames[currentPage];
            showPage();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree);
        //a new tree starts at its first page, a recreated one keeps its page
        if (savedInstanceState == null) {
            currentPage = 0;
        }
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        Bundle extras = getIntent().getExtras();
        if(extras == null) {
            return;
        } else {
            familyName = extras.getString("familyString");
        }
        pageNumberInput = findViewById(R.id.editPage);
        // Get list of pages (file names)
        Thread pageNamesDownloader = new Thread(new TreeDownloader(this));
        pageNamesDownloader.start();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide();
    }

    public void onClickUp(View v) {
        // Until the page list has arrived, the navigation buttons do nothing.
        if (pageNames == null) return;
        currentPage += 1;
        // Stepping past the end clamps back without reloading, e.g. with 5 pages at index 4, one
        // click gives 5, which is set back to 4.
        if(currentPage > pageNames.length - 1) {
            currentPage = pageNames.length - 1;
        } else {
            pdfName = pageNames[currentPage];
            showPage();
        }
    }

    public void onClickDown(View v) {
        if (pageNames == null) return;
        currentPage -= 1;
        // Stepping below the first page is undone in the same way, and nothing is reloaded.
        if(currentPage < 0) {
            currentPage = 0;
        } else {
            pdfName = pageNames[currentPage];
            showPage();
        }
    }

    public void onClickGoto(View v) {
        if (pageNames == null) return;
        int pageNum;
        try {
            // The input is 1-based, so "3" becomes index 2; empty or non-numeric text leaves the
            // page unchanged.
            pageNum = Integer.parseInt(pageNumberInput.getText().toString()) - 1;
        } catch (NumberFormatException e) {
            return;
        }
        if(pageNum < 0) pageNum = 0;
        // Out-of-range numbers are clamped, e.g. "0" goes to index 0 and "99" with 5 pages goes to
        // index 4.
        if(pageNum > pageNames.length - 1) pageNum = pageNames.length - 1;
        // Choosing the page already shown skips the reload.
        if(pageNum == currentPage) return;
        currentPage = pageNum;
        pdfName = pageNames[currentPage];
        showPage();
    }

    public final void showPage() {
        pageNumberInput.setText(Integer.toString(currentPage + 1));
        // The family name is joined directly to "pdf/", and the PDF address is passed to the
        // viewer as its url parameter with embedded=true.
        String pdfURL = "http://docs.google.com/gview?url=http://albumhost.example/family/" + familyName + "pdf/" + pdfName + ".pdf&embedded=true";
        webView.loadUrl(pdfURL);
        // Reload when the viewer page finishes without a title
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if(view.getTitle().equals("")) {
                    view.reload();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        pageHandler.removeCallbacks(null);
    }
}
