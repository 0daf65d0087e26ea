/*
 * Click handler that closes the account dialog, calls activateMessage, then acts on
 * currentMessage.type. Type 2 starts a purchase in state 4 with the message's value and URL. Type
 * 3 copies the message's VOD, series, season and extra into the controller, sets position -2 and
 * selects it; other types stop there.
 */
package com.brivira.vod;

import android.view.View;

class UserMessageClickListener implements View.OnClickListener {
   final VodActivity activity;

   UserMessageClickListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.accountDialog.dismiss();
      activity.activateMessage();
      if (activity.currentMessage.type == 2) {
         activity.logEvent(activity.logger.logTbd, "TBD", "UserMessages - SP - " + activity.currentMessage.actionValue);
         activity.startPurchase(activity.currentMessage.actionValue, activity.currentMessage.actionUrl, 4);
      } else if (activity.currentMessage.type == 3) {
         // The logged vodId is the controller's value before it is replaced.
         activity.logEvent(activity.logger.logTbd, "TBD", "UserMessages - ShowVod - " + activity.controller.vodId);
         activity.controller.position = -2;
         activity.controller.vodId = activity.currentMessage.vodId;
         activity.controller.seriesId = activity.currentMessage.seriesId;
         activity.currentSeasonId = activity.controller.seasonId = activity.currentMessage.seasonId;
         activity.controller.extra = activity.currentMessage.extra;
         activity.updateSelectedVod(-1);
      }
   }
}
