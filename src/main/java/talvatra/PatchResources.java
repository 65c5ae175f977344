package talvatra;

import org.apache.subversion.javahl.NativeResources;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/** What the apply patch dialog shows and checks: its title image, and whether the Subversion library can apply patches. */
final class PatchResources {
    private PatchResources() {
    }

    /** Whether the loaded Subversion library applies patches, which it does from 1.7 on. */
    static boolean isEnabled() {
        // The version is read from the native library, so the library is loaded first.
        NativeResources.loadNativeLibrary();
        return NativeResources.getVersion().isAtLeast(1, 7, 0);
    }

    /** The image of the dialog's title area. */
    @NotNull
    static Image getImage() {
        return Icons.load("applyPatch");
    }
}
