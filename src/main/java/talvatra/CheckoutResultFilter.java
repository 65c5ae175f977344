package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

/**
 * Decides how a chosen repository item is checked out. The item is looked up off the UI thread: a
 * directory gives an empty result (it is checked out as a working copy), a single file is fetched
 * on its own into a temporary directory. The result goes to the consumer on the UI thread; a
 * failed look-up is shown as an error instead.
 */
public final class CheckoutResultFilter {

    private CheckoutResultFilter() {
    }

    /** As resolve, for the checkout panel's chosen directory. */
    public static void apply(@NotNull SvnUrl url, @NotNull SvnUrl revisionUrl, TagBranchLayouts layouts, @NotNull ItemRevision access, @NotNull DialogDisplayer displayer, @NotNull Consumer consumer) {
        resolve(url, revisionUrl, layouts, access, displayer, consumer);
    }

    /** Looks the item at url up in the background, with a client context of the access (which asks the user for logins), and hands the consumer what is to be checked out. */
    public static void resolve(@NotNull final SvnUrl url, @NotNull SvnUrl revisionUrl, TagBranchLayouts layouts, @NotNull final ItemRevision access, @NotNull final DialogDisplayer displayer, @NotNull final Consumer consumer) {
        // The look-up runs on its own thread because it may reach the repository and wait for
        // logins. Its result or error is handed back through Environment.invokeLater.
        Thread thread = new Thread(() -> {
            // The context is made on the look-up thread, and the finally block below disposes it
            // there, whether the look-up succeeds or fails.
            ClientContext context = access.createContext();
            try {
                final CheckoutResult result = lookUp(url, context);
                Environment.invokeLater(() -> consumer.consume(result), displayer);
            } catch (SubversionException | IOException e) {
                // String.valueOf turns an exception without a message into the text "null" instead
                // of failing.
                Environment.invokeLater(() -> MessageDialogs.showError(CheckoutMenu.getTitle(), String.valueOf(e.getMessage()), url.toDecodedString(), false, displayer), displayer);
            } finally {
                context.dispose();
            }
        }, "Checkout look-up");
        // A daemon thread, so a pending look-up does not keep the program from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    /** True when the result asks for a working-copy checkout: nothing was fetched singly and nothing failed. */
    public static boolean matches(@NotNull CheckoutResult result, TagBranchLayouts layouts) {
        return result.getFiles().isEmpty() && result.getErrors().isEmpty();
    }

    private static CheckoutResult lookUp(SvnUrl url, ClientContext context) throws SubversionException, IOException {
        // A one-element array lets the callback store the info, since a lambda can only capture
        // effectively final locals.
        final Info[] found = new Info[1];
        context.getClient().fetchInfoAt(url, Revision.HEAD, Revision.HEAD, RecursionMode.EMPTY, info -> found[0] = info);
        // No info, or anything but a file, gives the empty result that matches() reads as a
        // working-copy checkout.
        if (found[0] == null || found[0].getKind() != NodeKind.file) {
            return new CheckoutResult();
        }
        // A single file is fetched through its parent directory, pinned to the revision it last
        // changed in.
        CheckoutRequest request = new CheckoutRequest(url.getParent());
        request.add(new LockInfo(url, found[0].getLastChangedRev()));
        // Every look-up of a file gets a fresh temporary directory.
        File directory = Files.createTempDirectory("checkout").toFile();
        return request.execute(context, directory, ProgressScope.NONE, null);
    }
}
