/*
 * Home screen that takes the family name from a string resource, shows the drawable named after
 * it, and routes to the documents, photos, stories and tree screens. Each of the four click
 * handlers starts its screen with the family name as the familyString extra, the key the shown
 * screens read it from.
 */
package com.sydelix.tvetenalbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity extends AppCompatActivity {
    //Bundle file
    public String familyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        familyName = getResources().getString(R.string.family);
        // getIdentifier returns 0 when no drawable has that name; for family smith it looks up the
        // drawable named smith.
        int id = getResources().getIdentifier(familyName, "drawable", getPackageName());
        ImageView image = findViewById(R.id.imageFamily);
        image.setImageResource(id);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    public void onClickDocuments(View v)
    {
        Intent myActivity = new Intent(this, DocumentsActivity.class);
        myActivity.putExtra("familyString", familyName);
        startActivity(myActivity);
    }

    public void onClickPhotos(View v)
    {
        Intent myActivity = new Intent(this, PhotosActivity.class);
        myActivity.putExtra("familyString", familyName);
        startActivity(myActivity);
    }

    public void onClickStories(View v)
    {
        Intent myActivity = new Intent(this, StoriesActivity.class);
        myActivity.putExtra("familyString", familyName);
        startActivity(myActivity);
    }

    public void onClickTree(View v)
    {
        Intent myActivity = new Intent(this, TreeActivity.class);
        myActivity.putExtra("familyString", familyName);
        startActivity(myActivity);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything; any other item falls through
            // to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
