package app.ui;

import android.content.DialogInterface;
import android.net.Uri;

import brabelio.fairysnake.MyKernel;

public final class OpenUriListener implements DialogInterface.OnClickListener {
    public final MyKernel kernel;
    public final Uri uri;
    public final String fileName;

    public OpenUriListener(MyKernel activity, Uri clipUri, String name) {
        kernel = activity;
        uri = clipUri;
        fileName = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the picked URI and its file name are passed to the
        // kernel.
        dialog.dismiss();
        kernel.importArchiveFile(uri, fileName);
    }
}
