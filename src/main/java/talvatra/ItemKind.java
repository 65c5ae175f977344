/*
 * Item kinds that menu entries list through setKinds in MainMenu.
 */
package talvatra;

public enum ItemKind {
    FILE,
    DIRECTORY,
    CHANGESET
}
