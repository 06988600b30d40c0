package brabelio.fairysnake;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ui.ResourceTranslator;

/** Translation through the service's stand-in, stubs/translate/TranslateServer.java, started here. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    static Process server;
    static String address;

    @BeforeClass
    public static void startService() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/translate/TranslateServer.java", "0").start();
        address = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopService() {
        server.destroy();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void stringFilesAndXmlResourcesAreTranslatedPerLocale() throws Exception {
        MyKernel kernel = Host.launch();
        Host.stopLoop();
        ResourceTranslator.serviceUrl = address;
        ResourceTranslator.supportedLocales.clear();
        File dir = new File(kernel.getExternalFilesDir(null), "dump_string");
        dir.mkdirs();
        Files.write(new File(dir, "G_locales.txt").toPath(), "en\nde\nzh-TW\n".getBytes());
        Files.write(new File(dir, "G_string00.txt").toPath(), "One !\nGood bye !\n".getBytes());
        Files.write(new File(dir, "strings.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + "    <string name=\"app_name\">Fairy</string>\n    <string name=\"hello\">Hi \\'you\\'</string>\n</resources>\n").getBytes());
        Files.write(new File(dir, "region1.xml").toPath(), "<resources>\n    <string name=\"town\">Town</string>\n</resources>\n".getBytes());

        kernel.translateStrings(-1, 1);

        assertEquals("every line is cleaned", "[de] One!\n[de] Good bye!\n\n", read(new File(dir, "G_string01.txt")));
        String german = read(new File(dir, "res/values-b+de/strings.xml"));
        assertTrue(german, german.contains("<string name=\"hello\">[de] Hi \\'you\\'</string>"));
        assertTrue("the first file's output stays", read(new File(dir, "res/values-b+de/region1.xml")).contains("<string name=\"town\">[de] Town</string>"));
        assertTrue(german.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources><!--German-->"));
        assertFalse("only the listed locales", new File(dir, "res/values-b+fr").exists());
        assertTrue("a region in the b+ form", read(new File(dir, "res/values-b+zh+TW/strings.xml")).contains("[zh-TW] Hi"));
        assertEquals("English - en\n\nFairy\n\n\n\nChinese (Traditional) - zh-TW\n\n[zh-TW] Fairy\n\n\n\nGerman - de\n\n[de] Fairy\n",
                read(new File(dir, "StoreList.txt")));

        ResourceTranslator.serviceUrl = "http://127.0.0.1:1/translate_a/single?";
        assertNull(ResourceTranslator.translate("en", "de", "x"));
        ResourceTranslator.translateResources(dir + "/", "strings.xml", true);
        assertEquals("a failed request leaves an empty resources element", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources><!--German-->\n</resources>",
                read(new File(dir, "res/values-b+de/strings.xml")));
        ResourceTranslator.supportedLocales.clear();
    }
}
