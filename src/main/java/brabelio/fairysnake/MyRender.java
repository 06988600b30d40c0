/*
 * GL renderer that hands each frame to native code and logs changes of game state. A shared atomic
 * state gates drawing: while it is negative, frames are skipped and counted. Otherwise the native
 * frame call returns a game state, which is compared with the shared value to log transitions. On
 * surface creation, native assets are loaded only once an AssetManager has been stored in
 * MyScreen. A size change resets the native viewport.
 */
package brabelio.fairysnake;

import android.opengl.GLSurfaceView;
import android.util.Log;

import app.ui.GameFlags;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MyRender implements GLSurfaceView.Renderer {
    /**
     * This class only reads it, and it reads it once per frame so one frame sees a single value.
     */
    public static final AtomicInteger kLastState = new AtomicInteger(-1);
    /**
     * Counts skipped frames; it is reset only when a rendered frame's state differs from
     * kLastState.
     */
    public static int iSkipDraws = 0;

    public static native int RenderFrame();
    public static native void LoadGameAssets();
    public static native void ResetViewport(int w, int h);

    public MyRender() {}

    //-----------------------------------------------------
    @Override
    public final void onDrawFrame(GL10 unused) {
        final int kLastState = MyRender.kLastState.get();
        // nothing is rendered while the last state is negative
        if (kLastState < 0) {
            // Logs the 1st, 6th, 11th and so on skipped frame, which keeps the log volume down.
            if ((++iSkipDraws % 5) == 1)
                Log.v("brabelio_log", "onDrawFrame: lTime = " + System.currentTimeMillis() + " kLastState = " + kLastState + " iSkipDraws = " + iSkipDraws);
        } else {
            final int kGameState = RenderFrame();
            if (kGameState != kLastState) {
                // Error level when frames were skipped before this change, warning level
                // otherwise.
                if (iSkipDraws > 0)
                    Log.e("brabelio_log", "onDrawFrame: kLastState = " + kLastState + " kGameState = " + kGameState + " iSkipDraws = " + iSkipDraws);
                else
                    Log.w("brabelio_log", "onDrawFrame: kLastState = " + kLastState + " kGameState = " + kGameState + " iSkipDraws = " + iSkipDraws);
                iSkipDraws = 0;
            }
        }
    }

    //-----------------------------------------------------
    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height) {
        Log.d("brabelio_log", "onSurfaceChanged: width = " + width + " height = " + height + " bGameRunning = " + GameFlags.gameRunning);
        ResetViewport(width, height);
    }

    //-----------------------------------------------------
    @Override
    public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.w("brabelio_log", "onSurfaceCreated: bGameRunning = " + GameFlags.gameRunning + " iLastState = " + kLastState);
        if (MyScreen.assets != null)
            LoadGameAssets();
    }
}
