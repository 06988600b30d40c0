/*
 * Stand-in for the game's native engine (libfairy), which is not part of this project.
 * It is not the engine: it keeps what the Java side hands it, answers the getters from that
 * state, and runs a plain game loop that shows the main menu through MyKernel and answers each
 * pick with the kernel's own calls. The engine's texts are not here: strings are "#<id>".
 * Tests read the kept state through EngineProbe.read(name).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define SLOTS 4

static jobject kernel;                 /* global ref, from setAppPath */
static char appPath[1024];
static volatile int quit, running, paused, drawn, state = -1;
static int sound, sampleRate, framesPerBuffer, voice, icon, verbose, language, speed, power, cash;
static int touchDown, touchAction, touchX, touchY, viewportW, viewportH, assetsLoaded;

/* language and country of each supported locale */
static const char *locales[][2] = {
    {"en", "GB"}, {"de", "DE"}, {"fr", "FR"}, {"es", "ES"}, {"it", "IT"}, {"pt", "BR"}, {"nl", "NL"},
    {"sv", "SE"}, {"da", "DK"}, {"fi", "FI"}, {"pl", "PL"}, {"cs", "CZ"}, {"hu", "HU"}, {"tr", "TR"},
    {"ru", "RU"}, {"uk", "UA"}, {"ja", "JP"}, {"ko", "KR"}, {"zh", "CN"}, {"zh", "TW"}, {"vi", "VN"}};
#define LOCALES ((int) (sizeof locales / sizeof locales[0]))

static jstring mapped(JNIEnv *env, int id) {
    char s[16];
    snprintf(s, sizeof s, "#%d", id);
    return (*env)->NewStringUTF(env, s);
}

static const char *slotFile(int slot, char *buf, size_t n) {
    snprintf(buf, n, "%ssave%d.dat", appPath, slot);
    return buf;
}

#define FN(cls, ret, name) JNIEXPORT ret JNICALL Java_brabelio_fairysnake_##cls##_##name

FN(MyKernel, void, setRenderPaused)(JNIEnv *e, jclass c, jboolean b) { paused = b; }
FN(MyKernel, void, InitSound)(JNIEnv *e, jclass c, jint rate, jint fpb) { sampleRate = rate; framesPerBuffer = fpb; }
FN(MyKernel, void, EnableSound)(JNIEnv *e, jclass c, jboolean b) { sound = b; }
FN(MyKernel, jstring, getMagicPower)(JNIEnv *e, jclass c, jint n) { return mapped(e, 1000 + n); }
FN(MyKernel, jint, getPlayerLevel)(JNIEnv *e, jclass c) { return 1 + cash / 1000; }
FN(MyKernel, jint, getSupportedLocales)(JNIEnv *e, jclass c) { return LOCALES; }
FN(MyKernel, jstring, getWordDescription)(JNIEnv *e, jclass c, jint i) { return i < 0 ? NULL : mapped(e, 2000 + i); }
FN(MyKernel, void, platformQuit)(JNIEnv *e, jclass c) { quit = 1; }
FN(MyKernel, void, setGameLanguage)(JNIEnv *e, jclass c, jint i) { language = i; }
FN(MyKernel, void, setGamingSpeed)(JNIEnv *e, jclass c, jint i) { speed = i; }
FN(MyKernel, void, setGameRunning)(JNIEnv *e, jclass c, jboolean b) { running = b; }
FN(MyKernel, void, setOptions)(JNIEnv *e, jclass c, jboolean v, jboolean i, jboolean m) { voice = v; icon = i; verbose = m; }
FN(MyKernel, void, setTouchAction)(JNIEnv *e, jclass c, jboolean d, jint a, jint x, jint y) {
    touchDown = d; touchAction = a; touchX = x; touchY = y;
}
FN(MyKernel, jstring, getMusicName)(JNIEnv *e, jclass c, jint i) { return mapped(e, 3000 + i); }
FN(MyKernel, jstring, getLocaleLanguage)(JNIEnv *e, jclass c, jint i) {
    return (*e)->NewStringUTF(e, locales[i >= 0 && i < LOCALES ? i : 0][0]);
}
FN(MyKernel, jstring, getLocaleCountry)(JNIEnv *e, jclass c, jint i) {
    return (*e)->NewStringUTF(e, locales[i >= 0 && i < LOCALES ? i : 0][1]);
}
/* a save file's time, and its count: the first byte of the file */
FN(MyKernel, jlong, getFileMillis)(JNIEnv *e, jclass c, jint slot) {
    char p[1100];
    struct stat st;
    return stat(slotFile(slot, p, sizeof p), &st) ? 0 : (jlong) st.st_mtime * 1000;
}
FN(MyKernel, jint, getSavedTimes)(JNIEnv *e, jclass c, jint slot) {
    char p[1100];
    FILE *f = fopen(slotFile(slot, p, sizeof p), "rb");
    int n = f ? fgetc(f) : 0;
    if (f) fclose(f);
    return n < 0 ? 0 : n;
}
FN(MyKernel, void, setBitmapDrawn)(JNIEnv *e, jclass c) { drawn++; }
FN(MyKernel, void, setMagicPower)(JNIEnv *e, jclass c, jint n) { power = n; }
FN(MyKernel, void, addRewardedCash)(JNIEnv *e, jclass c, jint n) { cash += n; }
FN(MyKernel, void, setAppPath)(JNIEnv *e, jobject self, jobject assets, jstring path) {
    const char *s = (*e)->GetStringUTFChars(e, path, NULL);
    snprintf(appPath, sizeof appPath, "%s", s);
    (*e)->ReleaseStringUTFChars(e, path, s);
    if (kernel) (*e)->DeleteGlobalRef(e, kernel);
    kernel = (*e)->NewGlobalRef(e, self);
}

