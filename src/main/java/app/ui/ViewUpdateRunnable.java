/*
 * Applies one of two view updates and needs to run on the UI thread. Mode 1 and any unknown mode
 * redraw the bitmap view and call setBitmapDrawn. Mode 0 hides and clears the talk text.
 */
package app.ui;

import android.view.View;

import brabelio.fairysnake.MyKernel;

public final class ViewUpdateRunnable implements Runnable {
    public final MyKernel kernel;
    public final int mode;

    public ViewUpdateRunnable(final MyKernel parent, final int mode) {
        this.mode = mode;
        kernel = parent;
    }

    @Override
    public void run() {
		switch (mode) {
		default:
		case 1:
    		kernel.pBitmapView.invalidate();
    		MyKernel.setBitmapDrawn();
			break;
		case 0:
			kernel.pTextTalk.setVisibility(View.INVISIBLE);
			kernel.pTextTalk.setText("");
		}
    }
}
