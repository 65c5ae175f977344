/*
 * Adds a single action, the realm table's delete action, to the submenu that the CheckList builds.
 * RealmsTable registers it as a table configurator.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class TableBinder extends SubmenuConfigurator {
  final Action table;
  final RealmsTable owner;

  TableBinder(RealmsTable realmsTable, Action action) {
    super();
    this.owner = realmsTable;
    this.table = action;
  }

  @Override
  protected void configure(@NotNull SubmenuBuilder submenuBuilder) {
    if (submenuBuilder == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    submenuBuilder.add(table);
  }
}
