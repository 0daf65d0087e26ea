/*
 * Declares no members; being final, it cannot be extended.
 */
package com.payment.ui;

public final class PaymentConstants {
}
