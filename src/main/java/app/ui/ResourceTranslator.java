/*
 * Machine-translates an Android string resource file into the listed languages after the first.
 * translateResources parses the source once into per-line prefixes, closing parts and a
 * newline-joined block of texts. For each language it sends that block in one request through
 * translate and rebuilds the file line by line from the reply under res/values-b+ folders. The
 * texts of the app name, short description and full description are collected per language and
 * written at the end to StoreList.txt. makeSubDir creates the output folders, and deleteRecursive
 * removes a file or a whole tree.
 */
package app.ui;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The suppression covers the Thread.sleep inside the per-language loop of translateResources.
 */
@SuppressWarnings("BusyWait")
public abstract class ResourceTranslator {
    public static final Random random = new Random();

    /** The translation service: the system property translate.url points it elsewhere. */
    public static String serviceUrl = System.getProperty("translate.url", "https://translate.googleapis.com/translate_a/single?");

    /**
     * Maps a resource qualifier to the code sent to the service where the two differ; other codes
     * are sent as they are. For example zh-rTW is requested as zh-TW, while its folder is still
     * built from zh-rTW.
     */
    public static final Map<String, String> language_aliases = Map.of("en-rGB", "en", "fil", "tl", "in", "id", "zh", "zh-CN", "zh-rTW", "zh-TW");

    /**
     * Pairs of resource qualifier and English display name. Entry 0 describes the source language
     * and is skipped by the loop, which starts at index 1. The name goes into each output header
     * and each StoreList key.
     */
    public static final String[][] languageNames = new String[][] {{"en-rGB", "English (United Kingdom)"}, {"af", "Afrikaans"}, {"am", "Amharic"}, {"ar", "Arabic"}, {"az", "Azerbaijani"}, {"bg", "Bulgarian"}, {"ca", "Catalan"}, {"cs", "Czech"}, {"da", "Danish"}, {"de", "German"}, {"el", "Greek"}, {"es", "Spanish"}, {"et", "Estonian"}, {"eu", "Basque"}, {"fa", "Persian"}, {"fi", "Finnish"}, {"fil", "Filipino"}, {"fr", "French"}, {"gl", "Galician"}, {"hi", "Hindi"}, {"hr", "Croatian"}, {"hu", "Hungarian"}, {"in", "Indonesian"}, {"is", "Icelandic"}, {"it", "Italian"}, {"iw", "Hebrew"}, {"ja", "Japanese"}, {"kk", "Kazakh"}, {"km", "Khmer"}, {"kn", "Kannada"}, {"ko", "Korean"}, {"lo", "Lao"}, {"lt", "Lithuanian"}, {"lv", "Latvian"}, {"mk", "Macedonian"}, {"ml", "Malayalam"}, {"ms", "Malay"}, {"nl", "Dutch"}, {"no", "Norwegian"}, {"pl", "Polish"}, {"pt", "Portuguese"}, {"ro", "Romanian"}, {"ru", "Russian"}, {"sk", "Slovak"}, {"sl", "Slovenian"}, {"sq", "Albanian"}, {"sr", "Serbian"}, {"sv", "Swedish"}, {"ta", "Tamil"}, {"te", "Telugu"}, {"th", "Thai"}, {"tr", "Turkish"}, {"uk", "Ukrainian"}, {"vi", "Vietnamese"}, {"zh", "Chinese (Simplified)"}, {"zh-rTW", "Chinese (Traditional)"}, {"be", "Belarusian"}, {"bn", "Bengali"}, {"bs", "Bosnian"}, {"cy", "Welsh"}, {"ga", "Irish"}, {"gd", "Scots Gaelic"}, {"gu", "Gujarati"}, {"ha", "Hausa"}, {"haw", "Hawaiian"}, {"hy", "Armenian"}, {"ig", "Igbo"}, {"ka", "Georgian"}, {"ky", "Kyrgyz"}, {"lb", "Luxembourgish"}, {"mg", "Malagasy"}, {"mn", "Mongolian"}, {"mr", "Marathi"}, {"mt", "Maltese"}, {"my", "Myanmar (Burmese)"}, {"ne", "Nepali"}, {"or", "Odia (Oriya)"}, {"pa", "Punjabi"}, {"ps", "Pashto"}, {"rw", "Kinyarwanda"}, {"si", "Sinhala"}, {"sn", "Shona"}, {"so", "Somali"}, {"sw", "Swahili"}, {"ug", "Uyghur"}, {"ur", "Urdu"}, {"uz", "Uzbek"}, {"yo", "Yoruba"}, {"zu", "Zulu"}};

