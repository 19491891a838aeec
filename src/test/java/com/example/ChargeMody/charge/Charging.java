package com.example.ChargeMody.charge;

import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;

/** What the charging and order tests share: a credited balance, charges the user made elsewhere (the backend's own API, with the user's token), and the last toast. */
public class Charging {
    /** The user's recharge of this amount is paid; Home shows it once the user is back from 去充值. */
    public static void credit(AppHost host, String phone, String amount) {
        Session.credit(phone, amount);
        host.tap("@tv_quchongzhi");
        host.back();
    }

    /** A charge until full on this pile, stopped after millis (left running when negative); its olId. */
    public static String charge(String epId, long millis) throws InterruptedException {
        // An order until full, with money and quantity 0. Its "data" field is the order id.
        String olId = Session.charge("OrderlistController/AddOrderlistEntity", "epId=" + epId + "&chargetype=1&olMoney=0&electricquantity=0").getString("data");
        // A time of 0 stops the charge at once; only a negative time leaves it running.
        if (millis >= 0) {
            Thread.sleep(millis);
            Session.charge("OrderlistController/doQueryStopCharge", "epId=" + epId);
        }
        return olId;
    }

    /** The text of the last toast the app showed. */
    public static String lastToast(AppHost host) {
        // With no toast shown yet, the index is −1 and get throws.
        return host.shownToasts.get(host.shownToasts.size() - 1);
    }
}
