/*
 * Hosts the game as one Android activity that links a native engine, loaded from the "fairy"
 * library, to the platform. onCreate restores preferences, sets up sound, speech, an OpenGL
 * surface and a shared menu bitmap, then hands the asset manager and storage path to the engine.
 * The engine calls back into the @Keep methods to draw and poll menus, play music, speak and show
 * text, request frames and show ads, and many of these post their work to the UI thread through
 * runOnUiThread. Static fields such as the music player, the speech engine, the redraw flags and
 * MyScreen's canvas are shared between threads and outlive activity recreation. Archive import and
 * export run through the document picker, permission requests and onActivityResult, and
 * translateStrings sends string dumps for translation chunk by chunk.
 */
package brabelio.fairysnake;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.BackPressDispatcher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.OwnerBackCallback;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;

import app.ui.AdState;
import app.ui.AdsInitListener;
import app.ui.ButtonLayout;
import app.ui.CasterPowerUpdater;
import app.ui.DialogCloseListener;
import app.ui.DispatchRunnable;
import app.ui.GameFlags;
import app.ui.GroupMainUpdater;
import app.ui.LayoutReadyListener;
import app.ui.MenuButton;
import app.ui.MenuItemsUpdater;
import app.ui.MenuScreen;
import app.ui.MessageRunnable;
import app.ui.OpenUriListener;
import app.ui.ShowPopupAd;
import app.ui.ResourceTranslator;
import app.ui.SpeechRunnable;
import app.ui.TtsInitListener;
import app.ui.ViewUpdateRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import com.applovin.sdk.AppLovinSdk;

public class MyKernel extends AppCompatActivity {

    /**
     * Log tag used by every Log call in this class.
     */
    private static final   String        PROJNAME                    = "fairy_log";

    /**
     * Static Handler shared by the whole process; the no-argument constructor binds it to the
     * looper of the thread that first initialises this class.
     */
    public static final    Handler       smUIHandler                 = new Handler();

    public static final    String[]      arrowSymbols   = { "\u21d9", "\u21d6", "\u21d7", "\u21d8", "\u21ca", "\u21c7", "\u21c8", "\u21c9" };

    /**
     * Set true to make getSelectedItem repaint the background and heading on its next due pass,
     * and that pass clears it again. It is volatile so that a write on one thread is seen by the
     * thread that polls the menu.
     */
    public static volatile  boolean     bRedrawMenu     = true;
    /**
     * Mirrors the last value passed to updateArrowShape.
     */
    public static volatile  boolean     arrowShapeEnabled     = false;


    /**
     * Nine single-bit masks, from bit 0 (0x01) up to bit 8 (0x100).
     */
    public static final    int[]         nKeyFlags       = { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80, 0x100 };

    /**
     * Written by onSaveInstanceState and read back in onCreate when the activity is recreated, so
     * its value survives a rotation.
     */
    public static          int          iLoopCounter    = 0;
    /**
     * Item last passed to setDescriptionItem, -1 until the first call; a negative item hides the
     * description box.
     */
    public static          int          iFocusDesc      = -1;


    /**
     * Static so that one speech engine outlives activity recreation. onCreate builds it only while
     * it is still null, and applyGameLanguage requires it to exist already.
     */
    public static TextToSpeech                  sTts;
    /**
     * When true, awardCredit also shows and speaks the scaled amount of each positive reward.
     */
    public static boolean                       verboseMessages;



    /**
     * Filled in onCreate in a fixed order: indexes 0 to 3 hold the four group views, 4 and 5 the
     * previous and next views, 6 and 7 the yes and no views. An entry stays null when the current
     * layout lacks that id.
     */
    public final TextView[]                 pMenuButtons = new TextView[8];

    /**
     * setBottomPanelVisible moves both panels together, but it toggles the visibility of the talk
     * panel alone.
     */
    public ConstraintLayout                 mPanelTalk;
    public ConstraintLayout                 mPanelMenu;

    /**
     * setDifficulty checks a chip of the bottom group by its child index, so the order of the
     * chips must match the difficulty indexes.
     */
    public ChipGroup                        mChipTop;
    public ChipGroup                        mChipBottom;
    /**
     * Static, so the chosen difficulty survives activity recreation; within this class only
     * setDifficulty changes it.
     */
    public static int                       difficultyIndex = 0;

    /** Back presses go to the callbacks added here; with none enabled, to the activity's own. */
    public final BackPressDispatcher        pBackDispatcher = new BackPressDispatcher(() -> super.onBackPressed());

    public TextView                         pTextMusic;
    public TextView                         pTextTalk;
    public ImageView                        pBitmapView;
    public GLSurfaceView                    pGLSurfaceView;

    /**
     * One generator shared by reward scaling; being static, it is created once per process.
     */
    public static final Random                  gRandom = new Random();

    /**
     * One music player for the whole process: startMusicPlayer resets and reloads it, onResume and
     * onPause start and pause it, and systemExit releases it, after which it cannot be used again.
     */
    public static final MediaPlayer             sGameMusic = new  MediaPlayer();
    /**
     * Ad state of the current activity, replaced on every onCreate. onSaveInstanceState destroys
     * and clears its ad objects when the activity is finishing.
     */
    public static AdState                     mAdMobile = null;

    
    static {
        // Loads the native library when the class is first initialised, so it is in place before
        // any native method below is called; if the library is missing, class initialisation fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("fairy");
    }

    /////////////////////////////////////////////////////////////////////////////////////


