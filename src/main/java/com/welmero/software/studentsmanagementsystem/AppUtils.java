/*
 * Shared helper class for the app: it extracts zipped media, copies picked content into the
 * working folder, stores server settings in a private preferences file, opens PDF or Excel files
 * in another app, loads images, shows interstitial ads and does small string and array
 * conversions. The constructor stores the context in a static field that every instance shares,
 * opens the preferences file and builds the server URLs, so it must run before any method that
 * uses the context or preferences. Folder paths come from the application's internal files
 * directory, through a base folder.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Transformation;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

public class AppUtils {
    /**
     * Static, so each new instance replaces the context that all instances use for toasts,
     * preferences, content queries and starting activities.
     */
    private static Context appContext;
    public static Context hostContext;
    private SharedPreferences prefs;
    public static String wpsPackageName = "cn.wps";

    /**
     * Field initializers run before the constructor body, so these paths rely on
     * SMSApplication.getInstance() already being available, not on appContext.
     */
    public String mediaDir = getBaseDir() + "/Media";
    public String reportsDir = getBaseDir() + "/Reports";
    public String workingsDir = getBaseDir() + "/Workings";
    public String processorUrl, carouselUrl;

    public String carouselZipPath = mediaDir + "/Carousel.zip";

    public String adMobAppId = "YOUR_ADMOB_APP_ID";
    /**
     * Fixed at false, so the URL getters always read system properties with their built-in
     * defaults.
     */
    private final Boolean useLocalServer = false;
    public String adMobUnitIdOne = "YOUR_ADMOB_UNIT_ID_1";
    public String adMobUnitIdTwo = "YOUR_ADMOB_UNIT_ID_2";

    public final boolean ready = true;

    AppUtils(Context context) {
        appContext = context;
        // Every preference read and write in this class goes to this single private file.
        prefs = appContext.getSharedPreferences("SMSMobile", Context.MODE_PRIVATE);
        processorUrl = getServerUrl() + "/SMSMobile/Processor.php";
        carouselUrl = getServerUrl() + "/SMSMobile/data/Carousel.zip";

        initBitmapOptions();
    }

    /**
     * Issues the toggle only while the keyboard seems to be showing, so the call can hide it but
     * never open it.
     */
    public static void toggleKeyboard(Activity context) {
        if (isKeyboardVisible(context)) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Extracts every file entry of the archive into the directory. It returns false on the first
     * IOException and leaves any files already written in place.
     */
    public boolean unzip(String directory, String zip) {
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            // The trailing separator makes the prefix check below match only real children of the
            // directory, not a sibling folder whose name starts the same way.
            String basePath = new File(directory).getCanonicalPath() + File.separator;

            while ((entry = zipInputStream.getNextEntry()) != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;

                String filename = entry.getName();
                File outputFile = new File(directory + "/" + filename).getCanonicalFile();
                // An entry such as "../x" resolves outside basePath and is skipped. Directory
                // entries are skipped too, because the mkdirs call below creates the parent
                // folders of each file.
                if (!outputFile.getPath().startsWith(basePath) || entry.isDirectory()) {
                    zipInputStream.closeEntry();
                    continue;
                }
                outputFile.getParentFile().mkdirs();

                try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    // Each chunk passes through the byte buffer and is written out at once. The
                    // reset keeps the next chunk from being written together with the old one.
                    while ((count = zipInputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, count);
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        byteArrayOutputStream.reset();
                    }
                }

                zipInputStream.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Keeps the first two words and reduces the third to its initial, so "A B Carl D" gives "A B
     * C.", and any later words are dropped. Names of one or two words are returned unchanged.
     */
    public String abbreviateName(String fromName) {
        String[] names = fromName.split(" ");
        if (names.length > 2) {
            fromName = names[0] + " " + names[1] + " " + (names[2].charAt(0) + ".");
        }
        return fromName;
    }

    public float[] toFloatArray(List<Float> list) {
        int i = 0;
        float[] array = new float[list.size()];
        for (Float value : list) {
            // Null entries become NaN, so [1.5, null] gives {1.5, NaN} and the array keeps the
            // list's length.
            array[i++] = (value == null ? Float.NaN : value);
        }
        return array;
    }

    public String[] toStringArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /**
     * mkdir makes only the last folder level, under the app's internal files directory.
     */
    public void createAppFolder(String folderName) {
        File file = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + folderName);

        try {
            if (!file.exists()) file.mkdir();
        } catch (Exception e) {
            Toast.makeText(appContext, "Access Denied: Cannot create app-specific folder", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles methods to get bitmap of much higher quality/clearer than the default
     */
    BitmapFactory.Options bitmapOptions;

    private void initBitmapOptions() {
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inScaled = false;
        bitmapOptions.inDither = false;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    public static boolean isKeyboardVisible(Activity activity) {
        Rect rect = new Rect();

        View activityRoot = activity.findViewById(android.R.id.content);
        activityRoot.getWindowVisibleDisplayFrame(rect);

        // The keyboard counts as visible when the hidden part of the window is more than 15% of
        // the root height. For a root 2000 high whose visible frame ends at 1200, the difference
        // is 800, which is over 300, so the result is true.
        int heightDiff = activityRoot.getRootView().getHeight() - (rect.bottom);
        return heightDiff > 0.15 * activityRoot.getRootView().getHeight();
    }

    /**
     * Copies the stream into the working folder under the display name of the content URI. The
     * same File is returned whether or not the copy worked, so after a failure it points to a
     * deleted file.
     */
    public File saveFile(InputStream inputStream, Uri uri) {
        // getName keeps only the last part of the display name, so the file always lands directly
        // in workingsDir.
        String filename = workingsDir + "/" + new File(getFileName(uri)).getName();
        File outputFile = new File(filename);

        try (OutputStream outputStream = new FileOutputStream(outputFile)) {

            int read = 0;
            byte[] bytes = new byte[4096];

            while ((read = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.flush();
        } catch (Exception e) {
            Log.e("Save File", e.getMessage());
            e.printStackTrace();
            outputFile.delete();
        }

        return outputFile;
    }

    /**
     * Returns, in their original order, the objects whose value for the key equals the filter as a
     * string. Entries that are not objects, or that lack the key, are left out. If an exception is
     * thrown, the matches collected so far are returned.
     */
    public JSONArray filterJsonArray(JSONArray bag, String key, String filter) {
        JSONObject item;
        JSONArray filteredJSONArray = new JSONArray();
        int filteredJSONArrayIndexOffset = 0;

        try {
            for (int i = 0; i < bag.length(); i++) {
                item = bag.optJSONObject(i);

                if (item != null && filter.equals(item.optString(key, null))) {
                    filteredJSONArray.put(filteredJSONArrayIndexOffset++, item);
                }
            }
        } catch (Exception e) {
            return filteredJSONArray;
        }

        return filteredJSONArray;
    }

    /**
     * Loads an interstitial with the second unit id and shows it as soon as it loads. Load
     * failures have no callback, so nothing happens when no ad is available.
     */
    public void showAd(final Activity originalActivity) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(originalActivity, adMobUnitIdTwo, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            interstitialAd.show(originalActivity);
                        }
                    });
        } catch (Exception e) {
            /** Don't bother */
        }
    }

    /**
     * Copies the fields of the first object in the "Settings" array into preferences.
     * RegisterBothSemester is stored under BothSemester. Each put commits on its own, so if a
     * later field is missing, the earlier fields stay saved and the exception message is shown in
     * a toast.
     */
    public void saveSettings(String response) {
        JSONArray settings;
        JSONObject tmpObj;

        try {
            settings = new JSONObject(response).getJSONArray("Settings");

            if (settings.length() > 0) {
                tmpObj = settings.getJSONObject(0);

                putPreference("Session", tmpObj.getString("Session"));
                putPreference("ProgCategory", tmpObj.getString("ProgCategory"));
                putPreference("Semester", tmpObj.getString("Semester"));
                putPreference("BothSemester", tmpObj.getString("RegisterBothSemester"));
                putPreference("FTProbUnit", tmpObj.getString("FTProbUnit"));
                putPreference("PTProbUnit", tmpObj.getString("PTProbUnit"));
                putPreference("FTMinUnit", tmpObj.getString("FTMinUnit"));
                putPreference("FTMaxUnit", tmpObj.getString("FTMaxUnit"));
                putPreference("PTMinUnit", tmpObj.getString("PTMinUnit"));
                putPreference("PTMaxUnit", tmpObj.getString("PTMaxUnit"));
                putPreference("AllowEvaluation", tmpObj.getString("AllowEvaluation"));
                putPreference("StartEvaluation", tmpObj.getString("StartEvaluation"));
                putPreference("DownloadChartedExams", tmpObj.getString("DownloadChartedExams"));
                putPreference("StudentInfo", tmpObj.getString("StudentInfo"));
                putPreference("StaffInfo", tmpObj.getString("StaffInfo"));
            }
        } catch (JSONException e) {
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any fileType except "EXCEL" is opened as a PDF.
     */
    public void openFile(File targetFile, String fileType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // NEW_TASK is needed because the activity is started from a stored context that may not be
        // an Activity. The read grant lets the chosen app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String mime = "application/pdf";
        Intent chooser =
                Intent.createChooser(intent, "Choose PDF Application");

        if (fileType.equals("EXCEL")) {
            mime = "application/vnd.ms-excel";
            chooser = Intent.createChooser(intent, "Choose Excel Application");
        }

        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // From Android N on, the file is shared through a FileProvider URI, and this authority
            // must match the provider declared by the app. Older versions get a plain file URI.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(
                    appContext, "com.welmero.software.studentsmanagementsystem.fileprovider", targetFile) : Uri.fromFile(targetFile);

            intent.setDataAndType(uri, mime);
            appContext.startActivity(chooser);
        } catch (Exception e) {
            Log.d("GROOVY", e.getMessage());
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Convert Bitmap to File
     *
     * @param fileUri  Name of the file as a string including the path.
     * @param bitmap The bitmap.
     */
    public void saveBitmap(String fileUri, Bitmap bitmap) {
        // Writes the bitmap as a JPEG at quality 100, which replaces any existing file at that
        // path. Failures are only printed.
        File file = new File(fileUri);

        try {
            OutputStream outputStream = new FileOutputStream(file);

            /** Compress as jpeg, 0 meaning compress for small size, 100 meaning compress for max quality */
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast is shown only when showMessage is set, and the result is returned either way.
     */
    public boolean checkNetwork(boolean showMessage) {
        boolean available = SMSConnReceiver.isConnected();
        String message = available ?
                "Device network detected!" : "Device network not detected!";

        if (showMessage) {
            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
        }

        return available;
    }

    public void clearPreferences() {
        // Removes every key in the file, including the stored settings and the ad switch.
        prefs.edit().clear().apply();
    }

    public String getBaseDir() {
        return SMSApplication.getInstance().getFilesDir().getAbsolutePath() + "/SIMS";
    }

    public String getPreference(String key) {
        // A missing key gives "", not null, so callers can call equals on the result directly.
        return prefs.getString(key, "");
    }

    public String getServerUrl() {
        // The system property overrides the default host, and processorUrl and carouselUrl are
        // built from this value in the constructor.
        return this.useLocalServer ? "127.0.0.1" : System.getProperty("sims.server.url", "http://app-backend.example");
    }

    public String getPassportUrl() {
        return this.useLocalServer ? "" : System.getProperty("sims.passport.url", "https://www.school-portal.example/passport/Reg");
    }

    public String getFileName(Uri uri) {
        // Reads the DISPLAY_NAME column of the first row that the content resolver returns for the
        // URI.
        try (Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null)) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

            cursor.moveToFirst();
            return cursor.getString(nameIndex);
        }
    }

    /**
     * Prefix matching means any installed package whose name starts with packageName counts. When
     * none matches, a toast recommends the WPS app before false is returned.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> packagesList = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);

        if (packagesList != null) {
            for (PackageInfo pi : packagesList) {
                if (pi.packageName != null) {
                    if (pi.packageName.startsWith(packageName)) {
                        return true;
                    }
                }
            }
        }

        Toast.makeText(context, "It is recommended to download WPS App from play store for Excel and PDF support!", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * True only when the path exists and its length is above zero. An exception while checking
     * leaves the result false.
     */
    public Boolean isFileNonEmpty(String filePath) {
        Boolean isNonEmpty = false;
        File file = new File(filePath);

        try {
            if (file.exists() && file.length() > 0) {
                isNonEmpty = true;
            }
        } catch (Exception e) {
            /** Don't bother */
        }

        return isNonEmpty;
    }

    public void loadImage(ImageView view, String filePath, boolean hasBorder) {
        File file = new File(filePath);

        // oval(true) crops the image to an oval, and it is applied only when hasBorder is set.
        Transformation roundTransformation = new RoundedTransformationBuilder()
                .cornerRadius(30.0f).oval(true).build();

        (hasBorder
                ? Picasso.get().load(file).transform(roundTransformation)
                : Picasso.get().load(file))
                .fit().into(view);
    }

    /**
     * Pads the string to the requested length on the left or the right, so ("7", 3, '0', true)
     * gives "007". A null source is returned as null, and a string already at least that long
     * comes back unchanged.
     */
    public String padString(String source, int length, char padChar, boolean isLeft) {
        if (source == null)
            return source;
        int missingCount = length - source.length();
        if (missingCount <= 0)
            return source;

        StringBuffer sb = new StringBuffer(source);
        char[] pad = new char[missingCount];
        java.util.Arrays.fill(pad, padChar);
        if (isLeft) {
            sb.insert(0, pad);
        } else {
            sb.append(pad);
        }
        return sb.toString();
    }

    /**
     * Returns the first index whose trimmed text contains the trimmed item, so "Math" matches
     * "Mathematics". It returns -1 when nothing matches, and an empty item matches index 0 of any
     * non-empty array.
     */
    public int indexOf(String[] lookupArray, String item) {
        for (int i = 0; i < lookupArray.length; i++) {
            if (lookupArray[i].trim().contains(item.trim())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the key and then writes the new value, each with a synchronous commit, so the value
     * is on disk when the method returns.
     */
    public void putPreference(String key, String value) {
        try {
            prefs.edit().remove(key).commit();
        } catch (Exception e) {
            /** Don't bother */
        }

        prefs.edit().putString(key, value).commit();
    }

    public void showAdIfEnabled(Activity originalActivity) {
        // Ads show only when the stored EnableAdMob value is exactly "T". A missing key reads as
        // "" and turns ads off.
        if (getPreference("EnableAdMob").equals("T")) {
            showAd(originalActivity);
        }
    }
}
