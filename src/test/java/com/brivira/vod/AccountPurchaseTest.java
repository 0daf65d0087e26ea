/*
 * Drives the purchase flows end to end under Robolectric. Each test starts the stub servers and
 * the app through launch(), then opens a title by searching for it and pressing Play. It then
 * walks the credit, payment-mode, card, mobile-money and grace dialogs with AccountSteps. Results
 * are checked on both sides: in the backend account (rentals, credits, polls) and in the activity
 * (videoUrl, prefs, started intents). Server state such as credits or the mobile-money flag is
 * written directly on the stub account before the step that reads it.
 */
package com.brivira.vod;

import static com.brivira.vod.AccountSteps.alert;
import static com.brivira.vod.AccountSteps.choose;
import static com.brivira.vod.AccountSteps.click;
import static com.brivira.vod.AccountSteps.dialogWith;
import static com.brivira.vod.AccountSteps.message;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;

import stubs.billing.BillingServer;
import stubs.billing.PaidBilling;
import stubs.vod.VodBackend;

/** Job V14 and the entitlement dialogs it rests on (credit, preview, rent and buy); the app-rate prompt after a viewing (V20). */
@RunWith(RobolectricTestRunner.class)
public class AccountPurchaseTest {

    /**
     * Per-test handles set by launch(): the stub backend, the launched activity, and the backend
     * account for that activity's device id, so tests can set server state and read it back.
     */
    private VodBackend backend;
    private VodActivity activity;
    private VodBackend.Account account;

    private void launch() throws Exception {
        backend = VodStart.servers();
        activity = AccountSteps.launch();
        account = backend.account(activity.deviceUniqueId);
    }

    /**
     * Picks the search text from the id: 107 searches "Northern Pass", 102 "The Long Road", 103
     * "Subscribers' Night", and any other id, such as 101, "Harbour Lights". Play is then pressed
     * on the details dialog.
     */
    private void play(int vodId) throws InterruptedException {
        AccountSteps.openTitle(activity, vodId, vodId == 107 ? "Northern Pass" : vodId == 102 ? "The Long Road"
                : vodId == 103 ? "Subscribers' Night" : "Harbour Lights");
        click(activity.vodDialog, ViewIds.B_Vod_Play);
    }

    // V14: a rental paid by card (test code sets the billing stand-in to paid) plays at once.
    @Test
    public void rentedTitlePlaysAfterCardPayment() throws Exception {
        backend = VodStart.servers();
        backend.sell(PaidBilling.serve());
        launch();
        play(107);
        // Picks the first entry of the payment-mode choice and confirms it; the card payment
        // follows.
        choose(0, DialogInterface.BUTTON_POSITIVE);
        AccountJobsTest.payByCard();
        // Closes the payment screen with its own Cancel button before waiting for playback.
        click(dialogWith(com.payment.ui.ViewIds.B_Cancel), com.payment.ui.ViewIds.B_Cancel);
        // The rental is proven by the player URL: the wait ends only when videoUrl ends in
        // "/video/107.mp4".
        VodStart.until(() -> activity.videoUrl != null && activity.videoUrl.endsWith("/video/107.mp4"), "the rented title to open");
        assertTrue(account.rentals.containsKey(107));
    }

    // With credits, a credit title asks first; paying with a credit rents it and it plays.
    @Test
    public void creditTitleOffersACreditThenPlays() throws Exception {
        launch();
        account.credits = 2;
        play(107);
        AlertDialog credit = alert();
        // Only the start of the message is compared, against M_UseCredit formatted with the count
        // 2.
        assertTrue(message(credit).startsWith(activity.getString(StringResourceIds.M_UseCredit, 2)));
        credit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VodStart.until(() -> activity.videoUrl != null && activity.videoUrl.endsWith("/video/107.mp4"), "the title to open");
        // One credit is spent: 2 before, 1 after.
        assertEquals(1, account.credits);
        assertTrue(account.rentals.containsKey(107));
    }

    // Without credits the rental goes to the payment-mode choice; the unpaid card payment leaves it unplayable.
    @Test
    public void rentWithoutCreditsGoesToPaymentAndUnpaidStaysLocked() throws Exception {
        backend = VodStart.servers();
        // The plain BillingServer stub is used here instead of PaidBilling, and the card payment
        // ends in the payment library's commit-failed alert.
        backend.sell(BillingServer.serve());
        launch();
        play(107);
        AlertDialog modes = AccountSteps.chooser();
        // Every payment method of the activity is offered: the choice has paymentMethods.length
        // rows.
        assertEquals(activity.paymentMethods.length, modes.getListView().getCount());
        choose(0, DialogInterface.BUTTON_POSITIVE);
        AccountJobsTest.payByCard();
        AccountSteps.alertSaying(activity.getString(com.payment.ui.StringIds.SP_M_Commit_Failed));
        assertFalse(account.rentals.containsKey(107));
        // Either nothing plays, or a URL of another title is set.
        assertTrue(activity.videoUrl == null || !activity.videoUrl.endsWith("/video/107.mp4"));
    }

