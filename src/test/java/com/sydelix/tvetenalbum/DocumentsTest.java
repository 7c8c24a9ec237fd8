/*
 * Checks the documents screen. It lists the names AlbumServer reports with their extension
 * removed, and tapping a name opens DocumentActivity's web view on that PDF. It also checks that a
 * document page reloads only when it finishes without a title.
 */
package com.sydelix.tvetenalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends AlbumTest {

    @Test
    public void listsTheFamilysDocumentsAndOpensOne() throws Exception {
        DocumentsActivity documents = fromHome("Documents", DocumentsActivity.class);
        LinearLayout buttons = documents.findViewById(R.id.documentsbuttonLayout);
        // The names come from a background loader, so the buttons only appear once its message has
        // been taken in.
        waitFor(() -> buttons.getChildCount() > 0);
        // AlbumServer sends the names in sorted order, and the buttons follow it.
        assertArrayEquals(new String[] {"census1910", "farmdeed"}, texts(buttons));

        click(documents, "farmdeed");
        DocumentActivity document = opened(documents, DocumentActivity.class);
        // The viewer address must carry the family's docs folder and the tapped name with ".pdf"
        // added.
        assertEquals("http://docs.google.com/gview?url=http://album.example/family/tvetendocs/farmdeed.pdf&embedded=true",
                shadowOf(document.webView).getLastLoadedUrl());
    }

    @Test
    public void aDocumentPageIsReloadedOnlyWhenItFinishesWithoutTitle() {
        Intent intent = new Intent().putExtra("familyString", "tveten").putExtra("filenameString", "farmdeed");
        // Building the activity straight from its extras means no list screen or server answer is
        // needed for the reload behaviour.
        DocumentActivity document = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf(document.webView);

        // Robolectric's WebView takes the loaded address for the title
        webView.getWebViewClient().onPageFinished(document.webView, webView.getLastLoadedUrl());
        // The loaded address counts as the title, so the title is not empty and no reload happens.
        assertEquals(0, webView.getReloadInvocations());

        // A history entry with an empty address gives the page an empty title, so the next
        // finished page must reload exactly once.
        webView.pushEntryToHistory("");
        webView.getWebViewClient().onPageFinished(document.webView, webView.getLastLoadedUrl());
        assertEquals(1, webView.getReloadInvocations());
    }
}