    // With onlySupportedLocales set, only languages whose code starts with one of these entries are
    // translated
    public static final ArrayList<String> supportedLocales = new ArrayList<>();

    /**
     * baseDir must end with a path separator, because it is joined to filename and folder names by
     * plain concatenation. Any IOException, including one while writing a language file, ends the
     * whole run with a log line. An interrupted pause is rethrown as a RuntimeException.
     */
    public static void translateResources(final String baseDir, final String filename, @SuppressWarnings("SameParameterValue") final boolean onlySupportedLocales) {
        // Keys have the form "Language - code", for example "German - de". A TreeMap keeps
        // StoreList.txt in key order.
        final Map<String, ArrayList<String>> storeTexts = new TreeMap<>();
        final ArrayList<String> sourceStoreTexts = new ArrayList<>();
        // These positions are counted among text-bearing lines only. The same positions index the
        // translated lines later.
        final TreeSet<Integer> storeTextIndices = new TreeSet<>();
        Log.v("game_log", "goTranslate: " + baseDir + filename);

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(baseDir + filename)))) {
            Log.d("game_log", "goTranslate: this may take a while to finish mFilename = " + filename);
            // prefixes and values are parallel lists with one entry per kept line. values holds
            // the part from "</" plus a newline, or is empty when the line has no closing tag.
            final ArrayList<String> prefixes = new ArrayList<>();
            final ArrayList<String> values = new ArrayList<>();
            // Texts of all closed lines, each ending in a newline, form the single request body;
            // iStrings counts them.
            final StringBuilder sb = new StringBuilder();
            String mDefault = "Default";
            String line;
            int iStrings = 0;
            while ((line = reader.readLine()) != null) {
                // A header such as <resources><!--German--> names the file's language. The 15
                // characters of "<resources><!--" and the last 3 of "-->" are cut off. The writer
                // below emits the same form.
                if (line.startsWith("<resources><!--") && line.endsWith("-->")) {
                    mDefault = line.substring(15, line.length() - 3);
                    continue;
                }
                // Skips the xml declaration, the lines holding a resources tag and
                // non-translatable strings. Any other line containing ">" is kept.
                if (!line.contains("<?xml version=\"1.0\" encoding=\"utf-8\"?>") && !line.contains("resources>") && !line.contains("translatable=\"false\">")) {
                    final int idx2 = line.indexOf(">");
                    if (idx2 < 0)
                        continue;
                    int idx = idx2 + 1;
                    String substring = line.substring(idx);
                    // A leading <u> or one of the labels "A: ", "B: ", "X: ", "Y: " stays in the
                    // prefix and so is never translated. Each marker is 3 characters, hence idx2 +
                    // 4. Example: <string name="go">B: Start</string> gives the prefix up to "B:
                    // ", the text "Start" and the value "</string>" plus a newline.
                    if (substring.startsWith("<u>") || substring.startsWith("B: ") || substring.startsWith("A: ") || substring.startsWith("Y: ") || substring.startsWith("X: "))
                        idx = idx2 + 4;
                    prefixes.add(line.substring(0, idx));
                    substring = line.substring(idx);
                    // Only a line whose closing tag is on the same line adds text. The \' and \"
                    // escapes are undone before sending and restored on output.
                    if ((idx = substring.indexOf("</")) >= 0) {
                        values.add(substring.substring(idx) + "\n");
                        substring = substring.substring(0, idx);
                        substring = substring.replace("\\'", "'");
                        substring = substring.replace("\\\"", "\"");
                        sb.append(substring).append("\n");
                        // The names match as substrings anywhere in the line. The index recorded
                        // is iStrings before its increment, the text's position in the request.
                        if (line.contains("app_name") || line.contains("short_desc") || line.contains("full_desc")) {
                            sourceStoreTexts.add(substring);
                            storeTextIndices.add(iStrings);
                        }
                        ++iStrings;
                    } else
                        values.add("");
                }
            }
            Log.d("game_log", "goTranslate: mDefault = " + mDefault + "\n" + sb + "iStrings = " + iStrings);
            // The res tree is kept: each file is written afresh, and other files' output stays.
            makeSubDir(baseDir, "res");
            // Each language costs one request and, when that request succeeds, a three-second
            // pause.
            for (int i = 1; i < languageNames.length; i++) {
                String mappedName, mLanguageCode = languageNames[i][0];
                if (language_aliases.containsKey(mLanguageCode)) {
                    mappedName = language_aliases.get(mLanguageCode);
                } else {
                    mappedName = mLanguageCode;
                }
                // The match is a prefix match on the service code, so a supportedLocales entry
                // "zh" admits both zh-CN and zh-TW. With the flag set and the list empty, no
                // language is translated.
                if (onlySupportedLocales) {
                    boolean listed = false;
                    for (int j = 0; j < supportedLocales.size(); j++) {
                        if (mappedName != null && mappedName.startsWith(supportedLocales.get(j))) {
                            listed = true;
                            break;
                        }
                    }
                    if (!listed)
                        continue;
                }
                final String mLanguage = languageNames[i][1];
                final String mapName = mLanguage + " - " + mappedName;
                storeTexts.put(mapName, new ArrayList<>());
                // "-r" becomes "+" in the folder name, so pt gives res/values-b+pt and zh-rTW
                // gives res/values-b+zh+TW.
                final String outFolder = "res/values-b+" + mLanguageCode.replace("-r", "+");
                makeSubDir(baseDir, outFolder);

                Log.w("game_log", "goTranslate: " + baseDir + outFolder + "/" + filename);
                boolean success = true;
                // Opening with append false truncates any earlier file, so a rerun replaces each
                // language's output.
                try (final OutputStream os = new FileOutputStream(baseDir + outFolder + "/" + filename, false)) {
                    os.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>".getBytes());
                    os.write('\n');
                    String header = String.format("<resources><!--%s-->\n", languageNames[i][1]);
                    os.write(header.getBytes());
                    // The rebuild below lines up only if the reply keeps one line per source text.
                    final String translation = translate("en", mappedName, sb.toString());
                    int iLine = 0, jItem = 0;
                    // A failed request leaves an empty resources element in the file and
                    // skips the pause.
                    if (translation == null) {
                        success = false;
                    } else {
                        @SuppressWarnings("ConstantConditions") final String[] lines = translation.split("\n");
                        // iLine walks source lines and jItem walks translated lines. A line
                        // without text is written as its prefix alone, and a line with text takes
                        // the next translated line. If the reply has fewer lines than texts,
                        // writing stops early and the check below logs it.
                        for (iLine = jItem = 0; iLine < prefixes.size() && iLine < values.size(); ) {
                            final String item = values.get(iLine);
                            if (item.isEmpty()) {
                                os.write((prefixes.get(iLine)).getBytes());
                                os.write('\n');
                            } else {
                                if (jItem >= lines.length)
                                    break;
                                os.write((prefixes.get(iLine)).getBytes());
                                String s = lines[jItem];
                                // Escapes quotes again for the resource format, reversing the
                                // unescaping done while reading.
                                s = s.replace("'", "\\'");
                                s = s.replace("\"", "\\\"");
                                os.write(s.getBytes());
                                // jItem is the same text position stored in storeTextIndices, so
                                // each store text is taken from the reply line for its source
                                // line.
                                if (storeTextIndices.contains(jItem)) storeTexts.get(mapName).add(s);
                                os.write(item.getBytes());
                                ++jItem;
                            }
                            ++iLine;
                        }
                    }
                    os.write("</resources>".getBytes());
                    os.close();
                    // A short iLine or jItem shows the reply ran out of lines. It is logged, and
                    // the partial file stays on disk.
                    if (success) {
                        if (iLine != prefixes.size())
                            Log.e("game_log", "Lines do not match: i = " + i + " iLine " + iLine + " != " + prefixes.size());
                        else if (jItem != iStrings)
                            Log.e("game_log", "Lines do not match: i = " + i + " jItem " + jItem + " != " + iStrings);
                        else if (language_aliases.containsKey(mLanguageCode))
                            Log.w("game_log", "OK i = " + i + " " + mappedName + " " + outFolder + " " + mapName);
                        else
                            Log.d("game_log", "OK i = " + i + " " + mappedName + " " + outFolder + " " + mapName);
                    }
                }
                // An interruption ends the whole run, because the RuntimeException is not caught
                // by the IOException handler.
                if (success) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            Log.i("game_log", "goTranslate: string file has been translated mFilename = " + filename);

            // The file starts with the English store texts. Each language in key order then
            // follows as a name line and its translated texts, with blank lines between blocks.
            try (final OutputStream os = new FileOutputStream(baseDir + "/StoreList.txt", false)) {
                os.write(("English - en").getBytes());
                os.write('\n');
                os.write('\n');

                for (final String item : sourceStoreTexts) {
                    os.write(item.getBytes());
                    os.write('\n');
                }
                for (Map.Entry<String, ArrayList<String>> entry : storeTexts.entrySet()) {
                    os.write('\n');
                    os.write('\n');
                    os.write('\n');
                    os.write(entry.getKey().getBytes());
                    os.write('\n');
                    os.write('\n');
                    for (final String s : entry.getValue()) {
                        os.write(s.getBytes());
                        os.write('\n');
                    }
                }
            }
        } catch (IOException e) {
            // The message says "cannot open", but any IOException from reading or writing ends up
            // here.
            Log.e("game_log", "goTranslate: cannot open " + baseDir + filename);
        }
    }

    /**
     * Creates one level only, with mkdir, so the parent must already exist; this is why res is
     * made before each language folder. An existing directory is left as it is. mkdir's boolean
     * result is ignored, so only a thrown exception is logged.
     */
    public static void makeSubDir(final String path, final String foldername) {
        File newDirectory = new File(path, foldername);
        try {
            if (!newDirectory.exists() || !newDirectory.isDirectory()) {
                newDirectory.mkdir();
            }
        } catch (Exception e) {
            Log.e("game_log", "makeSubDir: cannot create " + newDirectory.getPath());
        }
    }

    /**
     * Deletes depth first, so children go before their directory, which must be empty to be
     * deleted. If a directory listing returns null, that directory and its contents stay.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            final File[] contents = fileOrDirectory.listFiles();
            if (contents == null) return;
            for (final File child : contents) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns the translated text, or null on any network, HTTP or parse failure. The GET query
     * carries the source code, the target code and the URL-encoded text.
     */
    public static String translate(@SuppressWarnings("SameParameterValue") final String langFrom, final String langTo, final String text) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(serviceUrl + "client=gtx&" + "sl=" + langFrom + "&tl=" + langTo + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8")).openConnection();
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
            final BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String inputLine;
            final StringBuilder jsonSb = new StringBuilder();
            // readLine drops line breaks. This cannot split the JSON, because JSON strings hold no
            // raw newlines.
            while ((inputLine = in.readLine()) != null) {
                jsonSb.append(inputLine);
            }
            in.close();
            final String json = jsonSb.toString();
            final StringBuilder sb = new StringBuilder();
            try {
                final JSONArray reply = new JSONArray(json);
                final JSONArray segments = (JSONArray) reply.get(0);
                // Element 0 of each segment in the reply's first array is appended in order.
                // translateResources splits the joined result on newlines.
                for (int i = 0; i < segments.length(); ++i) {
                    final JSONArray segment = (JSONArray) segments.get(i);
                    sb.append(segment.get(0).toString());
                }
            } catch (JSONException e) {
                // A reply that fails to parse counts as a failed request.
                if (e.getLocalizedMessage() != null) Log.d("game_log", e.getLocalizedMessage());
                return null;
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e("game_log", "doTranslate: cannot translate " + e.getMessage() + " langFrom = " + langFrom + " langTo = " + langTo);
        } finally {
            // Disconnects on every path, including the early null return for a reply that fails to
            // parse.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }
}
