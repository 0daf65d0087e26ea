package com.brivira.vod;

import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** A user's steps on the account, purchase and prompt screens: clicks, typing and what shows. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Launches the app as the launcher does, on a new device, and closes the start-up notices (the promotion). */
    static VodActivity launch() throws Exception {
        VodActivity activity = VodStart.launch(VodStart.intent(null));
        alertSaying("Rent two titles, get one free.");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        VodStart.idle(10);
        return activity;
    }

    /** The dialog that shows viewId, once it is up. */
    static Dialog dialogWith(int viewId) throws InterruptedException {
        VodStart.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, "a dialog with " + viewId);
        return ShadowDialog.getLatestDialog();
    }

    /** The account dialog (account, sales and their screens), once it shows viewId. */
    static Dialog screen(VodActivity activity, int viewId) throws InterruptedException {
        VodStart.until(() -> activity.accountDialog != null && activity.accountDialog.isShowing()
                && activity.accountDialog.findViewById(viewId) != null, "the account screen with " + viewId);
        return activity.accountDialog;
    }

    /** The alert that is up (not a progress dialog), once it is. */
    static AlertDialog alert() throws InterruptedException {
        VodStart.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing(), "an alert");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the next alert, which is then closed. */
    static String answer() throws InterruptedException {
        AlertDialog alert = alert();
        String message = message(alert);
        alert.dismiss();
        VodStart.idle(10);
        return message;
    }

    /** The alert whose message holds text, once it is up (the latest such one). */
    static AlertDialog alertSaying(String text) throws InterruptedException {
        VodStart.until(() -> showing(text) != null, "an alert saying " + text);
        return showing(text);
    }

    private static AlertDialog showing(String text) {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && message((AlertDialog) dialog).contains(text)) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    static String message(AlertDialog alert) {
        TextView message = alert.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Clicks a view of the dialog, then lets the app work. */
    static void click(Dialog dialog, int viewId) {
        View view = dialog.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
        VodStart.idle(100);
    }

    /** Types into a field of the dialog and presses Done. */
    static void type(Dialog dialog, int viewId, String text) {
        TextView field = dialog.findViewById(viewId);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        VodStart.idle(100);
    }

    /** The single-choice alert that is up, once it is. */
    static AlertDialog chooser() throws InterruptedException {
        VodStart.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog
                && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null), "a choice");
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    /** Picks an item of the single-choice alert that is up, then presses its button (DialogInterface.BUTTON_*). */
    static void choose(int item, int button) throws InterruptedException {
        AlertDialog alert = chooser();
        ListView list = alert.getListView();
        list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
        alert.getButton(button).performClick();
        VodStart.idle(100);
    }

    /** Types a 4-digit PIN into the four fields of the PIN dialog. */
    static void typePin(Dialog dialog, String pin) {
        int[] fields = {ViewIds.ET_PC_Num1, ViewIds.ET_PC_Num2, ViewIds.ET_PC_Num3, ViewIds.ET_PC_Num4};
        for (int i = 0; i < 4; i++) {
            ((TextView) dialog.findViewById(fields[i])).setText(pin.substring(i, i + 1));
        }
        VodStart.idle(100);
    }

    static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    /** Searches for a title from the home screen, clicks it in the results and waits for its details dialog. */
    static void openTitle(VodActivity activity, int vodId, String name) throws InterruptedException {
        activity.searchField.setText(name);
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        VodStart.until(() -> position(activity, vodId) >= 0, "title " + vodId + " in the search results");
        AdapterView<?> grid = activity.findViewById(ViewIds.GV_Vods);
        int position = position(activity, vodId);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        VodStart.until(() -> activity.vodDialog.isShowing() && activity.vodInfo != null && activity.vodInfo.id == vodId, "the details of " + vodId);
    }

    private static int position(VodActivity activity, int vodId) {
        for (int i = 0; activity.featuredItems != null && i < activity.featuredItems.size(); i++) {
            if (activity.featuredItems.get(i).id == vodId) {
                return i;
            }
        }
        return -1;
    }
}
