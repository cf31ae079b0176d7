// Stand-in for iFlytek's com.iflytek.cloud.SpeechSynthesizer (see SpeechUtility). No sound is made: a request
// reports begin, progress over the text and completion to its listener on the main thread, as the SDK does.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    /** Error code for a request made before SpeechUtility.createUtility was given an appid. */
    private static final int ERROR_NOT_INITIALIZED = 21001;
    private static final int ERROR_EMPTY_TEXT = 20009;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener current;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(SpeechUtility.getUtility() == null ? ERROR_NOT_INITIALIZED : 0);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (text == null || text.isEmpty()) {
            return ERROR_EMPTY_TEXT;
        }
        current = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != listener || listener == null) {
                    return;
                }
                listener.onSpeakBegin();
                // The whole text is reported as buffered and spoken in a single step at 100, while
                // the SDK reports both kinds of progress repeatedly as audio is made and played.
                listener.onBufferProgress(100, 0, text.length(), null);
                listener.onSpeakProgress(100, 0, text.length());
                current = null;
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    public void stopSpeaking() {
        current = null;
    }
}
