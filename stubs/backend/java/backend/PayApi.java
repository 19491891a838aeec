package backend;

/** The wallet: recharge amounts, recharges (the payment side is a stand-in: nothing is ever paid, only a test's own call /stub/... marks a payment paid) and the wallet records. */
public class PayApi {
    static void register() {
    }
}
