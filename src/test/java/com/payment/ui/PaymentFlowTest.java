package com.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.billing.BillingServer;
import stubs.billing.PaidBilling;

/** The app's part: an Activity starts the payment flow against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {

    /**
     * Its last four digits are the ones the PIN confirmation shows masked, as "XXXXXXXXX-1111".
     */
    private static final String VISA = "4111111111111111";

    /**
     * One "status message" string per callback call, shared by start, result and the test bodies.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh Activity per test; productHeader builds another one after it changes the
        // qualifiers.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void addProducts(BillingServer billing) {
        // As productHeader shows, movie is offered as a single payment at $3.99, and monthly as a
        // recurring payment of $9.99 with a 7 days free trial.
        billing.product("movie", "Rent: The Movie", 20, 0, "3.99", 0);
        billing.product("monthly", "Subscribe: All films", 10, 3, "9.99", 7);
    }

    private void start(String product) {
        results.clear();
        // The callback joins status and message with a space, so status 0 with message COMMIT is
        // recorded as "0 COMMIT".
        new PaymentFlow().start(activity, (status, message) -> results.add(status + " " + message), product, "user-1", false);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks the condition, fails with "timed out" once 15 seconds have passed, idles the main
        // looper, then sleeps 10 ms before checking again.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The dialog that shows the view viewId, once it is up. */
    private static Dialog screen(int viewId) throws InterruptedException {
        // Requiring isShowing skips dialogs that are already dismissed; the view id picks the
        // screen, e.g. ET_CC_Num for the card form or ET_PC_Num4 for the PIN check.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The flow's one result; a second one would fail here. */
    private String result() throws InterruptedException {
        waitFor(() -> !results.isEmpty());
        // Waits and idles once more after the first result, so that a late second callback would
        // be recorded and make the size check fail.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(results.toString(), 1, results.size());
        return results.get(0);
    }

    private static void typePin(Dialog dialog, String pin) {
        // Puts one character of pin into each of the four PIN fields in order; a pin shorter than
        // four characters makes substring throw.
        for (int i = 0; i < 4; i++)
            ((TextView) dialog.findViewById(new int[] {ViewIds.ET_PC_Num1, ViewIds.ET_PC_Num2, ViewIds.ET_PC_Num3, ViewIds.ET_PC_Num4}[i])).setText(pin.substring(i, i + 1));
    }

    private static Dialog fillCard(String number) throws InterruptedException {
        // Sets the expiry year spinner and a CVV as well, so that the tests change only the card
        // number.
        Dialog card = screen(ViewIds.ET_CC_Num);
        ((Spinner) card.findViewById(ViewIds.S_CC_Exp_Year)).setSelection(1);
        ((TextView) card.findViewById(ViewIds.ET_CC_Num)).setText(number);
        ((TextView) card.findViewById(ViewIds.ET_CC_CVV)).setText("123");
        return card;
    }

    /** Pays "movie" by card and sets the PIN code pin; the flow ends in SETPC. */
    private void payByCardAndSetPin(String pin) throws InterruptedException {
        start("movie");
        fillCard(VISA).findViewById(ViewIds.B_ApprovePayment).performClick();
        Dialog setup = screen(ViewIds.B_Cancel);
        typePin(setup, pin);
        // After the first entry the setup screen asks for the PIN again; the second matching entry
        // ends the flow.
        assertEquals(activity.getString(StringIds.SP_TV_PC_VerifyNum), text(setup, ViewIds.TV_Message));
        typePin(setup, pin);
        assertEquals("0 SETPC", result());
    }

    private static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    /** The alert that is up, once it is. */
    private static AlertDialog alert() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so it is excluded, or a progress spinner
        // would count as the alert.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String alertMessage() throws InterruptedException {
        return text(alert(), android.R.id.message);
    }

    // P1, unpaid: the stand-in refuses the commit.
    @Test
    public void unpaidPurchaseEndsInCommitFailure() throws InterruptedException {
        addProducts(BillingServer.serve());
        start("movie");
        fillCard(VISA).findViewById(ViewIds.B_ApprovePayment).performClick();
        assertEquals("1 COMMIT", result());
        assertEquals(activity.getString(StringIds.SP_M_Commit_Failed), alertMessage());
    }

    // P1, paid: a card payment offers the PIN setup, then the stored card pays after its PIN.
    @Test
    public void paidCardPurchaseOffersPinSetupThenStoredCardPays() throws InterruptedException {
        // PaidBilling marks the server paid, so this commit succeeds.
        addProducts(PaidBilling.serve());
        payByCardAndSetPin("1234");
        start("movie");
        // With a card and PIN stored, the second start opens the PIN check screen instead of the
        // card form.
        typePin(screen(ViewIds.ET_PC_Num4), "1234");
        Dialog confirm = screen(ViewIds.B_Confirm);
        assertEquals("XXXXXXXXX-1111", text(confirm, ViewIds.TV_PC_Last4Digits));
        confirm.findViewById(ViewIds.B_Confirm).performClick();
        assertEquals("0 COMMIT", result());
    }

    // P2: change the stored card from the PIN confirmation; the card screen follows.
    @Test
    public void changeCardResetsPinAndAsksForCard() throws InterruptedException {
        addProducts(PaidBilling.serve());
        payByCardAndSetPin("1234");
        start("movie");
        typePin(screen(ViewIds.ET_PC_Num4), "1234");
        // Changing the card leads to the card form; cancelling the PIN setup for the new card ends
        // with "0 CANCEL_BUTTON".
        screen(ViewIds.B_CancelOrChangeCard).findViewById(ViewIds.B_CancelOrChangeCard).performClick();
        fillCard("5500000000000004").findViewById(ViewIds.B_ApprovePayment).performClick();
        screen(ViewIds.B_Cancel).findViewById(ViewIds.B_Cancel).performClick();
        assertEquals("0 CANCEL_BUTTON", result());
        // The next start opens the card form again, showing that no stored card with a PIN is
        // offered any more.
        start("movie");
        screen(ViewIds.ET_CC_Num).onBackPressed();
        assertEquals("2 BACK_KEY", result());
    }

    // P3: Back while the flow works (Back on the card screen: productHeader, changeCardResetsPinAndAsksForCard).
    @Test
    public void backOnProgressEndsTheFlow() throws InterruptedException {
        addProducts(BillingServer.serve());
        start("movie");
        // Right after start the latest dialog is the progress dialog; Back on it ends the flow and
        // no newer dialog replaces it.
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("2 BACK_KEY", result());
        assertFalse(progress.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == progress);
    }

    @Test
    public void noNetworkSaysSo() throws InterruptedException {
        addProducts(BillingServer.serve());
        // With no active network the flow stops at the product info step; its message may not be
        // the latest dialog, so all shown dialogs are searched.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start("movie");
        assertEquals("1 PRODUCT_INFO", result());
        String noConnection = activity.getString(StringIds.SP_M_NoConnection);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(android.R.id.message) != null
                && noConnection.equals(text(dialog, android.R.id.message))));
    }

    @Test
    public void pinMismatchesAskAgain() throws InterruptedException {
        addProducts(PaidBilling.serve());
        start("movie");
        fillCard(VISA).findViewById(ViewIds.B_ApprovePayment).performClick();
        Dialog setup = screen(ViewIds.B_Cancel);
        typePin(setup, "1234");
        // A mismatched second entry brings up the verify-failed alert; its neutral button returns
        // to the setup screen for a fresh try.
        typePin(setup, "4321");
        assertEquals(activity.getString(StringIds.SP_TV_PC_VerifyNum_Failed), alertMessage());
        alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        setup = screen(ViewIds.B_Cancel);
        typePin(setup, "1234");
        typePin(setup, "1234");
        assertEquals("0 SETPC", result());

        start("movie");
        // A wrong PIN on the check screen shows the check-failed alert; after its neutral button
        // the right PIN leads on to the confirmation.
        typePin(screen(ViewIds.ET_PC_Num4), "9999");
        assertEquals(activity.getString(StringIds.SP_TV_PC_CheckNum_Failed), alertMessage());
        alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        typePin(screen(ViewIds.ET_PC_Num4), "1234");
        screen(ViewIds.B_Confirm).findViewById(ViewIds.B_Confirm).performClick();
        assertEquals("0 COMMIT", result());
    }

    @Test
    public void cardNumberCheck() throws InterruptedException {
        addProducts(BillingServer.serve());
        start("movie");
        // "55" already shows the card brand logo while approve stays disabled; "16040000" switches
        // to another logo.
        Dialog card = fillCard("55");
        Button approve = (Button) card.findViewById(ViewIds.B_ApprovePayment);
        ImageView logo = (ImageView) card.findViewById(ViewIds.IV_CC_Logo);
        assertFalse(approve.isEnabled());
        assertEquals(DrawableIds.sp_card_mc, shadowOf(logo.getDrawable()).getCreatedFromResId());
        ((TextView) card.findViewById(ViewIds.ET_CC_Num)).setText("16040000");
        assertEquals(DrawableIds.sp_card_dev, shadowOf(logo.getDrawable()).getCreatedFromResId());
        ((TextView) card.findViewById(ViewIds.ET_CC_Num)).setText("4111111111111112");
        assertTrue(approve.isEnabled());
        assertEquals(activity.getColor(ColorIds.SP_White), approve.getCurrentTextColor());
        assertEquals(DrawableIds.sp_card_v, shadowOf(logo.getDrawable()).getCreatedFromResId());
        approve.performClick();
        assertTrue(card.isShowing());
        assertTrue(results.isEmpty());
        ((TextView) card.findViewById(ViewIds.ET_CC_Num)).setText(VISA);
        approve.performClick();
        assertEquals("1 COMMIT", result());
    }

    @Test
    public void productHeader() throws InterruptedException {
        addProducts(BillingServer.serve());
        start("movie");
        Dialog card = screen(ViewIds.ET_CC_Num);
        assertEquals("Single payment", text(card, ViewIds.TV_Type));
        assertEquals("$3.99", text(card, ViewIds.TV_Price));
        assertEquals(View.GONE, card.findViewById(ViewIds.TV_Trial).getVisibility());
        assertEquals(DrawableIds.sp_footer, shadowOf(((ImageView) card.findViewById(ViewIds.IV_Footer)).getDrawable()).getCreatedFromResId());
        ImageView logo = (ImageView) card.findViewById(ViewIds.IV_AppLogo);
        // The app logo shows up later than the rest of the form, so it is waited for.
        waitFor(() -> logo.getDrawable() != null);
        card.onBackPressed();
        assertEquals("2 BACK_KEY", result());

        // The Hebrew, Israel qualifiers only reach a newly built Activity; the footer then
        // switches to its rtl drawable.
        RuntimeEnvironment.setQualifiers("iw-rIL");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        start("monthly");
        card = screen(ViewIds.ET_CC_Num);
        assertEquals("Monthly recurring payment", text(card, ViewIds.TV_Type));
        assertEquals("7 days free trial", text(card, ViewIds.TV_Trial));
        assertEquals(View.VISIBLE, card.findViewById(ViewIds.TV_Trial).getVisibility());
        // During the trial the price reads $0, and the trial message names the later monthly
        // amount.
        assertEquals("$0", text(card, ViewIds.TV_Price));
        assertEquals("After the trial, monthly payment of $9.99", text(card, ViewIds.TV_Trial_Message));
        assertEquals(activity.getString(StringIds.SP_B_ApprovePayment_Grace), text(card, ViewIds.B_ApprovePayment));
        assertEquals(DrawableIds.sp_footer_rtl, shadowOf(((ImageView) card.findViewById(ViewIds.IV_Footer)).getDrawable()).getCreatedFromResId());
    }
}
