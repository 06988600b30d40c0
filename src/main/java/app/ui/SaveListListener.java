/*
 * List-dialog handler that maps the tapped position back to its save name and stores it in
 * GameFlags.saveName before opening the save dialog. list must keep the order of the displayed
 * items.
 */
package app.ui;

import android.content.DialogInterface;

import brabelio.fairysnake.MyKernel;

import java.util.ArrayList;

public final class SaveListListener implements DialogInterface.OnClickListener {
    public final ArrayList<String> list;
    public final MyKernel kernel;

    public SaveListListener(ArrayList<String> saveNames, MyKernel activity) {
        list = saveNames;
        kernel = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GameFlags.saveName = list.get(which);
        kernel.openSaveDialog();
    }
}
