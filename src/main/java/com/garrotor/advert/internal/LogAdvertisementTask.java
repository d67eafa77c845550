/*
 * Captures the current activity window as a bitmap and stores it, along with an ad info text,
 * under the app's private history directory. onPreExecute runs on the UI thread: it notifies the
 * listener, hides the button if visible and grabs the decor view's drawing cache. doInBackground
 * writes a timestamped JPEG under img and a text file under txt, inside a folder chosen by ad
 * size. onPostExecute releases the cache, restores the button and reports success. The activity
 * and listener are held weakly, and each output folder is trimmed to a fixed count before writing.
 */
package com.garrotor.advert.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.AdSize;
import com.garrotor.advert.FullscreenAdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Takes a screenshot, saves it to the app's history folder and saves ad info as text file
 * parameters<Params,Progress,Result>
 * params is input parameters, progress is info on progress, result is input
 * parameter for onPostExecute
 *
 */
public class LogAdvertisementTask extends AsyncTask<Void, Integer, String> {
    private final static String TAG = LogAdvertisementTask.class.getSimpleName();
    private final static boolean DEBUG_MODE = false;

    /**
     * Set only when this task hid a visible button, so onPostExecute shows the button again only
     * in that case.
     */
    private boolean buttonHidden = false;
    private static final String DATE_FORMAT = "yyyyMMdd_HHmmss";
    private static final String HISTORY_DIR = "history";
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    private static final byte JPEG_QUALITY = 80;
    private static final byte MAX_FILES = 10;

    private WeakReference<LogAdvertisementTask.OnScreenshotTaskListener> listenerRef;

    private final WeakReference<Activity> activityRef;
    private final String	adInfo;
    private final AdSize 	adSize;
    private final FullscreenAdSize fullscreenAdSize;
    private final boolean fullscreen;
    private final Button	button;

    /**
     * Filled on the UI thread in onPreExecute and read later in the background save; decorView is
     * kept so its drawing cache can be released in onPostExecute.
     */
    private Bitmap	screenshot;
    /**
     * One timestamp per run, so the JPEG and the text file of a run share the same base name.
     */
    private Date	date;
    private String savedPath;
    private View	decorView;

    public LogAdvertisementTask(Activity activity, LogAdvertisementTask.OnScreenshotTaskListener listener, Button button, String adInfo, AdSize adSize, FullscreenAdSize fullscreenAdSize, boolean fullscreen) {
        super();
        this.activityRef = new WeakReference<Activity>(activity);
        this.listenerRef = new WeakReference<LogAdvertisementTask.OnScreenshotTaskListener>(listener);
        this.button		 = button;
        this.adSize	     = adSize;
        this.fullscreenAdSize = fullscreenAdSize;
        this.fullscreen  = fullscreen;
        this.adInfo      = adInfo;
    }

