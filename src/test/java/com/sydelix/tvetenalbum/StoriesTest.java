/*
 * Checks the stories screen. The buttons show each story's title in name order, and tapping one
 * opens StoryActivity on that story's page.
 */
package com.sydelix.tvetenalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest extends AlbumTest {

    @Test
    public void listsTheStoriesByTitleAndOpensOne() throws Exception {
        StoriesActivity stories = fromHome("Stories", StoriesActivity.class);
        LinearLayout buttons = stories.findViewById(R.id.buttonLayout);
        waitFor(() -> buttons.getChildCount() > 0);
        // The titles come from the text of each story file that AlbumServer lists, so a line break
        // inside a title is kept in the button's text.
        assertArrayEquals(new String[] {"Life on the farm", "The voyage west \n 1905"}, texts(buttons));

        click(stories, "The voyage west \n 1905");
        StoryActivity story = opened(stories, StoryActivity.class);
        // The page address uses the story's own file name, not its title.
        assertEquals("http://albumhost.example/family/tvetenstories/voyage.html", shadowOf(story.webView).getLastLoadedUrl());
    }
}
