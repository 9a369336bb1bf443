package billing;

/**
 * Stand-in for the Alipay and WeChat Pay client SDKs (and JBT's non-web payload), which can't be had
 * here. PaymentActivity hands it the payload the shop server returned; it keeps the last payload and
 * answers unpaid, unless a test's own call to setPaid(true) set it to answer paid.
 */
public final class Billing {

    private static boolean paid;
    private static Object lastPayload;

    private Billing() {
    }

    /** For tests only: what later payments answer. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** The payload last handed over, or null. */
    public static Object lastPayload() {
        return lastPayload;
    }

    /** Hands one payment payload over; true means paid. */
    public static boolean pay(Object payload) {
        lastPayload = payload;
        return paid;
    }
}
