/*
 * Works as the launch step: it shows the loader layout, then starts ActivityWeb with the Today
 * category and a counter of zero, and finishes so that Back cannot return here.
 */
package com.factory.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityLoader extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);
        // open today's tips and close the loading screen
        Intent intent = new Intent(this, ActivityWeb.class);
        intent.putExtra("loc", "Today");
        intent.putExtra("counter", 0);
        startActivity(intent);
        finish();
    }
}
