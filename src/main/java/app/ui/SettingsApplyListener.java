/*
 * Confirm handler for the settings dialog. It pushes the voice and message options to MyKernel and
 * dismisses the dialog. It then compares the language and speed captured when the listener was
 * built with the current GameFlags values, and applies each one only if it changed.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;

public final class SettingsApplyListener implements DialogInterface.OnClickListener {
    public final int oldLanguage;
    public final int oldSpeed;

    public SettingsApplyListener(int lang, int speed) {
        oldLanguage = lang;
        oldSpeed = speed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyKernel.setOptions(GameFlags.voiceEffect, GameFlags.iconMessage, GameFlags.verboseMessages);
        dialog.dismiss();
        int newLanguage = GameFlags.languageIndex;
        if (oldLanguage != newLanguage) {
            MyKernel.setGameLanguage(newLanguage);
            // If the language changes while arrowShapeEnabled is set and MenuScreen.currentMenu is
            // 0, menu 0 is rebuilt and marked for redraw so that its text uses the new language.
            if (MyKernel.arrowShapeEnabled && MenuScreen.currentMenu == 0) {
                MyScreen.menuScreen.showMenu(0, 0, null);
                MyKernel.bRedrawMenu = true;
            }
            Log.d("game_log",
                    "showAppSettings: bShowingMenu = " + MyKernel.arrowShapeEnabled +
                            " iCurMenuIndex = " + MenuScreen.currentMenu);
        }
        int newSpeed = GameFlags.gamingSpeed;
        if (oldSpeed != newSpeed) {
            MyKernel.setGamingSpeed(newSpeed);
        }
    }
}
