/*
 * Drives the photos screen with synthetic touch events. Swipes step through the album and wrap
 * around at both ends, and the place is remembered for the next visit. A pinch opens the full
 * view, and pinching back to normal size closes it. Gestures made before the first photo has
 * arrived must not leave the album stuck. assertShows waits for image and caption, swipe and pinch
 * build the gestures, and touch turns finger positions into one MotionEvent.
 */
package com.sydelix.tvetenalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends AlbumTest {

    @Test
    public void swipesThroughThePhotosAndKeepsThePlace() throws Exception {
        PhotosActivity photos = fromHome("Photos", PhotosActivity.class);
        // The album opens on its first photo in name order, and both loading indicators are hidden
        // once it shows.
        assertShows(photos, "farm");
        assertEquals(View.INVISIBLE, photos.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, photos.progressBar.getVisibility());

        // A swipe from right to left moves to the next photo, and from the last one it wraps to
        // the first.
        swipe(photos::dispatchTouchEvent, 250, 50);
        assertShows(photos, "harbour");
        swipe(photos::dispatchTouchEvent, 250, 50);
        assertShows(photos, "wedding");
        swipe(photos::dispatchTouchEvent, 250, 50);
        assertShows(photos, "farm");
        // A swipe from left to right goes back, wrapping from the first photo to the last.
        swipe(photos::dispatchTouchEvent, 50, 250);
        assertShows(photos, "wedding");

        // A fresh visit from the home screen opens on the photo shown last.
        assertShows(fromHome("Photos", PhotosActivity.class), "wedding");

        // a place saved in a larger album
        photos.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE).edit().putInt("photosIndex", 7).commit();
        // The saved index 7 is past the three photos here, so the album falls back to its first
        // photo.
        assertShows(fromHome("Photos", PhotosActivity.class), "farm");
    }

    @Test
    public void aSwipeAndAPinchBeforeThePhotoHasComeLeaveTheAlbumSwiping() throws Exception {
        // The activity is resumed while its loaders' answers still wait in the main looper, so
        // both gestures arrive before any photo.
        PhotosActivity photos = loadingFromHome("Photos", PhotosActivity.class);
        swipe(photos::dispatchTouchEvent, 250, 50);
        pinch(photos::dispatchTouchEvent, 200, 300);
        // Once the answers are in, the first photo shows and a swipe still moves on, so the early
        // pinch left no zoom state behind.
        assertShows(photos, "farm");
        swipe(photos::dispatchTouchEvent, 250, 50);
        assertShows(photos, "harbour");
    }

    @Test
    public void aPinchOpensThePhotoFullViewAndPinchingBackClosesIt() throws Exception {
        PhotosActivity photos = fromHome("Photos", PhotosActivity.class);
        assertShows(photos, "farm");
        // The full view opens the file PhotoCacheWriter writes, so the pinch waits until that file
        // has content.
        waitFor(() -> photos.tempImageFile.length() > 0);

        // Spreading the fingers from 200 to 300 apart must start PhotoActivity for a result.
        pinch(photos::dispatchTouchEvent, 200, 300);
        ShadowActivity.IntentForResult started = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, started.intent).setup().get();
        assertEquals(40, ((BitmapDrawable) photo.imageView.getDrawable()).getBitmap().getWidth());

        // Zooming in marks the full view as scaled without closing it.
        pinch(photo.imageView::dispatchTouchEvent, 200, 400);
        assertTrue(photo.scaled);
        assertFalse(photo.isFinishing());
        // Pinching in brings the zoom back to 1. With a second finger down, dragging is false, so
        // the listener closes the view.
        pinch(photo.imageView::dispatchTouchEvent, 400, 200);
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());

        // Handing the result back must let swipes move the album again.
        shadowOf(photos).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        swipe(photos::dispatchTouchEvent, 250, 50);
        assertShows(photos, "harbour");
    }

    @Test
    public void aDragAtNormalSizeKeepsTheFullViewOpen() {
        // The image comes from a path to a local file, so this test needs neither the server nor
        // the album screen.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, new android.content.Intent()
                .putExtra("imageURI", android.net.Uri.parse("stubs/family/tvetenphotos/farm.jpg"))).setup().get();
        // A one-finger drag leaves the zoom at 1, so the view never counts as scaled and stays
        // open.
        swipe(photo.imageView::dispatchTouchEvent, 50, 250);
        assertFalse(photo.scaled);
        assertFalse(photo.isFinishing());
    }

    // waits until the photo and its caption show
    static void assertShows(PhotosActivity photos, String name) throws Exception {
        // The expected caption is the stub file's text with surrounding whitespace trimmed,
        // matching the text the screen shows.
        String caption = Files.readString(Paths.get("stubs/family/tvetenphotos", name + ".txt")).trim();
        // Image and caption load separately, so both must be visible and the caption must match
        // before the photo is checked.
        waitFor(() -> photos.imageView.getVisibility() == View.VISIBLE && photos.captionView.getVisibility() == View.VISIBLE
                && caption.contentEquals(photos.captionView.getText()));
        assertEquals(name, PhotosActivity.currentFilename);
        // Comparing the decoded bitmap's width with the stub file's width confirms that this
        // photo's bitmap is the one shown.
        int width = ImageIO.read(new File("stubs/family/tvetenphotos/" + name + ".jpg")).getWidth();
        assertEquals(width, ((BitmapDrawable) photos.imageView.getDrawable()).getBitmap().getWidth());
    }

    /**
     * A single finger goes down at from, passes the midpoint, and lifts at to, 10 ms apart, at a
     * fixed height.
     */
    static void swipe(Predicate<MotionEvent> target, float from, float to) {
        touch(target, MotionEvent.ACTION_DOWN, 0, from);
        touch(target, MotionEvent.ACTION_MOVE, 10, (from + to) / 2);
        touch(target, MotionEvent.ACTION_UP, 20, to);
    }

    // two fingers around x = 160 that move from one distance apart to the other
    static void pinch(Predicate<MotionEvent> target, float fromSpan, float toSpan) {
        touch(target, MotionEvent.ACTION_DOWN, 0, 160 - fromSpan / 2);
        // The pointer index shifted into the action marks the second finger (index 1) as the one
        // going down.
        touch(target, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 160 - fromSpan / 2, 160 + fromSpan / 2);
        for (int step = 1; step <= 10; step++) {
            // Worked example: from 200 to 300 at step 5, the span is 250, so the fingers sit at 35
            // and 285.
            float span = fromSpan + (toSpan - fromSpan) * step / 10;
            touch(target, MotionEvent.ACTION_MOVE, 10 + 10 * step, 160 - span / 2, 160 + span / 2);
        }
        // The second finger lifts before the first, so the scale detector sees the gesture end
        // before the final up.
        touch(target, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 160 - toSpan / 2, 160 + toSpan / 2);
        touch(target, MotionEvent.ACTION_UP, 130, 160 - toSpan / 2);
    }

    /**
     * Each x in xs becomes one finger, with its pointer id equal to its index and every finger at
     * y = 300.
     */
    static void touch(Predicate<MotionEvent> target, int action, long time, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Every event shares down time 1000, with time added to give the event time. The target's
        // return value is ignored.
        target.test(MotionEvent.obtain(1000, 1000 + time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
