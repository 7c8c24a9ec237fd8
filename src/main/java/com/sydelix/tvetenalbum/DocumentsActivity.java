/*
 * Lists the family's documents as buttons and opens the chosen one in DocumentActivity. onCreate
 * starts a DocumentsLoader on its own thread; the names come back as a message on resultHandler,
 * which runs on the main looper, stores them in documentNames and adds one full-width button per
 * name. A button's id is its index in that array, which the click listener uses to find the name
 * again and pass it on with the family name.
 */
package com.sydelix.tvetenalbum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.remote.DocumentsLoader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DocumentsActivity extends AppCompatActivity {

    //Bundle file
    public String familyName;
    public String[] documentNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        familyName = extras.getString("familyString");

        /* Docs Tree */

        Thread pageThread = new Thread(new DocumentsLoader(this));
        pageThread.start();

        //top bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //floactionbutton
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        resultHandler.removeCallbacks(null);
    }

    //results...
    public final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle resultBundle = msg.getData();
            // Kept in a field because the click listener looks names up here later.
            documentNames = resultBundle.getStringArray("results");

            int id = 0;
            // Buttons are appended, so each further message would add another full set below the
            // first.
            LinearLayout myDocuments = findViewById(R.id.documentsbuttonLayout);
            myDocuments.setGravity(Gravity.CENTER);

            Button btn;
            for (id = 0; id < documentNames.length; id++) {
                btn = new Button(DocumentsActivity.this);
                btn.setText(documentNames[id]);
                // Example: the third name gets id 2, and a click on it opens documentNames[2].
                btn.setId(id);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                btn.setLayoutParams(params);

                btn.setOnClickListener(itemClickListener);
                btn.setBackgroundResource(android.R.drawable.btn_default);
                myDocuments.addView(btn);
            }
        }
    };

    //listener
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int button_id;
            button_id = v.getId();

            // Both extras are read by DocumentActivity under these exact keys.
            Intent myActivity = new Intent(getBaseContext(), DocumentActivity.class);
            myActivity.putExtra("familyString", familyName);
            // The name is sent without an extension; DocumentActivity adds .pdf to it.
            myActivity.putExtra("filenameString", documentNames[button_id]);

            DocumentsActivity.this.startActivity(myActivity);
        }
    };
}
