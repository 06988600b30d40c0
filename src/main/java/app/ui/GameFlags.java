package app.ui;

import android.content.Context;
import android.graphics.Point;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import brabelio.fairysnake.MyKernel;

import java.util.List;
import java.util.Locale;

/**
 * The game's settings and the state that its screens share. The settings are read in
 * MyKernel.onCreate and written back by save when the app leaves the foreground.
 */
public final class GameFlags {
    public static volatile boolean gameRunning;
    public static long firstLaunch = System.currentTimeMillis();
    public static long launchCount;

    public static boolean musicEffect = true;
    public static boolean soundEffect = true;
    public static boolean voiceEffect = true;
    public static boolean iconMessage = true;
    public static boolean verboseMessages = true;
    public static int arrowLayout;
    public static int languageIndex;
    public static int musicVolume = 80;
    public static int gamingSpeed = 5;
    public static int speedIndex = 1;

    public static boolean portrait;
    public static boolean restartOnExit;
    public static boolean fullWidth;
    public static String versionName = "";
    public static final Point displaySize = new Point();

    /** The save files that the game writes in appPath, one per slot; only these can be loaded. */
    public static final List<String> archiveFiles = List.of("save1.dat", "save2.dat", "save3.dat", "save4.dat");
    public static String appPath = "";
    public static String saveName = archiveFiles.get(0);
    public static long savedAt;

    /** The dialog on screen, or null. */
    public static AlertDialog dialog;

    public static void save(Context context) {
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putLong("FIRST_LAUNCH", firstLaunch)
                .putLong("LAUNCH_COUNT", launchCount)
                .putBoolean("MUSIC_EFFECT", musicEffect)
                .putBoolean("SOUND_EFFECT", soundEffect)
                .putBoolean("VOICE_EFFECT", voiceEffect)
                .putInt("ARROW_LAYOUT", arrowLayout)
                .putInt("LANGUAGE_IDX", languageIndex)
                .putInt("MUSIC_VOLUME", musicVolume)
                .putInt("GAMING_SPEED", gamingSpeed)
                .apply();
    }

    /** Builds, shows and remembers the dialog; cancelable lets a tap outside or back close it. */
    public static AlertDialog showDialog(AlertDialog.Builder builder, boolean cancelable) {
        final AlertDialog shown = builder.setCancelable(cancelable).create();
        shown.setOnDismissListener(closed -> {
            if (dialog == shown) dialog = null;
        });
        shown.show();
        return dialog = shown;
    }

    public static void enableFullScreenMode(MyKernel kernel) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(kernel.getWindow(), kernel.getWindow().getDecorView());
        if (controller == null) return;
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /** The name of supported locale i, in that language. */
    public static String languageName(int i) {
        Locale locale = new Locale(MyKernel.getLocaleLanguage(i), MyKernel.getLocaleCountry(i));
        return locale.getDisplayName(locale);
    }

    /** Keeps the first line of the settings dialog's version label and puts the game language under it. */
    public static void updateLanguageLabel(MyKernel kernel, TextView label) {
        label.setText(label.getText().toString().split("\n")[0] + "\n" + languageName(languageIndex));
    }
}
