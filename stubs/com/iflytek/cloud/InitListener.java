// Stand-in for iFlytek's com.iflytek.cloud.InitListener (see SpeechUtility).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
