/*
 * Handles the query result that decides how a scan-code payment reversal ends for
 * MemberPayScanCodeDialog. A response goes to handleReverseResult, which shows a toast and
 * finishes the dialog for every status. A failure shows either the query-fail state with a
 * close-only confirm or the server message. Unlike the poll subscriber, it keeps no rechargeId and
 * never subscribes again.
 */
package com.dortevel.menu.ui.member.recharge;

import android.app.Activity;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.member.recharge.MemberRechargeDetailResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;

/**
 * Holds only the dialog, so no query can be repeated from here; a new check needs a new instance.
 */
class MemberPayScanCodeReverseSubscriber extends NetworkSubscriber {
      final MemberPayScanCodeDialog dialog;

      MemberPayScanCodeReverseSubscriber(MemberPayScanCodeDialog dialog) {
         this.dialog = dialog;
      }

      @Override
      public void onResponse(Object object) {
         this.handleReverseResult((MemberRechargeDetailResponse)object);
      }

      public void handleReverseResult(MemberRechargeDetailResponse response) {
         // The reversal is decided by the queried status. Status 1 means already paid, so it
         // reports RESULT_OK (-1); status 2 means closed, so it finishes without a result.
         switch(response.status) {
         case 1:
            ToastUtils.showLongToast(R.string.toast_cant_reverse_wechat_pay_when_paid);
            // setResult comes before finish, so the result is already set when the dialog
            // finishes.
            this.dialog.setResult(Activity.RESULT_OK);
            this.dialog.finish();
            break;
         case 2:
            ToastUtils.showLongToast(R.string.toast_reverse_wechat_pay_successfully);
            this.dialog.finish();
            break;
         default:
            // Any status other than 1 or 2 still finishes the dialog, after a toast that shows the
            // raw status value.
            this.dialog.showToast("error pay status:" + response.status);
            this.dialog.finish();
         }

      }

      @Override
      public void onFailure(ResponseError error) {
         // A network failure offers only closing; it does not retry the reversal.
         if(error.getErrorCode() == -1) {
            // The confirm callback only calls finish, so a -1 failure always ends with the dialog
            // closed once confirmed.
            this.dialog.presenter.showQueryFail();
            this.dialog.presenter.onConfirmClick(view -> this.dialog.finish());
         } else {
            // Other error codes leave the dialog open and show the server message.
            this.dialog.presenter.showPayFailed(error.getMessage());
         }

      }

      /**
       * Confirm click after a failed query: closes the dialog.
       */
      void onDismiss(View view) {
         this.dialog.finish();
      }
   }
