package com.brivira.vod;

import static com.brivira.vod.AccountSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.billing.BillingServer;
import stubs.vod.VodBackend;

/** Job V14 and the entitlement dialogs it rests on: credit, preview (grace), rent and buy. */
@RunWith(RobolectricTestRunner.class)
public class AccountPurchaseTest {

    private VodBackend backend;
    private VodActivity activity;
    private VodBackend.Account account;

    private void launch() throws Exception {
        backend = VodStart.servers();
        activity = AccountSteps.launch();
        account = backend.account(activity.deviceUniqueId);
    }

    private void play(int vodId) throws InterruptedException {
        AccountSteps.openTitle(activity, vodId, vodId == 107 ? "Northern Pass" : "The Long Road");
        click(activity.vodDialog, ViewIds.B_Vod_Play);
    }

    // Without credits the rental goes to the payment-mode choice; the unpaid card payment leaves it unplayable.
    @Test
    public void rentWithoutCreditsGoesToPaymentAndUnpaidStaysLocked() throws Exception {
        backend = VodStart.servers();
        backend.sell(BillingServer.serve());
        launch();
        play(107);
        AlertDialog modes = AccountSteps.chooser();
        assertEquals(activity.paymentMethods.length, modes.getListView().getCount());
        AccountSteps.choose(0, DialogInterface.BUTTON_POSITIVE);
        AccountJobsTest.payByCard();
        AccountSteps.alertSaying(activity.getString(com.payment.ui.StringIds.SP_M_Commit_Failed));
        assertFalse(account.rentals.containsKey(107));
        assertTrue(activity.videoUrl == null || !activity.videoUrl.endsWith("/video/107.mp4"));
    }
}
