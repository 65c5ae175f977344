package talvatra;

/** A source of settings that dialogs and option panels read and change, such as a commit session or the checkout settings. */
public interface ConfigurableSource {
}
