/*
 * Dialog button handler that, when pressed, makes the promotions task's activity run its pending
 * actions.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class PromotionsDismissListener implements DialogInterface.OnClickListener {
	
	private final PromotionsTask task;
	
	PromotionsDismissListener(PromotionsTask task) {
		
		this.task = task;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		task.activity.flushPendingActions();
		
	}
	
}
