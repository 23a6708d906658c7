package com.belnerio.ponraj.gps_location_alarm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Launcher screen. It saves a place, enabled, to the saved locations file, opens the settings
 * screen and starts LocationUpdatesService while a saved place is enabled.
 */
public class BasicGoogleMapsActivity extends AppCompatActivity implements View.OnClickListener {

    // Set by DialogActivity once the alarm has been shown, so that coming back here from it does
    // not start watching again for the place that was just reached.
    static boolean dialogActivityCompleted = false;
    final String FILENAME = String.valueOf(R.string.saved_place_name_key_value);
    String PRE_KEY_ANY_ONE_LOC_ENABLED = "anyOneLocEnabled";
    boolean permissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_google_maps);
        findViewById(R.id.save_place_button).setOnClickListener(this);
        findViewById(R.id.settings_button).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialogActivityCompleted)
            dialogActivityCompleted = false;
        else if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(PRE_KEY_ANY_ONE_LOC_ENABLED, false))
            startLocationWatch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_place_button:
                savePlace();
                break;
            case R.id.settings_button:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    private void savePlace() {
        String title = ((EditText) findViewById(R.id.place_title)).getText().toString().trim();
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(((EditText) findViewById(R.id.place_latitude)).getText().toString());
            longitude = Double.parseDouble(((EditText) findViewById(R.id.place_longitude)).getText().toString());
        } catch (NumberFormatException e) {
            latitude = longitude = Double.NaN;
        }
        // Readers split each record on "----", so a title holding it would break the record.
        if (title.isEmpty() || title.contains("----") || Double.isNaN(latitude) || Double.isNaN(longitude)) {
            Toast.makeText(getApplicationContext(), "Enter a place, its latitude and longitude", Toast.LENGTH_LONG).show();
            return;
        }
        FileReadWriter.writeFile(FILENAME, title, latitude, longitude, "Y", getApplicationContext());
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean(PRE_KEY_ANY_ONE_LOC_ENABLED, true).commit();
        Toast.makeText(getApplicationContext(), "Location Saved", Toast.LENGTH_SHORT).show();
        startLocationWatch();
    }

    // Fine location is a runtime permission: it is asked for once, and the watch starts when it
    // is granted.
    private void startLocationWatch() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, LocationUpdatesService.class));
        } else if (!permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startLocationWatch();
    }
}
