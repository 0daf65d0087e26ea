/*
 * Receives a payment outcome through StatusCallback. iReturnState 0 is success, 1 is failure and
 * anything else is cancelled. The code logs the outcome, reloads purchase data, then reacts by
 * subscribeState, the purchase kind, and paymentMode, which chooses between controller, seriesInfo
 * or seasonInfo titles and playbackState. Each callback ends in one analytics event. Its category
 * comes from the case, and its action and label start as the outcome string but some cases replace
 * one or both.
 */
package com.brivira.vod;

import android.view.View;

import com.payment.ui.StatusCallback;

class PurchaseCallback implements StatusCallback {
   final VodActivity activity;

   PurchaseCallback(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onStatus(int iReturnState, String strMessage) {
      activity.logEvent(activity.logger.logSp, "SP",
                        "SP_Return - iReturnState = " + iReturnState + ", iSP_Mode = " + activity.subscribeState + ", strMessage = " + strMessage);

      // Only the message text is changed; the progress dialog is not shown here.
      activity.progressDialog.setMessage(activity.getString(StringResourceIds.PD_Loading));
      // ltc stays empty when subscribeState matches no case, and the event is still sent with an
      // empty category.
      String ltc = "";
      String lta = "";
      String ltl;
      // Purchase data is reloaded on every callback, whatever the outcome.
      activity.executeTask(new UserPurchaseDataTask(activity));
      // The default action and label encode the outcome; for example state 1 with message "COMMIT"
      // gives "PURCHASE_FAILED_COMMIT".
      if (iReturnState == 0) {
         ltl = lta = "PURCHASE_SUCCESS";
      } else if (iReturnState == 1) {
         ltl = lta = "PURCHASE_FAILED_" + strMessage;
      } else {
         ltl = lta = "PURCHASE_CANCELLED_" + strMessage;
      }

      // With a non-zero paymentMode, a failure shows an error. A message equal to COMMIT in any
      // letter case names the playbackState title, and any other message uses the initiate-failed
      // title. Cancels show nothing here.
      if (activity.paymentMode != 0) {
         if (iReturnState == 1) {
            if (strMessage.equalsIgnoreCase("COMMIT")) {
               String title = activity.getString(StringResourceIds.MMIT_T_Commit_Failed, activity.playbackState.title);
               activity.showErrorDialog(title, activity.getString(StringResourceIds.MMIT_M_Commit_Failed));
            } else {
               activity.showErrorDialog(StringResourceIds.MMIT_T_Initiate_Failed, StringResourceIds.MMIT_M_Commit_Failed);
            }
         }
      }

      switch (activity.subscribeState) {
         case 0:
         case 4:
            ltc = "SUBSCRIPTION_PURCHASE";
            // The label is picked in order: the controller title in the subscribe flow, then the
            // current category when hasSubscription, then a fixed label telling whether state 0 or
            // 4 led here.
            if (activity.isSubscribeFlow) {
               ltl = activity.controller.title;
            } else if (activity.hasSubscription) {
               ltl = activity.currentCategoryName;
            } else if (activity.subscribeState == 0) {
               ltl = "SUBSCRIBE_BUTTON";
            } else {
               ltl = "INTERNAL_MESSAGE";
            }
            if (iReturnState == 0) {
               // currentView keeps the looked-up Subscribe button, possibly null, after this.
               activity.currentView = activity.findViewById(ViewIds.B_Home_Subscribe);
               if (activity.currentView != null && activity.currentView.getVisibility() == View.VISIBLE) {
                  activity.currentView.setVisibility(View.GONE);
               }
               // Only the subscribe flow in mode 0 goes on to playback. Every other success shows
               // the dialog and dismisses progress here.
               if (activity.isSubscribeFlow && activity.paymentMode == 0)
                  activity.playVodAfterSetPayment(activity.getString(StringResourceIds.T_Subscribe), activity.getString(StringResourceIds.M_Subscribe_Ok));
               else {
                  activity.showErrorDialog(StringResourceIds.T_Subscribe, StringResourceIds.M_Subscribe_Ok);
                  activity.progressDialog.dismiss();
               }
            }
            break;

         case 1:
            ltc = "VOD_RENTAL";
            String type = "";
            // The category suffix is added only when the item just paid for matches
            // pendingPurchaseId: controller.vodId in mode 0, playbackState.purchaseId otherwise. A
            // category "Drama" gives "_Drama".
            if ((activity.paymentMode == 0 && activity.controller.vodId == activity.pendingPurchaseId) || (activity.paymentMode != 0 && activity.playbackState.purchaseId == activity.pendingPurchaseId)) {
               type = "_" + activity.currentCategoryName;
            }
            // In mode 0 the action becomes title, analytics name and suffix, such as
            // "Title_Name_Drama", replacing the outcome string; the label keeps the outcome.
            lta = activity.paymentMode == 0 ? (activity.controller.title + "_" + activity.analytics.name + type) : (activity.playbackState.title + type);
            if (iReturnState == 0) {
               // A successful rental goes to playback in both modes. Only a non-zero mode passes a
               // confirmation title and an amount message; mode 0 passes empty strings.
               if (activity.paymentMode != 0) {
                  String title = activity.getString(StringResourceIds.MMIT_T_Commit_OK, activity.playbackState.title);
                  String message = activity.getString(StringResourceIds.MMIT_M_Commit_OK_TVOD, activity.playbackState.amount);
                  activity.playVodAfterSetPayment(title, message);
               } else {
                  activity.playVodAfterSetPayment("", "");
               }
            }
            break;

         case 2:
            ltc = "VOUCHER_CC";
            // The voucher card check shows a dialog only in mode 0, and only for success or
            // failure; a cancel shows nothing.
            if (activity.paymentMode == 0) {
               if (iReturnState == 0) {
                  activity.showErrorDialog(StringResourceIds.T_Voucher_CC_Verification, StringResourceIds.M_Voucher_CC_Verification_OK);
               } else if (iReturnState == 1) {
                  activity.showErrorDialog(StringResourceIds.T_Voucher_CC_Verification, StringResourceIds.M_Voucher_CC_Verification_Failed);
               }
            }
            break;

         case 3:
            ltc = "BUNDLE_PURCHASE";
            // Precedence groups this as mode 0 ? purchaseLabel : ("" + title).
            lta = activity.paymentMode == 0 ? activity.purchaseLabel : "" + activity.playbackState.title;
            // pendingIndex takes account.credits on every outcome, not only on success.
            activity.pendingIndex = activity.account.credits;
            if (iReturnState == 1) {
               activity.logEvent(activity.logger.logSp, "SP","sp_Callback - Failed to get bundle. - Credits = " + activity.account.credits);
            }
            break;

         case 5:
            ltc = "VOD_PURCHASE";
            type = "";
            // The suffix rule matches the rental case. On success, both modes refresh the
            // adapters, but only a non-zero mode shows a dialog.
            if ((activity.paymentMode == 0 && activity.controller.vodId == activity.pendingPurchaseId) || (activity.paymentMode != 0 && activity.playbackState.purchaseId == activity.pendingPurchaseId)) {
               type = "_" + activity.currentCategoryName;
            }
            lta = activity.paymentMode == 0 ? (activity.controller.title + "_" + activity.analytics.name + type) : (activity.playbackState.title + type);
            if (iReturnState == 0) {
               if (activity.paymentMode != 0) {
                  String title = activity.getString(StringResourceIds.MMIT_T_Commit_OK,activity.playbackState.title);
                  String message = activity.getString(StringResourceIds.MMIT_M_Commit_OK_EST);
                  activity.showErrorDialog(title, message);
               }
               activity.refreshAdapters();
            }
            break;

         case 6:
            ltc = "SERIES_PURCHASE";
            type = "";
            // Series match against pendingSeriesId, not pendingPurchaseId.
            if ((activity.paymentMode == 0 && activity.controller.seriesId == activity.pendingSeriesId) || (activity.paymentMode != 0 && activity.playbackState.purchaseId == activity.pendingSeriesId)) {
               type = "_" + activity.currentCategoryName;
            }
            // Mode 0 uses seriesInfo's title instead of the controller title.
            lta = activity.paymentMode == 0 ? (activity.seriesInfo.title + type) : (activity.playbackState.title + type);
            if (iReturnState == 0) {
               if (activity.paymentMode != 0) {
                  String title = activity.getString(StringResourceIds.MMIT_T_Commit_OK, activity.playbackState.title);
                  String message = activity.getString(StringResourceIds.MMIT_M_Commit_OK_EST);
                  activity.showErrorDialog(title,message);
               }
               activity.refreshAdapters();
            }
            break;

         case 7:
            ltc = "SEASON_PURCHASE";
            type = "";
            // Seasons compare controller.seasonId, or playbackState.purchaseId, against
            // pendingSeasonId.
            if ((activity.paymentMode == 0 && activity.controller.seasonId == activity.pendingSeasonId) || (activity.paymentMode != 0 && activity.playbackState.purchaseId == activity.pendingSeasonId)) {
               type = "_" + activity.currentCategoryName;
            }
            lta = activity.paymentMode == 0 ? (activity.seasonInfo.title + type) : (activity.playbackState.title + type);
            if (iReturnState == 0) {
               if (activity.paymentMode != 0) {
                  String title = activity.getString(StringResourceIds.MMIT_T_Commit_OK, activity.playbackState.title);
                  String message = activity.getString(StringResourceIds.MMIT_M_Commit_OK_EST);
                  activity.showErrorDialog(title, message);
               }
               activity.refreshAdapters();
            }
            break;
      }

      // One event per callback, always with value 0.
      activity.trackEvent(ltc, lta, ltl, 0L);
   }
}
