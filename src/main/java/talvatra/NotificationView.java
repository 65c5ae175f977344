package talvatra;

/** The notifications the user has already been shown, as the settings hand them out. */
public interface NotificationView {
}
