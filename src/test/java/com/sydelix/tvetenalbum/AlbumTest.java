package com.sydelix.tvetenalbum;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import album.AlbumServer;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

// What the tests share: the album server's stand-in, and opening screens as the app does, from the home screen
public abstract class AlbumTest {

    @BeforeClass
    public static void startAlbumServer() throws Exception {
        AlbumServer.start();
    }

    /**
     * Each call starts a new home screen, so intents left by earlier ones never reach opened.
     */
    static <T extends Activity> T fromHome(String button, Class<T> type) {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        click(home, button);
        return opened(home, type);
    }

    // as fromHome, but not yet shown: its loaders' answers wait in the main looper until waitFor takes them in
    static <T extends Activity> T loadingFromHome(String button, Class<T> type) {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        click(home, button);
        return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).create().start().resume().get();
    }

    // the activity that from started last, opened with the intent it was given
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call takes the next one started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // runs the main looper until the background loaders' answers have come in
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. Sleeping lets the loader threads run, and
        // idle then hands their messages to the handlers.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void click(Activity activity, String text) {
        // If no view shows the text, withText gives null, and this fails with a
        // NullPointerException rather than an assertion.
        assertTrue(withText(activity.getWindow().getDecorView(), text).performClick());
    }

    static View withText(View view, String text) {
        // contentEquals compares characters only, so styled text matches too. The first match in
        // depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String[] texts(ViewGroup group) {
        String[] texts = new String[group.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) group.getChildAt(i)).getText().toString();
        }
        return texts;
    }
}
