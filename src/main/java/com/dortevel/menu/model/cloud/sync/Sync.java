/*
 * Base for sync helpers that post to the server and report the outcome through a callback.
 * SyncPostListener, an inner class bound to its Sync instance, passes a reply whose isSuccess is
 * true to onBusinessSuccess. Server-reported failures and transport errors both go to
 * CallBack.onShowFailed, and with no callback set they are dropped without notice.
 */
package com.dortevel.menu.model.cloud.sync;

import android.os.Handler;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;

@Deprecated
public class Sync {

    protected MenuDBHelper mDBHelper;
    protected CallBack mCallBack;
    protected Handler mHandler;

    public Sync(MenuDBHelper helper) {
        mDBHelper = helper;
        // Handler() binds to the current thread's Looper, so the constructor must run on a thread
        // that has one, such as the main thread, or it throws.
        mHandler = new Handler();
    }

    /**
     * 设置回调接口
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 同步结果的回调
     */
    public interface CallBack {
        public void onShowSuccess();

        public void onShowFailed(int errorCode, String errorMsg);// 服务器返回失败
    }

    /**
     * 同步基本资料的回调
     */
    public abstract class SyncPostListener implements PostTask.OnPostListener {


        public SyncPostListener() {
        }

        /**
         * A delivered reply can still be a business failure, so isSuccess decides between the
         * subclass hook and the failure callback.
         */
        @Override
        public void onSuccess(Response response) {
            if (response.isSuccess()) {
                // 业务具体处理
                onBusinessSuccess(response);
            } else {
                 if (mCallBack != null) {
                    mCallBack.onShowFailed(response.resultCode, response.errorMsg);
                }
            }
        }

        @Override
        public void onFail(ResponseError error) {
             // Transport errors reuse the same failure callback as server errors, so the receiver
             // cannot tell the two apart by method.
             if (mCallBack != null) {
                mCallBack.onShowFailed(error.getErrorCode(), error.getMessage());
            }
        }

        /**
         * 类似于onSuccess,但是处理的是 response.isSuccess()==true 的逻辑业务
         */
        public abstract void onBusinessSuccess(Response response);

    }


}
