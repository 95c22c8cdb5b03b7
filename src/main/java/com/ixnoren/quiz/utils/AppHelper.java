/*
 * Static helpers shared across the game: sound effects, the "pref" shared-preference store, date
 * and day-count formatting, an MD5 device id, and loading game data from assets. Game data loads
 * in two steps: Gson parses game_data.json in the asset root into level definitions, then each
 * level's questions are read from its XML file under level-data through a SAX handler. Each sound
 * method keeps one static MediaPlayer and plays only while "soundOnOff" is true, which is the
 * default. A player that is still playing is released and replaced.
 */
package com.ixnoren.quiz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnoren.quiz.R;
import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.entity.GameLevelDefinitions;
import com.ixnoren.quiz.entity.LevelData;
import com.ixnoren.quiz.entity.QuestionData;
import com.ixnoren.quiz.saxparser.LevelQuestionXMLHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AppHelper {

    /**
     * Each player is created on its first use and then kept in this static field for the rest of
     * the process.
     */
    private static MediaPlayer explosionPlayer;
    private static MediaPlayer normalButtonPlayer;
    private static MediaPlayer letterFillButtonPlayer;
    private static MediaPlayer letterRemovedButtonPlayer;
    private static MediaPlayer rightAnswerButtonPlayer;
    private static MediaPlayer wrongAnswerButtonPlayer;

    public static void explosionSound(Context context) {
        if (getBooleanPreferences("soundOnOff", true, context.getApplicationContext())) {
            if (explosionPlayer == null) {
                explosionPlayer = MediaPlayer.create(context, R.raw.explosion_sound);
            }
            try {
                // Stopping, releasing and recreating a player that is still playing makes a quick
                // second call start the sound again from the beginning. If MediaPlayer.create
                // returned null, the NullPointerException lands in the catch, the sound is
                // skipped, and the next call tries to create it again.
                if (explosionPlayer.isPlaying()) {
                    explosionPlayer.stop();
                    explosionPlayer.release();
                    explosionPlayer = MediaPlayer.create(context, R.raw.explosion_sound);
                }
                explosionPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void normalButtonClickSound(Context context) {
        // Same pattern as explosionSound, using btn_click_sound; LevelAdapter calls it before
        // opening a level.
        if (getBooleanPreferences("soundOnOff", true, context.getApplicationContext())) {
            if (normalButtonPlayer == null) {
                normalButtonPlayer = MediaPlayer.create(context, R.raw.btn_click_sound);
            }
            try {
                if (normalButtonPlayer.isPlaying()) {
                    normalButtonPlayer.stop();
                    normalButtonPlayer.release();
                    normalButtonPlayer = MediaPlayer.create(context, R.raw.btn_click_sound);
                }
                normalButtonPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void letterFillButtonClickSound(Context context) {
        // Same pattern as explosionSound, using letter_filled.
        if (getBooleanPreferences("soundOnOff", true, context.getApplicationContext())) {
            if (letterFillButtonPlayer == null) {
                letterFillButtonPlayer = MediaPlayer.create(context, R.raw.letter_filled);
            }
            try {
                if (letterFillButtonPlayer.isPlaying()) {
                    letterFillButtonPlayer.stop();
                    letterFillButtonPlayer.release();
                    letterFillButtonPlayer = MediaPlayer.create(context, R.raw.letter_filled);
                }
                letterFillButtonPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void letterRemovedButtonClickSound(Context context) {
        // Same pattern as explosionSound, using letter_removed.
        if (getBooleanPreferences("soundOnOff", true, context.getApplicationContext())) {
            if (letterRemovedButtonPlayer == null) {
                letterRemovedButtonPlayer = MediaPlayer.create(context, R.raw.letter_removed);
            }
            try {
                if (letterRemovedButtonPlayer.isPlaying()) {
                    letterRemovedButtonPlayer.stop();
                    letterRemovedButtonPlayer.release();
                    letterRemovedButtonPlayer = MediaPlayer.create(context, R.raw.letter_removed);
                }
                letterRemovedButtonPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void rightAnswerSound(Context context) {
        // Same pattern as explosionSound, using right_answer.
        if (getBooleanPreferences("soundOnOff", true, context.getApplicationContext())) {
            if (rightAnswerButtonPlayer == null) {
                rightAnswerButtonPlayer = MediaPlayer.create(context, R.raw.right_answer);
            }
            try {
                if (rightAnswerButtonPlayer.isPlaying()) {
                    rightAnswerButtonPlayer.stop();
                    rightAnswerButtonPlayer.release();
                    rightAnswerButtonPlayer = MediaPlayer.create(context, R.raw.right_answer);
                }
                rightAnswerButtonPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void wrongAnswerSound(Context context) {
        // Same pattern as explosionSound, using wrong_answer.
        if (getBooleanPreferences("soundOnOff", true, context.getApplicationContext())) {
            if (wrongAnswerButtonPlayer == null) {
                wrongAnswerButtonPlayer = MediaPlayer.create(context, R.raw.wrong_answer);
            }
            try {
                if (wrongAnswerButtonPlayer.isPlaying()) {
                    wrongAnswerButtonPlayer.stop();
                    wrongAnswerButtonPlayer.release();
                    wrongAnswerButtonPlayer = MediaPlayer.create(context, R.raw.wrong_answer);
                }
                wrongAnswerButtonPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getResId(String variableName, Class<?> c) {
        try {
            // Reads the static int field with this name from c, such as R.drawable. For a static
            // field, the argument to getInt is ignored.
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing field or a field that is not an int gives -1 after printing the stack
            // trace.
            return -1;
        }
    }

    /**
     * All preference helpers use the file "pref" in private mode. apply writes in the
     * background, and exceptions are printed and dropped.
     */
    public static void SavePreferencesStringValue(String key, String value, Context context) {
        try {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringPreferences(String key, String defaultValue, Context context) {
        // Unlike the savers, the getters have no try block, so exceptions reach the caller.
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static void SavePreferencesBooleanValue(String key, boolean value, Context context) {
        try {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getBooleanPreferences(String key, boolean defaultValue, Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public static void SavePreferencesDoubleValue(String key, double value, Context context) {
        try {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Doubles are stored as floats, so precision is lost: 0.1 is read back as
            // 0.10000000149011612.
            editor.putFloat(key, (float) value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static double getDoublePreferences(String key, double defaultValue, Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getFloat(key, (float) defaultValue);
    }

    public static void SavePreferencesIntegerValue(String key, int value, Context context) {
        try {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearSharedPreferences(Context context) {
        // Removes every key in "pref", including "soundOnOff", so sounds return to their default
        // of on.
        SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    public static int getIntegerPreferences(String key, int defaultValue, Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static long getAppFirstInstallTime(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0;
        }
    }

    public static String millisToDate(long currentTime) {
        // Formats the millisecond time as a short date in the default locale.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(currentTime);
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actionResponse, int errorDescription) {
    }

    public static long getDayCount(String start, String end) {
        // Both strings must be in day/month/year form; a parse failure or null input returns -1,
        // and an end before the start gives a negative count.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dateBefore = null;
        Date dateAfter = null;
        long difference = -1;
        try {
            dateBefore = simpleDateFormat.parse(start);
            dateAfter = simpleDateFormat.parse(end);
            difference = dateAfter.getTime() - dateBefore.getTime();
            // 8.64E7 is the number of milliseconds in a day; rounding absorbs a day that is an
            // hour short or long, so 23/24 ≈ 0.96 counts as 1.
            double daysBetween = difference / 8.64E7;
            return Math.round(daysBetween);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getCurrentSystemDate(String dateFormat) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        return df.format(c.getTime());
    }

    public static String convertNoOfDay(long noOfDay) {
        // Years win over months, and months over days: 400 gives "1 Year", 45 gives 45/30.41 ≈
        // 1.48 → "1 Month", and 20 gives "20 Days". The labels stay singular, so 800 gives "2
        // Year".
        long year = noOfDay / 365;
        long month = (long) (noOfDay / 30.41);
        if (year > 0) {
            return year + " Year";
        } else if (month > 0) {
            return month + " Month";
        } else {
            return noOfDay + " Days";
        }
    }

    public static int getTotalNoOfFullCompletedLevel(Context context) {
        int completedLevels = 0;
        // Counts completed levels in the definitions held by the GameApplication singleton rather
        // than reading the files again.
        GameLevelDefinitions gameLevelDefinitions = GameApplication.getInstance().getGameLevelDefinitions();
        for (LevelData levelData: gameLevelDefinitions.getLevels()) {
            if (levelData.isLevelCompleted()) {
                completedLevels++;
            }
        }
        return completedLevels;

    }

    public static boolean isNullOrEmpty(String value) {
        // A string of only whitespace counts as empty.
        if (value == null || value.trim().length() == 0)
            return true;
        return false;
    }

    public static String getDeviceId(Activity activity) {
        String uid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ANDROID_ID value is hashed and shown as 32 upper-case hex digits.
        return md5(uid).toUpperCase();
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform's default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String (two digits a byte, so bytes below 0x10 keep their leading zero)
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, giving an empty string.
        return "";
    }

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        // The OK button has no listener, so it only dismisses the dialog; the caller must show the
        // returned dialog.
        return (new AlertDialog.Builder(activity)).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public static Bitmap getImageFromAssets(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        InputStream is;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static GameLevelDefinitions getGameLevelDefinitionsFromFile(Context context) {
        // An empty path reads the file from the asset root.
        String jsonGameDataDefinition = readAssetFileAsString(context, "", "game_data.json");
        GameLevelDefinitions gameLevelDefinitions = convertGameDataFromJson(jsonGameDataDefinition);
        for (LevelData levelData: gameLevelDefinitions.getLevels()) {
            // Each level is given the questions parsed from its XML file; a failed parse leaves
            // that level with null questions, which LevelAdapter skips when binding.
            levelData.setQuestions(getGameLevelQuestionsFromFile(context, levelData.getLevelDataFileName()));
        }
        return gameLevelDefinitions;
    }


    private static GameLevelDefinitions convertGameDataFromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, GameLevelDefinitions.class);
    }

    private static List<QuestionData> convertQuestionDataJson(String jsonString) {
        Gson gson = new Gson();
        Type listType = new TypeToken<Collection<QuestionData>>(){}.getType();
        // Gson builds an ArrayList for a Collection type, so returning the result as a List holds.
        return gson.fromJson(jsonString, listType);
    }

    public static List<LevelData> getLevelsFromFile(Context context) {
        String levelDataJson = readAssetFileAsString(context, "level-data", "levels.json");
        Collection<LevelData> values = convertLevelDataJson(levelDataJson);
        // Copies the parsed values into an ArrayList that the caller can change.
        return new ArrayList<>(values);
    }

    private static Collection<LevelData> convertLevelDataJson(String jsonString) {
        Gson gson = new Gson();
        Type listType = new TypeToken<Collection<LevelData>>(){}.getType();
        return gson.fromJson(jsonString, listType);
    }

    public static String readAssetFileAsString(Context context, String path, String filename) {
        String pathAndFileName = getFullPathName(path, filename);
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder();
        try {
            InputStream assetStream = assetManager.open(pathAndFileName);
            reader = new BufferedReader(new InputStreamReader(assetStream, "UTF-8"));
            String str;
            // readLine drops line breaks, so lines are joined with no separator. This keeps JSON
            // valid between tokens.
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
            reader.close();
        } catch (IOException e) {
            // After an IOException the text read so far is returned, which may be an empty string.
            e.printStackTrace();
        }
        return buf.toString();
    }

    public static String getFullPathName(String path, String fileName) {
        String fullPathName = "";
        // A null or empty path gives the bare file name; "level-data" and "levels.json" give
        // "level-data/levels.json".
        if (path == null || path.equals("")) {
            fullPathName = fileName;
        } else {
            fullPathName = path + "/" + fileName;
        }
        return fullPathName;
    }

    public static GameLevelDefinitions getGameLevelsDefinitions(Context context) {
        // Reads and parses every file again on each call; nothing is cached.
        return getGameLevelDefinitionsFromFile(context);
    }

    public static List<QuestionData> getGameLevelQuestionsFromFile(Context context, String questionDataFileName) {
        List<QuestionData> questions = null;
        try {
            SAXParserFactory spfactory = SAXParserFactory.newInstance();
            // LevelQuestionXMLHandler matches on localName, which only a namespace-aware parser
            // fills.
            spfactory.setNamespaceAware(true);
            SAXParser sp = spfactory.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(new LevelQuestionXMLHandler());
            InputStream questionStream = context.getAssets().open("level-data/" + questionDataFileName);
            // The stream is read and parsed on this call.
            xr.parse(new InputSource(questionStream));
            questionStream.close();
            // The parsed list is read from the handler's static getter, so it must come after
            // parse has finished.
            questions = LevelQuestionXMLHandler.getXMLData();
            // Questions without an ID fall back to their answer as ID
            for (QuestionData questionData: questions) {
                if (questionData.getQuestionID() == null || questionData.getQuestionID().equals("")) {
                    questionData.setQuestionID(questionData.getAnswer());
                }
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null on any SAX, parser-configuration or I/O failure.
        return questions;
    }

    public static String getImageFileName(QuestionData questionData) {
        // Lower-cases the answer and turns spaces into underscores, so "Red Fox" becomes
        // images/red_fox.png; the fixed prefix and suffix contain no spaces, so replace only
        // changes the answer.
        return ("images/" + questionData.getAnswer().toLowerCase() + ".png").replace(" ", "_");
    }

}
