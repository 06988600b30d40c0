/*
 * Routes each back press to the last enabled callback in the list, or to a fallback Runnable when
 * none is enabled. On API 33 and above the constructor builds one platform back callback, and
 * updateEnabledCallbacks registers or unregisters it through updateBackInvokedCallbackState
 * whenever the list changes between having no enabled callbacks and having some. addCallback
 * attaches an OwnerBackCallback to a lifecycle owner and refreshes that state. For a
 * FragmentManager owner, onBackPressed pops the back stack; for other owners it opens the settings
 * dialog, storing it in GameFlags.dialog, or dismisses it if one is already open, and fills the
 * dialog's controls from GameFlags.
 */
package androidx.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.OwnerBackCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;
import brabelio.fairysnake.R;

import app.ui.ExitDialogListener;
import app.ui.GameFlags;
import app.ui.LanguageChipListener;
import app.ui.MenuClickListener;
import app.ui.MenuScreen;
import app.ui.RadioSelectionListener;
import app.ui.SettingsApplyListener;
import app.ui.SettingsDismissListener;
import app.ui.CheckBoxListener;
import app.ui.ToggleMessageListener;

import controls.SeekBarListener;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

public final class BackPressDispatcher {
    /**
     * onBackPressed sets this to null before acting on a callback.
     */
    public BackPressCallback inProgressCallback;
    /**
     * Only updateBackInvokedCallbackState changes this, so it always matches whether
     * onBackInvokedCallback is registered with invokedDispatcher.
     */
    public boolean backInvokedCallbackRegistered;
    /**
     * Runs when no callback is enabled, or when a mode 0 owner has an empty back stack; if it is
     * null the press does nothing.
     */
    public final Runnable fallbackOnBackPressed;
    /**
     * Nothing in this class assigns it, and while it is null updateBackInvokedCallbackState
     * returns without registering.
     */
    public OnBackInvokedDispatcher invokedDispatcher;
    /**
     * Built only on API 33 and above; on older versions it stays null and platform registration is
     * skipped.
     */
    public OnBackInvokedCallback onBackInvokedCallback;

    /**
     * onBackPressed searches this list from the end, so the enabled entry nearest the end takes
     * each press.
     */
    public final ArrayList<BackPressCallback> callbacks;
    /**
     * Holds the result of the last updateEnabledCallbacks scan, which compares against it to
     * detect a change.
     */
    public boolean hasEnabledCallbacks;

