package talvatra;

/** An on/off option, such as a check box of a dialog. */
public interface Toggle {

    /**
     * Whether the option is on at the moment of the call.
     */
    boolean isOn();
}
