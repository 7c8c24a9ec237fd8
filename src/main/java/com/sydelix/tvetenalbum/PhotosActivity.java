/*
 * Photo album browser for one family: it shows one image and its caption at a time, moves through
 * the album on horizontal swipes and opens the current image in PhotoActivity when a pinch starts.
 * onCreate reads the last position from the MyPrefs preferences and starts PhotoNamesLoader on a
 * thread; progressHandler receives the names, clamps the index and calls saveAndShowPhoto, which
 * stores the position and starts the thumbnail and caption loaders. Their results arrive on
 * imageHandler and captionHandler on the main looper. photoIndex and currentFilename are static,
 * so all instances share them.
 */
package com.sydelix.tvetenalbum;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.remote.PhotoCacheWriter;
import app.remote.PhotoCaptionLoader;
import app.remote.PhotoNamesLoader;
import app.remote.PhotoResultCallback;
import app.remote.PhotoThumbnailLoader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

public class PhotosActivity extends AppCompatActivity {

    //Bundle file
    public String familyName;
    /**
     * Static and shared by all instances; saved both to MyPrefs and to the instance state under
     * filenameString.
     */
    public static String currentFilename;
    //The photo names
    public String[] photoNames;
    public static int photoIndex;

    public Bitmap previousBitmap;
    public Bitmap currentBitmap;
    //The widgets

    public TextView captionView;
    public TextView loadingView;
    public ImageView imageView;
    public ProgressBar progressBar;

