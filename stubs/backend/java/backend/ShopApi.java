package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/** Part of the backend stand-in: the shop, with categories, products with their SKUs, stock and sales areas, constants, order prices and the orders with their states (paid and dispatched only through a test's own call /stub/...). */
public class ShopApi {
    /** how long an unpaid order waits for its payment */
    static final long PAY_MILLIS = 15 * 60 * 1000;
    private static final Random random = new Random();

    static void register() {
        Server.shop("classify/selectClassifyList", req -> Store.list("shopCategories"));
        Server.shop("spu/selectByPage", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : Store.list("products")) {
                JSONObject product = (JSONObject) item;
                if (product.getString("classify").equals(req.param("classify"))) {
                    JSONObject row = new JSONObject(true);
                    for (String field : new String[]{"id", "type", "posterTitle", "subTitle", "price", "goodsUrl", "classifyUrl"}) {
                        row.put(field, product.get(field));
                    }
                    rows.add(row);
                }
            }
            return page(req, rows);
        });
        Server.shop("spu/findSpuDetail", req -> {
            JSONObject product = product(req.need("id"));
            if (!product.getBooleanValue("onSale")) {
                throw new Server.Fail("10008", "此商品已下架");
            }
            return product;
        });
        Server.shop("spu/checkOutServiceArea", req -> {
            String address = req.param("detailAddress");
            for (Object area : product(req.need("id")).getJSONArray("salesAreas")) {
                if (address.contains(area.toString())) {
                    return true;
                }
            }
            return false;
        });
        Server.shop("constant/selectByType", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : Store.list("constants")) {
                JSONObject constant = (JSONObject) item;
                if (constant.getString("type").equals(req.param("type"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("constantId", constant.get("constantId"));
                    row.put("constantName", constant.get("constantName"));
                    rows.add(row);
                }
            }
            return rows;
        });

        Server.shop("shopOrder/calculatedTotalPrice", req -> {
            JSONObject product = product(req.need("goodsId"));
            JSONObject answer = new JSONObject(true);
            answer.put("payment", Store.money(payment(product, sku(product, req.need("skuId")), req.intParam("goodsNum", 1))));
            answer.put("postalRates", product.get("postalRates"));
            return answer;
        });
        Server.shop("shopOrder/createOrder", req -> {
            JSONObject user = req.shopUser("userId");
            JSONObject product = product(req.need("goodsId"));
            JSONObject sku = sku(product, req.need("skuId"));
            int num = req.intParam("goodsNum", 1);
            if (!product.getBooleanValue("onSale")) {
                throw new Server.Fail("10008", "此商品已下架");
            }
            if (sku.getIntValue("stockQuantity") < num) {
                throw new Server.Fail("1", "库存不足");
            }
            sku.put("stockQuantity", sku.getIntValue("stockQuantity") - num);
            int id = Store.newId();
            JSONObject order = new JSONObject(true);
            order.put("id", id);
            order.put("orderCode", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
            order.put("userId", user.getString("account"));
            order.put("status", 1);
            order.put("dispatchStatus", 1);
            order.put("goodsId", product.getIntValue("id"));
            order.put("goodsName", product.getString("spuName"));
            order.put("skuId", sku.getIntValue("id"));
            order.put("skuName", sku.getString("name"));
            order.put("price", sku.getString("price"));
            order.put("goodsNum", num);
            order.put("totalPrice", Store.money(payment(product, sku, num)));
            order.put("postalRates", product.get("postalRates"));
            order.put("url", sku.getString("url"));
            order.put("goodsService", product.getString("goodsService"));
            order.put("payEnd", System.currentTimeMillis() + PAY_MILLIS);
            order.put("channelId", req.param("channelId"));
            order.put("channelName", "");
            order.put("payTime", "");
            order.put("dispatchDate", "");
            order.put("confirmDate", "");
            order.put("logisticsId", 0);
            order.put("platformRemark", "");
            order.put("consignee", req.param("consignee"));
            order.put("phone", req.param("phone"));
            order.put("address", req.param("address"));
            order.put("remark", req.param("remark"));
            Store.list("shopOrders").add(0, order);
            return payData(order);
        });
        Server.shop("shopOrder/continuePay", req -> {
            JSONObject order = order(req.need("id"), null);
            if (order.getIntValue("status") != 1) {
                throw new Server.Fail("1", "订单已不是待支付状态");
            }
            order.put("channelId", req.param("channelId"));
            return payData(order);
        });
        Server.shop("shopOrder/getDetail", req -> order(req.need("shopOrderId"), null));
        Server.shop("shopOrder/selectByPage", req -> {
            String account = req.shopUser("userId").getString("account");
            String status = req.param("status");
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : Store.list("shopOrders")) {
                JSONObject order = refresh((JSONObject) item);
                String state = order.getString("status");
                if (order.getString("userId").equals(account)
                        && (status.isEmpty() || status.equals(state) || status.equals("3") && state.equals("4"))) {
                    rows.add(order);
                }
            }
            return page(req, rows);
        });
        Server.shop("shopOrder/cancelOrder", req -> {
            JSONObject order = order(req.need("shopOrderId"), req.need("userId"));
            allow(order.getIntValue("status") == 1, "订单当前状态不可取消");
            cancel(order);
            return "";
        });
        Server.shop("shopOrder/applyForRefund", req -> {
            JSONObject order = order(req.need("shopOrderId"), req.need("userId"));
            allow(order.getIntValue("status") == 2, "订单当前状态不可申请退款");
            order.put("status", 3);
            return "";
        });
        Server.shop("shopOrder/remindDispatch", req -> {
            JSONObject order = order(req.need("shopOrderId"), req.need("userId"));
            allow(order.getIntValue("status") == 2 && order.getIntValue("dispatchStatus") == 1, "订单当前状态不可提醒发货");
            order.put("remindTime", Store.now());
            return "";
        });
        Server.shop("shopOrder/confirmReceiving", req -> {
            JSONObject order = order(req.need("shopOrderId"), req.need("userId"));
            allow(order.getIntValue("dispatchStatus") == 2, "订单尚未发货");
            order.put("dispatchStatus", 3);
            order.put("confirmDate", Store.now());
            return "";
        });

        // the shop's side, called only by a test: the payment arrived; the goods left
        Server.control("payShopOrder", req -> {
            JSONObject order = order(req.need("shopOrderId"), null);
            allow(order.getIntValue("status") == 1, "订单已不是待支付状态");
            order.put("status", 2);
            order.put("payTime", Store.now());
            order.put("channelName", "B".equals(order.getString("channelId")) ? "微信" : "支付宝");
            return order;
        });
        Server.control("dispatchShopOrder", req -> {
            JSONObject order = order(req.need("shopOrderId"), null);
            allow(order.getIntValue("status") == 2 && order.getIntValue("dispatchStatus") == 1, "订单不是待发货状态");
            JSONObject company = Store.find("constants", "type", 5);
            order.put("dispatchStatus", 2);
            order.put("dispatchDate", Store.now());
            order.put("logisticsId", req.intParam("logisticsId", company.getIntValue("constantId")));
            order.put("logisticsOrderNum", String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L));
            return order;
        });
    }

    /** One page of rows as the shop asks for it with pageNum and pageSize: {pages, records}. */
    private static JSONObject page(Req req, List<JSONObject> all) {
        int size = Math.max(1, req.intParam("pageSize", 15));
        int from = Math.min(all.size(), (Math.max(1, req.intParam("pageNum", 1)) - 1) * size);
        JSONObject page = new JSONObject(true);
        page.put("pages", (all.size() + size - 1) / size);
        page.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return page;
    }

    private static JSONObject product(String id) {
        JSONObject product = Store.find("products", "id", id);
        if (product == null) {
            throw new Server.Fail("1", "商品不存在");
        }
        return product;
    }

    private static JSONObject sku(JSONObject product, String id) {
        for (Object sku : product.getJSONArray("skuList")) {
            if (((JSONObject) sku).getString("id").equals(id)) {
                return (JSONObject) sku;
            }
        }
        throw new Server.Fail("1", "商品规格不存在");
    }

    private static BigDecimal payment(JSONObject product, JSONObject sku, int num) {
        return new BigDecimal(sku.getString("price")).multiply(BigDecimal.valueOf(num)).add(product.getBigDecimal("postalRates"));
    }

    /** The order by id (and of this user when userId is given), brought up to date. */
    private static JSONObject order(String id, String userId) {
        JSONObject order = Store.find("shopOrders", "id", id);
        if (order == null || userId != null && !userId.equals(order.getString("userId"))) {
            throw new Server.Fail("1", "订单不存在");
        }
        return refresh(order);
    }

    /** An unpaid order past its deadline is cancelled; payEndSecond counts down to the deadline. */
    private static JSONObject refresh(JSONObject order) {
        long left = order.getLongValue("payEnd") - System.currentTimeMillis();
        if (order.getIntValue("status") == 1 && left <= 0) {
            cancel(order);
        }
        order.put("payEndSecond", order.getIntValue("status") == 1 ? left / 1000 : 0);
        return order;
    }

    /** Cancelled: the reserved stock goes back. */
    private static void cancel(JSONObject order) {
        order.put("status", -1);
        JSONObject sku = sku(product(order.getString("goodsId")), order.getString("skuId"));
        sku.put("stockQuantity", sku.getIntValue("stockQuantity") + order.getIntValue("goodsNum"));
    }

    private static void allow(boolean allowed, String msg) {
        if (!allowed) {
            throw new Server.Fail("1", msg);
        }
    }

    /**
     * What the app hands to the pay SDK for this order: for channel A an Alipay order string, for
     * B the WeChat pay request as JSON text. Signed with a stand-in key: nothing is ever paid here.
     */
    private static String payData(JSONObject order) throws Exception {
        if ("B".equals(order.getString("channelId"))) {
            JSONObject pay = new JSONObject(true);
            pay.put("appid", "YOUR_WX_APP_ID");
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("package", "Sign=WXPay");
            pay.put("partnerid", "1900000109");
            pay.put("prepayid", "wx" + order.getString("orderCode"));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            pay.forEach((key, value) -> text.append(key).append('=').append(value).append('&'));
            pay.put("sign", md5(text + "key=stand-in"));
            return JSON.toJSONString(pay);
        }
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", order.getString("orderCode"));
        biz.put("total_amount", order.getString("totalPrice"));
        biz.put("subject", order.getString("goodsName"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String text = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz.toJSONString(), "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + URLEncoder.encode(Store.now(), "UTF-8") + "&version=1.0";
        return text + "&sign=" + md5(text);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
