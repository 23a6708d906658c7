/*
 * Shows the settings screen from settings_linear_layout and paints the action bar with the
 * myColorGREEN color; the Up button acts like Back.
 */
package com.belnerio.ponraj.gps_location_alarm;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

@SuppressWarnings("ALL")
public class SettingsActivity extends AppCompatActivity {
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_linear_layout);
}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; this only sets the action bar background and returns true, so the
        // options menu stays empty.
        ActionBar mActionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(getResources().getColor(R.color.myColorGREEN));
        mActionBar.setBackgroundDrawable(colorDrawable);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back, returning to the screen below in the back stack.
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
