/*
 * Reads a text file from the app's assets into a single string.
 */
package com.e.a.f;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public String readAsset(String fileName, Context context) throws FileNotFoundException{
        String json = "";

        InputStream configStream = null;
        try {
            configStream = context.getAssets().open(fileName);
        }
        catch (FileNotFoundException fnfEx){
            // A missing asset is passed to the caller, while other open failures are only printed.
            throw fnfEx;
        }
        catch (IOException ioex){
            ioex.printStackTrace();
        }

        InputStreamReader configReader = new InputStreamReader(configStream);
        BufferedReader bufferedReader = new BufferedReader(configReader);
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without their line breaks, so the lines { and } give {}.
                json = json + line;
            }

            configReader.close();
            configStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;

    }
}
