/*
 * Checks what the home screen shows: the toolbar title and settings item, the family picture, and
 * the hidden floating button. Each of the four section buttons must start its own activity
 * carrying the family name as an extra.
 */
package com.sydelix.tvetenalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AlbumTest {

    @Test
    public void showsTheFamilyAndOpensEachSection() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        // the toolbar is the action bar: it carries the app's title and the options menu
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Family Album", toolbar.getTitle().toString());
        assertEquals("Settings", toolbar.getMenu().findItem(R.id.action_settings).getTitle().toString());
        assertEquals(R.drawable.tveten, shadowOf(((ImageView) home.findViewById(R.id.imageFamily)).getDrawable()).getCreatedFromResId());
        // Checked as not visible rather than as one particular state, so either invisible or gone
        // passes.
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());

        String[] buttons = {"Documents", "Photos", "Stories", "Tree"};
        Class<?>[] screens = {DocumentsActivity.class, PhotosActivity.class, StoriesActivity.class, TreeActivity.class};
        // getNextStartedActivity takes the oldest started intent off the queue, so each click is
        // matched with the intent it started.
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("tveten", started.getStringExtra("familyString"));
        }
    }
}
