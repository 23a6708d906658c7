/*
 * Shows the app's settings screen from an XML resource and reacts to clicks and preference
 * changes. onCreate loads the screen, attaches one shared click listener to four preferences, and
 * sets the ringtone preference's summary to a file name looked up in the media store.
 * onSharedPreferenceChanged repeats the same lookup. That listener is registered in onResume and
 * removed in onStop, so the summary follows changes only while the fragment is resumed. The click
 * listener picks its action from the clicked preference's key.
 */
package com.belnerio.ponraj.gps_location_alarm;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Key under which the chosen ringtone is stored as a URI string; both summary updates read it.
     */
    public static final String PREF_RING_TONE = "pref_key_ring_tone";
    /**
     * Found by fragment id in onCreate and then used to look up preferences and to register the
     * listener, so onResume and onStop rely on onCreate having set it.
     */
    SettingsFragment settingsFragment;
    SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_screen_value);

        // Each of these four keys must exist in the loaded resource, because
        // setUpOnClickListenerForPref calls a method on the result without a null check.
        Preference preferenceDeleteLocations = findPreference("pref_key_delete_locations");
        setUpOnClickListenerForPref(preferenceDeleteLocations);

        Preference preferenceShowLocations = findPreference("pref_key_show_locations");
        setUpOnClickListenerForPref(preferenceShowLocations);

        Preference preferenceRateApp = findPreference("pref_key_rate_app");
        setUpOnClickListenerForPref(preferenceRateApp);

        Preference preferenceMinDis = findPreference("pref_key_Minimum_Distance");
        setUpOnClickListenerForPref(preferenceMinDis);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The summary is set here so it is right when the screen first appears, before any change
        // event arrives.
        settingsFragment = (SettingsFragment) getFragmentManager().findFragmentById(R.id.fragment_settings);
        RingtonePreference ringtonePreference = (RingtonePreference)settingsFragment.findPreference(PREF_RING_TONE);
        // When nothing is stored, the fallback text is parsed as a Uri and passed to the media
        // lookup just like a stored value.
        String ringtoneMediaContent = sharedPreferences.getString(PREF_RING_TONE, "Default Ring Tone");
        Uri uri = Uri.parse(ringtoneMediaContent);
        String ringToneMediaFileName = getRealPathFromURI(getActivity().getApplicationContext(),uri);
        ringtonePreference.setSummary(ringToneMediaFileName);
    }

    /**
     * Installs one anonymous listener whose switch chooses the action from the clicked
     * preference's key; a key with no matching case does nothing.
     */
    public void setUpOnClickListenerForPref(Preference preference) {
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Never set to true, so every click returns false and the preference's own click
                // handling still runs afterwards.
                boolean returnValue = false;


                switch (preference.getKey()) {
                    case "pref_key_delete_locations":
                        // The file name is the decimal text of the resource id, the same
                        // expression ShowSavedLocationActivity uses, so both refer to one file in
                        // the app's files directory.
                        String FILENAME = String.valueOf(R.string.saved_place_name_key_value);
                        Context context = getActivity().getApplicationContext();
                        File file = context.getFilesDir();
                        file = new File(file, FILENAME);
                        // File.delete returns false both when the file is absent and when deletion
                        // fails, which is why one message covers both cases.
                        boolean deleted = file.delete();
                        if (deleted) {
                            Toast.makeText(context, "File Deleted Sucessfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Not able to Delete File or No Records to Delete", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "pref_key_show_locations":
                        Intent savedLocationDetails = new Intent(getActivity().getApplicationContext(), ShowSavedLocationActivity.class);

                        // Request code 0 and flags 0; sending this PendingIntent with the same
                        // Intent starts ShowSavedLocationActivity.
                        PendingIntent pi = PendingIntent.getActivity(getActivity().getApplicationContext(), 0, savedLocationDetails, 0);
                        try {
                            pi.send(getActivity().getApplicationContext(), 0, savedLocationDetails);
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "pref_key_rate_app":
                        //Rate Our APP
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getApplication().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // To Count With Play Market backStack, After Pressing back Button,
                        // And ensure Do Not add to stack
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            // If no app handles the market scheme, startActivity throws
                            // ActivityNotFoundException, and the catch opens the same package's
                            // store page over http, without the extra flags.
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getApplication().getPackageName())));
                        }
                        break;

                    case "pref_key_Minimum_Distance":

                        final LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.preference_seekbar, null);
                        SeekBar seekBar = layout.findViewById(R.id.seekbar);
                        final TextView seekBarStartValue = layout.findViewById(R.id.seekbar_start_value);
                        TextView seekBarEndValue = layout.findViewById(R.id.seekbar_end_value);
                        seekBar.setVisibility(View.VISIBLE);
                        seekBarStartValue.setVisibility(View.VISIBLE);
                        seekBarEndValue.setVisibility(View.VISIBLE);
                        break;
                }

                return returnValue;
            }
        });

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The preference comes from the changed key, but the ringtone URI is read on every change,
        // so each change runs a media query; the summary is written only when the changed
        // preference is a RingtonePreference.
        Preference pref = settingsFragment.findPreference(key);
        String ringtoneMediaContent = sharedPreferences.getString(PREF_RING_TONE, "Default Ring Tone");
        Uri uri = Uri.parse(ringtoneMediaContent);
        String ringToneMediaFileName = getRealPathFromURI(getActivity().getApplicationContext(),uri);
        if (pref instanceof RingtonePreference) {
            pref.setSummary(ringToneMediaFileName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onStop, so changes made while the fragment is stopped
        // never reach onSharedPreferenceChanged.
        settingsFragment.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        settingsFragment.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    /**
     * Looks up the DATA column for the Uri and returns the bare file name. If the query returns no
     * cursor, no row or no DATA column, it returns "Default RingTone". loadInBackground is called
     * directly, so the query runs on the calling thread.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String realPath = "Default RingTone";
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor != null){
            int column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst()) {
                realPath = cursor.getString(column_index);
                // Example: a DATA value of /storage/Ringtones/bell.mp3 becomes bell; a null DATA
                // value gives null.
                realPath = parseFileName(realPath);
            }
            cursor.close();
        }
        return realPath;
    }

    /**
     * Returns the text after the last slash with .flac and .mp3 removed; a null path gives null.
     */
    public String parseFileName(String filePath)
    {
        String fileName = null;

        if (filePath != null){
            // With no slash, lastIndexOf gives -1 and the +1 turns it into 0, so the whole string
            // is kept; a trailing slash gives an empty name.
            int indexStartFile = filePath.lastIndexOf("/");
            indexStartFile = indexStartFile + 1;
            fileName = filePath.substring(indexStartFile, filePath.length());
            // replace removes every literal match, not only a trailing extension.
            fileName = fileName.replace(".flac","");
            fileName = fileName.replace(".mp3","");
        }
        return fileName;
    }
}
