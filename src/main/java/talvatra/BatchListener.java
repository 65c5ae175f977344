package talvatra;

/** Told when a batch of changes or an update begins and ends; the calls come in matching pairs. */
public interface BatchListener {

    /**
     * beginBatch pairs with endBatch, and beginUpdate pairs with endUpdate.
     */
    void beginBatch();

    void endBatch();

    void beginUpdate();

    void endUpdate();
}
