package talvatra;

/** Takes over the output of the commands a host runs, for hosts that show it elsewhere than in their own output tree. */
public interface OutputHandler {
}