    public static void awardCredit(final MyKernel pApp, int iCoins) {
        // While no game is running nothing happens at all, not even the credit.
        if (!GameFlags.gameRunning) return;

        if (iCoins > 0) {
            // Cuts the amount to whole tens, then multiplies by a random factor from 1 up to
            // (level + 21) / 2. With 57 coins at level 3: 57 / 10 = 5, the factor is nextInt(12) +
            // 1, so 1 to 12, and the reward is 5 to 60 coins.
            iCoins = iCoins / 10 * (gRandom.nextInt((getPlayerLevel() + 21) / 2) + 1);

            Log.i(PROJNAME, "awardCredit: iCoins = " + iCoins);

            if (verboseMessages) {
                String sString = MyScreen.altResources.getString(R.string.you_have_been_rewarded);
                sString += "\n" + MyScreen.altResources.getString(R.string.coin_reward) + " ";
                sString += iCoins + " " + MyScreen.altResources.getString(R.string.p_credits);

                pApp.showMessage(1, sString);
            }
        }

        // Zero and negative amounts skip both the scaling and the message and reach the engine
        // unchanged.
        addRewardedCash(iCoins);
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public static void systemExit() {
        // The shared player is stopped and released before the engine quits and the process exits.
        final MediaPlayer pMusic = sGameMusic;

        pMusic.stop();
        pMusic.release();

        platformQuit();
        System.exit(0);
    }
    //-------------------------------------------------------------------------------------


    public final void setDescriptionItem(final int iItem, boolean bSpeak) {
        // The focus is recorded first, even when the layout has no description view or the item is
        // negative.
        iFocusDesc = iItem;

        // The text comes from the engine for any item number; a null result hides the box below
        // instead of clearing its text.
        final String sText = getWordDescription(iItem);

        final TextView pHelpInfo = findViewById(R.id.help_desc);
        if (pHelpInfo == null) return;

        if (iItem < 0) {
            pHelpInfo.setVisibility(View.INVISIBLE);
            return;
        }

        Log.e(PROJNAME, "setDescFiled: item = " + iItem + " mText = " + sText);

        if (sText != null) {
            // Speech is queued before the view is updated; with bSpeak false the text is only
            // shown.
            if (bSpeak) startTextSpeech(sText, 1);

            pHelpInfo.setText(sText);
            pHelpInfo.setVisibility(View.VISIBLE);
        }
        else pHelpInfo.setVisibility(View.INVISIBLE);
    }
    //-------------------------------------------------------------------------------------


    public final void applyGameLanguage () {
        int           iLanguageIdx  = GameFlags.languageIndex;

        // The engine turns the stored language index into a language and country pair, which
        // becomes both the JVM default locale and the locale of the alternate resources.
        final String sLanguage  = getLocaleLanguage(iLanguageIdx);
        final String sCountry   = getLocaleCountry(iLanguageIdx);

        final Locale pLocale = new Locale(sLanguage, sCountry);
        Locale.setDefault(pLocale);

        Configuration  oConfiguration = new Configuration(MyScreen.altResources.getConfiguration());
        oConfiguration.setLocale(pLocale);

        // Only strings fetched through altResources after this point change language. Text
        // already set on views keeps the old language.
        MyScreen.altResources = createConfigurationContext(oConfiguration).getResources();

        // sTts must already exist here. When the engine's locale is not supported, speech falls
        // back to US English while the strings stay in the chosen language.
        if (sTts.setLanguage(pLocale) == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e(PROJNAME, "setGameTextLanguage: iLanguageIdx = " + GameFlags.languageIndex + " is not supported");
            sTts.setLanguage(Locale.US);
        }
    }
    //-------------------------------------------------------------------------------------


    public final void setBottomPanelVisible(final boolean bVisible, final boolean bSnackbar) {
        // Returns early until onCreate has looked up the panels.
        if (mPanelTalk == null) return;

        // The casts require both panels' layout params to be ConstraintLayout.LayoutParams.
        ViewGroup.MarginLayoutParams  pTalkLayoutParam = (ConstraintLayout.LayoutParams) mPanelTalk.getLayoutParams();
        ViewGroup.MarginLayoutParams  pMenuLayoutParam = (ConstraintLayout.LayoutParams) mPanelMenu.getLayoutParams();

        if (bSnackbar) {
            // With bSnackbar set, both panels are raised by 7/25 of the GL surface height, floored
            // at 2 px before scaling: a 1000 px surface gives a 280 px margin, and a surface not
            // yet laid out (height 0) gives 2 * 7 / 25 = 0.
            pTalkLayoutParam.bottomMargin = pMenuLayoutParam.bottomMargin = Math.max(2, pGLSurfaceView.getHeight()) * 7 / 25;
        }
        else pTalkLayoutParam.bottomMargin = pMenuLayoutParam.bottomMargin = 0;

        mPanelTalk.setLayoutParams(pTalkLayoutParam);
        mPanelMenu.setLayoutParams(pMenuLayoutParam);
        // Only the talk panel's visibility follows bSnackbar; the menu panel keeps whatever
        // visibility it had.
        mPanelTalk.setVisibility(bSnackbar ? View.VISIBLE : View.INVISIBLE);
    }
    //-------------------------------------------------------------------------------------


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display pDisplay;

        // Context.getDisplay exists from API 30 on. Any exception or null result falls back to the
        // window manager's default display, and the size of that display is stored in
        // GameFlags.displaySize.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pDisplay = getDisplay();
            }
            else pDisplay = null;

