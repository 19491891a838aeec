/*
 * Registers the pile and order endpoints and starts a one-second scheduled tick that advances
 * every session whose order has chargestate "2". The sessions map holds each running order by
 * olId. An order leaves it only through settle, which also charges the wallet and sets the pile
 * back to state "1". The tick walks the sessions while holding the lock on Store.class.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Piles (public and private), their lookup, binding and tariffs; the charging orders on them, which
 * grow while they charge and are settled on stop, and the invoices over finished ones. The piles are
 * plain stand-ins: a running order gains the pile's power on a simulated clock that runs SPEED times
 * faster than the real one, priced by the tariff period of that clock, until it is stopped or reaches
 * its target. A pile of data.json has epType "1" public or "2" private, and owner, the account that
 * bound it ("" when none).
 */
public class PileApi {
    /** one real second is one simulated minute */
    static final int SPEED = 60;
    /** the kWh at which a "charge until full" order ends */
    static final double FULL = 40;
    /** a reading every 5 simulated minutes */
    static final long READING = 5 * 60 * 1000;

    /** A running order: its simulated clock and what it has drawn so far. */
    static class Session {
        JSONObject order, pile, user;
        long real, sim, nextReading;
        double kwh, cost, kwhCap, moneyCap;
    }

    static final Map<String, Session> sessions = new LinkedHashMap<>();

