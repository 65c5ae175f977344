package talvatra;

import java.util.List;

import org.eclipse.swt.dnd.Transfer;
import org.jetbrains.annotations.NotNull;

/** Hands dragged nodes to other programs: the transfer type and the nodes as its data. */
public interface TransferProvider {

    /**
     * Must be the transfer whose data form toPathArray produces, since SWT hands the data to that
     * transfer to convert.
     */
    @NotNull
    Transfer getTransfer();

    /** The nodes in the form getTransfer() expects. */
    @NotNull
    Object toPathArray(@NotNull List nodes);
}