            if (pDisplay == null) {
                pDisplay = getWindowManager().getDefaultDisplay();
            }
        }
        catch(Exception e) {
            pDisplay = getWindowManager().getDefaultDisplay();
            Log.e(PROJNAME, "onCreate: " + e.getMessage());
        }

        pDisplay.getSize(GameFlags.displaySize);

        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // appResources stays in the device language, while altResources is replaced later by
        // applyGameLanguage with resources for the game language.
        MyScreen.appResources = getApplicationContext().getResources();
        MyScreen.altResources = getResources();
        MyScreen.assets = getAssets();

        boolean bLargeScreen = MyScreen.altResources.getBoolean(R.bool.is_large_screen);
        boolean bNewSession = (savedInstanceState == null);
        // Only debuggable builds get the asset and dump subfolders created below.
        boolean bDebugging = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // Each preference falls back to the current GameFlags value when its key is absent, so a
        // first launch keeps the built-in defaults.
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        GameFlags.firstLaunch = prefs.getLong("FIRST_LAUNCH", GameFlags.firstLaunch);
        GameFlags.launchCount = prefs.getLong("LAUNCH_COUNT", GameFlags.launchCount);

        // Counted only on a fresh start, never when the activity is recreated from saved state.
        if (bNewSession) GameFlags.launchCount += 1;

        GameFlags.musicEffect  = prefs.getBoolean("MUSIC_EFFECT", GameFlags.musicEffect);
        GameFlags.soundEffect  = prefs.getBoolean("SOUND_EFFECT", GameFlags.soundEffect);
        GameFlags.voiceEffect  = prefs.getBoolean("VOICE_EFFECT", GameFlags.voiceEffect);

        GameFlags.arrowLayout  = prefs.getInt("ARROW_LAYOUT", GameFlags.arrowLayout);
        GameFlags.languageIndex  = prefs.getInt("LANGUAGE_IDX", GameFlags.languageIndex);
        GameFlags.musicVolume  = prefs.getInt("MUSIC_VOLUME", GameFlags.musicVolume);
        GameFlags.gamingSpeed  = prefs.getInt("GAMING_SPEED", GameFlags.gamingSpeed);

        // Passes the loaded options to the engine and marks the game as not running on the native
        // side before the layout is set.
        EnableSound(GameFlags.soundEffect);
        setOptions(GameFlags.voiceEffect, GameFlags.iconMessage, GameFlags.verboseMessages);

        setGameRunning(false);
        setContentView(R.layout.activity_main);

        // Orientation is inferred from the inflated layout: only a layout variant that contains
        // main_layout counts as portrait.
        GameFlags.portrait  = (findViewById(R.id.main_layout) != null);

        Log.d(PROJNAME, "onCreate: bLargeScreen = " + bLargeScreen + " bNewSession = " + bNewSession + " bPortrait = " + GameFlags.portrait);

        // appPath ends in "/" so file names can be appended directly. makeSubDir and native
        // setup both depend on it being set first. Every create hands this activity to the engine.
        GameFlags.appPath = getExternalFilesDir(null) + "/";

        setAppPath(MyScreen.assets, GameFlags.appPath);

        // Skipped on recreation, so images written earlier in the same session stay. listFiles
        // returns null when the folder cannot be listed, and then nothing is removed.
        if (bNewSession) {
            // Remove images dumped by a previous session
            final File[] files = new File(GameFlags.appPath).listFiles();
            if (files != null)
                for (final File file : files) {
                    final String sName = file.getName();

                    // Only files with these four image extensions are deleted; any other file in
                    // the folder is kept.
                    if (sName.endsWith(".bmp") || sName.endsWith(".pbm") || sName.endsWith(".pgm") || sName.endsWith(".ppm")) {
                        file.delete();
                    }
                }

            if (bDebugging) {
                makeSubDir("assets_atlas/");
                makeSubDir("assets_audio/");
                makeSubDir("assets_image/");
                makeSubDir("assets_script/");
                makeSubDir("assets_shader/");
                makeSubDir("assets_sprite/");
                makeSubDir("assets_string/");
                makeSubDir("dump_atlas/");
                makeSubDir("dump_debug/");
                makeSubDir("dump_header/");
                makeSubDir("dump_other/");
                makeSubDir("dump_sound/");
                makeSubDir("dump_string/");
                makeSubDir("dump_texture/");
            }
        }
        else {
            Log.e(PROJNAME, "Restoring instance state");

            // Reads back the two values written by onSaveInstanceState; bGameRunning was saved as
            // false if the activity was finishing.
            iLoopCounter       = savedInstanceState.getInt("iLoopCounter");
            GameFlags.gameRunning = savedInstanceState.getBoolean("bGameRunning");
        }

        // These defaults apply only when the audio service is unavailable; otherwise the device's
        // own output sample rate and frames per buffer are read and passed to the engine.
        int iSampleRate = 44100;
        int iFPB        = 1024;

        AudioManager pAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (pAudio != null) {
            iSampleRate = Integer.parseInt(pAudio.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
            iFPB = Integer.parseInt(pAudio.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
        }
        InitSound(iSampleRate, iFPB);

        // Language, speech and speed are set once per process, since sTts survives recreation;
        // TtsInitListener receives the speech engine's init status later.
        if (sTts == null)  {
            setGameLanguage(GameFlags.languageIndex);
            sTts = new TextToSpeech(this, new TtsInitListener(this));
            setGamingSpeed(GameFlags.gamingSpeed);
        }

        pTextMusic = findViewById(R.id.text_music);
        pTextTalk = findViewById(R.id.text_talk);

        final TextView pTextTime = findViewById(R.id.text_time);
        // Shows the date and time at the moment of creation, not a running clock.
        if (pTextTime != null) pTextTime.setText("\u23f0 " + DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(new Date()));

        pMenuButtons[0] = findViewById(R.id.group_fairy);
        pMenuButtons[1] = findViewById(R.id.group_ghost);
        pMenuButtons[2] = findViewById(R.id.group_demon);
        pMenuButtons[3] = findViewById(R.id.group_snake);
        pMenuButtons[4] = findViewById(R.id.prev_menu);
        pMenuButtons[5] = findViewById(R.id.next_menu);
        pMenuButtons[6] = findViewById(R.id.menu_yes);
        pMenuButtons[7] = findViewById(R.id.menu_no);

        mPanelTalk = findViewById(R.id.panel_talk);
        mPanelMenu = findViewById(R.id.panel_menu);

        mChipTop = findViewById(R.id.chip_group_top);
        mChipBottom = findViewById(R.id.chip_group_bottom);

        pBitmapView = findViewById(R.id.bitmap_view);

        pGLSurfaceView = findViewById(R.id.gl_surface_view);
        // OpenGL ES 3 context with an 8-bit red, green and blue config and no alpha, depth or
        // stencil; RENDERMODE_WHEN_DIRTY means a frame is drawn only after requestRender.
        pGLSurfaceView.setEGLContextClientVersion(3);
        pGLSurfaceView.setEGLConfigChooser(8, 8, 8, 0,0, 0);

        pGLSurfaceView.setRenderer(new MyRender());
        pGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        {
            // Asks to keep the GL context across onPause, so resources need not be rebuilt when
            // the device allows it.
            pGLSurfaceView.setPreserveEGLContextOnPause(true);

            // The menu bitmap's size comes from MyScreen, not from the display. The bitmap, the
            // pixel buffer and the canvas all share it, and scratchPoint is its centre, whose x
            // the menu code uses for headings.
            MyScreen.screenWidth  = MyScreen.GetBitmapWidth();
            MyScreen.screenHeight = MyScreen.GetBitmapHeight();

            MyScreen.scratchPoint = new Point(MyScreen.screenWidth / 2, MyScreen.screenHeight / 2);
            MyScreen.textBounds   = new Rect(0, 0, MyScreen.screenWidth, MyScreen.screenHeight);

            // Four bytes per pixel; pixelBuffer holds one int per pixel of the same area, so 1280
            // by 720 gives 921,600 ints.
            MyScreen.screenBitmap = Bitmap.createBitmap(MyScreen.screenWidth, MyScreen.screenHeight, Bitmap.Config.ARGB_8888);
            MyScreen.pixelBuffer  = IntBuffer.allocate(MyScreen.screenWidth * MyScreen.screenHeight);
            MyScreen.canvas       = new Canvas(MyScreen.screenBitmap);

            Paint pPaint = MyScreen.paint;

            pPaint.setColor(MyScreen.textColor);
            pPaint.setFilterBitmap(true);
            pPaint.setAntiAlias(true);
            pPaint.setDither(true);

            pPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            MyScreen.ClearBitmap(0);

            pPaint.setStrokeCap(Paint.Cap.ROUND);
            pPaint.setStrokeJoin(Paint.Join.ROUND);
            pPaint.setPathEffect(null);
            MyScreen.setTextSize(10);

            // The menu screen keeps this activity, and getSelectedItem calls back into it through
            // its kernel field.
            MyScreen.menuScreen =  new MenuScreen(this);

            // The image view shows the shared bitmap object itself, so later drawing on
            // MyScreen.canvas appears when the view is redrawn.
            pBitmapView.setImageBitmap(MyScreen.screenBitmap);

            // LayoutReadyListener is called before draws of the surface's view tree, so it runs
            // once sizes are known.
            pGLSurfaceView.getViewTreeObserver().addOnPreDrawListener(new LayoutReadyListener(this));

            // Registers this activity's back callback with the dispatcher; on API 33 and later the
            // platform's OnBackInvokedDispatcher is handed to it as well.
            pBackDispatcher.addCallback(this, new OwnerBackCallback(1, this, true));
            if (Build.VERSION.SDK_INT >= 33) pBackDispatcher.invokedDispatcher = getOnBackInvokedDispatcher();
        }

        // The ads of this activity: the banner goes into its container once the SDK has started.
        mAdMobile = new AdState();
        AppLovinSdk.initializeSdk(this, new AdsInitListener(mAdMobile, this, R.id.ad_container));
    }
    //-------------------------------------------------------------------------------------


    @Override
    public void onBackPressed() {
        pBackDispatcher.onBackPressed();
    }
    //-------------------------------------------------------------------------------------


    public final void setDifficulty(final int iIndex, final boolean bCurrent) {
        // A tap on the current difficulty keeps it (checked again, as the tap unchecked it);
        // another chip becomes the current one.
        ((Chip) mChipBottom.getChildAt(iIndex)).setChecked(true);
        if (bCurrent) return;

        difficultyIndex = iIndex;
    }
    //-------------------------------------------------------------------------------------

    public static void makeSubDir(final String sPath) {
        try {
            File subDir = new File(GameFlags.appPath, sPath);
            // Creates one level only, so appPath itself must already exist. A plain file with the
            // same name makes mkdir return false, and that result is not reported.
            if (!subDir.exists() || !subDir.isDirectory()) subDir.mkdir();
        }
        catch(Exception e) {
            Log.e(PROJNAME, "makeSubDir: " + e.getMessage());
        }
    }
    //-------------------------------------------------------------------------------------


    public static void showSnackbar(ImageView pTalkView, CharSequence cMessage) {
        View pSource = pTalkView;

        ViewGroup pRootParent = null;

        // Walk up to a CoordinatorLayout or the content frame, remembering the last FrameLayout as fallback
        while (true) {
            if (pSource instanceof CoordinatorLayout) {
                pRootParent = (ViewGroup) pSource;
                break;
            }

            if (pSource instanceof FrameLayout) {
                if (pSource.getId() == android.R.id.content) {
                    pRootParent = (ViewGroup) pSource;
                    break;
                }
                // Kept as fallback and overwritten by every higher FrameLayout, so the outermost
                // one passed before the loop stops wins.
                pRootParent = (ViewGroup) pSource;
            }

            if (pSource != null) {
                final ViewParent parent = pSource.getParent();
                pSource = parent instanceof View ? (View) parent : null;
            }

            if (pSource == null) {
                break;
            }
        }

        // Thrown when no FrameLayout or CoordinatorLayout lies on the way up to the root, for
        // example for a detached view or a null argument.
        if (pRootParent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        else {
            // make inflates the Material content layout when the theme has its styles.
            final Snackbar SnackBar = Snackbar.make(pRootParent, cMessage, Snackbar.LENGTH_LONG);

            final View pSnackLayout = SnackBar.getView();
            // The bar gets a red background and centred text of up to ten lines at mediumTextSize;
            // the text view is found by the library's own id and skipped if it is absent.
            pSnackLayout.setBackgroundColor(Color.RED);

            final TextView pMsgText = pSnackLayout.findViewById(R.id.snackbar_text);
            if (pMsgText != null) {
                pMsgText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                pMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyScreen.altResources.getDimension(R.dimen.mediumTextSize));
                pMsgText.setMaxLines(10);
            }

            SnackBar.show();
        }
    }
    //-------------------------------------------------------------------------------------


    @Override
    public final void onResume() {
        final Point pDisplay = GameFlags.displaySize;
        Log.d(PROJNAME, "onResume: Display = " + pDisplay.x + "x" + pDisplay.y);

        super.onResume();

        // Music follows the preference each time the activity comes back, so a setting changed
        // while paused takes effect here.
        if (GameFlags.musicEffect) sGameMusic.start();
        else sGameMusic.pause();

        if (pGLSurfaceView != null) pGLSurfaceView.onResume();
        // The engine is unpaused only while a game runs; setting bRedrawMenu forces a full menu
        // repaint on the next poll.
        if (GameFlags.gameRunning) setRenderPaused(false);

        bRedrawMenu = true;
    }
    //-------------------------------------------------------------------------------------


    @Override
    public final void onPause() {
        // Music and native rendering pause before the GL thread does, and flags are saved on every
        // pause because the process may be killed at any point after onPause.
        final boolean bFinishing = isFinishing();

        Log.e(PROJNAME, "onPause: isFinishing() = " + bFinishing);
        sGameMusic.pause();

        if (GameFlags.gameRunning) setRenderPaused(true);

        if (pGLSurfaceView != null) {
            pGLSurfaceView.onPause();
        }
        GameFlags.save(this);
        super.onPause();
    }
    //-------------------------------------------------------------------------------------


    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        final boolean bFinishing = isFinishing();

        Log.d(PROJNAME, "onSaveInstanceState: isFinishing() = " + bFinishing);

        outState.putInt("iLoopCounter", iLoopCounter);
        // A finishing activity saves bGameRunning as false, so a later restore starts with no game
        // running.
        outState.putBoolean("bGameRunning", !bFinishing && GameFlags.gameRunning);

        // Speech is stopped and each ad object destroyed and cleared only when the activity is
        // finishing.
        if (bFinishing) {
            if (sTts != null && sTts.isSpeaking()) sTts.stop();

            if (mAdMobile != null) {
                if (mAdMobile.bannerView != null) {
                    mAdMobile.bannerView.destroy();
                    mAdMobile.bannerView = null;
                }

                if (mAdMobile.interstitialAd != null) {
                    mAdMobile.interstitialAd.destroy();
                    mAdMobile.interstitialAd = null;
                }

                if (mAdMobile.rewardedAd != null) {
                    mAdMobile.rewardedAd.destroy();
                    mAdMobile.rewardedAd = null;
                }
            }
        }
        super.onSaveInstanceState(outState);
    }
    //-------------------------------------------------------------------------------------


    public final void showMessage(final int iMode, final String sText) {
        // A negative mode shows the text without speaking it; the text itself is always posted to
        // the UI thread with mode 2.
        if (iMode >= 0) startTextSpeech(sText, iMode);

        runOnUiThread(new MessageRunnable(this, sText, 2));
    }
    //-------------------------------------------------------------------------------------


    public final void openFilePicker() {
        boolean bPermitted = true;

        // Below API 29 the storage permission must be granted first. Request code 65 links both
        // the permission answer and the picked document back here, through
        // onRequestPermissionsResult and onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            bPermitted = false;
        }

        if (bPermitted) {
            showMessage(1, MyScreen.altResources.getString(R.string.pick_file));
            final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            ActivityCompat.startActivityForResult(
                    this,
                    intent,
                    65,
                    null
            );
        }
        else requestSelfPermission(65, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    //-------------------------------------------------------------------------------------


    public final void openSaveDialog() {
        boolean bPermitted = true;

        // Same scheme as openFilePicker, but with request code 66, the write permission and
        // GameFlags.saveName offered as the suggested document title.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            bPermitted = false;
        }

        if (bPermitted) {
            showMessage(1, MyScreen.altResources.getString(R.string.save_file));
            final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, GameFlags.saveName);

            ActivityCompat.startActivityForResult(
                    this,
                    intent,
                    66,
                    null
            );
        }
        else requestSelfPermission(66, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    //-------------------------------------------------------------------------------------


    public final String getFileName(Uri uri) {
        // Returns an empty string when the provider gives no cursor or no rows; the cursor is
        // closed on both paths.
        String result = "";

        final Cursor cursor = getContentResolver().query(uri, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            result = cursor.getString(index);
            cursor.close();
        }
        else if (cursor != null) cursor.close();
        return result;
    }
    //-------------------------------------------------------------------------------------


    public final void importArchiveFile(final Uri rUri, final String sFileName) {
        // A null descriptor, from a null uri or a failed open, is turned into an exception by
        // requireNonNull and ends in the load failure message.
        final ParcelFileDescriptor  pSource = openParcelFile(rUri, "r");

        try {
            Objects.requireNonNull(pSource);

            try (final FileInputStream pInStream = new FileInputStream(pSource.getFileDescriptor())) {
                final String sFullPath  = GameFlags.appPath + sFileName;
                // The copy is written to appPath under the picked name and replaces any existing
                // file, since append is false; both streams close before the descriptor does.
                try (final FileOutputStream  pStream = new FileOutputStream(sFullPath, false)) {
                    copyArchiveFile(pInStream, pStream, sFileName);
                }
            }
        }
        catch(final Exception e) {
            Log.e(PROJNAME, "importArchiveFile: " + e.getMessage());
            showMessage(1, MyScreen.altResources.getString(R.string.load_game_failed) + " " + sFileName);
        }

        closeParcelFile(pSource);
    }
    //-------------------------------------------------------------------------------------


    public final void copyArchiveFile(final FileInputStream pSource, final FileOutputStream pStream, final String sFileName) {
        try {
            final FileChannel pIn  = pSource.getChannel();
            final FileChannel pOut = pStream.getChannel();

            // A single transferTo from position 0 over the whole input size; both channels are
            // closed before the success message.
            pIn.transferTo(0, pIn.size(), pOut);

            pOut.close();
            pIn.close();

            // A null name skips the success message; on failure the message is shown with the
            // name, or with "null".
            if (sFileName != null) {
                showMessage(1, MyScreen.altResources.getString(R.string.save_game_succeeded) + " " + sFileName);
            }
        }
        catch(final Exception e) {
            Log.e(PROJNAME, "copyArchiveFile: " + e.getMessage());
            showMessage(1, MyScreen.altResources.getString(R.string.save_game_failed) + " " + sFileName);
        }
    }
    //-------------------------------------------------------------------------------------


    public final ParcelFileDescriptor openParcelFile(final Uri uri, final String sMode) {
        ParcelFileDescriptor pParcelFile = null;

        // Returns null for a null uri or when the provider throws an IOException; other
        // exceptions, such as SecurityException, are not caught here.
        if (uri != null) try {
            pParcelFile = getContentResolver().openFileDescriptor(uri, sMode);
        }
        catch(final IOException e) {
            Log.e(PROJNAME, "openParcelFile: " + e.getMessage());
        }
        return pParcelFile;
    }
    //-------------------------------------------------------------------------------------


    public static void closeParcelFile(ParcelFileDescriptor pParcelFile) {
        // Accepts null, so callers can pass whatever openParcelFile returned.
        if (pParcelFile != null) {
            try {
                pParcelFile.close();
            }
            catch (IOException e) {
                Log.e(PROJNAME, "closeParcelFile: " + e.getMessage());
            }
        }
    }
    //-------------------------------------------------------------------------------------


    public final void requestSelfPermission(final int iRequestCode, final String sPermission) {
        Log.d(PROJNAME, "requestSelfPermission: requestCode = " + iRequestCode + " mPermission = " + sPermission);

        // The answer arrives in onRequestPermissionsResult with the same request code.
        ActivityCompat.requestPermissions(
                this,
                new String[]{sPermission},
                iRequestCode
        );
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public void setMenuItems(final String sHelp, final int iClass, final String sCaption, final String[] sItems) {
        // Entry point for the engine; the menu update runs later on the UI thread, so this call
        // returns without waiting for it.
        runOnUiThread(new MenuItemsUpdater(this, sItems, iClass, sCaption, sHelp));
    }
    //-------------------------------------------------------------------------------------


    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri     mUri;

        if (resultCode == RESULT_OK && intent != null) {
            // A multi-item result uses only its first item; otherwise the single data uri is used.
            final ClipData pData = intent.getClipData();

            if (pData != null) {
                mUri = pData.getItemAt(0).getUri();
            }
            else mUri = intent.getData();

            Log.w(PROJNAME, "onActivityResult: mUri = " + mUri);

            // Code 65 imports. The picked name must be listed in GameFlags.archiveFiles; otherwise
            // the message lists the accepted names, so names a and b give the unsupported text
            // followed by " a b".
            if (requestCode == 65) {
                final String sFileName = getFileName(mUri);
                final List <String> pFiles = GameFlags.archiveFiles;

                if (!pFiles.contains(sFileName)) {
                    StringBuilder pText = new StringBuilder(MyScreen.altResources.getString(R.string.unsupported_file));
                    for(String pItem : pFiles) {
                        pText.append(" ").append(pItem);
                    }
                    showMessage(1, pText.toString());
                }
                else {
                    final File pOut = new File(GameFlags.appPath + sFileName);

                    // An existing local copy needs confirmation: Cancel closes the dialog, Confirm
                    // hands the uri and name to OpenUriListener, and with no local copy the import
                    // runs at once.
                    if (pOut.exists()) {
                        final AlertDialog.Builder pAlert = new AlertDialog.Builder(this);

                        TypedValue tv = new TypedValue();

                        getTheme().resolveAttribute(android.R.attr.alertDialogIcon, tv, true);
                        pAlert.setIcon(tv.resourceId);
                        pAlert.setTitle(R.string.load_game);

                        String sString = getString(R.string.overwrite_file) + " " + sFileName + "?";
                        pAlert.setMessage(sString);

                        pAlert.setNegativeButton(R.string.p_cancel, new DialogCloseListener(0));
                        pAlert.setPositiveButton(R.string.confirm, new OpenUriListener(this, mUri, sFileName));
                        GameFlags.showDialog(pAlert, true);
                    }
                    else importArchiveFile(mUri, sFileName);
                }
            }
            else if (requestCode == 66) {
                // Code 66 exports: the local file appPath + saveName is copied into the document
                // the user created, and the success message names that document.
                final ParcelFileDescriptor  pTarget = openParcelFile(mUri, "w");

                try {
                    Objects.requireNonNull(pTarget);

                    try (final FileOutputStream pStream = new FileOutputStream(pTarget.getFileDescriptor())) {
                        try (FileInputStream     pInStream = new FileInputStream(GameFlags.appPath + GameFlags.saveName)) {
                            copyArchiveFile(pInStream, pStream, getFileName(mUri));
                        }
                    }
                }
                catch(Exception e) {
                    Log.e(PROJNAME, "onActivityResult: " + e.getMessage());
                }

                closeParcelFile(pTarget);
            }
        }
    }
    //-------------------------------------------------------------------------------------


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant runs the requesting action again, which now passes its permission check.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 65) {
                openFilePicker();
            }
            else if (requestCode == 66) {
                openSaveDialog();
            }
        }
        else {
            // A refusal speaks a notice, then shows a hint that joins menu_items as a path: items
            // A, B and C give the request text, a line break, then A->B->C. showMessage gets -1,
            // so that hint is not spoken.
            startTextSpeech(MyScreen.altResources.getString(R.string.permission_denied), 0);

            StringBuilder sPrefix = new StringBuilder(MyScreen.altResources.getString(R.string.request_permission));
            String[] sTexts = MyScreen.appResources.getStringArray(R.array.menu_items);

            for (int i = 0; i < sTexts.length; i++) {
                sPrefix.append(i == 0 ? "\n" : "->").append(sTexts[i]);
            }
            showMessage(-1, sPrefix.toString());
        }
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public long getTimeMillis() {
        // Wall-clock time for the engine; unlike SystemClock.elapsedRealtime, used for menu
        // timing, it jumps when the device clock is changed.
        return System.currentTimeMillis();
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public void showErrorMessage(final String sString) {
        // The error is spoken, then shown as a message while a dialog is open and as a snackbar
        // otherwise; showSnackbar is called directly rather than posted to the UI thread.
        startTextSpeech(sString, 1);
        if (GameFlags.dialog != null) showMessage(-1, sString);
        else showSnackbar(pBitmapView, sString);
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public void showTodoFeature() {
        // Speech uses the game-language resources, while the shown text comes from the application
        // resources.
        startTextSpeech(MyScreen.altResources.getString(R.string.todo), 1);
        if (GameFlags.dialog != null) showMessage(-1, MyScreen.appResources.getString(R.string.todo));
        else showSnackbar(pBitmapView, MyScreen.appResources.getString(R.string.todo));
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public void showGroupMain(final String[] sGroups, final String[] sTitles, final byte[] nState) {
        // Posts the engine's group names, titles and state bytes to the UI thread in a single
        // runnable.
        runOnUiThread(new GroupMainUpdater(this, sTitles, nState, sGroups));
    }

    //-------------------------------------------------------------------------------------


    @Keep
    public void showMenuItems(final int iClass, final int iFlags, final String sCaption) {
        // showTalkText with null takes its ViewUpdateRunnable path, and updateArrowShape(true)
        // also sets bRedrawMenu, so the next poll repaints before the menu screen sets up the new
        // menu.
        showTalkText(null);
        updateArrowShape(true);

        MyScreen.menuScreen.showMenu(iClass, iFlags, sCaption);
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public int getSelectedItem(final int iMenu, final boolean bImage, final boolean bCancellable) {
        // Called repeatedly by the engine to draw and poll one menu: it repaints when due, applies
        // at most one key move, checks touches and returns the chosen index, 65535 for a cancel,
        // or a negative value while nothing has been chosen.
        final MenuScreen pMenuState = MyScreen.menuScreen;
        final ButtonLayout[] pMenus = MenuScreen.menuLayouts;

        // Redraw the menu when requested or at most every 400 ms
        if (pMenuState.running || MenuScreen.lastChangeTime + 400L < SystemClock.elapsedRealtime()) {
            // Background and heading are drawn only when flagged, while the buttons below are
            // redrawn on every due pass.
            if (bRedrawMenu) {
                Log.d(PROJNAME, "pick_menu_item: iMenu = " + iMenu + " bImage = " + bImage + " bCancellable = " + bCancellable);

                final boolean bMainMenu = (iMenu == 0);

                if (bImage) {
                    MyScreen.DrawBackgroundImage(0);
                    if (bMainMenu) MyScreen.DrawBackgroundImage(1);
                }

                if (MenuScreen.heading != null) {
                    // The heading is 1/11 of the bitmap height on the main menu and 1/12
                    // elsewhere, so 720 px gives 65 or 60 px, and it is drawn at a y equal to that
                    // size.
                    final int iHeadingSize = bMainMenu ? MyScreen.screenHeight / 11 : MyScreen.screenHeight / 12;

                    MyScreen.setTextSize(iHeadingSize);
                    MyScreen.textColor = -10496;
                    MyScreen.setStrokeWidthExtra(1, -2105600);
                    MyScreen.setOutlineWidth(3, -8454144);
                    // The heading is prefixed by the menuPrefixes entry of the current menu and
                    // drawn at the centre x.
                    MyScreen.drawString(MyScreen.scratchPoint.x, iHeadingSize, 0, 0,
                            MenuScreen.menuPrefixes[MenuScreen.currentMenu] + MenuScreen.heading);

                    if (bMainMenu) {
                        MyScreen.drawString(MyScreen.scratchPoint.x, MyScreen.screenHeight * 12.0F / 13.0F, 0, 0,
                                "\ud83c\udf3a\ud83d\ude08\ud83e\udd8a\ud83d\udc7b\ud83e\uddda");
                    }
                    Log.w(PROJNAME, "pick_menu_item: iMenu = " + iMenu + " bImage = " + bImage + " mMenuHeading = " + MenuScreen.heading);
                }
                bRedrawMenu = false;
            }
            // Cleared on every due pass, after which only the 400 ms timer triggers the next one.
            pMenuState.running = false;

            MyScreen.setTextSize(MyScreen.screenHeight / 15);

            // Bit 9 of the millisecond clock flips every 512 ms, so the focus colour below
            // alternates about twice a second.
            final boolean bBlink = (SystemClock.elapsedRealtime() & 0x200L) != 0L;

            MyScreen.textColor = -8355712;
            MyScreen.setStrokeWidthExtra(2, -16744448);

            final ButtonLayout pLayout = pMenus[iMenu];

            // Null entries are gaps in the layout and are skipped both here and in the touch test.
            for (int iItem = 0; iItem < pLayout.items.length; iItem++) {
                final MenuButton pButton = pLayout.items[iItem];
                if (pButton == null) continue;

                final int iPressed = (iItem == -1) ? 1 : 0;
                final boolean bRaised = (iPressed ^ 1) != 0;

                // Each button gets two nested edge rings, each shrinking the half sizes by one
                // pixel, then a face filled inside them: half width 40 gives rings at 40 and 39
                // and a face of half width 38.
                int iHalfW = pButton.halfWidth;
                int iHalfH = pButton.halfHeight;

                final int[] pColors = MyScreen.palette;
                final int iCenterX = pButton.centerX;
                final int iCenterY = pButton.centerY;

                // Bevelled border, two rings of light and dark edges
                for (int iEdge = 0; iEdge < 4; iEdge += 2) {
                    final int iLeft   = iCenterX - iHalfW;
                    final int iTop    = iCenterY - iHalfH;
                    final int iBottom = iCenterY + iHalfH;
                    final int iRight  = iCenterX + iHalfW;

                    // Ring 0 uses shades 0 and 1 and ring 2 uses shades 2 and 3; a pressed state
                    // swaps light and dark. The face uses shade 4, so palette needs at least
                    // five entries.
                    final int iLight = iEdge + iPressed;
                    final int iDark  = iEdge + 1 - iPressed;

                    // Each ring is two triangles split along the diagonal from bottom-left to
                    // top-right, the upper-left one in the light shade and the lower-right one in
                    // the dark shade, followed by a top line and a bottom line in the same shades.
                    MyScreen.drawTriangle(iLeft, iTop, iLeft, iBottom, iRight, iTop, MyScreen.shadeColor(pColors[iLight], bRaised));
                    MyScreen.drawTriangle(iLeft, iBottom, iRight, iBottom, iRight, iTop, MyScreen.shadeColor(pColors[iDark], bRaised));

                    final Paint pPaint = MyScreen.paint;
                    pPaint.setColor(MyScreen.shadeColor(pColors[iLight], bRaised));
                    MyScreen.canvas.drawLine(iRight, iTop, iLeft, iTop, pPaint);

                    pPaint.setColor(MyScreen.shadeColor(pColors[iDark], bRaised));
                    MyScreen.canvas.drawLine(iLeft, iBottom, iRight, iBottom, pPaint);

                    iHalfW--;
                    iHalfH--;
                }

                final int iFace = MyScreen.shadeColor(pColors[4], bRaised);

                final Paint pPaint = MyScreen.paint;
                pPaint.setColor(iFace);
                pPaint.setStrokeWidth(MyScreen.strokeWidth);
                pPaint.setStyle(Paint.Style.FILL);
                MyScreen.canvas.drawRect(iCenterX - iHalfW, iCenterY - iHalfH, iHalfW + iCenterX, iHalfH + iCenterY, pPaint);

                if (pButton.label != null) {
                    MyScreen.drawString(iCenterX, iCenterY, 0, 0, pButton.label);
                }
                // Side text starts 10 px to the right of the button's right edge and is drawn with
                // -1 where labels use 0.
                if (pButton.sideText != null) {
                    MyScreen.drawString(pButton.right + 10, iCenterY, -1, 0, pButton.sideText);
                }
            }

            final int iBlinkColor = Color.MAGENTA;

            // Redraws the focused label over the buttons in the blinking colour.
            MyScreen.textColor = bBlink ? iBlinkColor : Color.BLUE;
            MyScreen.setStrokeWidthExtra(1, bBlink ? -6632142 : -16744448);

            // focusIndex must index a non-null button of this menu, because its label is drawn
            // unconditionally.
            final MenuButton pFocus = pMenus[iMenu].items[MenuScreen.focusIndex];
            MyScreen.drawString(pFocus.centerX, pFocus.centerY, 0, 0, pFocus.label);

            // Menus 1 and 2 get the save-slot panel below, menus 3 and 4 run
            // MenuScreen.handleRectClick, and any other menu draws nothing more.
            if (iMenu != 1 && iMenu != 2) {
                if (iMenu == 3 || iMenu == 4) {
                    MenuScreen.handleRectClick();
                }
            }
            else {
                // Info panel with save count and save time of the focused slot
                final int iUnit   = MyScreen.screenHeight / 30;
                final int iRadius = iUnit * 2;
                final int iMargin = iUnit * 3;

                final Rect pFrame = new Rect(iMargin, MyScreen.screenHeight - iUnit * 15 / 2, MyScreen.screenWidth - iMargin, MyScreen.screenHeight - iUnit);

                for (int iStep = 0; iStep < 6; iStep++) {
                    final int iGray  = iStep * 51;
                    final int iColor = MyScreen.textColor = iGray | (iGray << 16 | 0xff000000 | iGray << 8);

                    final Paint pPaint = MyScreen.paint;
                    pPaint.setColor(iColor);
                    pPaint.setStrokeWidth(MyScreen.strokeWidth);
                    pPaint.setStyle(Paint.Style.FILL);

                    final RectF pRect = MyScreen.scratchRect;
                    pRect.left   = pFrame.left + iStep;
                    pRect.top    = pFrame.top + iStep;
                    pRect.right  = pFrame.right - iStep;
                    pRect.bottom = pFrame.bottom - iStep;

                    final float fRadius = iRadius - iStep;
                    MyScreen.canvas.drawRoundRect(pRect, fRadius, fRadius, pPaint);
                }

                // Save slots are 1-based, so the native side is asked about focusIndex + 1.
                final String sSaved = MyScreen.GetMappedString(890) + " " + getSavedTimes(MenuScreen.focusIndex + 1);
                final long lFileMillis = getFileMillis(MenuScreen.focusIndex + 1);
                // The engine's millisecond time for the slot is formatted in the default locale's
                // date and time style.
                final String sDate = DateFormat.getDateTimeInstance().format(Long.valueOf(lFileMillis));

                MyScreen.setTextSize(MyScreen.screenHeight / 16);
                MyScreen.textColor = !bBlink ? Color.BLUE : iBlinkColor;

                final float fUnit = iUnit;
                // With unit 24 on a 720 px bitmap, the count line sits at y 582 and the date at y
                // 642, both inside the frame.
                MyScreen.drawString(MyScreen.scratchPoint.x, MyScreen.screenHeight - 5.75F * fUnit, 0, 0, sSaved);
                MyScreen.drawString(MyScreen.scratchPoint.x, MyScreen.screenHeight - fUnit * 3.25F, 0, 0, sDate);
            }

            // Stamps the redraw time used by the 400 ms check, then asks for the bitmap to be
            // shown.
            MenuScreen.lastChangeTime = SystemClock.elapsedRealtime();
            pMenuState.kernel.renderBitmap();
        }

        // Key navigation
        if (MyScreen.keyState == 2) {
            // Key states are compared for equality, so a combined bit pattern matches none of the
            // four moves, and each move clears keyState, so at most one happens per call. For both
            // 2 and 8, an odd focus steps back one item and an even focus steps forward one.
            final int iFocus = MenuScreen.focusIndex;
            MenuScreen.focusIndex = (iFocus & 1) != 0 ? MenuScreen.getPrevIndex(iMenu, iFocus, 1) : MenuScreen.getNextIndex(iMenu, iFocus, 1);
            MyScreen.keyState = 0;
        }

        if (MyScreen.keyState == 8) {
            final int iFocus = MenuScreen.focusIndex;
            MenuScreen.focusIndex = (iFocus & 1) == 0 ? MenuScreen.getNextIndex(iMenu, iFocus, 1) : MenuScreen.getPrevIndex(iMenu, iFocus, 1);
            MyScreen.keyState = 0;
        }

        final int[] pSteps = MenuScreen.menuCounts;

        // States 4 and 1 step back or forward by this menu's entry in menuCounts instead of by
        // one.
        if (MyScreen.keyState == 4) {
            MenuScreen.focusIndex = MenuScreen.getPrevIndex(iMenu, MenuScreen.focusIndex, pSteps[iMenu]);
            MyScreen.keyState = 0;
        }

        if (MyScreen.keyState == 1) {
            MenuScreen.focusIndex = MenuScreen.getNextIndex(iMenu, MenuScreen.focusIndex, pSteps[iMenu]);
            MyScreen.keyState = 0;
        }

        // Keeps pressedIndex equal to the focus after any move.
        if (MenuScreen.pressedIndex != MenuScreen.focusIndex) {
            MenuScreen.pressedIndex = MenuScreen.focusIndex;
        }

        // Bits 0x50 confirm the focused item; bit 0x20 cancels with 65535, but only when the menu
        // allows it.
        if ((MyScreen.keyState & 0x50) != 0) {
            MyScreen.keyState = 0;
            MenuScreen.selectedItem = MenuScreen.focusIndex;
            Log.w(PROJNAME, "pick_menu_item: selectedItem = " + MenuScreen.selectedItem);
        }

        if (bCancellable && (MyScreen.keyState & 0x20) != 0) {
            MyScreen.keyState = 0;
            MenuScreen.selectedItem = 65535;
            Log.e(PROJNAME, "pick_menu_item: selectedItem = " + MenuScreen.selectedItem);
        }

        // Touch hit test
        final MenuButton[] pButtons = pMenus[iMenu].items;
        // A touch needs bit 0x100 and a point strictly inside a button's bounds; the first match
        // wins and replaces any key choice made above.
        byte iTouched = -1;

        for (byte iItem = 0; iItem < pButtons.length; iItem++) {
            final MenuButton pButton = pButtons[iItem];
            if (pButton == null) continue;

            if ((MyScreen.keyState & 0x100) != 0 && pButton.left < MyScreen.touchX && pButton.top < MyScreen.touchY
                    && MyScreen.touchX < pButton.right && MyScreen.touchY < pButton.bottom) {
                iTouched = iItem;
                break;
            }
        }

        if (iTouched >= 0) {
            MenuScreen.selectedItem = iTouched;
        }

        final int iPicked = MenuScreen.selectedItem;
        // An index that names a button becomes the new heading and is spoken; an index at or
        // beyond the item count, such as 65535, is returned without this step.
        if (iPicked >= 0) {
            final MenuButton[] pItems = pMenus[iMenu].items;

            if (iPicked < pItems.length) {
                MenuScreen.heading = pItems[iPicked].label;
                pMenuState.kernel.startTextSpeech(MenuScreen.heading, 1);
                MyScreen.keyState = 0;
            }
        }

        final int iSelected = MenuScreen.selectedItem;
        // Any choice hides the arrows, clears the bitmap and shows it blank before the engine acts
        // on the result.
        if (iSelected >= 0) {
            Log.e(PROJNAME, "getSelectedItem: iSelected = " + iSelected);
            updateArrowShape(false);
            MyScreen.ClearBitmap(0);
            renderBitmap();
        }
        return iSelected;
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public void setMusicVolume(int iVolume) {
        // Scales the engine volume, out of 255, by the user volume, then squares the result over
        // 10000 and clamps it to 0..1: user volume 80 at engine volume 255 gives 80, and 80 * 80 /
        // 10000 = 0.64, while 100 or more gives 1.0.
        iVolume = GameFlags.musicVolume * iVolume / 255;

        final float fvVol = Math.min(Math.max(0.0f, iVolume * iVolume / 10000.0f), 1.0f);
        sGameMusic.setVolume(fvVol, fvVol);
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public void startMusicPlayer(final int nMusicId, boolean looping) {
        final MediaPlayer pMusic = sGameMusic;

        // An id of zero or less only stops the player.
        if (nMusicId <= 0) {
            pMusic.stop();
            return;
        }
        final String sMusicTitle = getMusicName(nMusicId);

        // Portrait layouts also post the track number and name to the music label.
        if (GameFlags.portrait) {
            final String cMessage = "\ud83c\udfbc" + nMusicId + " " + sMusicTitle;
            if (pTextMusic != null) runOnUiThread(new MessageRunnable(this, cMessage, 0));
        }

        final AssetManager pAssets  = MyScreen.assets;

        try (final InputStream pStream = pAssets.open("audio/audio0.res")) {
            int iSize = 0;

            // Each entry: 16-bit id, 32-bit size, then the AMR data
            while (pStream.available() > 0) {
                byte[] bytes = new byte[2];
                pStream.read(bytes);

                // Ids are stored little-endian, and only the low 15 bits take part in the match,
                // so the top bit is ignored.
                final int iId = ((bytes[1] & 0xFF) << 8) | (bytes[0] & 0xFF);
                iSize = MyScreen.readIntLE(pStream);

                if (((iId & 0x7FFF) == nMusicId)) break;
                // An entry that does not match is skipped by its stored size.
                pStream.skip(iSize);
            }

            // reset returns the shared player to idle, so a new source can be set even while a
            // track is playing.
            pMusic.reset();

            byte[] bytes = new byte[iSize];
            pStream.read(bytes);
            pStream.close();

            // The AMR bytes are handed over as a base64 data URI rather than as a file.
            pMusic.setDataSource("data:audio/amr;base64," + Base64.encodeToString(bytes, Base64.DEFAULT));

            pMusic.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());

            // prepare blocks until the source is ready. Without musicEffect the track is prepared
            // but not started, and onResume starts it later if music is enabled by then.
            pMusic.prepare();
            if (GameFlags.musicEffect) {
                pMusic.setLooping(looping);
                setMusicVolume(255);
                pMusic.start();
            }
            pStream.close();
        }
        catch(Exception e) {
            // Any failure, including an id that is not found, is only logged, with the id in hex
            // and the engine's title.
            Log.e(PROJNAME, String.format("Music id 0x%X (%s) is not available for playing", nMusicId, sMusicTitle));
        }
    }
    //-------------------------------------------------------------------------------------


    @Keep
    public void showPopupAd(final int iType, final boolean bClose) {
        Log.d(PROJNAME, "showPopupAd: mAdMobile = " + mAdMobile + " iCount = " + iType);
        // Ignored until onCreate has created the ad state.
        if (mAdMobile == null) return;

        runOnUiThread(new ShowPopupAd(this, bClose, iType));
    }

    @Keep
    public void showTalkText(final String sText) {
        // Nothing is shown once the activity is finishing or when the layout has no talk view; a
        // non-null text is shown and also spoken in mode 0.
        if (pTextTalk == null || isFinishing()) return;

        if (sText != null) {
            runOnUiThread(new MessageRunnable(this, sText, 1));
            startTextSpeech(sText, 0);
        }
        else runOnUiThread(new ViewUpdateRunnable(this, 0));
    }


    /**
     * Speech always goes through the UI thread, whichever thread asks for it.
     */
    @Keep
    public void startTextSpeech(final String sText, final int iMode) {
        runOnUiThread(new SpeechRunnable(iMode, sText));
    }


    /**
     * Both flags change together, so showing the arrows forces a menu repaint, while hiding them
     * also cancels a pending one.
     */
    @Keep
    public void updateArrowShape(final boolean bShow) {
        arrowShapeEnabled = bShow;
        bRedrawMenu = bShow;

        runOnUiThread(new DispatchRunnable(0, this, bShow));
    }


    /**
     * The power level is applied later on the UI thread.
     */
    @Keep
    public void setCasterPower(final int nPowerLevel) {
        runOnUiThread(new CasterPowerUpdater(nPowerLevel, this));
    }


    /**
     * The state is stored for the renderer before the frame request, because the surface draws
     * only on request.
     */
    @Keep
    public void requestRender(final int nState) {
        MyRender.kLastState.set(nState);
        pGLSurfaceView.requestRender();
    }

    @Keep
    public void renderBitmap() {
        final ConnectivityManager connManager =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo pNetwork;

        if (connManager != null) {
            pNetwork = connManager.getActiveNetworkInfo();
        }
        else pNetwork = null;

        // Without a connection, the notice appears only when a call lands in the last 49 ms of
        // each 3550 ms cycle of uptime, so frequent calls show it now and then rather than every
        // time.
        if (pNetwork == null || !pNetwork.isConnectedOrConnecting()) {
            if (SystemClock.elapsedRealtime() % 3550 > 3500) showMessage(-1, getString(R.string.no_network));
        }
        runOnUiThread(new ViewUpdateRunnable(this, 1));
    }

    /**
     * The view is only made invisible, so it still takes up layout space.
     */
    @Keep
    public void hideTextView(View pView) {
        pView.setVisibility(View.INVISIBLE);
    }


    /**
     * Reads locale codes, one per line, from G_locales.txt in dump_string and appends them to
     * ResourceTranslator.supportedLocales; entry 0 is the source language of every file
     * translation below.
     */
    @Keep
    public void translateStrings(final int iFirst, final int iLast) {
        final List <String> pLocales = ResourceTranslator.supportedLocales;
        final String sFolderPath = getExternalFilesDir(null) + "/dump_string/";

        try (final FileInputStream pInStream = new FileInputStream(sFolderPath + "G_locales.txt")) {
            final BufferedReader pReader = new BufferedReader(new InputStreamReader(pInStream));
            String sLine;

            while((sLine = pReader.readLine()) != null) {
                pLocales.add(sLine);
            }
        }
        catch(IOException e) {
            Log.e(PROJNAME, "translateLocales: cannot open locale file G_locales.txt");
        }

        for(int i=0; i < pLocales.size(); i++) {
            Log.e(PROJNAME, "translateLocales: " + i + " " + pLocales.get(i));
        }

        Log.w(PROJNAME, "translateLocales: mSupportedLocales.size() = " + pLocales.size() + " iFirst = " + iFirst + " iLast =  " + iLast);

        for(int iPos=iFirst; iPos <= iLast; iPos++) {
            // Positions outside 1 to size - 1 translate resource XML instead: 0 uses strings.xml,
            // -3 uses region3.xml with true, and -12 uses region12.xml with false, because the
            // flag is iPos > -10.
            if (iPos < 1 || iPos >= pLocales.size()) {
                ResourceTranslator.translateResources(sFolderPath, iPos == 0 ? "strings.xml" : "region" + (-iPos) + ".xml", iPos > (-10));
                Log.e(PROJNAME, "translateFile: string file has been translated iFile = " + iPos);
            }
            else translateFile(pLocales.get(0), pLocales.get(iPos), iPos);
        }
    }
    //-------------------------------------------------------------------------------------

    private void translateFile(final String sCode1, final String sCode2, final int iFile) {
        // Before each chunk is sent, the space in front of each of these five marks is removed.
        final char[]      pPunct    = { '!', '?', '！', '？', '。' };
        // A chunk is sent once it reaches 1024 characters, so it can exceed the limit by up to one
        // line.
        final int         iMaxChar  = 1024;
        final String      sFileName = "G_string00";
        final String      sFolderPath = getExternalFilesDir(null) + "/dump_string/";
        final String      sFilePath = sFolderPath+sFileName;

        Log.v(PROJNAME, "translateFile: this may take a while to finish iFile = " + iFile + " " + sCode1 + " " + sCode2);

        try (FileInputStream pInStream = new FileInputStream(sFilePath+".txt")) {
            final BufferedReader pReader = new BufferedReader(new InputStreamReader(pInStream));
            String  sLine;
            String  sOut     = "";

            int     iCallNo  = 0;
            int     iLine    = 0;

            // The output name carries the file number in two digits, so file 3 writes
            // G_string03.txt, and the file is truncated first.
            try (FileOutputStream pOutStream = new FileOutputStream(sFolderPath+String.format(Locale.US, "G_string%02d.txt", iFile), false)) {
                // Collect lines into chunks of about 1 KB and translate each chunk
                while (true) {
                    if ((sLine = pReader.readLine()) != null) {
                        iLine  += 1;

                        // The punctuation clean-up runs over the whole buffer after each added
                        // line.
                        sOut += sLine+"\n";
                        for (int i=0; i < pPunct.length; i++) {
                            sOut = sOut.replace(" "+pPunct[i], ""+pPunct[i]);
                        }

                        if (iLine % 50 == 1) {
                            Log.w(PROJNAME, "translateFile: nCall = " + iCallNo + " nLine = " + iLine + " " + sLine);
                        }
                    }
                    else if (sOut.isEmpty()) break;

                    // A chunk is flushed at the size limit or at end of input; once input has
                    // ended and the buffer is empty, the loop above has already stopped.
                    if (sLine == null || sOut.length() >= iMaxChar) {
                        iCallNo += 1; sLine = sOut;
                        sOut = ResourceTranslator.translate(sCode1, sCode2, sLine);

                        // A null translation drops that chunk from the output and is only logged;
                        // each chunk that is written ends in a newline byte.
                        if (sOut != null) {
                            pOutStream.write(sOut.getBytes());
                            pOutStream.write(0xA);

                            Log.d(PROJNAME, "translateFile: " + iLine + " " + sCode2 + "\n" + sLine);
                            Log.w(PROJNAME, sOut+"\n");

                            Log.v(PROJNAME, "nCall = " + iCallNo + " nLine = " + iLine + " " + sCode2);
                        }
                        else Log.e(PROJNAME, "translateFile: " + iLine + "\n" + sLine +
                                        "nCall = " + iCallNo + " nLine = " + iLine + " " + sCode2);

                        // Waits 700 to 1300 ms between calls, since nextInt(601) gives 0 to 600.
                        SystemClock.sleep(ResourceTranslator.random.nextInt(601) + 700);
                        sOut = "";
                    }
                }
                pOutStream.close();
                pReader.close();
            }
        }
        catch(IOException e) {
            Log.e(PROJNAME, "translateFile: cannot open input file "+sFileName+".txt");
        }

        Log.v(PROJNAME, "translateFile: string file has been translated iFile = " + iFile + " " + sCode1 + " " + sCode2);
    }
    //-------------------------------------------------------------------------------------

    public static native void setRenderPaused(boolean paused);
    /**
     * Called once per onCreate with the output sample rate and frames per buffer.
     */
    public static native void InitSound(int iSmplRate, int nRawSamples);

    public static native void EnableSound(boolean bEnable);

    public static native String getMagicPower(int nPower);

    public static native int getPlayerLevel();

    public static native int getSupportedLocales();

    public static native String getWordDescription(int iItem);

    /**
     * An instance method, so the engine receives this activity along with the asset manager and
     * the storage path ending in a slash.
     */
    public native void setAppPath(AssetManager pAssetManager, String sPrivateFolder);

    public static native void platformQuit();

    public static native void setGameLanguage(int iLanguageId);

    public static native void setGamingSpeed(int iGamingSpeed);

    public static native void setGameRunning(boolean bRunning);

    public static native void setOptions(boolean bVoiceEffect, boolean bIconMessage, boolean bVerboseMessages);

    public static native void setTouchAction(boolean isDown, int iAction, int iClickX, int iClickY);

    public static native String getMusicName(int iMusicId);

    public static native String getLocaleLanguage(int iLanguageIdx);

    public static native String getLocaleCountry(int iLanguageIdx);

    /**
     * Both answer for one save slot; getSelectedItem formats the millisecond result of
     * getFileMillis as a date.
     */
    public static native long getFileMillis(int iClass);

    public static native int getSavedTimes(int iClass);

    public static native void runMain();

    public static native void setBitmapDrawn();

    public static native void setMagicPower(int nPower);

    /**
     * Receives the amount already scaled by awardCredit, or the unscaled value when it is not
     * positive.
     */
    public static native void addRewardedCash(int iCoins);


}
