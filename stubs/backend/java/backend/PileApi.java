package backend;

/** Piles (public and private), their lookup, binding and tariffs; the charging orders on them, which grow while they charge and are settled on stop, and the invoices over finished ones. The piles are plain stand-ins: start and stop change their state. */
public class PileApi {
    static void register() {
    }
}
