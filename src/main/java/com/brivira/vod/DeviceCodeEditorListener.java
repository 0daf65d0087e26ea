/*
 * Handles the search, done or Enter action from the device-code field: a non-zero integer starts
 * VerifyDeviceCodeTask behind the progress dialog, and anything else shows an invalid-code error.
 */
package com.brivira.vod;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DeviceCodeEditorListener implements TextView.OnEditorActionListener {
   final VodActivity activity;

   DeviceCodeEditorListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH
          || actionId == EditorInfo.IME_ACTION_DONE
          || (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
          event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
         // Text that fails to parse, such as empty or "12ab", leaves keyVal at 0, so it is
         // rejected just like a typed 0.
         int keyVal = 0;
         try {
            keyVal = Integer.parseInt(activity.deviceCodeEdit.getText().toString());
         } catch (Exception e) {
         }
         if (keyVal != 0) {
            activity.progressDialog.show();
            activity.executeTaskWithIntegers(new VerifyDeviceCodeTask(activity), new Integer[]{keyVal});
         } else {
            activity.showErrorDialog(StringResourceIds.T_VerifyDeviceCode, StringResourceIds.M_VerifyDeviceCode_NotOK_Invalid);
         }
      }
      // Every editor action is consumed, including ones that do nothing here.
      return true;
   }
}
