/*
 * On the search, done or Enter action, the email field is read into accountEmail. An address equal
 * to the account's address or a malformed one shows an error, and any other address starts
 * UpdateUserEmailTask behind the progress dialog.
 */
package com.brivira.vod;

import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EmailEditorListener implements TextView.OnEditorActionListener {
   final VodActivity activity;

   EmailEditorListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH
          || actionId == EditorInfo.IME_ACTION_DONE
          || (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
          event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
         activity.accountEmail = activity.emailEdit.getText().toString();
         // The unchanged check runs first, so an address that is unchanged gets that error even
         // though it would also pass the pattern.
         if (activity.accountEmail.equals(activity.account.email)) {
            activity.showErrorDialog(StringResourceIds.T_EmailUpdate, StringResourceIds.M_EmailNotChanged);
         } else if (activity.accountEmail != null &&
                     Patterns.EMAIL_ADDRESS.matcher(activity.accountEmail).matches()) {
            // showEmailDialog is set before the task starts; the invalid and unchanged paths leave
            // it as it was.
            activity.showEmailDialog = true;
            activity.progressDialog.show();
            activity.executeTaskWithStrings(new UpdateUserEmailTask(activity), new String[]{activity.accountEmail});
         } else {
            activity.showErrorDialog(StringResourceIds.T_EmailUpdate, StringResourceIds.M_EmailNotLegal);
         }
      }
      // The action is always consumed, whichever branch ran.
      return true;
   }
}
