/*
 * Lists the saved locations read from a file, lets the user delete a row after confirming or
 * toggle its alarm flag, and writes the changes back when the activity stops. setupListView fills
 * the shared row list once in onCreate, and the adapter and both click listeners then read and
 * change that same list. onStop acts only if the list size differs from the count taken after
 * loading or a flag was toggled. It then deletes and rewrites the file and recomputes whether any
 * location is enabled.
 */
package com.belnerio.ponraj.gps_location_alarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowSavedLocationActivity extends AppCompatActivity
{
    final List<ListViewActivityRowItem> listViewActivityItem = new ArrayList<ListViewActivityRowItem>();
    /**
     * Same decimal resource-id text as in SettingsFragment, so both classes work on the same file.
     */
    final String FILENAME = String.valueOf(R.string.saved_place_name_key_value);
    List<Integer> deletePosition = new ArrayList<Integer>();
    /**
     * Row count right after loading; onStop reads a different size as a sign that rows were
     * deleted.
     */
    int fileCount = 0;
    /**
     * Preference key that the rewrite in onStop sets to true only when at least one row is
     * enabled.
     */
    String PRE_KEY_ANY_ONE_LOC_ENABLED = "anyOneLocEnabled";
    boolean locEnabledToggled;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_show_saved_location);
        setupListView(listViewActivityItem);
        // Taken after setupListView so it holds the loaded count; for example, 3 rows loaded and
        // one deleted gives 3 against 2 in onStop.
        fileCount = listViewActivityItem.size();

        locEnabledToggled = false;

        ListView listViewShowSavedLocation = findViewById(
                R.id.Show_Search_location_in_Activity_list_view);

        final CustomSavedLocationListViewActivity adapterForListViewActivity = new CustomSavedLocationListViewActivity(this,
                R.layout.show_saved_locations_in_list_view, listViewActivityItem);
        listViewShowSavedLocation.setAdapter(adapterForListViewActivity);
        listViewShowSavedLocation.setBackgroundColor(Color.BLACK);


        listViewShowSavedLocation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                int i = 0;
                // Walks the list to the pressed position, and only a non-null row at that index
                // gets a dialog; returning true marks the long click as handled, so no ordinary
                // click follows.
                for (ListViewActivityRowItem item : listViewActivityItem) {

                    if (item != null) {
                        if (i == position) {
                            deletePosition.add(i);
                            AlertDialog.Builder alert = new AlertDialog.Builder(ShowSavedLocationActivity.this);
                            alert.setTitle("Do you Want to Delete Saved Location?");
                            alert.setMessage("Click Yes to Delete Selected Locations").setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    // Removes by the captured position, so pressing row 2 removes
                                    // the third item and shifts later rows up;
                                    // notifyDataSetChanged then redraws the list.
                                    listViewActivityItem.remove(position);
                                    adapterForListViewActivity.notifyDataSetChanged();
                                    Toast.makeText(getApplicationContext(), "Successfully Deleted Saved Location", Toast.LENGTH_LONG).show();

                                }
                            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = alert.create();
                            alertDialog.show();


                        }
                    }
                    i++;
                }
                return true;
            }
        });

        listViewShowSavedLocation.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                        // Only N, in either case, becomes Y; any other value, including Y, becomes
                        // N.
                        if (listViewActivityItem.get(position).getLocEnabled().equalsIgnoreCase("N")) {
                            listViewActivityItem.get(position).setLocEnabled("Y");

                            Log.e("Enabled", Thread.currentThread().getName());
                            Toast.makeText(getApplicationContext(), "Location is enabled for GPS Alarm", Toast.LENGTH_LONG).show();
                            locEnabledToggled = true;
                        } else {
                            listViewActivityItem.get(position).setLocEnabled("N");
                            Toast.makeText(getApplicationContext(), "Location is disabled for GPS Alarm", Toast.LENGTH_LONG).show();
                            // Set on both branches, so onStop rewrites the file.
                            locEnabledToggled = true;
                        }
                        adapterForListViewActivity.notifyDataSetChanged();
                    }
                });
        listViewShowSavedLocation.setVisibility(View.VISIBLE);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.myColorBLUE)));
        return true;
    }
    @Override
    protected void onStop() {
        // Rewrite the saved locations file when entries were removed or toggled
        if((fileCount != listViewActivityItem.size()) || locEnabledToggled)
        {
            File file = this.getFilesDir();
            file = new File(file, FILENAME);
            // When delete returns false, for example because the file does not exist, neither the
            // file nor the preference is changed.
            boolean deleted = file.delete();
            if (deleted) {
                // Cleared first so that the loop below can only set it to true.
                savePreferences(PRE_KEY_ANY_ONE_LOC_ENABLED, false);

                for (ListViewActivityRowItem item : listViewActivityItem) {
                    // Makes one writeFile call per remaining row, in list order, with that row's
                    // current flag.
                    FileReadWriter.writeFile(FILENAME, item.getListViewTitle(), item.getLatitude(), item.getLongitude(), item.getLocEnabled(), getApplicationContext());
                    if ((item.getLocEnabled()).equalsIgnoreCase("Y"))
                    {
                        // Stored false above, so it stays true only while some row is "Y".
                        savePreferences(PRE_KEY_ANY_ONE_LOC_ENABLED, true);
                    }
                }
            }
        }

        super.onStop();
    }



    private void setupListView(List<ListViewActivityRowItem> listViewActivityItem) {

        // A null result leaves the list empty and shows a toast instead.
        List<String> fileOutputData = FileReadWriter.readFile(FILENAME, getApplicationContext());
        if (fileOutputData != null) {
            for (String sTmp : fileOutputData) {
                // Each line must have at least four fields separated by ----; fewer throws
                // ArrayIndexOutOfBoundsException, and non-numeric coordinates throw
                // NumberFormatException. Example: Home----12.5----80.2----Y gives title Home,
                // description LAT: 12.5 LANG: 80.2 and flag Y.
                String[] titleAndlatlang = sTmp.split("----");
                String desc = "LAT: " + titleAndlatlang[1] + " LANG: " + titleAndlatlang[2];
                String locEnabled = titleAndlatlang[3];
                ListViewActivityRowItem RowListViewActivityItem = new ListViewActivityRowItem(titleAndlatlang[0], desc, Double.parseDouble(titleAndlatlang[1]), Double.parseDouble(titleAndlatlang[2]), locEnabled);
                listViewActivityItem.add(RowListViewActivityItem);
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Saved Locations Found", Toast.LENGTH_LONG).show();
        }
    }
    private void savePreferences(String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so in onStop the false written before the loop is stored
        // before any true written inside it.
        editor.commit();
    }

}
