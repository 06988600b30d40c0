/*
 * Tests importing and exporting save files through the document picker and the storage-permission
 * path. Each test uses a fresh temporary folder, served by SaveProvider under the authority saves,
 * as the user's picked location, and starts with no save files in appPath. As the assertions show,
 * onActivityResult with code 65 imports the picked file and with code 66 exports into it.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.GameFlags;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    MyKernel kernel;
    File picked;

    @Before
    public void start() throws Exception {
        kernel = Host.launch();
        Host.stopLoop();
        MyKernel.arrowShapeEnabled = false;
        // Files that the picker returns are written here.
        picked = Files.createTempDirectory("picked").toFile();
        SaveProvider.dir = picked;
        Robolectric.setupContentProvider(SaveProvider.class, "saves");
        // Any save left by an earlier launch is removed so that the no-save case holds.
        for (File f : new File(GameFlags.appPath).listFiles()) if (f.getName().startsWith("save")) f.delete();
    }

    @Test
    public void loadingAnAcceptedSaveAsksBeforeOverwritingAndCopies() throws Exception {
        // A picked save2.dat of {9, 9} meets an existing one of {1}; the kernel must ask first and
        // copy only after the positive button.
        Files.write(new File(picked, "save2.dat").toPath(), new byte[] {9, 9});
        Files.write(new File(GameFlags.appPath, "save2.dat").toPath(), new byte[] {1});
        kernel.onActivityResult(65, Activity.RESULT_OK, new Intent().setData(SaveProvider.uri("save2.dat")));
        Host.idle();
        AlertDialog ask = GameFlags.dialog;
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertArrayEquals(new byte[] {9, 9}, Files.readAllBytes(new File(GameFlags.appPath, "save2.dat").toPath()));

        // A name outside the four slot files is refused with a toast listing them in archiveFiles
        // order, and nothing is copied.
        Files.write(new File(picked, "other.txt").toPath(), new byte[] {1});
        kernel.onActivityResult(65, Activity.RESULT_OK, new Intent().setData(SaveProvider.uri("other.txt")));
        Host.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("save1.dat save2.dat save3.dat save4.dat"));
        assertFalse(new File(GameFlags.appPath, "other.txt").exists());

        // A URI with no file behind it ends in the load-failed toast naming the file.
        kernel.importArchiveFile(SaveProvider.uri("missing.dat"), "missing.dat");
        Host.idle();
        assertEquals(kernel.getString(R.string.load_game_failed) + " missing.dat", ShadowToast.getTextOfLatestToast().toString());
    }

    /**
     * The expected date label: the label string, then the time in the default locale as yyyy-M-d
     * H:mm, with no zero padding on month, day or hour.
     */
    private String savedOn(long millis) {
        return kernel.getString(R.string.save_date_label) + new SimpleDateFormat(" yyyy-M-d H:mm", Locale.getDefault()).format(new Date(millis));
    }

    @Test
    public void exportOffersTheSavesAndCopiesThePickedOne() throws Exception {
        // A back press opens the dialog holding the export button; with no saves, export only
        // shows a toast.
        kernel.onBackPressed();
        Host.idle();
        GameFlags.dialog.findViewById(R.id.export_save).performClick();
        Host.idle();
        assertEquals(kernel.getString(R.string.no_save_found), ShadowToast.getTextOfLatestToast().toString());

        Files.write(new File(GameFlags.appPath, "save1.dat").toPath(), new byte[] {1});
        Files.write(new File(GameFlags.appPath, "save3.dat").toPath(), new byte[] {3, 3});
        assertTrue(new File(GameFlags.appPath, "save1.dat").setLastModified(1577934240000L));
        assertTrue(new File(GameFlags.appPath, "save3.dat").setLastModified(1620284880000L));
        // With two saves on disk, the dialog shows the current save's modification time, and
        // export lists only the two that exist.
        GameFlags.saveName = "save1.dat";
        kernel.onBackPressed();
        Host.idle();
        assertEquals(savedOn(1577934240000L), ((TextView) GameFlags.dialog.findViewById(R.id.save_date)).getText().toString());
        GameFlags.dialog.findViewById(R.id.export_save).performClick();
        Host.idle();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, list.getListView().getAdapter().getCount());
        // Picking the second item, save3.dat, makes it the current save and asks the system to
        // create a document of that name.
        shadowOf(list.getListView()).performItemClick(1);
        Host.idle();
        assertEquals("save3.dat", GameFlags.saveName);
        Intent create = shadowOf(kernel).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("save3.dat", create.getStringExtra(Intent.EXTRA_TITLE));
        kernel.onBackPressed();
        Host.idle();
        assertEquals("the picked save's date", savedOn(1620284880000L), ((TextView) GameFlags.dialog.findViewById(R.id.save_date)).getText().toString());
        GameFlags.dialog.dismiss();

        // Code 66 then writes the current save, save3.dat, into the created document.
        new File(picked, "copy.dat").createNewFile();
        kernel.onActivityResult(66, Activity.RESULT_OK, new Intent().setData(SaveProvider.uri("copy.dat")));
        assertArrayEquals(new byte[] {3, 3}, Files.readAllBytes(new File(picked, "copy.dat").toPath()));
    }

    @Test
    public void permissionGrantedRunsThePickerAgainAndDeniedExplainsThePath() {
        kernel.requestSelfPermission(65, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(kernel).getLastRequestedPermission().requestedPermissions[0]);
        kernel.onRequestPermissionsResult(65, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(kernel).getNextStartedActivityForResult().intent.getAction());
        // A denial is answered with a toast holding the request text and the settings path for
        // granting storage.
        kernel.onRequestPermissionsResult(66, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        Host.idle();
        assertEquals(kernel.getString(R.string.request_permission) + "\nSettings->Apps->Game->Permissions->Storage",
                ShadowToast.getTextOfLatestToast().toString());
    }
}
