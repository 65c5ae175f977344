/*
 * Maps confirmation names onto the owner's ConfirmationStore by adding the prefix "confirmation.",
 * so the name "exit" is stored as "confirmation.exit".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ConfirmationAdapter implements ConfirmationSettings {
  final UiSettings2 owner;

  ConfirmationAdapter(UiSettings2 uisettings2) {
    owner = uisettings2;
  }

  @Override
  public boolean getConfirmation(@NotNull String s, boolean flag) {
    // flag is passed on to getBoolean as its fallback value.
    return owner.confirmations.getBoolean("confirmation." + s, flag);
  }

  @Override
  public void setConfirmation(@NotNull String s, boolean flag) {
    owner.confirmations.setBoolean("confirmation." + s, flag);
  }
}
