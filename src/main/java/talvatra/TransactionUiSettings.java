package talvatra;

/** The stored bounds of the transactions window. */
public final class TransactionUiSettings extends Bounds {
}
