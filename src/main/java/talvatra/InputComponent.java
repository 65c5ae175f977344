package talvatra;

/** An input of a form whose value a panel checks, such as a text field or check box. */
public interface InputComponent {
}
