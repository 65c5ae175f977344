package talvatra;

/** A failure to write or read stored settings. */
public class SettingsException extends PersistenceException {

    public SettingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
