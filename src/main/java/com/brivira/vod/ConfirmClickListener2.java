/*
 * Click handler that submits the rating, the same call DialogKeyListener makes on Enter.
 */
package com.brivira.vod;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
    final VodActivity owner;
    ConfirmClickListener2(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        owner.submitRating();
    }
    
}
