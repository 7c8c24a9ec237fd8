/*
 * Shows a single image full screen from the Uri passed as the imageURI extra, in a TouchImageView
 * whose touch callbacks go to a PhotoTouchListener given this activity. The public scaled and
 * dragging flags start false on each creation.
 */
package com.sydelix.tvetenalbum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.remote.PhotoTouchListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PhotoActivity extends AppCompatActivity {
    public TouchImageView imageView;
    public boolean scaled;
    public boolean dragging;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // The Uri is read from the intent directly; the extras bundle is only checked for
        // presence.
        Uri imageUri = getIntent().getParcelableExtra("imageURI");
        imageView = findViewById(R.id.imageSingle);
        imageView.setImageURI(imageUri);
        scaled = false;
        dragging = false;
        imageView.setOnTouchImageViewListener(new PhotoTouchListener(this));
        //top bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //floactionbutton
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide();
    }

    @Override
    public void finish() {
        // Each exit through finish reports RESULT_OK with an empty intent, so the caller's result
        // callback gets success on every such exit.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
