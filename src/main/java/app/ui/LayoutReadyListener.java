package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import brabelio.fairysnake.MyKernel;

import controls.TouchControls;

/**
 * Waits until the views are laid out, then records the window size, attaches the touch controls
 * and starts the engine's game loop on its own thread, unless it is already running.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
    public static Thread gameLoop;
    public final MyKernel kernel;

    public LayoutReadyListener(MyKernel activity) {
        kernel = activity;
    }

    @Override
    public boolean onPreDraw() {
        final View view = kernel.pGLSurfaceView;
        if (view.getWidth() < 2 || kernel.pBitmapView.getWidth() < 2) return true;

        view.getViewTreeObserver().removeOnPreDrawListener(this);
        GameFlags.displaySize.set(view.getWidth(), view.getHeight());
        new TouchControls(kernel).attach();

        if (gameLoop == null || !gameLoop.isAlive()) {
            gameLoop = new Thread(new MainRunnable(0), "game_loop");
            gameLoop.start();
        }
        return true;
    }
}
