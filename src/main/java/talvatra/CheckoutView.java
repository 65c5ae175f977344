package talvatra;

/** A dialog that asks the user something before a working-copy command goes on; the option that closed it is the answer. */
public interface CheckoutView extends Command2 {
}