    public BackPressDispatcher(Runnable fallback) {
        this.fallbackOnBackPressed = fallback;
        this.callbacks = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            // API 34 and above gets a callback built from four handlers, each given this
            // dispatcher and an index; API 33 gets a callback built from one runnable with index
            // 2.
            this.onBackInvokedCallback = Build.VERSION.SDK_INT >= 34 ? BackAnimationApi34.INSTANCE.createOnBackAnimationCallback(
                    new BackGestureConsumer(this, 0),
                    new BackGestureConsumer(this, 1),
                    new BackEventRunnable(this, 0),
                    new BackEventRunnable(this, 1)) : BackInvokedApi33.INSTANCE.createOnBackInvokedCallback(new BackEventRunnable(this, 2));
        }
    }

    public final void addCallback(LifecycleOwner owner, OwnerBackCallback onBackPressedCallback) {
        Lifecycle lifecycle = owner.getLifecycle();
        // A destroyed owner gets nothing attached, and the callback is neither tracked nor
        // refreshed.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        LifecycleBackCancellable onBackPressedCancellable = new LifecycleBackCancellable(this, lifecycle, onBackPressedCallback);
        // The cancellable holds this dispatcher, the lifecycle and the callback, and is kept in
        // the callback's own cancellables list.
        onBackPressedCallback.cancellables.add(onBackPressedCancellable);
        // Refreshes hasEnabledCallbacks and the platform registration now that a new callback may be enabled.
        updateEnabledCallbacks();
        // Installed only after the refresh above, so later enabled changes on the callback run
        // this runnable.
        onBackPressedCallback.enabledChangedCallback = new EnabledChangedRunnable(this, 0);
    }

    public final void onBackPressed() {
        Object obj;
        ArrayList<BackPressCallback> deque = this.callbacks;
        int size = deque.size();
        // The iterator starts past the last element and moves with previous(), so the scan runs
        // from the newest entry to the oldest.
        ListIterator listIterator = deque.listIterator(size);
        while(true) {
            if(listIterator.hasPrevious()) {
                obj = listIterator.previous();
                if(((BackPressCallback)obj).enabled)
                    break;
            } else {
                // No entry is enabled, so obj stays null and the fallback branch below runs.
                obj = null;
                break;
            }
        }
        BackPressCallback enabledCallback = (BackPressCallback)obj;
        this.inProgressCallback = null;
        if(enabledCallback != null) {
            // Every enabled entry must be an OwnerBackCallback, or this cast throws
            // ClassCastException; its mode picks the branch below.
            OwnerBackCallback backCallback = (OwnerBackCallback)enabledCallback;
            switch(backCallback.mode){
                case 0:
                    FragmentManager fragmentManager = (FragmentManager)backCallback.owner;
                    // Runs pending transactions first so that the count includes transactions that
                    // were committed but not yet run, for example one just committed with
                    // addToBackStack.
                    fragmentManager.executePendingTransactions();
                    if(fragmentManager.getBackStackEntryCount() > 0)
                        fragmentManager.popBackStackImmediate();
                    else if(this.fallbackOnBackPressed != null)
                        this.fallbackOnBackPressed.run();
                    return;

                // For any mode other than 0 the owner must be a MyKernel.
                default:
                    // builds and shows the settings dialog
                    MyKernel kernel = (MyKernel)backCallback.owner;
                    // A press while the dialog is open only dismisses it, so repeated presses
                    // toggle the dialog.
                    if(GameFlags.dialog != null) {
                        GameFlags.dialog.dismiss();
                        return;
                    }
                    // In this state the press is logged and ignored, and no dialog is built.
                    if(MyKernel.arrowShapeEnabled && MenuScreen.currentMenu != 0) {
                        Log.e("game_log", "showAppSettings: bShowingMenu = " + MyKernel.arrowShapeEnabled + " OUIMAIN.iCurMenuIndex = " + MenuScreen.currentMenu);
                        return;
                    }
                    // These values are captured before any control in the dialog can change them,
                    // and are handed to SettingsApplyListener.
                    int priorLang = GameFlags.languageIndex, priorSpeed = GameFlags.gamingSpeed;
                    boolean restartOnExit = GameFlags.restartOnExit;
                    AlertDialog.Builder builder  = new AlertDialog.Builder(kernel, R.style.SettingsDialog);
                    View view = kernel.getLayoutInflater().inflate(R.layout.settings_dialog, null);
                    builder.setView(view);
                    builder.setPositiveButton(R.string.settings_exit, new ExitDialogListener(kernel, restartOnExit));
                    builder.setNegativeButton(R.string.settings_ok, new SettingsApplyListener(priorLang, priorSpeed));
                    // The dialog is stored in GameFlags.dialog, the field checked above, and every
                    // findViewById below reads from it.
                    GameFlags.dialog = GameFlags.showDialog(builder, false);
                    GameFlags.dialog.setOnDismissListener(new SettingsDismissListener(kernel));
                    // The window's current attributes are copied first so that only position,
                    // width and horizontal margin change; the width becomes the full display
                    // width.
                    if(GameFlags.fullWidth) {
                        Window win = GameFlags.dialog.getWindow();
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Objects.requireNonNull(win);
                        lp.copyFrom(win.getAttributes());
                        lp.x = 0;
                        lp.width = GameFlags.displaySize.x;
                        lp.horizontalMargin = 0.0F;
                        win.setAttributes(lp);
                    }
                    // The default 101 is shown if the package lookup fails; GameFlags.versionName
                    // then keeps its previous value.
                    int versionCode = 101;
                    try {
                        String packageName = kernel.getPackageName();
                        PackageInfo packageInfo  = kernel.getPackageManager().getPackageInfo(packageName, 0);
                        GameFlags.versionName = packageInfo.versionName;
                        versionCode = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("game_log", "showAppSettings: " + e.getMessage());
                    }
                    TextView versionText = GameFlags.dialog.findViewById(R.id.version_text);
                    Objects.requireNonNull(versionText);
                    versionText.setOnClickListener(new MenuClickListener(kernel, 5));
                    versionText.setText(MyScreen.appResources.getString(R.string.version_label) + ": " + versionCode);
                    GameFlags.updateLanguageLabel(kernel, versionText);
                    TextView volumeLabel = GameFlags.dialog.findViewById(R.id.volume_label);
                    SeekBar volumeBar = GameFlags.dialog.findViewById(R.id.volume_bar);
                    Objects.requireNonNull(volumeBar);
                    volumeBar.setProgress(GameFlags.musicVolume);
                    volumeBar.setOnSeekBarChangeListener(new SeekBarListener(kernel, 1));
                    // The boxes are kept in order so the labelling loop below can pair box i with
                    // emoji[i] and string 802 + i.
                    CheckBox[] cbArray = new CheckBox[5];
                    int i;
                    CheckBox cb;
                    cb = GameFlags.dialog.findViewById(R.id.check_music);
                    cbArray[0] = cb;
                    Objects.requireNonNull(cb);
                    cb.setChecked(GameFlags.musicEffect);
                    // The first three boxes use CheckBoxListener with indices 0 to 2; the last two
                    // use ToggleMessageListener, which also receives the kernel.
                    cb.setOnClickListener(new CheckBoxListener(cb, 0));
                    cb = GameFlags.dialog.findViewById(R.id.check_sound);
                    cbArray[1] = cb;
                    Objects.requireNonNull(cb);
                    cb.setChecked(GameFlags.soundEffect);
                    cb.setOnClickListener(new CheckBoxListener(cb, 1));

                    cb = GameFlags.dialog.findViewById(R.id.check_voice);
                    cbArray[2] = cb;
                    Objects.requireNonNull(cb);
                    cb.setChecked(GameFlags.voiceEffect);
                    cb.setOnClickListener(new CheckBoxListener(cb, 2));
                    cb = GameFlags.dialog.findViewById(R.id.check_icons);
                    cbArray[3] = cb;
                    Objects.requireNonNull(cb);
                    cb.setChecked(GameFlags.iconMessage);
                    cb.setOnClickListener(new ToggleMessageListener(cb, kernel, 0));

                    cb = GameFlags.dialog.findViewById(R.id.check_verbose);
                    cbArray[4] = cb;
                    Objects.requireNonNull(cb);
                    cb.setChecked(GameFlags.verboseMessages);
                    cb.setOnClickListener(new ToggleMessageListener(cb, kernel, 1));

                    final String[] emoji = { "\uD83C\uDFB5", "\uD83D\uDCE2", "\uD83D\uDDE3", "\uD83D\uDDFA\uFE0F", "\uD83D\uDCCD" };
                    // String 801 labels the volume bar; the loop then uses 802 to 806, so for
                    // example i = 3 gives emoji[3] followed by mapped string 805 on the fourth
                    // box.
                    String localOutput = "\uD83D\uDD0A " + MyScreen.GetMappedString(801);
                    Objects.requireNonNull(volumeLabel);
                    volumeLabel.setText(localOutput);
                    for (i = 0; i < 5; i++) {
                        localOutput = emoji[i] + " " + MyScreen.GetMappedString(i + 802);
                        cb = cbArray[i];
                        Objects.requireNonNull(cb);
                        cb.setText(localOutput);
                    }
                    ChipGroup languageChips = GameFlags.dialog.findViewById(R.id.language_chips);
                    if(languageChips != null) {
                        LanguageChipListener chipListener = new LanguageChipListener(languageChips, kernel, versionText);
                        // One chip is created for each supported locale, and all chips share a
                        // single listener.
                        final int langCount = MyKernel.getSupportedLocales();
                        for (i = 0; i < langCount; i++) {
                            Chip chip = new Chip(kernel, null);
                            languageChips.addView(chip);
                            chip.setCheckable(true);
                            chip.setCheckedIconVisible(false);
                            chip.setEnsureMinTouchTargetSize(false);
                            chip.setChipMinHeightResource(R.dimen.chip_min_height);
                            chip.setChipStartPaddingResource(R.dimen.chip_padding);
                            chip.setChipEndPaddingResource(R.dimen.chip_padding);
                            chip.setEllipsize(TextUtils.TruncateAt.END);
                            chip.setTextSize(0, MyScreen.altResources.getDimension(R.dimen.chip_text_size));
                            // The flag code reads two characters of this country code, so a locale
                            // whose country has fewer than two letters throws
                            // StringIndexOutOfBoundsException. For "FR", 'F' (70) gives 70 - 65 +
                            // 127462 = 127467.
                            String cc = new Locale(MyKernel.getLocaleLanguage(i), MyKernel.getLocaleCountry(i)).getCountry();
                            // country code letters mapped to regional indicator symbols form the flag
                            StringBuilder flag = (new StringBuilder()).append(new String(Character.toChars(Character.codePointAt(cc, 0) - 'A' + 127462)))
                                    .append(new String(Character.toChars(Character.codePointAt(cc, 1) - 'A' + 127462)));
                            chip.setText(flag + " " + GameFlags.languageName(i));
                            chip.setChipBackgroundColor(AppCompatResources.getColorStateList(kernel, R.color.chip_background));
                            chip.setOnClickListener(chipListener);
                            // Chips with an index of 18 or more are still shown but cannot be
                            // tapped.
                            chip.setEnabled(i < 18);
                            // Only the chip matching the current language starts checked.
                            if(i == GameFlags.languageIndex)
                                chip.setChecked(true);
                        }//for loop langCount
                    }
                    RadioGroup speedGroup = GameFlags.dialog.findViewById(R.id.speed_group);
                    // speedIndex must be a valid child index whose child is a RadioButton, or the
                    // cast below fails.
                    Objects.requireNonNull(speedGroup);
                    ((RadioButton)speedGroup.getChildAt(GameFlags.speedIndex)).setChecked(true);
                    // Every speed option is disabled after the current one is checked, so the
                    // group only shows the setting; the listener is still attached.
                    for (i = 0; i < speedGroup.getChildCount(); ++i) {
                        speedGroup.getChildAt(i).setEnabled(false);
                    }
                    speedGroup.setOnCheckedChangeListener(new RadioSelectionListener(speedGroup));
                    View storeLink = GameFlags.dialog.findViewById(R.id.store_link);
                    Objects.requireNonNull(storeLink);
                    storeLink.setOnClickListener(new MenuClickListener(kernel, 2));
                    View loadSave = GameFlags.dialog.findViewById(R.id.load_save);
                    Objects.requireNonNull(loadSave);
                    loadSave.setOnClickListener(new MenuClickListener(kernel, 3));
                    View exportSave = GameFlags.dialog.findViewById(R.id.export_save);
                    Objects.requireNonNull(exportSave);
                    exportSave.setOnClickListener(new MenuClickListener(kernel, 4));

                    TextView indicator = GameFlags.dialog.findViewById(R.id.speed_value);
                    SeekBar speedBar = GameFlags.dialog.findViewById(R.id.speed_bar);
                    Objects.requireNonNull(speedBar);
                    // The speed bar is disabled too; its indicator shows gamingSpeed, and the
                    // bar's listener receives the indicator instead of the kernel.
                    speedBar.setEnabled(false);
                    Objects.requireNonNull(indicator);
                    indicator.setText(String.valueOf(GameFlags.gamingSpeed));
                    speedBar.setProgress(GameFlags.gamingSpeed);
                    speedBar.setOnSeekBarChangeListener(new SeekBarListener(indicator, 2));
                    TextView saveNameText = GameFlags.dialog.findViewById(R.id.save_name);
                    localOutput = MyScreen.appResources.getString(R.string.save_name_label) + ": " + GameFlags.saveName;
                    Objects.requireNonNull(saveNameText);
                    saveNameText.setText(localOutput);
                    TextView saveDate = GameFlags.dialog.findViewById(R.id.save_date);
                    // The pattern starts with a space so the date follows the label directly.
                    SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-M-d H:mm", Locale.getDefault());
                    // indexOf returns -1 when saveName is not in archiveFiles, so the file index
                    // becomes 0; otherwise it is the position plus one, for example 3 for the
                    // third entry.
                    GameFlags.savedAt = MyKernel.getFileMillis(GameFlags.archiveFiles.indexOf(GameFlags.saveName) + 1);
                    localOutput = MyScreen.appResources.getString(R.string.save_date_label) + sdf.format(new Date(GameFlags.savedAt));
                    Objects.requireNonNull(saveDate);
                    saveDate.setText(localOutput);
                    return;
            }//switch mode
        } else {
            // No enabled callback was found, so the press goes to the fallback if there is one.
            Runnable runnable = this.fallbackOnBackPressed;
            if(runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * z is the wanted registration state; nothing happens if no dispatcher or no platform callback
     * is present.
     */
    public final void updateBackInvokedCallbackState(boolean z) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.invokedDispatcher;
        if(onBackInvokedDispatcher == null || this.onBackInvokedCallback == null) {
            return;
        }
        // backInvokedCallbackRegistered records whether the callback is currently registered, so repeated calls with the same value
        // never register twice or unregister something that is not registered.
        if(z && !this.backInvokedCallbackRegistered) {
            // Priority 0 is the platform's default priority for back callbacks.
            BackInvokedApi33.INSTANCE.registerOnBackInvokedCallback(onBackInvokedDispatcher, 0, this.onBackInvokedCallback);
            this.backInvokedCallbackRegistered = true;
        } else if(!z && this.backInvokedCallbackRegistered) {
            BackInvokedApi33.INSTANCE.unregisterOnBackInvokedCallback(onBackInvokedDispatcher, this.onBackInvokedCallback);
            this.backInvokedCallbackRegistered = false;
        }
    }

    public final void updateEnabledCallbacks() {
        // Holds the previous value so that platform registration is only touched when the answer
        // changes.
        boolean flag = this.hasEnabledCallbacks;
        ArrayList<BackPressCallback> callbackDeque = this.callbacks;
        boolean hasEnabled = false;
        // For an empty list the loop is skipped and hasEnabled stays false.
        if(!(callbackDeque instanceof Collection) || !callbackDeque.isEmpty()) {
            for (Object o : callbackDeque) {
                if(((BackPressCallback) o).enabled) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        this.hasEnabledCallbacks = hasEnabled;
        // For example, going from no enabled callbacks to one registers the platform callback, and
        // disabling that last one unregisters it; repeated calls that keep the same answer do
        // nothing.
        if(hasEnabled != flag && Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedCallbackState(hasEnabled);
        }
    }

}
