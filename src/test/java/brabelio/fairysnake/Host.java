package brabelio.fairysnake;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts MyKernel under Robolectric as a device would, and waits on the game loop. */
final class Host {
    static ActivityController<MyKernel> controller;

    /** A device plays every track it is given (one second long) and reports misuse as an error. */
    static void device() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(MyKernel.sGameMusic).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    static MyKernel launch() {
        device();
        controller = Robolectric.buildActivity(MyKernel.class).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting the game loop's thread work, until the condition holds. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Ends the game loop, so that a test can drive the menus itself. The quit is said again until the
     * thread ends, as a loop that has only just started clears it, and what the loop posted is run.
     */
    static void stopLoop() throws InterruptedException {
        final Thread loop = app.ui.LayoutReadyListener.gameLoop;
        MyKernel.platformQuit();
        for (int i = 0; i < 100 && loop != null && loop.isAlive(); i++) {
            loop.join(50);
            MyKernel.platformQuit();
        }
        idle();
    }
}
