/*
 * Holds one process-wide speech synthesizer that reads text aloud with a preset voice on the cloud
 * engine. When a timeout is requested, speakWithTimeout starts a 3000 ms timer next to the
 * synthesis. The listener's onSpeakBegin cancels that timer once audio starts; otherwise the timer
 * reaches onSpeechTimeout, which shows a toast and stops speaking.
 */
package com.dortevel.menu.lib.utils.common;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.dortevel.menu.lib.utils.AppContextHolder;
import com.dortevel.mango.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeechUtils {
    
    private SpeechSynthesizer synthesizer;
    /**
     * Pending timer from the last timed request. It is set to null when onSpeakBegin cancels it or
     * when a start fails.
     */
    private Subscription timeoutSubscription;
    private static final int TIMEOUT_MILLIS = 3000;
    
    private SynthesizerListener listener = new SynthesizerListener() {
        @Override
        public void onSpeakPaused() {
        }
        @Override
        public void onSpeakResumed() {
        }
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }
        @Override
        public void onSpeakBegin() {
            // Audio has started, so cancelling the timer here keeps onSpeechTimeout from stopping
            // speech that is already under way.
            if (timeoutSubscription != null) {
                timeoutSubscription.unsubscribe();
                timeoutSubscription = null;
            }
        }
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                ToastUtils.showShortToast(error.getPlainDescription(true));
            }
        }
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }
    };

    /**
     * 单例初始化类
     */
    private static class InstanceHolder {
        /**
         * The instance, and its synthesizer, is built on the first getInstance call; JVM class
         * initialization makes this thread-safe.
         */
        private static final SpeechUtils INSTANCE = new SpeechUtils();
    }
    
    public static SpeechUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SpeechUtils() {
        synthesizer = SpeechSynthesizer.createSynthesizer(AppContextHolder.getContext(), null);
        setVoice("xiaoyan",15,100);
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("rdn", "2");
    }

    public void speak(String speakThis) {
        speakWithTimeout(speakThis, false);
    }
    
    public void speakWithTimeout(String speakThis, boolean timeout) {
        if(timeout) {
            // A new timed request replaces any earlier timer, so only the latest request can time
            // out.
            if(timeoutSubscription != null) {
                timeoutSubscription.unsubscribe();
            }
            // The timer counts on the computation scheduler and delivers on the main thread, where
            // the toast is shown.
            timeoutSubscription = Observable.timer(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SpeechTimeoutAction.of(this));
        }
        int speakCode = synthesizer.startSpeaking(speakThis, listener);
        // A nonzero code means synthesis never started. The timer is cancelled so that it does not
        // also report a timeout for this request.
        if (speakCode != 0) {
            if(timeoutSubscription != null) {
                timeoutSubscription.unsubscribe();
                timeoutSubscription = null;
            }
            ToastUtils.showShortToast("speaking failed, error code:"+speakCode);
        }
    }
    
    void onSpeechTimeout(Long aLong) {
        ToastUtils.showLongToast(R.string.toast_speech_timeout);
        synthesizer.stopSpeaking();
    }

    /**
     * 设置声音相关参数
     */
    public void setVoice(String name, int speed, int volume) {
        synthesizer.setParameter("voice_name", name);
        synthesizer.setParameter("speed", String.valueOf(speed));
        synthesizer.setParameter("volume", String.valueOf(volume));
    }

    /**
     * 获取声音类型
     */
    public String getVoiceName(){
        return synthesizer.getParameter("voice_name");
    }

    /**
     * 获取声音语速
     */
    public int getSpeed(){
        // Falls back to 50 when the parameter is missing or not numeric; Integer.parseInt throws
        // NumberFormatException for null as well.
        int speed = 50;
        try {
            speed = Integer.parseInt(synthesizer.getParameter("speed"));
        } catch (NumberFormatException e) {
            //ignored
        }
        return speed;
    }

    /**
     * 获取声音音量
     */
    public int getVolume(){
        int volume = 100;
        try {
            volume = Integer.parseInt(synthesizer.getParameter("volume"));
        } catch (NumberFormatException e) {
            //ignored
        }
        return volume;
    }

    /**
     * 拼接app参数
     */
    public static String buildAppParams(String appId){
        // Example: appId "abc" gives "appid=abc,engine_mode=msc".
        return "appid="+ appId + ",engine_mode=msc";
    }
}
