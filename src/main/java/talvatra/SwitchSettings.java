package talvatra;

/** The stored options of the switch tool, one part of the tool settings. */
public final class SwitchSettings implements Persistable {
}
