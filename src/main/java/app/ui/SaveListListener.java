package app.ui;

import android.content.DialogInterface;

import brabelio.fairysnake.MyKernel;

import java.util.ArrayList;

public final class SaveListListener implements DialogInterface.OnClickListener {
    public final ArrayList list;
    public final MyKernel kernel;

    public SaveListListener(ArrayList list_dir, MyKernel activity) {
        list = list_dir;
        kernel = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row and matches the index in list, since the names were built in the
        // same order.
        GameFlags.saveName = (String) list.get(which);
        kernel.openSaveDialog();
    }
}
