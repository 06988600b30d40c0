package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;
import brabelio.fairysnake.R;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Click handler shared by menu chips and dialog buttons, with action choosing the job. Actions 0
 * and 1 turn a chip's position in the top or bottom chip group into a magic power or a difficulty
 * choice. Actions 2 to 4 dismiss the shared GameFlags dialog, then open a web page, start the file
 * picker, or gather save files to export. Any other action shows a help text built from mapped
 * strings.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final MyKernel kernel;

    public MenuClickListener(final MyKernel activity, int type) {
        action = type;
        kernel = activity;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            Chip chip = (Chip) view;
            int iChipIdx = kernel.mChipTop.indexOfChild(chip);
            Log.d("game_log", "showGroupMain: iChipIdx = " + iChipIdx + " enabled = " + chip.isEnabled());
            MyKernel.setMagicPower(iChipIdx);
        } else if (action == 1) {
            Chip chip = (Chip) view;
            int iChipIdx = kernel.mChipBottom.indexOfChild(chip);
            // The chip's text is spoken first. setDifficulty is also told whether the tapped chip
            // is already the current difficulty.
            kernel.startTextSpeech(chip.getText().toString(), 1);
            kernel.setDifficulty(iChipIdx, iChipIdx == MyKernel.difficultyIndex);
            Log.i("game_log", "showGroupMain: iChipIdx = " + iChipIdx + " enabled = " + chip.isEnabled());
        } else if (action == 2) {
            // GameFlags.dialog must be non-null here, as it must be in actions 3 and 4.
            GameFlags.dialog.dismiss();
            kernel.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://apps.example/fairy-snake")));
        } else if (action == 3) {
            GameFlags.dialog.dismiss();
            kernel.openFilePicker();
        } else if (action == 4) {
            GameFlags.dialog.dismiss();
            // Collect the known save files present in the save folder
            ArrayList<String> list = new ArrayList<>();
            File folder = new File(GameFlags.appPath);
            if (folder.exists() && folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {
                    // Sorting by File order makes the list, and so the dialog items, follow the
                    // file paths in name order.
                    Arrays.sort(files);
                    for (File saveFile : files) {
                        String name = saveFile.getName();
                        // Only names in archiveFiles are offered; other files in the folder are
                        // ignored.
                        if (GameFlags.archiveFiles.contains(name)) {
                            list.add(name);
                        }
                    }
                }
            }
            if (list.isEmpty()) {
                kernel.showMessage(1, MyScreen.altResources.getString(R.string.no_save_found));
            } else if (list.size() == 1) {
                GameFlags.saveName = list.get(0);
                kernel.openSaveDialog();
            } else {
                String[] names = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    // Each item reads as two spaces, the save prefix, two spaces, then the file
                    // name.
                    names[i] = "  " + MyScreen.altResources.getString(R.string.save_prefix) + "  " + list.get(i);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(kernel);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.export_save_title);
                SaveListListener listener = new SaveListListener(list, kernel);
                builder.setItems(names, listener);
                builder.create().show();
            }
        } else {
            // The help text is mapped string 887 followed by strings 651 to 654, each on its own
            // line.
            StringBuilder builder = new StringBuilder(MyScreen.GetMappedString(887));
            for (int i = 0; i < 4; i++) {
                builder.append("\n");
                builder.append(MyScreen.GetMappedString(651 + i));
            }
            String message = builder.toString();
            kernel.showMessage(1, message);
        }
    }
}
