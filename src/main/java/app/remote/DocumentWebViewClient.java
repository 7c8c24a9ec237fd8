/*
 * Reloads a finished page whenever the WebView reports an empty title, so each empty-titled load
 * starts another until a titled one arrives.
 */
package app.remote;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydelix.tvetenalbum.DocumentActivity;

public class DocumentWebViewClient extends WebViewClient {
    public DocumentWebViewClient(DocumentActivity docActivity) {}

    @Override
    public void onPageFinished(WebView view, String url) {
        // Reload page if title is empty
        if(view.getTitle().equals("")){
            view.reload();
        }
    }
}