    /**
     * Context.getDir creates the private history directory when it is absent, so the returned path
     * exists.
     */
    public static String getFilesDir(Context context) {
        return context.getDir(HISTORY_DIR, Context.MODE_PRIVATE).getAbsolutePath();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Exceptions here are only logged; screenshot then stays null and the later save reports
        // failure.
        try {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onScreenshotStarted();
            }

            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.setVisibility(View.GONE);
                buttonHidden = true;
            }
            if (activityRef != null && activityRef.get()!= null) {
                screenshot = captureScreen(activityRef.get());
            }
        } catch (Exception e) {
            AdSdkLogger.logError("Error: " + e.getMessage());
        }

    }

    @Override
    protected String doInBackground(Void... arg0) {
        String resultStr = null;
        try {
            date = new Date();
            // false selects the private history directory instead of the external Verve folder.
            final boolean result  = saveAd(false);

            // An empty string marks success and null marks failure; onPostExecute checks only for
            // null.
            if (result) {
                resultStr = "";
            }

        }catch (Exception e) {
            AdSdkLogger.logError("Error: " + e.getMessage());
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String str) {
        super.onPostExecute(str);
        try {
            decorView.setDrawingCacheEnabled(false);
            decorView.destroyDrawingCache();

            if (button != null && buttonHidden) {
                button.setVisibility(View.VISIBLE);
            }

            if(screenshot != null) {
                screenshot.recycle();
            }

        }catch (Exception e) {
            AdSdkLogger.logError("Error: " + e.getMessage());
        } finally {
            // The listener is told the outcome in finally, so it hears it even when the cleanup
            // above throws; the reference is then dropped.
            if (listenerRef != null && listenerRef.get() != null){
                listenerRef.get().onScreenshotTaskComplete(str != null);

                listenerRef  = null;
            }
            System.gc();
            System.gc();
        }
        decorView = null;
    }


    @SuppressLint("NewApi")
    private Bitmap captureScreen(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, which stays tied to decorView until
        // the cache is destroyed in onPostExecute.
        return decorView.getDrawingCache();
    }

    private String getFolderName(AdSize adSize, FullscreenAdSize fullscreenAdSize, boolean fullscreen) {
        String folderName;
        if (fullscreen) {
            // Fullscreen ads are grouped by fullscreenAdSize and the others by adSize; any value
            // not listed falls to the default folder name.
            switch (fullscreenAdSize) {
                case PHONE:
                    folderName = "fullscreen_phone";
                    break;
                case TABLET:
                    folderName = "fullscreen_tablet";
                    break;
                default:
                    folderName = "fullscreen_should_not_happen";
                    break;
            }
        } else {
            switch (adSize) {
                case BANNER:
                    folderName = "banner";
                    break;
                case TABLET_BANNER:
                    folderName = "tablet_banner";
                    break;
                case MEDIUM_RECTANGLE:
                    folderName = "tablet_rect";
                    break;
                default:
                    folderName = "should_not_happen";
                    break;
            }
        }
        return folderName;
    }

    private boolean ensureDirectory(File file) {
        return file.exists() || file.mkdirs();
    }

    // Keeps at most MAX_FILES - 1 files in the folder, deleting the oldest ones
    private void trimOldFiles(File f) {
        if ( f != null) {
            // Names are yyyyMMdd_HHmmss stamps, so sorting by name orders the files from oldest to
            // newest.
            List<File> files = Arrays.asList(f.listFiles());
            Collections.sort(files, new Comparator<File> () {
                public int compare (File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });
            // With 12 files, 12 + 1 - 10 = 3 of the oldest are deleted, leaving 9, so the file
            // written next brings the folder to 10.
            if ( files.size() >= MAX_FILES) {
                for (int i = 0 ; i< files.size() + 1 - MAX_FILES; i++) {
                    AdSdkLogger.logDebug( "Deleting: " + files.get(i).getName());
                    if (!files.get(i).delete()) {
                        AdSdkLogger.logDebug( "Cannot delete file!");
                    }
                }
            }

        }

    }

    private boolean writeBytes(byte[] bytes, String fName) {
        boolean result = false;
        FileOutputStream fos = null;
        final File file = new File(fName);
        try {
            // A failed createNewFile is only logged; the stream below still opens and overwrites
            // an existing file of that name.
            if (!file.createNewFile()) {
                AdSdkLogger.logError("Cannot create file: " + file.getAbsolutePath());
            }
            fos = new FileOutputStream(file);
            fos.write(bytes);
            // savedPath keeps the last written file for the caller's debug log.
            savedPath = file.getAbsolutePath();
            result = true;
        } catch (final Exception e) {
            AdSdkLogger.logError("Failed creating file: " + file.getAbsolutePath());
        } finally {
            // Flush and close errors are swallowed, so the result reflects only the write itself.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (final Exception ignore) {
            }
        }
        return result;
    }

    private boolean saveAd(boolean saveOnSdCard) {
        final File screenshotDir;
        boolean result      = false;
        final String subfolderName = getFolderName(adSize, fullscreenAdSize, fullscreen);

        if (saveOnSdCard) {
            screenshotDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Verve");
        } else {
            // activityRef.get() returns null once the activity is collected; the resulting
            // exception is caught in doInBackground.
            screenshotDir = new File(activityRef.get().getDir(HISTORY_DIR, Context.MODE_PRIVATE).getAbsolutePath());
        }

        final File adDir  = new File(screenshotDir.getAbsolutePath(), subfolderName);

        if (!ensureDirectory(adDir)) {
            AdSdkLogger.logError("Failed creating folder: " + adDir.getAbsolutePath());
        } else {
            // Both saves run even when the first fails; the result is true only when both
            // succeeded.
            final boolean savedScreen = saveScreenshot(adDir);
            final boolean savedInfo	  = saveAdInfo(adDir);
            result = savedScreen && savedInfo;
        }
        return result;
    }

    private boolean saveScreenshot(File adDir) {
        boolean screenSaved = false;
        // Without a captured screenshot nothing is written and false is returned, which makes the
        // whole save fail.
        if (screenshot != null) {
            File fileDir = new File(adDir.getAbsolutePath(), "img");

            if (!ensureDirectory(fileDir)) {
                AdSdkLogger.logError("Failed creating folder: " + fileDir.getAbsolutePath());
            } else {
                String fName;
                // Old files are trimmed before the new one is written.
                trimOldFiles(fileDir);
                final SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                fName = String.format("%s%s%s.jpg",fileDir.getPath(), File.separator, formatter.format(date));
                screenSaved                      = saveBitmap(screenshot, fName);
                if (screenSaved){
                    AdSdkLogger.logDebug( "Screenshot saved to: " + savedPath);
                } else
                    AdSdkLogger.logError("Failed saving screenshot");
            }
        }
        return screenSaved;
    }

    private boolean saveBitmap(Bitmap bitmap, String fName) {
        boolean result = false;
        final File file = new File(fName);
        FileOutputStream fos = null;
        try {
            if (!file.createNewFile()) {
                AdSdkLogger.logError("Failed creating file: " + file.getAbsolutePath());
            }

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
            result = true;
            savedPath = file.getAbsolutePath();

        } catch (final Exception e) {
            AdSdkLogger.logError("Failed creating file: " + file.getAbsolutePath());
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (final Exception ignore) {
            }
            // The bitmap is recycled in finally whether or not compression succeeded, so it cannot
            // be drawn afterwards.
            bitmap.recycle();
        }

        return result;
    }

    //Saves ad info as separate text file, very similar to saveScreenshot()
    private boolean saveAdInfo(File adDir) {
        boolean infoSaved = false;
        // A null adInfo writes nothing and returns false.
        if (adInfo != null) {
            final File fileDir = new File(adDir.getAbsolutePath(), "txt");
            if (!ensureDirectory(fileDir)) {
                AdSdkLogger.logError("Failed creating folder: " + fileDir.getAbsolutePath());
            } else {
                String fName;
                trimOldFiles(fileDir);
                final SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                fName = String.format("%s%s%s.txt",fileDir.getPath(), File.separator, formatter.format(date));
                // getBytes encodes with the platform default charset.
                infoSaved                        = writeBytes(adInfo.getBytes(), fName);
                if (infoSaved) {
                    AdSdkLogger.logDebug( "ad info to: " + savedPath);
                } else {
                    AdSdkLogger.logError("Failed saving ad info");
                }
            }
        }
        return infoSaved;
    }

    /**
     * onScreenshotStarted is called from onPreExecute; onScreenshotTaskComplete is called from
     * onPostExecute and gets true when both files were saved.
     */
    public interface OnScreenshotTaskListener {
        void onScreenshotStarted();

        void onScreenshotTaskComplete(boolean saved);
    }
}
