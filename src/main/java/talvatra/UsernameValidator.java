/*
 * Validator for LoginDialog that rejects an empty username and shows a prompt message.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class UsernameValidator implements ValidatingPanel {
  final LoginDialog owner;


  UsernameValidator(LoginDialog loginDialog) {
    owner = loginDialog;
  }

  @Override
  public void validate(@NotNull EditorEvent event) throws ValidationException {
    if (event == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Only events whose source is the username field itself are checked, so events from any other
    // field always pass.
    if (event == owner.usernameField && owner.usernameField.getValue() == null)
      throw new ValidationException("Please enter a username.");
  }
}
