/*
 * Stores saved places as lines in an app-private file and reads them back. writeFile appends one
 * record per call, readFile returns the lines unchanged, and readFileCount counts them by reading
 * the whole file. Each method catches every exception and only prints it, so a failed write loses
 * the record and a missing file reads as an empty list or zero.
 */
package com.belnerio.ponraj.gps_location_alarm;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class FileReadWriter {
    // Appends one location record as a "----" separated line
    public static void writeFile(String filename, String title, double latitude, double longitude, String locEnabled, Context context) {
        try {
            // For example Home, 12.5, 80.25 and Y give Home----12.5----80.25----Y; readers split
            // on ----, so a title must not contain it.
            String fileData = title + "----" + latitude + "----" + longitude + "----" + locEnabled;
            FileOutputStream fileOut = context.openFileOutput(filename, Context.MODE_APPEND);//append mode
            OutputStreamWriter outputWriter = new OutputStreamWriter(fileOut);
            BufferedWriter bufferedWriter = new BufferedWriter(outputWriter);

            bufferedWriter.write(fileData);
            bufferedWriter.newLine();

            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }//end of catch.
    }//end of writeFile method...

    /**
     * Lines come back in file order, blank ones included as empty strings.
     */
    public static List<String> readFile(String filename, Context context) {
        List<String> fileOutputData = new ArrayList<String>();
        try {
            FileInputStream fileIn = context.openFileInput(filename);
            InputStreamReader InputRead = new InputStreamReader(fileIn);
            BufferedReader bufferedReader = new BufferedReader(InputRead);

            String inputLine;
            while ((inputLine = bufferedReader.readLine()) != null) {
                fileOutputData.add(inputLine);
            }
            InputRead.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileOutputData;
    }

    /**
     * Gives the same number as the size of readFile's list without keeping the lines.
     */
    public static int readFileCount(String filename, Context context) {
        int fileSize = 0;
        try {
            FileInputStream fileIn = context.openFileInput(filename);
            InputStreamReader InputRead = new InputStreamReader(fileIn);
            BufferedReader bufferedReader = new BufferedReader(InputRead);

            String inputLine;
            while ((inputLine = bufferedReader.readLine()) != null) {
                fileSize++;
            }
            InputRead.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }
}
