package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/** The log cache commands of the transactions window: the cache dialog's buttons. */
class LogCacheJobsTest {

    @Test
    void removeAndRebuildFollowTheSelectedCacheEntry() {
        Display display = Display.getDefault();
        new Environment(display);
        LogCache cache = new LogCache((File) null);
        CacheEntry entry = new CacheEntry(SvnUrl.parse("file:///repo"), cache);
        LogCacheDialog dialog = new LogCacheDialog(List.of(entry), null, Runnable::run, new CacheSnapshot(cache), new WorkingCopyHolder() { }, display::getActiveShell);
        List states = new ArrayList();
        display.asyncExec(() -> {
            Shell shell = shell(display, Texts.logCacheDialogTitle());
            states.add(buttonStates(shell));
            Table table = (Table) find(shell, Table.class);
            table.setSelection(0);
            table.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
            display.timerExec(300, () -> {
                states.add(buttonStates(shell));
                shell.close();
            });
        });
        dialog.open(CommandContext.DUMMY);
        assertEquals(List.of(List.of(false, false), List.of(true, true)), states);
    }

    /** Whether Remove Cache and Rebuild Log Cache can be pressed. */
    private static List buttonStates(Shell shell) {
        List states = new ArrayList();
        for (String label : new String[]{LabelFormatter.toActionLabel(Texts.removeCacheText()), Strings.rebuildLogCacheName()}) {
            for (Object button : findAll(shell, Button.class)) {
                if (label.equals(((Button) button).getText().replace("&", ""))) {
                    states.add(((Button) button).isEnabled());
                }
            }
        }
        return states;
    }

    private static Shell shell(Display display, String title) {
        for (Shell shell : display.getShells()) {
            if (!shell.isDisposed() && title.equals(shell.getText())) {
                return shell;
            }
        }
        throw new AssertionError("No window " + title);
    }

    private static Control find(Composite parent, Class type) {
        return (Control) findAll(parent, type).get(0);
    }

    private static List findAll(Composite parent, Class type) {
        List found = new ArrayList();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Composite) {
                found.addAll(findAll((Composite) child, type));
            }
        }
        return found;
    }
}
