/*
 * Adapts SpeechUtils to RxJava's Action1 so that the timer started in speakWithTimeout can call
 * back. call casts the emitted value to Long and passes it to onSpeechTimeout.
 */
package com.dortevel.menu.lib.utils.common;

import rx.functions.Action1;

final class SpeechTimeoutAction implements Action1 {
    private final SpeechUtils speaker;

    private SpeechTimeoutAction(SpeechUtils speaker) {
        this.speaker = speaker;
    }

    @Override
    public void call(Object aLong) {
        speaker.onSpeechTimeout((Long)aLong);
    }

    public static Action1 of(SpeechUtils speaker) {
        return wrap(speaker);
    }

    private static Action1 wrap(SpeechUtils speaker) {
        return new SpeechTimeoutAction(speaker);
    }

}
