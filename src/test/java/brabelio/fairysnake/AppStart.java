package brabelio.fairysnake;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.MenuScreen;

/**
 * The app's start here: launches MyKernel as a device would, lets the engine's game loop show the
 * main menu, writes the menu bitmap to target/screen.png and prints the texts on screen.
 * Run alone with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void showsMainMenu() throws Exception {
        Host.device();
        MenuScreen.heading = null;
        final int drawn = EngineProbe.read("drawn");
        MyKernel kernel = Host.launch();
        assertTrue("the game loop draws the main menu", Host.waitFor(() -> MenuScreen.heading != null && EngineProbe.read("drawn") > drawn + 1));
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            MyScreen.screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png, menu " + MenuScreen.currentMenu + ": " + MenuScreen.menuPrefixes[MenuScreen.currentMenu] + MenuScreen.heading);
        for (app.ui.MenuButton button : MenuScreen.menuLayouts[0].items) System.out.println("  button: " + button.label);
        print(kernel.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
