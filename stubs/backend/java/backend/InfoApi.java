package backend;

/** Banners, messages, the FAQ, agreements, the service number, fault reports and feedback. */
public class InfoApi {
    static void register() {
    }
}
