package talvatra;

/** The stored answers to "do not ask again" confirmations of the UI settings. */
public interface Confirmations extends ConfirmationSettings {
}
