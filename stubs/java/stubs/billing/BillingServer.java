/*
 * Stand-in for the billing service that the payment flow (com.payment.ui) calls at
 * https://www.billing.example, and for the logo host dashboard.paygate.example. It keeps its own
 * state: the products registered with product(), the card and PIN code stored per device serial,
 * and the open transactions. Requests are form-encoded POSTs; the paths and key names are those of
 * the ApiIds arrays in src/main/res/values/payment_strings.xml. It answers unpaid: every commit is
 * refused. Only test code (in this package, under src/test) sets paid. A paid commit is reported
 * to the VOD backend stand-in (VodBackend.paid), as the real services tell each other.
 */
package stubs.billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.StubHosts;

public final class BillingServer implements HttpHandler {

    public static final String HOST = "www.billing.example";
    public static final String LOGO_HOST = "dashboard.paygate.example";
    public static final String LOGO_URL = "https://" + LOGO_HOST + "/img/files/1/app_logo.png";
    static final int PIN_TRIES = 3;

    /** Whether a commit is charged; false (unpaid) unless test code sets it. */
    boolean paid;

    private final Map<String, Product> products = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Transaction> transactions = new HashMap<>();
    private int serials;

    private static final class Product {
        int id;
        String key;
        String actionText;
        int paymentType;
        int period;
        String amount;
        int trialDays;
    }

    /** The card (and PIN code, once set) stored for one device serial. */
    private static final class Account {
        String cardNumber;
        int cardType;
        String pin;
        int pinFailures;
    }

    private static final class Transaction {
        Product product;
        String serial;
        boolean storedCard;
    }

    /** Starts a billing server with no products and no stored cards, and serves both hosts with it. */
    public static BillingServer serve() {
        BillingServer server = new BillingServer();
        StubHosts.serve(HOST, server);
        StubHosts.serve(LOGO_HOST, exchange -> StubHosts.reply(exchange, 200,
                Files.readAllBytes(Paths.get(System.getProperty("stubs.dir"), "billing", "app_logo.png"))));
        return server;
    }

    /**
     * Registers a product under its key. paymentType 20 is a single payment, any other a
     * subscription of period 1 daily, 2 weekly, 3 monthly, 4 yearly. amount is in dollars.
     */
    public synchronized void product(String key, String actionText, int paymentType, int period, String amount, int trialDays) {
        Product product = new Product();
        product.id = products.size() + 1;
        product.key = key;
        product.actionText = actionText;
        product.paymentType = paymentType;
        product.period = period;
        product.amount = amount;
        product.trialDays = trialDays;
        products.put(key, product);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = StubHosts.form(StubHosts.body(exchange));
        String path = exchange.getRequestURI().getPath();
        String out;
        synchronized (this) {
            switch (path) {
                case "/api/GetProductInfo": out = productInfo(in); break;
                case "/api/CheckPinCode": out = checkPinCode(in); break;
                case "/api/OpenTransaction": out = openTransaction(in); break;
                case "/api/CommitTransaction": out = commitTransaction(in); break;
                case "/api/SetPinCode": out = setPinCode(in); break;
                case "/api/ResetPinCode": out = resetPinCode(in); break;
                default: StubHosts.reply(exchange, 404, "no such call: " + path); return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        StubHosts.reply(exchange, 200, out);
    }

    private String productInfo(Map<String, String> in) {
        Product p = products.get(in.get("strApiKey"));
        if (p == null)
            return json("iErrorID", 1, "strError", "unknown product");
        return json("strLogoUrl", LOGO_URL, "strActionText", p.actionText, "strCurrencySymbol", "&#36;",
                "strAmount", p.amount, "strProductName", p.key, "strCurrency", "USD", "strDescription", p.actionText,
                "strMerchant", "Brivira", "strTerms", "", "iPaymentType", p.paymentType, "iPeriod", p.period,
                "iProductId", p.id, "iTrialDays", p.trialDays == 0 ? null : p.trialDays);
    }

    private String checkPinCode(Map<String, String> in) {
        Account account = accounts.get(in.get("strSerial"));
        return json("bResult", account != null && account.pin != null ? 1 : 0);
    }

    private String openTransaction(Map<String, String> in) {
        Product product = products.get(in.get("strApiKey"));
        if (product == null)
            return json("iErrorID", 1, "strError", "unknown product");
        String serial = in.getOrDefault("strSerial", "");
        boolean newSerial = serial.isEmpty();
        if (newSerial)
            serial = "BS" + (++serials);
        Transaction tx = new Transaction();
        tx.product = product;
        tx.serial = serial;
        String pin = in.get("strPinCode");
        Account account = accounts.get(serial);
        if (pin != null) {
            if (account == null || account.pin == null)
                return json("iErrorID", 2, "strError", "no PIN code for this device");
            if (!account.pin.equals(pin)) {
                if (++account.pinFailures >= PIN_TRIES)
                    account.pin = null;
                return json("iErrorID", 3, "strError", "wrong PIN code");
            }
            account.pinFailures = 0;
            tx.storedCard = true;
        }
        String token = UUID.randomUUID().toString();
        transactions.put(token, tx);
        if (!tx.storedCard)
            return newSerial ? json("strGatewayToken", token, "strSerial", serial) : json("strGatewayToken", token);
        return json("strGatewayToken", token, "iNoPinCode", PIN_TRIES - account.pinFailures,
                "strLastdigits", account.cardNumber.substring(account.cardNumber.length() - 4), "iCC_Type", account.cardType);
    }

    private String commitTransaction(Map<String, String> in) {
        Transaction tx = transactions.remove(in.get("strGatewayToken"));
        if (tx == null || !tx.product.key.equals(in.get("strApiKey")))
            return json("bResult", 0, "iErrorID", 4, "strError", "no open transaction");
        String number = in.getOrDefault("strCardNumber", "");
        if (!tx.storedCard && (!number.matches("[0-9]{8,19}") || !in.getOrDefault("strCVV", "").matches("[0-9]{3,4}")
                || !in.getOrDefault("strExpMonth", "").matches("[0-9]{1,2}") || !in.getOrDefault("strExpYear", "").matches("[0-9]{2}")))
            return json("bResult", 0, "iErrorID", 5, "strError", "card data missing");
        if (!paid)
            return json("bResult", 0, "iErrorID", 6, "strError", "payment refused");
        if (!tx.storedCard) {
            Account account = new Account();
            account.cardNumber = number;
            account.cardType = number.matches("4.*") ? 0 : number.matches("5[1-5].*") ? 1
                    : number.matches("3[47].*") ? 2 : number.startsWith("1604") ? 4 : 3;
            accounts.put(tx.serial, account);
        }
        // The VOD backend learns of the purchase, so that the device's account gets the product.
        stubs.vod.VodBackend.paid(tx.serial, tx.product.key);
        return json("bResult", 1);
    }

    private String setPinCode(Map<String, String> in) {
        Account account = accounts.get(in.get("strSerial"));
        String pin = in.getOrDefault("strPinCode", "");
        if (account == null || !pin.matches("[0-9]{4}"))
            return json("bResult", 0);
        account.pin = pin;
        account.pinFailures = 0;
        return json("bResult", 1);
    }

    private String resetPinCode(Map<String, String> in) {
        return json("bResult", accounts.remove(in.get("strSerial")) != null ? 1 : 0);
    }

    /** A JSON object from name, value pairs; a null value is written as JSON null. */
    private static String json(Object... pairs) {
        JSONObject out = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2)
                out.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out.toString();
    }
}