    static void register() {
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(PileApi::tick, 1, 1, TimeUnit.SECONDS);

        Server.charge("ElectricPileController/ShowElectricPileEntity", req -> {
            JSONObject pile = Store.find("piles", "epNumber", req.param("epNumber"));
            return pile == null ? Server.ok("未找到该电桩信息", "") : Server.ok("查询成功", lookup(pile));
        });
        Server.charge("ElectricPileController/Scanning", req -> {
            JSONObject user = req.user();
            JSONObject pile = Store.find("piles", "epNumber", req.param("epNumber"));
            if (pile == null) {
                return Server.ok("未找到该电桩信息", "");
            }
            String owner = pile.getString("owner");
            if (pile.getString("epType").equals("2") && owner.isEmpty()) {
                return new Server.Answer("201", "该私人电桩尚未绑定，请先绑定", lookup(pile));
            }
            if (pile.getString("epType").equals("2") && !owner.equals(user.getString("account"))) {
                throw new Server.Fail("400", "该电桩为私人电桩，您无权使用");
            }
            return Server.ok("扫码成功", lookup(pile));
        });
        Server.charge("ElectricPileController/GetUserPrivateEntity", req -> {
            String account = req.user().getString("account");
            JSONArray rows = new JSONArray();
            for (Object row : Store.list("piles")) {
                JSONObject pile = (JSONObject) row;
                if (pile.getString("owner").equals(account)) {
                    JSONObject item = new JSONObject(true);
                    item.put("epId", pile.getString("epId"));
                    item.put("remarks", pile.getString("remarks"));
                    item.put("electricPileEntity", pileEntity(pile));
                    rows.add(item);
                }
            }
            return Server.ok("查询成功", rows.isEmpty() ? "" : rows);
        });
        Server.charge("ElectricPileController/AddUserPrivateEntity", req -> {
            JSONObject user = req.user();
            JSONObject pile = pile("epNumber", req.need("epNumber"));
            if (!pile.getString("epType").equals("2")) {
                throw new Server.Fail("401", "该电桩不是私人电桩，无法绑定");
            }
            if (!pile.getString("owner").isEmpty()) {
                throw new Server.Fail("401", pile.getString("owner").equals(user.getString("account"))
                        ? "您已绑定该电桩" : "该电桩已被其他用户绑定");
            }
            pile.put("owner", user.getString("account"));
            pile.put("remarks", req.param("remarks"));
            return Server.ok("绑定成功", "");
        });
        Server.charge("ElectricPileController/UpdateUserPrivateEntity", req -> {
            pile("epId", req.need("epId")).put("remarks", req.param("remarks"));
            return Server.ok("修改成功", "");
        });
        Server.charge("ElectricPileController/AddApplyEntity", req -> {
            JSONObject apply = new JSONObject(true);
            apply.put("apId", String.valueOf(Store.newId()));
            apply.put("account", req.user().getString("account"));
            apply.put("name", req.need("name"));
            apply.put("mobile", req.need("mobile"));
            apply.put("address", req.need("address"));
            apply.put("remarks", req.param("remarks"));
            apply.put("apTime", Store.now());
            Store.list("applies").add(0, apply);
            return Server.ok("申请已提交，我们会尽快与您联系", "");
        });
        Server.charge("ElectricPileController/GetElectricMoneyEntity", req -> {
            JSONObject pile = Store.find("piles", "epId", req.param("epId"));
            return pile == null ? "" : Server.ok("查询成功", tariffs(pile));
        });

        Server.charge("OrderlistController/AddOrderlistEntity", req -> {
            JSONObject user = req.user();
            JSONObject pile = pile("epId", req.need("epId"));
            if (!pile.getString("state").equals("1")) {
                throw new Server.Fail("400", "该电桩当前不可充电");
            }
            Session s = new Session();
            double balance = user.getDoubleValue("balance");
            String type = req.param("chargetype");
            s.moneyCap = type.equals("2") ? number(req.param("olMoney")) : balance;
            s.kwhCap = type.equals("3") ? number(req.param("electricquantity")) : type.equals("2") ? Double.MAX_VALUE : FULL;
            // Caps by chargetype: "2" stops at olMoney and has no kWh limit; "3" stops at the
            // requested kWh within the balance; any other value stops at FULL or the balance. For
            // type "3", 10 kWh at a current price of 1.2 costs 12, so a balance of 10 is refused.
            if (balance <= 0 || s.moneyCap > balance || type.equals("3") && s.kwhCap * price(pile, System.currentTimeMillis()) > balance) {
                throw new Server.Fail("400", "余额不足，请前往充值");
            }
            JSONObject order = new JSONObject(true);
            order.put("olId", String.valueOf(Store.newId()));
            order.put("epId", pile.getString("epId"));
            order.put("account", user.getString("account"));
            order.put("chargetype", type);
            order.put("chargestate", "2");
            order.put("starttime", Store.now());
            order.put("endtime", "");
            for (String key : new String[]{"province", "city", "area"}) {
                order.put(key, pile.getString(key));
            }
            order.put("invoice", "0");
            order.put("list", new JSONArray());
            s.order = order;
            s.pile = pile;
            s.user = user;
            s.real = s.sim = System.currentTimeMillis();
            s.nextReading = s.sim + READING;
            show(s);
            sessions.put(order.getString("olId"), s);
            Store.list("orders").add(0, order);
            pile.put("state", "2");
            return Server.ok("启动成功，正在充电", order.getString("olId"));
        });
        Server.charge("OrderlistController/BudgetMoney", req -> {
            JSONObject pile = pile("epId", req.need("epId"));
            double kwh = number(req.param("electricquantity"));
            return Server.ok("查询成功", Store.money(BigDecimal.valueOf(kwh * price(pile, System.currentTimeMillis()))));
        });
        Server.charge("OrderlistController/ShowOrderlistEntity", req -> {
            JSONObject order = Store.find("orders", "olId", req.param("olId"));
            return order == null ? "" : Server.ok("查询成功", orderView(order));
        });
        Server.charge("OrderlistController/doQueryStopCharge", req -> {
            String epId = req.need("epId");
            for (Session s : sessions.values()) {
                if (s.order.getString("epId").equals(epId)) {
                    advance(s, System.currentTimeMillis());
                    // advance settles and removes a session that reaches its target, so this check
                    // keeps it from being settled twice.
                    if (sessions.containsValue(s)) {
                        settle(s);
                    }
                    return Server.ok("已停止充电，本次消费" + s.order.getString("olMoney") + "元", "");
                }
            }
            throw new Server.Fail("400", "该电桩没有正在进行的充电");
        });
        // a test's own call: the pile reports its state; one that drops off ("3") leaves its running
        // order 停止中 (chargestate "3") until it is back ("1"), which settles that order
        Server.control("pileState", req -> {
            JSONObject pile = pile("epNumber", req.need("epNumber"));
            String state = req.need("state");
            // The values are copied because settle removes sessions from the map during the loop.
            // Any state other than "3" settles this pile's running order, not only "1".
            for (Session s : new ArrayList<>(sessions.values())) {
                if (s.pile == pile && state.equals("3")) {
                    advance(s, System.currentTimeMillis());
                    if (sessions.containsValue(s)) {
                        s.order.put("chargestate", "3");
                    }
                } else if (s.pile == pile) {
                    settle(s);
                }
            }
            pile.put("state", state);
            return "";
        });
        Server.charge("OrderlistController/GetOrderlistEntity", req -> {
            String account = req.user().getString("account");
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : Store.list("orders")) {
                JSONObject order = (JSONObject) row;
                if (order.getString("account").equals(account)
                        && (!req.param("olState").equals("2") || order.getString("chargestate").equals("4"))
                        && (!req.param("invoice").equals("1") || order.getString("invoice").equals("0"))) {
                    rows.add(orderView(order));
                }
            }
            return Server.page(req, rows);
        });
        Server.charge("OrderlistController/AddInvoiceEntity", req -> {
            String account = req.user().getString("account");
            List<JSONObject> orders = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (String olId : req.need("olIds").split(",")) {
                JSONObject order = Store.find("orders", "olId", olId.trim());
                if (order == null || !order.getString("account").equals(account)
                        || !order.getString("chargestate").equals("4") || !order.getString("invoice").equals("0")) {
                    throw new Server.Fail("400", "所选订单不可开票");
                }
                orders.add(order);
                sum = sum.add(new BigDecimal(order.getString("olMoney")));
            }
            JSONObject invoice = new JSONObject(true);
            invoice.put("inId", String.valueOf(Store.newId()));
            invoice.put("account", account);
            invoice.put("state", "1");
            for (String key : new String[]{"inSort", "addressinfo", "olIds", "inType", "inTitle", "taxNumber", "inContent", "mailbox"}) {
                invoice.put(key, req.param(key));
            }
            invoice.put("inMoney", Store.money(sum));
            invoice.put("inTime", Store.now());
            Store.list("invoices").add(0, invoice);
            for (JSONObject order : orders) {
                order.put("invoice", "1");
            }
            return Server.ok("发票申请已提交", "");
        });
        Server.charge("OrderlistController/GetInvoiceEntity", req -> {
            String account = req.user().getString("account");
            List<Object> rows = new ArrayList<>();
            for (Object row : Store.list("invoices")) {
                if (((JSONObject) row).getString("account").equals(account)) {
                    rows.add(row);
                }
            }
            return Server.page(req, rows);
        });
    }

    private static JSONObject pile(String field, String value) {
        JSONObject pile = Store.find("piles", field, value);
        if (pile == null) {
            throw new Server.Fail("400", "未找到该电桩信息");
        }
        return pile;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Server.Fail("400", "请输入正确的数值");
        }
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            out.put(key, row.getString(key));
        }
        return out;
    }

    private static JSONObject pileEntity(JSONObject pile) {
        return pick(pile, "epId", "epName", "epNumber", "epPurl", "powers", "model", "state");
    }

    /** The pile as a lookup shows it, with the prices of the current period. */
    private static JSONObject lookup(JSONObject pile) {
        JSONObject out = pick(pile, "epId", "epNumber", "epName", "epPurl", "powers", "model", "psId");
        out.put("electricMoneyEntity", pick(period(pile, System.currentTimeMillis()), "price1", "price2"));
        return out;
    }

    private static JSONObject orderView(JSONObject order) {
        JSONObject out = new JSONObject(true);
        out.putAll(order);
        out.put("electricPileEntity", pileEntity(Store.find("piles", "epId", order.getString("epId"))));
        return out;
    }

    /** The pile's own tariff periods, else data.json's. */
    private static JSONArray tariffs(JSONObject pile) {
        return pile.containsKey("tariffs") ? pile.getJSONArray("tariffs") : Store.list("tariffs");
    }

    /** The tariff period holding this moment's time of day ("HH:mm", the last one ends at "24:00"). */
    private static JSONObject period(JSONObject pile, long time) {
        String hm = new SimpleDateFormat("HH:mm").format(new Date(time));
        for (Object row : tariffs(pile)) {
            JSONObject period = (JSONObject) row;
            // Plain string comparison works because "HH:mm" is zero-padded. An end of "24:00"
            // sorts after every time of day, and a moment that falls in no period gets the first
            // one.
            if (hm.compareTo(period.getString("starttime")) >= 0 && hm.compareTo(period.getString("endtime")) < 0) {
                return period;
            }
        }
        return tariffs(pile).getJSONObject(0);
    }

    /** Electricity plus service fee per kWh. */
    private static double price(JSONObject pile, long time) {
        JSONObject period = period(pile, time);
        return period.getDoubleValue("price1") + period.getDoubleValue("price2");
    }

    private static void tick() {
        synchronized (Store.class) {
            for (Session s : new ArrayList<>(sessions.values())) {
                if (s.order.getString("chargestate").equals("2")) {
                    advance(s, System.currentTimeMillis());
                }
            }
        }
    }

    /** Runs the order's simulated clock up to now; settles it when it reaches its target. */
    private static void advance(Session s, long now) {
        double power = s.pile.getDoubleValue("powers"), price = price(s.pile, s.sim);
        long dt = (now - s.real) * SPEED;
        s.real = now;
        // With powers 7, one real second becomes 60000 simulated ms, so dk = 7 * 60000 / 3600000 ≈
        // 0.117 kWh. If only 0.05 kWh remains under either cap, dk is clamped to 0.05 and dt
        // shrinks to about 25714 ms.
        double dk = power * dt / 3600000, left = Math.min(s.kwhCap - s.kwh, (s.moneyCap - s.cost) / price);
        boolean done = dk >= left;
        if (done) {
            dk = Math.max(0, left);
            dt = (long) (dk / power * 3600000);
        }
        s.sim += dt;
        s.kwh += dk;
        s.cost += dk * price;
        // At most one reading is taken per call, and the next one is due READING after the current
        // simulated time, not after the previous due time.
        if (s.sim >= s.nextReading) {
            reading(s);
            s.nextReading = s.sim + READING;
        }
        show(s);
        if (done) {
            settle(s);
        }
    }

    private static String time(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static void reading(Session s) {
        JSONObject reading = new JSONObject(true);
        reading.put("ciTime", time(s.sim));
        reading.put("electricquantity", Store.money(BigDecimal.valueOf(s.kwh)));
        s.order.getJSONArray("list").add(reading);
    }

    /** kWh and money so far; the same fields hold the final values once finished. */
    private static void show(Session s) {
        String kwh = Store.money(BigDecimal.valueOf(s.kwh)), money = Store.money(BigDecimal.valueOf(s.cost));
        s.order.put("electricquantity", kwh);
        s.order.put("electricquantity2", kwh);
        s.order.put("olMoney", money);
        s.order.put("olMoney2", money);
    }

    /** Ends the order: takes its money from the balance and frees the pile. */
    private static void settle(Session s) {
        reading(s);
        s.order.put("chargestate", "4");
        s.order.put("endtime", time(s.sim));
        Store.payRecord(s.user, "充电消费", new BigDecimal(s.order.getString("olMoney")), "2");
        s.pile.put("state", "1");
        sessions.remove(s.order.getString("olId"));
    }
}
