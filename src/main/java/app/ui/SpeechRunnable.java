package app.ui;

import android.speech.tts.TextToSpeech;

import brabelio.fairysnake.MyKernel;

/**
 * Speaks a text with the kernel's speech engine while speech is on. The mode is the queue mode:
 * 0 (QUEUE_FLUSH) drops what is being spoken, 1 (QUEUE_ADD) speaks after it.
 */
public final class SpeechRunnable implements Runnable {
    public final int mode;
    public final String text;

    public SpeechRunnable(int speechMode, String speechText) {
        mode = speechMode;
        text = speechText;
    }

    @Override
    public void run() {
        final TextToSpeech tts = MyKernel.sTts;
        if (tts != null && text != null && GameFlags.soundEffect) {
            tts.speak(text, mode, null, "game_speech");
        }
    }
}
