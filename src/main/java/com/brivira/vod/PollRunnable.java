package com.brivira.vod;

class PollRunnable implements Runnable {
   final VodActivity activity;

   PollRunnable(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Reposts itself only while activityActive. Once that is false, polling stops until
      // something posts pollRunnable again.
      if (activity.activityActive) {
         activity.executeTask(new CategoriesTask(activity));
         activity.handler.postDelayed(activity.pollRunnable, activity.pollDelay);
      }
   }
}
