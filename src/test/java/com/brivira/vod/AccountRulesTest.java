/*
 * Checks the rules behind the account jobs against the stub backend: creating and verifying device
 * codes, voucher redemption and the kids-mode PIN. Each test launches a fresh app and backend with
 * launch() and sets server state by writing fields of VodBackend.Account directly. It drives the
 * account dialogs through AccountSteps, then checks the alert text against string resources and
 * reads the account or prefs afterwards. verify() and create() wrap the connect-devices path. Each
 * waits for the expected alert and dismisses it, so the next wait cannot match a stale one.
 */
package com.brivira.vod;

import static com.brivira.vod.AccountSteps.alert;
import static com.brivira.vod.AccountSteps.click;
import static com.brivira.vod.AccountSteps.dialogWith;
import static com.brivira.vod.AccountSteps.screen;
import static com.brivira.vod.AccountSteps.message;
import static com.brivira.vod.AccountSteps.type;
import static com.brivira.vod.AccountSteps.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.vod.VodBackend;

/** The rules the account jobs rest on: device codes, vouchers, PIN setup. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private VodBackend backend;
    private VodActivity activity;
    private VodBackend.Account account;

    /**
     * Sets the per-test backend, activity, and the backend account keyed by the activity's device
     * id.
     */
    private void launch() throws Exception {
        backend = VodStart.servers();
        activity = AccountSteps.launch();
        account = backend.account(activity.deviceUniqueId);
    }

    /**
     * Opens Account from the home screen, then the connect-devices row of the account dialog;
     * verify() and create() both start here.
     */
    private void openConnectDevices(VodActivity on) throws InterruptedException {
        on.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(on, ViewIds.RL_Account_ConnectDevices), ViewIds.RL_Account_ConnectDevices);
    }

    /** Enters a device code on the device and waits for the answer that holds expected. */
    private void verify(VodActivity on, int code, int expected) throws InterruptedException {
        openConnectDevices(on);
        click(screen(on, ViewIds.RL_Account_VerifyDeviceCode), ViewIds.RL_Account_VerifyDeviceCode);
        // The code is typed as its decimal string and sent with Done.
        type(screen(on, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, String.valueOf(code));
        AccountSteps.alertSaying(on.getString(expected)).dismiss();
    }

    /** Asks for a new device code and waits for the answer that holds expected. */
    private void create(int expected) throws InterruptedException {
        openConnectDevices(activity);
        click(screen(activity, ViewIds.RL_Account_CreateDeviceCode), ViewIds.RL_Account_CreateDeviceCode);
        AccountSteps.alertSaying(activity.getString(expected)).dismiss();
    }

    // Device codes: only a subscriber creates them, up to the limit; a code links one plain device once.
    @Test
    public void deviceCodeErrorCases() throws Exception {
        launch();
        // Redeems voucher 303030 from Sales to make this device a subscriber; answer() closes the
        // voucher alert.
        activity.findViewById(ViewIds.RL_Home_Sales).performClick();
        click(screen(activity, ViewIds.RL_Account_SubmitVoucher), ViewIds.RL_Account_SubmitVoucher);
        type(screen(activity, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, "303030");
        AccountSteps.answer();
        // Waits until the app's own account state shows the subscription.
        VodStart.until(() -> activity.account.subscribed, "the subscription from the voucher");
        // The subscription ends on the server while the app still shows it.
        account.subscribed = false;
        // The app still shows the subscription, yet creation is refused, because the server's flag
        // is now false.
        create(StringResourceIds.M_CreateDeviceCode_NotOK_NotSubscribed);
        account.subscribed = true;
        // Three requests succeed and the fourth is refused with MaxLimit.
        for (int i = 0; i < 3; i++) {
            create(StringResourceIds.M_CreateDeviceCode_OK);
        }
        create(StringResourceIds.M_CreateDeviceCode_NotOK_MaxLimit);
        // Any one of the created codes serves; the first element of the server's set is taken.
        int code = account.deviceCodes.iterator().next();

        // A second launch gives a second device with its own id and backend account.
        VodActivity other = AccountSteps.launch();
        VodBackend.Account otherAccount = backend.account(other.deviceUniqueId);
        // 99 is answered as an invalid code.
        verify(other, 99, StringResourceIds.M_VerifyDeviceCode_NotOK_Invalid);
        otherAccount.subscribed = true;
        // A subscribed device cannot be linked.
        verify(other, code, StringResourceIds.M_VerifyDeviceCode_NotOK_ActiveSubscription);
        otherAccount.subscribed = false;
        // A device that owns a device code counts as a master and is refused; after its codes are
        // cleared, the same code links it.
        otherAccount.deviceCodes.add(1);
        verify(other, code, StringResourceIds.M_VerifyDeviceCode_NotOK_Master);
        otherAccount.deviceCodes.clear();
        verify(other, code, StringResourceIds.M_VerifyDeviceCode_OK);
        // Linking makes the first device's account the other's master, compared by identity.
        assertTrue(otherAccount.master == account);
    }

    // Voucher codes: fewer than 4 characters are refused before sending; a code counts once.
    @Test
    public void voucherCodeLengthAndSingleUse() throws Exception {
        launch();
        activity.findViewById(ViewIds.RL_Home_Sales).performClick();
        click(screen(activity, ViewIds.RL_Account_SubmitVoucher), ViewIds.RL_Account_SubmitVoucher);
        // "500" has three characters, so it is refused without the voucher being used:
        // usedVouchers stays empty.
        type(screen(activity, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, "500");
        assertTrue(AccountSteps.answer().startsWith(activity.getString(StringResourceIds.M_Voucher_NotOK)));
        assertTrue(account.usedVouchers.isEmpty());
        String[] answers = new String[2];
        // The same voucher is sent twice, from a fresh Sales screen each time; the answers are
        // kept for the checks after the loop.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(ViewIds.RL_Home_Sales).performClick();
            click(screen(activity, ViewIds.RL_Account_SubmitVoucher), ViewIds.RL_Account_SubmitVoucher);
            type(screen(activity, ViewIds.ET_Account_Edit), ViewIds.ET_Account_Edit, "303030");
            answers[i] = AccountSteps.answer();
        }
        // The first use grants 30 days and the second is refused, yet the subscription from the
        // first remains.
        assertTrue(answers[0].startsWith(activity.getString(StringResourceIds.M_Voucher_OK_Days, 30)));
        assertTrue(answers[1].startsWith(activity.getString(StringResourceIds.M_Voucher_NotOK)));
        assertTrue(account.subscribed);
    }

    // PIN setup: a second entry that differs offers a retry; nothing is set and kids mode stays off.
    @Test
    public void pinSetupMismatchOffersRetry() throws Exception {
        launch();
        activity.findViewById(ViewIds.RL_Home_Account).performClick();
        click(screen(activity, ViewIds.RL_Account_KidsMode), ViewIds.RL_Account_KidsMode);
        // Waits for the PIN dialog, found by its fourth digit field.
        Dialog pin = dialogWith(ViewIds.ET_PC_Num4);
        typePin(pin, "1234");
        // The confirmation differs from the first entry.
        typePin(pin, "4321");
        AlertDialog retry = alert();
        assertEquals(activity.getString(StringResourceIds.SP_TV_PC_VerifyNum_Failed), message(retry));
        // The neutral button is the retry; the PIN dialog shows again afterwards.
        retry.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        VodStart.idle(100);
        assertTrue(activity.kidsModePinDialog.isShowing());
        // The server PIN stays as it was and the bKidsMode pref stays false.
        assertEquals("", account.pin);
        assertFalse(activity.prefs.getBoolean("bKidsMode", false));
    }

    // Leaving kids mode asks for the PIN: a wrong one is refused and kids mode stays; the right one leaves it.
    @Test
    public void leavingKidsModeChecksThePin() throws Exception {
        // The pref is written before launch, so the app starts in kids mode.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("bKidsMode", true).commit();
        launch();
        // The server-side PIN that the entries are checked against.
        account.pin = "1357";
        // Tries a wrong PIN, then the right one, each time from a fresh Account screen.
        for (String pin : new String[] {"0000", "1357"}) {
            activity.findViewById(ViewIds.RL_Home_Account).performClick();
            click(screen(activity, ViewIds.RL_Account_KidsMode), ViewIds.RL_Account_KidsMode);
            Dialog check = dialogWith(ViewIds.ET_PC_Num4);
            assertEquals(activity.getString(StringResourceIds.TV_PC_CheckNum), AccountSteps.text(check, ViewIds.TV_KidsMode_Message));
            typePin(check, pin);
            if (pin.equals("0000")) {
                // A wrong PIN brings the refusal alert, and kids mode stays on.
                AccountSteps.alertSaying(activity.getString(StringResourceIds.TV_PC_CheckNum_Failed)).dismiss();
                assertTrue(activity.prefs.getBoolean("bKidsMode", false));
            }
        }
        // The right PIN finishes the activity for a restart and clears bKidsMode; the default of
        // true in the check makes a missing pref fail.
        VodStart.until(activity::isFinishing, "the restart");
        assertFalse(activity.prefs.getBoolean("bKidsMode", true));
    }

    // In kids mode paying with a credit asks for the PIN first; the right one rents the title and it plays.
    @Test
    public void kidsModeCreditPaymentChecksThePin() throws Exception {
        // Kids mode is on at start, with PIN 1357 and one credit on the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("bKidsMode", true).commit();
        launch();
        account.pin = "1357";
        account.credits = 1;
        AccountSteps.openTitle(activity, 107, "Northern Pass");
        click(activity.vodDialog, ViewIds.B_Vod_Play);
        // Accepts the credit question; the PIN check comes next.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog check = dialogWith(ViewIds.ET_PC_Num4);
        // The PIN dialog shows the credits variant of its prompt.
        assertEquals(activity.getString(StringResourceIds.TV_PC_CheckNum_Credits), AccountSteps.text(check, ViewIds.TV_KidsMode_Message));
        typePin(check, "1357");
        VodStart.until(() -> activity.videoUrl != null && activity.videoUrl.endsWith("/video/107.mp4"), "the title to open");
        // The credit is spent, 1 to 0, and kids mode stays on.
        assertEquals(0, account.credits);
        assertTrue(activity.prefs.getBoolean("bKidsMode", false));
    }
}
