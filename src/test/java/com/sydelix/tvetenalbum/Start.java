/*
 * Runs the app once under Robolectric, then walks the visible view tree and prints its text, menu
 * items and pictures to standard output.
 */
package com.sydelix.tvetenalbum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import album.AlbumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app's start (README): under Robolectric, with the album server's stand-in answering for the album's
// host names, it launches the manifest's launcher activity and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so the loaders' first requests already go to
        // AlbumServer.
        AlbumServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so no activity class is named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println(screen.getClass().getSimpleName() + " shows:");
        print(screen.findViewById(android.R.id.content));
    }

    static void print(View view) {
        // A view that is not visible is skipped along with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A Toolbar's menu items are printed before its child views.
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("  menu item \"" + menu.getItem(i).getTitle() + "\"");
            }
        }
        // Buttons are TextViews, so they print here under their own class name.
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int picture = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A picture not made from a resource id prints without a name.
            System.out.println("  picture " + (picture > 0 ? view.getResources().getResourceName(picture) : ""));
        }
        // Children print depth-first, in their layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
