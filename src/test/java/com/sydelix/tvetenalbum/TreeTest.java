/*
 * Checks the family tree pages. Up, Down and Go to move within the first and last pages, and the
 * field shows the page number while the web view loads the matching PDF. A new visit starts at
 * page 1 again. Taps made before the page list has arrived, or with an empty field, change
 * nothing.
 */
package com.sydelix.tvetenalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreeTest extends AlbumTest {

    @Test
    public void stepsThroughThePagesWithinTheFirstAndTheLast() throws Exception {
        TreeActivity tree = fromHome("Tree", TreeActivity.class);
        // The page list arrives from a background loader, so the buttons only act once pageNames
        // is set.
        waitFor(() -> tree.pageNames != null);
        assertPage(tree, 1);

        click(tree, "Up");
        assertPage(tree, 2);
        // With three pages, the second Up from page 2 stays on page 3.
        click(tree, "Up");
        click(tree, "Up");
        assertPage(tree, 3);
        click(tree, "Down");
        assertPage(tree, 2);

        // Values past either end are clamped: 9 goes to the last page and 0 to the first.
        tree.pageNumberInput.setText("9");
        click(tree, "Go to");
        assertPage(tree, 3);
        tree.pageNumberInput.setText("0");
        click(tree, "Go to");
        assertPage(tree, 1);
        click(tree, "Down");
        assertPage(tree, 1);

        click(tree, "Up");
        // The tree is left on page 2 here, and the new visit opening on page 1 shows that the page
        // is not remembered.
        TreeActivity again = fromHome("Tree", TreeActivity.class);
        waitFor(() -> again.pageNames != null);
        assertPage(again, 1);
    }

    @Test
    public void aTapBeforeThePagesHaveComeOrOnAnEmptyPageFieldChangesNothing() throws Exception {
        // The activity is resumed with its answers still queued, so all three taps come before the
        // page list.
        TreeActivity tree = loadingFromHome("Tree", TreeActivity.class);
        click(tree, "Up");
        click(tree, "Down");
        click(tree, "Go to");
        waitFor(() -> tree.pageNames != null);
        assertPage(tree, 1);

        tree.pageNumberInput.setText("");
        click(tree, "Go to");
        // The empty field leaves the viewer on page 1.
        assertEquals("http://docs.google.com/gview?url=http://albumhost.example/family/tvetenpdf/tree01.pdf&embedded=true",
                shadowOf(tree.webView).getLastLoadedUrl());
    }

    static void assertPage(TreeActivity tree, int page) {
        // The field and the loaded PDF must name the same page number.
        assertEquals(Integer.toString(page), tree.pageNumberInput.getText().toString());
        assertEquals("http://docs.google.com/gview?url=http://albumhost.example/family/tvetenpdf/tree0" + page + ".pdf&embedded=true",
                shadowOf(tree.webView).getLastLoadedUrl());
    }
}
