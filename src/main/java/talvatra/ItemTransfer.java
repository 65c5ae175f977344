package talvatra;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * The transfer type of drags between the program's own trees. Its data is only a marker (a string
 * array); the dragged object itself travels in DragState.
 */
public final class ItemTransfer extends ByteArrayTransfer {
    private static final String TYPE_NAME = "talvatra-item";
    /**
     * Declared before INSTANCE, because static fields start in written order and getTypeIds reads
     * TYPE_ID.
     */
    private static final int TYPE_ID = registerType(TYPE_NAME);
    private static final ItemTransfer INSTANCE = new ItemTransfer();

    private ItemTransfer() {
    }

    public static ItemTransfer getInstance() {
        return INSTANCE;
    }

    @Override
    protected int[] getTypeIds() {
        return new int[]{TYPE_ID};
    }

    @Override
    protected String[] getTypeNames() {
        return new String[]{TYPE_NAME};
    }

    @Override
    protected boolean validate(Object object) {
        return object instanceof String[];
    }

    /** Writes the strings one a line. */
    @Override
    protected void javaToNative(Object object, TransferData transferData) {
        if (!validate(object) || !isSupportedType(transferData)) {
            return;
        }
        // One UTF-8 line per string, so a string holding a newline comes back as two.
        super.javaToNative(String.join("\n", (String[]) object).getBytes(StandardCharsets.UTF_8), transferData);
    }

    @Override
    protected Object nativeToJava(TransferData transferData) {
        Object bytes = super.nativeToJava(transferData);
        if (!(bytes instanceof byte[])) {
            return null;
        }
        // split drops trailing empty strings: {"a", ""} comes back as {"a"}, and an empty array
        // comes back as {""}.
        return new String((byte[]) bytes, StandardCharsets.UTF_8).split("\n");
    }
}
