package talvatra;

/** Run each time a tree's content has been updated. */
public interface TreeCallback extends Runnable {
}
