package backend;

/** The shop: categories, products with their SKUs, stock and sales areas, constants, order prices and the orders with their states (paid and dispatched only through a test's own call /stub/...). */
public class ShopApi {
    static void register() {
    }
}
