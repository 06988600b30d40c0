/*
 * Text-to-speech init callback that reapplies the game language on any status other than ERROR. It
 * then always speaks a single space through startTextSpeech.
 */
package app.ui;

import android.speech.tts.TextToSpeech;

import brabelio.fairysnake.MyKernel;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MyKernel kernel;

    public TtsInitListener(MyKernel activity) {
        kernel = activity;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            kernel.applyGameLanguage();
        }
        kernel.startTextSpeech(" ", 0);
    }
}