FN(MyScreen, jint, GetBitmapWidth)(JNIEnv *e, jclass c) { return 800; }
FN(MyScreen, jint, GetBitmapHeight)(JNIEnv *e, jclass c) { return 480; }
FN(MyScreen, jstring, GetMappedString)(JNIEnv *e, jclass c, jint i) { return mapped(e, i); }
FN(MyScreen, jboolean, IsModernStyle)(JNIEnv *e, jclass c) { return JNI_TRUE; }

FN(MyRender, jint, RenderFrame)(JNIEnv *e, jclass c) { return state; }
FN(MyRender, void, LoadGameAssets)(JNIEnv *e, jclass c) { assetsLoaded++; }
FN(MyRender, void, ResetViewport)(JNIEnv *e, jclass c, jint w, jint h) { viewportW = w; viewportH = h; }

/* the game loop */
static void sleepMs(int ms) {
    struct timespec t = {ms / 1000, (ms % 1000) * 1000000L};
    nanosleep(&t, NULL);
}

static int pick(JNIEnv *e, jclass k, jclass screen, int menu, int cancellable) {
    jmethodID get = (*e)->GetMethodID(e, k, "getSelectedItem", "(IZZ)I");
    jmethodID reset = (*e)->GetStaticMethodID(e, screen, "UpdateCurrentPlayer", "(I)V");
    int item = -1;
    while (!quit && item < 0) {
        item = (*e)->CallIntMethod(e, kernel, get, menu, JNI_TRUE, cancellable ? JNI_TRUE : JNI_FALSE);
        if ((*e)->ExceptionCheck(e)) return -1;
        if (item < 0) sleepMs(30);
    }
    (*e)->CallStaticVoidMethod(e, screen, reset, -1);
    return item;
}

static void showMenu(JNIEnv *e, jclass k, int menu) {
    (*e)->CallVoidMethod(e, kernel, (*e)->GetMethodID(e, k, "showMenuItems", "(IILjava/lang/String;)V"), menu, 0, NULL);
}

static void talk(JNIEnv *e, jclass k, int id) {
    jstring s = mapped(e, id);
    (*e)->CallVoidMethod(e, kernel, (*e)->GetMethodID(e, k, "showTalkText", "(Ljava/lang/String;)V"), s);
    (*e)->DeleteLocalRef(e, s);
}

FN(MyKernel, void, runMain)(JNIEnv *e, jclass c) {
    jclass k = (*e)->GetObjectClass(e, kernel);
    jclass screen = (*e)->FindClass(e, "brabelio/fairysnake/MyScreen");
    jmethodID clear = (*e)->GetStaticMethodID(e, screen, "ClearBitmap", "(I)V");
    jmethodID text = (*e)->GetStaticMethodID(e, screen, "DrawText", "(IIFFIILjava/lang/String;)V");
    jmethodID image = (*e)->GetStaticMethodID(e, screen, "DrawResourceBitmap", "(IIFFII)V");
    jmethodID render = (*e)->GetMethodID(e, k, "requestRender", "(I)V");
    jmethodID bitmap = (*e)->GetMethodID(e, k, "renderBitmap", "()V");
    quit = 0;
    running = 1;
    while (!quit && !(*e)->ExceptionCheck(e)) {
        showMenu(e, k, 0);
        int item = pick(e, k, screen, 0, 0);
        if (item < 0) break;
        if (item == 0) {                 /* first item: the save slots, then a word on the slot */
            showMenu(e, k, 1);
            int slot = pick(e, k, screen, 1, 1);
            if (slot < 0) break;
            talk(e, k, 891 + (slot < SLOTS ? slot : SLOTS));
        } else talk(e, k, 888 + item);
        jstring s = mapped(e, 888 + item);
        (*e)->CallStaticVoidMethod(e, screen, clear, 0xff000040);
        (*e)->CallStaticVoidMethod(e, screen, image, 0, 1, 400.0f, 240.0f, 0, 0);
        (*e)->CallStaticVoidMethod(e, screen, text, 40, 0xffffffff, 400.0f, 60.0f, 0, 0, s);
        (*e)->DeleteLocalRef(e, s);
        (*e)->CallVoidMethod(e, kernel, bitmap);
        state = item;
        (*e)->CallVoidMethod(e, kernel, render, item);
        for (int t = 0; t < 33 && !quit; t++) sleepMs(30);   /* the answer stands a second */
    }
    running = 0;
}

/* test probe: the state the setters kept */
JNIEXPORT jint JNICALL Java_brabelio_fairysnake_EngineProbe_read(JNIEnv *e, jclass c, jstring name) {
    const char *n = (*e)->GetStringUTFChars(e, name, NULL);
    static const struct { const char *name; volatile int *value; } all[] = {
        {"paused", &paused}, {"running", &running}, {"quit", &quit},
        {"drawn", &drawn}, {"state", &state}, {"sound", &sound},
        {"sampleRate", &sampleRate}, {"voice", &voice}, {"icon", &icon}, {"verbose", &verbose},
        {"language", &language}, {"speed", &speed}, {"power", &power}, {"cash", &cash},
        {"touchDown", &touchDown}, {"touchAction", &touchAction}, {"touchX", &touchX}, {"touchY", &touchY},
        {"viewportW", &viewportW}, {"assetsLoaded", &assetsLoaded}};
    int v = -9999;
    for (unsigned i = 0; i < sizeof all / sizeof all[0]; i++)
        if (!strcmp(n, all[i].name)) v = *all[i].value;
    (*e)->ReleaseStringUTFChars(e, name, n);
    return v;
}