    //Scaling
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public String tempImagePath;
    public File tempImageFile;
    /**
     * True from the start of a pinch until the next touch-down; while true, flings are ignored so
     * a pinch is not taken as a swipe.
     */
    public boolean scaling = false;
    /**
     * Stays true until the first caption arrives; until then an arriving image sets progress to
     * 100, and the first caption hides the loading text and bar.
     */
    public boolean firstLoad = true;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /* PHOTO STUFF */
        outState.putInt("photosIndex", photoIndex);
        outState.putString("filenameString", currentFilename);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so a saved bundle overrides the preference values read there, as
        // long as the names have not yet arrived.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            /* PHOTO STUFF */
            photoIndex = savedInstanceState.getInt("photosIndex");
            currentFilename = savedInstanceState.getString("filenameString");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);

        SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        photoIndex = settings.getInt("photosIndex", 0);
        currentFilename = settings.getString("filenameString", "0");

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras, nothing below runs: no detectors, views, temp file or loader.
            return;
        }

        familyName = extras.getString("familyString");

        /* SET TOUCH AND SWIPE LISTENERS */
        gestureDetector = new GestureDetector(this, new GestureListener());

        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        /* GET GRAPHIC STUFF */
        imageView = findViewById(R.id.imageView);
        captionView = findViewById(R.id.textView);
        loadingView = findViewById(R.id.textViewLoading);
        progressBar = findViewById(R.id.progressBar);
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        /* TEMP FILE */
        tempImagePath = getFilesDir() + File.separator + "temp_" + System.currentTimeMillis() + ".jpg";
        // A new path for each creation; onDestroy deletes the file, and a pinch hands this path to
        // PhotoActivity.
        tempImageFile = new File(tempImagePath);

        Thread pageThread = new Thread(new PhotoNamesLoader(this));
        pageThread.start();

        //top bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //floactionbutton
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide();
    }

    //results...
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle resultBundle = msg.getData();
            photoNames = resultBundle.getStringArray("results");
            // Progress runs 0 at start, 50 when the names arrive and 100 when the first image
            // arrives.
            progressBar.setProgress(50);
            //the saved place may lie beyond a smaller album
            if (photoIndex > photoNames.length - 1) {
                // Example: a saved index of 7 in a five-photo album exceeds 4 and resets to 0.
                photoIndex = 0;
            }
            currentFilename = photoNames[photoIndex];

            //Display
            saveAndShowPhoto(PhotosActivity.this);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e) {
            //a new gesture: a pinch that opened no full view ends here
            scaling = false;
            return true;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are dropped during a pinch and before the names have arrived, when there is
            // nothing to index.
            if (scaling || photoNames == null) {
                return true;
            }
            else if ((e1.getX() - e2.getX()) > 50) {
                // A leftward drag of over 50 pixels moves forward; for example, from x 300 to x
                // 200 is 100. Velocity is not used.
                photoIndex = photoIndex + 1;
                //if the index is off the screen then set it to 0
                if (photoIndex > photoNames.length - 1) {
                    photoIndex = 0;
                }
                currentFilename = photoNames[photoIndex];
                saveAndShowPhoto(PhotosActivity.this);
            }
            else if ((e2.getX() - e1.getX()) > 50) {
                // A rightward drag moves back; from index 0 in a five-photo album it goes to -1
                // and wraps to 4.
                photoIndex = photoIndex - 1;
                //if the index is off the screen then wrap to the last photo
                if (photoIndex < 0) {
                    photoIndex = (photoNames.length - 1);
                }
                currentFilename = photoNames[photoIndex];
                saveAndShowPhoto(PhotosActivity.this);
            }
            return true;
        }
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
        public void onLongPress(MotionEvent e) {

        }
        public void onShowPress(MotionEvent e) {

        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public ActivityResultLauncher<Intent> photoLauncher;
        public final PhotosActivity activity = PhotosActivity.this;

        public ScaleListener() {
            super();
            // Registering here, during onCreate, meets the activity result API rule that launchers
            // be registered before the activity is started; creating a ScaleListener later would
            // throw.
            photoLauncher =
                    PhotosActivity.this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                            new PhotoResultCallback(this));
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Set even without a bitmap, so the rest of this gesture cannot fling.
            scaling = true;

            if (currentBitmap != null) {
                // Uri.parse of a plain file path gives a Uri with no scheme; PhotoActivity shows
                // it with setImageURI.
                Uri imageUri = Uri.parse(tempImagePath);
                Intent myActivity = new Intent(getBaseContext(), PhotoActivity.class);
                myActivity.setType("image/jpeg");
                myActivity.putExtra("imageURI", imageUri);
                // The result returns to PhotoResultCallback; each new pinch launches another
                // PhotoActivity.
                photoLauncher.launch(myActivity, null);
            }
            return true;
        }


    }

    public final Handler imageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bitmap aBitmap = (Bitmap) msg.obj;

            // A null bitmap is ignored, leaving the image hidden by saveAndShowPhoto.
            if (aBitmap != null) {
                currentBitmap = aBitmap;
                Thread imageThread = new Thread(new PhotoCacheWriter(PhotosActivity.this));
                imageThread.start();
                imageView.setImageBitmap(currentBitmap);
                imageView.setVisibility(View.VISIBLE);

                if (firstLoad) {
                    progressBar.setProgress(100);
                }
            }
        }
    };

    public final Handler emptyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {}
    };

    public final Handler captionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle resultBundle = msg.getData();
            String caption = resultBundle.getString("results");
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);

            // Only the first caption hides the loading text and bar; later photos find them
            // already hidden.
            if (firstLoad) {
                firstLoad = false;
                loadingView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops results already queued so they are not applied after destruction.
        progressHandler.removeCallbacksAndMessages(null);
        imageHandler.removeCallbacksAndMessages(null);
        captionHandler.removeCallbacksAndMessages(null);
        tempImageFile.delete();
    }

    /**
     * Static, with the activity passed in and the shared static position read directly. It saves
     * index and file name with apply, which writes to disk in the background, hides image and
     * caption, and starts the image and caption loaders on separate threads, so either result may
     * arrive first.
     */
    public static void saveAndShowPhoto(PhotosActivity activity) {
        //Save state
        SharedPreferences settings = activity.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("photosIndex", photoIndex);
        editor.putString("filenameString", currentFilename);
        editor.apply();

        activity.imageView.setVisibility(View.INVISIBLE);

        Thread imageThread = new Thread(new PhotoThumbnailLoader(activity));
        imageThread.start();

        activity.captionView.setVisibility(View.INVISIBLE);

        Thread captionThread = new Thread(new PhotoCaptionLoader(activity));
        captionThread.start();
    }
}
