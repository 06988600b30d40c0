package app.ui;

import android.content.DialogInterface;
import android.net.Uri;

import brabelio.fairysnake.MyKernel;

public final class OpenUriListener implements DialogInterface.OnClickListener {
    public final MyKernel kernel;
    public final Uri uri;
    public final String session;

    public OpenUriListener(MyKernel activity, Uri clipUri, String sessionID) {
        kernel = activity;
        uri = clipUri;
        session = sessionID;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the shared URI and its session id are passed to the
        // kernel.
        dialog.dismiss();
        kernel.importArchiveFile(uri, session);
    }
}