    // A preview (grace) ends in the grace question; confirming it goes on to the purchase.
    @Test
    public void previewEndAsksToBuy() throws Exception {
        launch();
        play(102);
        VodStart.until(() -> activity.videoView != null && activity.videoUrl != null && activity.videoUrl.endsWith("/video/102.mp4"), "the preview");
        ShadowVideoView video = Shadow.extract(activity.videoView);
        // Robolectric plays no video, so the end of the preview is simulated by calling the
        // registered completion listener directly with a null player.
        video.getOnCompletionListener().onCompletion(null);
        // The grace question names the price, here "3.99".
        AlertDialog grace = AccountSteps.alertSaying(activity.getString(StringResourceIds.M_Grace, "3.99"));
        grace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the app put up the payment-mode choice before its rows are counted.
        VodStart.idle(100);
        assertEquals(activity.paymentMethods.length, AccountSteps.chooser().getListView().getCount());
        // Confirming the grace question alone rents nothing.
        assertFalse(account.rentals.containsKey(102));
    }

    // V14, mobile money: the payment is polled until the server reports it; paid (test code), the title plays.
    @Test
    public void mobileMoneyPaymentIsPolledThenPlays() throws Exception {
        launch();
        // Makes the stub report the mobile-money payment as paid; the finally block resets it even
        // when an assertion fails.
        backend.mobileMoneyPays = true;
        try {
            play(107);
            // Item 1 of the payment-mode choice leads to the mobile-money screen, where a phone
            // number is typed and submitted.
            choose(1, DialogInterface.BUTTON_POSITIVE);
            AccountSteps.type(AccountSteps.screen(activity, ViewIds.ET_MMIT_PhoneNumber), ViewIds.ET_MMIT_PhoneNumber, "0801234567");
            click(activity.accountDialog, ViewIds.B_MMIT_Submit);
            // Checked 5 s after the payment: still pending; checked again 5 s later: paid.
            VodStart.idle(5000);
            // After the first 5 s, waits until the server has recorded at least one status check;
            // the rental is not there yet.
            VodStart.until(() -> !account.polled.isEmpty(), "the first check");
            assertFalse(account.rentals.containsKey(107));
            VodStart.idle(5000);
            // Another 5 s later the paid alert is up, and by then the rental exists on the server.
            AlertDialog paid = AccountSteps.alertSaying(activity.getString(StringResourceIds.MMIT_PlayPurchasedContent));
            assertTrue(account.rentals.containsKey(107));
            paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            VodStart.until(() -> activity.videoUrl != null && activity.videoUrl.endsWith("/video/107.mp4"), "the title to open");
        } finally {
            backend.mobileMoneyPays = false;
        }
    }

    // V14, mobile money for a subscribers' title: the payment names the channel's subscription.
    @Test
    public void mobileMoneySubscriptionNamesTheSubscription() throws Exception {
        launch();
        play(103);
        // After Play, the account dialog shows a Subscribe button; it is pressed, then mobile
        // money (item 1) is chosen.
        click(AccountSteps.screen(activity, ViewIds.B_Account_Subscribe_Subscribe), ViewIds.B_Account_Subscribe_Subscribe);
        choose(1, DialogInterface.BUTTON_POSITIVE);
        // The details line is the MMIT_PurchaseSubscription text, then a space and "Brivira".
        assertEquals(activity.getString(StringResourceIds.MMIT_PurchaseSubscription) + " Brivira",
                AccountSteps.text(AccountSteps.screen(activity, ViewIds.ET_MMIT_PhoneNumber), ViewIds.TV_MMIT_Details));
    }

    // The app-rate prompt comes after a viewing once its counter has run down; Later sets it back;
    // No (V20) writes to support.
    @Test
    public void ratePromptAfterAViewingWhenTheCounterIsDown() throws Exception {
        // The counter is stored as 0 before launch, so the prompt is due on the first viewing.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putInt("iAppCounterTill_AppStoreRate", 0).commit();
        launch();
        play(101);
        VodStart.until(() -> activity.videoView != null && activity.videoUrl != null && activity.videoUrl.endsWith("/video/101.mp4"), "the title to play");
        // Back ends the viewing; the prompt is expected right after it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(dialogWith(ViewIds.IV_AppStoreRate), ViewIds.B_Later);
        // Later stores 9 as the new counter value.
        assertEquals(9, activity.prefs.getInt("iAppCounterTill_AppStoreRate", 0));

        // The in-memory counter is set to 0 directly so the second viewing prompts again.
        activity.appRateCounter = 0;
        play(101);
        VodStart.until(() -> activity.videoView != null, "the title to play again");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(dialogWith(ViewIds.IV_AppStoreRate), ViewIds.B_No);
        // No starts an ACTION_SEND mail to the support address, with a subject made of the app
        // name and the support subject joined by " - ".
        Intent mail = AccountSteps.started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {activity.getString(StringResourceIds.M_AppStoreRate_SupportEmail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.appName + " - " + activity.getString(StringResourceIds.M_AppStoreRate_SupportSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // After No the stored counter is 27.
        assertEquals(27, activity.prefs.getInt("iAppCounterTill_AppStoreRate", 0));
    }
}
