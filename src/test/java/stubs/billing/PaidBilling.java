package stubs.billing;

/** Test code only: a billing stand-in that charges, so that its commits succeed. */
public final class PaidBilling {

    private PaidBilling() {
    }

    public static BillingServer serve() {
        BillingServer server = BillingServer.serve();
        server.paid = true;
        return server;
    }
}
