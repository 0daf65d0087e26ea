/*
 * Drives VodActivity through its account, sales, kids mode, exit, upgrade and push flows under
 * Robolectric, against local servers started by VodStart.servers(). AccountSteps helpers find the
 * open dialog, click, type and choose. Each test checks both what the screen shows and what the
 * backend recorded, and waits with VodStart.until wherever the app works asynchronously.
 */
package com.brivira.vod;

import static com.brivira.vod.AccountSteps.alert;
import static com.brivira.vod.AccountSteps.choose;
import static com.brivira.vod.AccountSteps.click;
import static com.brivira.vod.AccountSteps.dialogWith;
import static com.brivira.vod.AccountSteps.screen;
import static com.brivira.vod.AccountSteps.message;
import static com.brivira.vod.AccountSteps.text;
import static com.brivira.vod.AccountSteps.type;
import static com.brivira.vod.AccountSteps.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.melrerel.MelrerelTestBase;

import stubs.MelrerelServer;
import stubs.billing.PaidBilling;
import stubs.vod.VodBackend;

/** Jobs V14, V15, V16, V20, V21: from VodActivity's start, through the user's clicks, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Pays the open card screen with a test card and skips the PIN setup that follows. */
    static void payByCard() throws InterruptedException {
        // The card screen is found as the dialog that holds the card-number field. The expiry-year
        // spinner is set to its second entry before the number and CVV are filled in.
        Dialog card = dialogWith(com.payment.ui.ViewIds.ET_CC_Num);
        ((Spinner) card.findViewById(com.payment.ui.ViewIds.S_CC_Exp_Year)).setSelection(1);
        ((TextView) card.findViewById(com.payment.ui.ViewIds.ET_CC_Num)).setText("4111111111111111");
        ((TextView) card.findViewById(com.payment.ui.ViewIds.ET_CC_CVV)).setText("123");
        // Approving submits the payment. Callers then close the next dialog with its Cancel
        // button.
        click(card, com.payment.ui.ViewIds.B_ApprovePayment);
    }

    // V15: account, e-mail, user messages, view settings and service terms.
    @Test
    public void accountScreensWorkAgainstTheBackend() throws Exception {
        // Servers start before the launch, so the activity talks to fresh backend state. account
        // is the backend's record for this activity's device id.
        VodBackend backend = VodStart.servers();
        VodActivity activity = AccountSteps.launch();
        VodBackend.Account account = backend.account(activity.deviceUniqueId);
        // Each section starts again from the home Account button, which opens the account dialog
        // whose rows the screen() calls look up.
        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.RL_Account_Email), ViewIds.RL_Account_Email);
        type(screen(activity, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, "viewer@example.com");
        // The e-mail is saved asynchronously, so the test polls the server's record instead of
        // asserting at once.
        VodStart.until(() -> "viewer@example.com".equals(account.email), "the e-mail on the server");
        AccountSteps.alertSaying(activity.getString(StringResourceIds.M_EmailUpdated)).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // After the confirmation is dismissed, no progress dialog may still be showing.
        assertFalse(activity.progressDialog.isShowing());

        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.RL_Account_UserMessages), ViewIds.RL_Account_UserMessages);
        Dialog messages = screen(activity, ViewIds.M_UserMessages);
        assertEquals("Welcome to Brivira.", text(messages, ViewIds.M_UserMessages));
        // The messages dialog shows one message at a time, and the right arrow moves to the next
        // one.
        click(messages, ViewIds.IV_UserMessages_Right);
        assertEquals("The Long Road is here.", text(messages, ViewIds.M_UserMessages));
        // Activating the second message must mark message 2 as read on the server.
        click(messages, ViewIds.B_UserMessages_Activate);
        VodStart.until(() -> account.readMessages.contains(2), "message 2 read");

        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.RL_Account_ViewSettings), ViewIds.RL_Account_ViewSettings);
        click(screen(activity, ViewIds.RL_Account_VideoResume), ViewIds.RL_Account_VideoResume);
        // Picks the third option (index 2) and confirms. The setting must be stored as
        // iVS_ResumeMode 2 and shown with the restart label.
        choose(2, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, activity.prefs.getInt("iVS_ResumeMode", 0));
        assertEquals(activity.getString(StringResourceIds.TV_Account_VideoResume_Restart),
                text(activity.accountDialog, ViewIds.TV_Account_VideoResume));

        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.RL_Account_Service), ViewIds.RL_Account_Service);
        // The terms load asynchronously, so the wait covers both the view appearing and its text
        // being non-empty.
        VodStart.until(() -> activity.accountDialog.findViewById(ViewIds.TV_Account_Service) != null
                && text(activity.accountDialog, ViewIds.TV_Account_Service).length() > 0, "the service terms");
    }

    // V15: sales (voucher, credit bundles) and connect devices.
    @Test
    public void salesAndDeviceCodes() throws Exception {
        VodBackend backend = VodStart.servers();
        VodActivity activity = AccountSteps.launch();
        VodBackend.Account account = backend.account(activity.deviceUniqueId);
        activity.findViewById(ViewIds.RL_Home_Sales).performClick();
        click(screen(activity, ViewIds.RL_Account_SubmitVoucher), ViewIds.RL_Account_SubmitVoucher);
        type(screen(activity, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, "5005");
        // This voucher is expected to give 5 credits, both in the alert text and in the server's
        // account.
        assertEquals(activity.getString(StringResourceIds.M_Voucher_OK_Credits, 5), message(alert()));
        assertEquals(5, account.credits);

        activity.findViewById(ViewIds.RL_Home_Sales).performClick();
        click(screen(activity, ViewIds.RL_Account_Bundles), ViewIds.RL_Account_Bundles);
        // Choosing a bundle must open a second chooser with one row per payment method.
        AlertDialog bundles = AccountSteps.chooser();
        assertEquals("5 credits", bundles.getListView().getAdapter().getItem(0));
        choose(0, DialogInterface.BUTTON_POSITIVE);
        AlertDialog modes = AccountSteps.chooser();
        // The check modes != bundles ensures a new dialog opened instead of the bundle list still
        // showing.
        assertTrue(modes != bundles && modes.getListView().getCount() == activity.paymentMethods.length);
        modes.dismiss();

        activity.findViewById(ViewIds.RL_Home_Sales).performClick();
        click(screen(activity, ViewIds.RL_Account_SubmitVoucher), ViewIds.RL_Account_SubmitVoucher);
        type(screen(activity, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, "303030");
        // This voucher is expected to subscribe the account, as seen in the activity's own account
        // copy.
        VodStart.until(() -> activity.account.subscribed, "the subscription from the voucher");

        // A voucher that asks for a card check goes on to the payment flow (paid by test code).
        backend.sell(PaidBilling.serve());
        // With the paid billing server in place, this voucher asks for card verification and leads
        // into the payment flow.
        activity.findViewById(ViewIds.RL_Home_Sales).performClick();
        click(screen(activity, ViewIds.RL_Account_SubmitVoucher), ViewIds.RL_Account_SubmitVoucher);
        type(screen(activity, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, "707070");
        AccountSteps.alertSaying(activity.getString(StringResourceIds.M_Voucher_CC_Verification))
                .getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Picks the first payment method, which leads to the card screen.
        choose(0, DialogInterface.BUTTON_POSITIVE);
        payByCard();
        click(dialogWith(com.payment.ui.ViewIds.B_Cancel), com.payment.ui.ViewIds.B_Cancel);
        AccountSteps.alertSaying(activity.getString(StringResourceIds.M_Voucher_CC_Verification_OK)).dismiss();
        // Puts the default billing server back for the rest of the test.
        backend.sell(stubs.billing.BillingServer.serve());

        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.RL_Account_ConnectDevices), ViewIds.RL_Account_ConnectDevices);
        click(screen(activity, ViewIds.RL_Account_CreateDeviceCode), ViewIds.RL_Account_CreateDeviceCode);
        // Creating a code is asynchronous; exactly one code must appear on the server.
        VodStart.until(() -> account.deviceCodes.size() == 1, "a device code");
        int code = account.deviceCodes.iterator().next();
        // The alert must show the same code that the server created.
        String shown = message(alert());
        assertTrue(shown.contains(String.valueOf(code)));
        // The text ends with the account number that the login gave.
        assertTrue(activity.getCustomerId() != null && shown.endsWith(" : " + activity.getCustomerId()));

        // A second launch plays the other device. Once it enters the code, the server must link it
        // to the first account as its master.
        VodActivity other = AccountSteps.launch();
        other.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(other, ViewIds.RL_Account_ConnectDevices), ViewIds.RL_Account_ConnectDevices);
        click(screen(other, ViewIds.RL_Account_VerifyDeviceCode), ViewIds.RL_Account_VerifyDeviceCode);
        type(screen(other, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, String.valueOf(code));
        VodStart.until(() -> backend.account(other.deviceUniqueId).master == account, "the device linked to the master account");
    }

    // V15: subscribe from the home button (paid by card), then unsubscribe from the account.
    @Test
    public void subscribeThenUnsubscribe() throws Exception {
        VodBackend backend = VodStart.servers();
        // The paid billing server is set before the launch, so the subscribe flow can take a card
        // payment.
        backend.sell(PaidBilling.serve());
        VodActivity activity = AccountSteps.launch();
        VodBackend.Account account = backend.account(activity.deviceUniqueId);
        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.B_Account_Subscribe), ViewIds.B_Account_Subscribe);
        click(screen(activity, ViewIds.B_Account_Subscribe_Subscribe), ViewIds.B_Account_Subscribe_Subscribe);
        // Picks the first payment method, then pays by card and closes the next dialog.
        choose(0, DialogInterface.BUTTON_POSITIVE);
        payByCard();
        click(dialogWith(com.payment.ui.ViewIds.B_Cancel), com.payment.ui.ViewIds.B_Cancel);
        // The wait covers both the server and the activity's account copy, so the app's own state
        // has caught up too.
        VodStart.until(() -> account.subscribed && activity.account.subscribed, "the subscription");

        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.RL_Account_SubStatus), ViewIds.RL_Account_SubStatus);
        click(screen(activity, ViewIds.B_Account_SubStatus_Terminate), ViewIds.B_Account_SubStatus_Terminate);
        // Confirms the termination question; the server must then show the account as
        // unsubscribed.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VodStart.until(() -> !account.subscribed, "the subscription to end");
    }

    // V16: a PIN set twice turns kids mode on and restarts the app.
    @Test
    public void kidsModeAfterPinSetup() throws Exception {
        VodBackend backend = VodStart.servers();
        VodActivity activity = AccountSteps.launch();
        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.RL_Account_KidsMode), ViewIds.RL_Account_KidsMode);
        // The PIN dialog is found by its fourth digit field. The same dialog first asks for a new
        // PIN, then asks for it again to verify.
        Dialog pin = dialogWith(ViewIds.ET_PC_Num4);
        assertEquals(activity.getString(StringResourceIds.TV_PC_SetupNum_KidsMode), text(pin, ViewIds.TV_KidsMode_Message));
        typePin(pin, "2468");
        assertEquals(activity.getString(StringResourceIds.TV_PC_VerifyNum), text(pin, ViewIds.TV_KidsMode_Message));
        typePin(pin, "2468");
        // Matching PINs make the activity finish to restart. After that, the PIN must be on the
        // server and kids mode stored in prefs.
        VodStart.until(activity::isFinishing, "the restart");
        assertEquals("2468", backend.account(activity.deviceUniqueId).pin);
        assertTrue(activity.prefs.getBoolean("bKidsMode", false));
    }

    // V20: Back on the home screen asks before leaving.
    @Test
    public void backOnHomeConfirmsExit() throws Exception {
        VodStart.servers();
        VodActivity activity = AccountSteps.launch();
        // On a phone the first Back closes the open menu, the next one asks.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back must only hide the home menu and must not ask yet.
        assertEquals(android.view.View.GONE, activity.findViewById(ViewIds.RL_Home_Menu).getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = alert();
        assertEquals(activity.getString(StringResourceIds.M_Exit), message(exit));
        // The activity keeps running while the exit question is open; only the positive button
        // finishes it.
        assertFalse(activity.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VodStart.idle(100);
        assertTrue(activity.isFinishing());
    }

    // V20: the version row downloads the release that the login offers and asks to install it.
    @Test
    public void versionRowDownloadsTheOfferedUpgrade() throws Exception {
        VodStart.servers();
        VodActivity activity = AccountSteps.launch();
        // The login must offer VodBackend.VERSION, which the version row then downloads.
        assertEquals(VodBackend.VERSION, activity.account.version);
        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.TV_Account_Version), ViewIds.TV_Account_Version);
        // The download ends by starting an install intent for an APK. It must be saved under the
        // app's external files directory, with a name ending in -VERSION.apk.
        Intent install = AccountSteps.started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("-" + VodBackend.VERSION + ".apk"));
        assertTrue(install.getData().getPath().startsWith(activity.getExternalFilesDir(null).getPath()));
        assertEquals(2182, new java.io.File(install.getData().getPath()).length());
    }

    // V21: the app registers with the push service; the account's alias and tags reach it.
    @Test
    public void pushRegistrationSetsAliasAndTags() throws Exception {
        VodStart.servers();
        // Creates a push app on the server for the SDK key read from the app's resources. The
        // device is expected to register there.
        MelrerelServer.App push = MelrerelServer.start()
                .createApp(org.robolectric.RuntimeEnvironment.getApplication().getString(StringResourceIds.App_MelrerelSDKKey), "123456789012");
        // Tags 1 to 10, plus Sub and NotSub, are defined on the push app. The asserts below expect
        // the device to get one bucket tag and NotSub.
        for (int bucket = 1; bucket <= 10; bucket++) {
            push.tags.add(String.valueOf(bucket));
        }
        push.tags.add("Sub");
        push.tags.add("NotSub");
        VodActivity activity = AccountSteps.launch();
        String customerId = String.valueOf(activity.account.customerId);
        // Registration is asynchronous, so the test waits until the device exists and its alias
        // equals the customer id.
        VodStart.until(() -> push.device(activity.deviceUniqueId) != null
                && customerId.equals(push.device(activity.deviceUniqueId).attributes.optString("alias")), "the alias on the push service");
        MelrerelServer.Device device = push.device(activity.deviceUniqueId);
        // The bucket tag is customerId % 10 + 1, which ranges from 1 to 10; for example, customer
        // 1234 gets tag 5.
        assertTrue(device.tags.contains((activity.account.customerId % 10 + 1) + ""));
        assertTrue(device.tags.contains("NotSub"));
        // The user leaves the app and comes back: the time in the app, then a new activation. The
        // SDK counts the started activities of the process: here only this one.
        java.lang.reflect.Field started = com.melrerel.MelrerelManager.class.getDeclaredField("activityCounter");
        started.setAccessible(true);
        // With the counter at 1, the stop below counts as the last started activity leaving, so
        // the return after it is counted as a new activation.
        started.setInt(null, 1);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Runs the lifecycle calls by hand in Android's order: pause, stop, then restart, start
        // and resume.
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnRestart(activity);
        system.callActivityOnStart(activity);
        system.callActivityOnResume(activity);
        // Coming back must produce an activation report on the push server.
        VodStart.until(() -> !device.reports("activation").isEmpty(), "the activation report");
    }

    // V21: a push from the messaging stand-in, once its notification is tapped, opens VodActivity
    // with its extras: the title it links to (V2).
    @Test
    public void tappedPushOpensItsTitle() throws Exception {
        VodActivity activity = AccountSteps.launch();
        // Builds a push payload, adds the category and title ids, delivers it as a notification,
        // and then fires that notification's content intent as a tap would.
        Bundle data = MelrerelTestBase.push("90", "Harbour Lights is here");
        data.putString("CatId", "3");
        data.putString("VodId", "101");
        MelrerelTestBase.deliverToPlay(data, 90).contentIntent.send();
        Intent tap = AccountSteps.started();
        // The tap intent must resolve to an activity alias whose target is VodActivity.
        assertEquals(VodActivity.class.getName(), activity.getPackageManager().resolveActivity(tap, 0).activityInfo.targetActivity);
        // Hands the tap to the running activity as a new intent instead of launching another one.
        VodStart.controller.newIntent(tap);
        // The title with VodId 101 must be loaded and its details dialog shown; the next line
        // checks that the home category reads Kids.
        VodStart.until(() -> activity.vodInfo != null && activity.vodInfo.id == 101 && activity.vodDialog.isShowing(), "the pushed title's details");
        assertTrue(VodStart.screen(activity).contains("TV_Home_Category: Kids"));
    }
}
