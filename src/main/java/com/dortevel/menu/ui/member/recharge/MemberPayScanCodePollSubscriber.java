/*
 * Receives the result of one recharge status query for MemberPayScanCodeDialog and decides the
 * next step. A response goes to the dialog's handleStatus. A failure either restarts polling
 * through pollRechargeStatus, counts toward the dialog's shared retryCount, or shows the server
 * message. Every re-poll stores the new subscription in dialog.pollSubscription in place of the
 * previous one.
 */
package com.dortevel.menu.ui.member.recharge;

import android.view.View;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.model.cloud.member.recharge.MemberRechargeDetailResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;

/**
 * Handles one poll result. rechargeId is kept so a repeated poll queries the same recharge.
 */
class MemberPayScanCodePollSubscriber extends NetworkSubscriber {
      final MemberPayScanCodeDialog dialog;
      final int rechargeId;

      MemberPayScanCodePollSubscriber(MemberPayScanCodeDialog dialog, int rechargeId) {
         this.dialog = dialog;
         this.rechargeId = rechargeId;
      }

      @Override
      public void onResponse(Object object) {
         this.handlePollResult((MemberRechargeDetailResponse)object);
      }

      /**
       * Passes the response's id and status to handleStatus; the response is used without a null
       * check.
       */
      public void handlePollResult(MemberRechargeDetailResponse response) {
         this.dialog.handleStatus(response.id, response.status);
      }

      @Override
      public void onFailure(ResponseError error) {
         // A password-required error re-polls without counting toward retryCount.
         if(error.getErrorCode() == 204002) {
            // The password input is shown first, and then polling restarts for the same
            // rechargeId.
            this.dialog.presenter.showPwdInput();
            this.dialog.pollSubscription = this.dialog.pollRechargeStatus(this.rechargeId);
         } else if(error.getErrorCode() == -1) {
            // retryCount is a dialog field, so it accumulates across the subscribers each re-poll
            // creates. Starting from 0, the first two -1 failures re-poll, and the third brings
            // the count to 3.
            this.dialog.retryCount++;
            // On the third network failure the count resets, polling stops and confirm closes the
            // dialog.
            if(this.dialog.retryCount >= 3) {
               this.dialog.retryCount = 0;
               this.dialog.presenter.showQueryFail();
               // The confirm callback closes the dialog through finish; nothing re-polls after
               // this.
               this.dialog.presenter.onConfirmClick(view -> this.dialog.finish());
            } else {
               // The count is still below 3, so polling restarts with the same rechargeId.
               this.dialog.pollSubscription = this.dialog.pollRechargeStatus(this.rechargeId);
            }
         } else {
            // Any other error code shows the server message and schedules no further poll.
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
