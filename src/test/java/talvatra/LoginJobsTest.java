package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The login asked for a realm: OK stays disabled while the user name is empty, and a login to store is stored. */
class LoginJobsTest {

    @TempDir
    File temp;

    @AfterEach
    void clearSettings() {
        System.clearProperty("talvatra.settings");
    }

    @Test
    void emptyNameDisablesOkAndACheckedLoginIsStored() throws Exception {
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 store = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        Display display = Display.getDefault();
        new Environment(display);
        List states = new ArrayList();
        display.asyncExec(() -> {
            Shell[] shells = display.getShells();
            List controls = collect(shells[shells.length - 1], new ArrayList());
            Text name = (Text) controls.stream().filter(Text.class::isInstance).findFirst().get();
            Text password = (Text) controls.stream().filter(Text.class::isInstance).skip(1).findFirst().get();
            Button ok = (Button) controls.stream().filter(c -> c instanceof Button && "OK".equals(((Button) c).getText())).findFirst().get();
            Button storeBox = (Button) controls.stream().filter(c -> c instanceof Button && (((Button) c).getStyle() & SWT.CHECK) != 0).findFirst().get();
            name.setText("");
            states.add(ok.isEnabled());
            name.setText("alice");
            password.setText("secret");
            storeBox.setSelection(true);
            states.add(ok.isEnabled());
            ok.notifyListeners(SWT.Selection, null);
        });
        new DialogCredentialsPrompt(() -> null, store).promptUserPassword("realm", "bob", true);
        assertEquals(List.of(false, true), states);
        SavedCredentials login = store.getRepositories().getLogin("realm");
        assertEquals("alice", login.getUsername());
        assertEquals("secret", login.getPassword().getValue());
    }

    private static List collect(Composite parent, List controls) {
        for (Control child : parent.getChildren()) {
            controls.add(child);
            if (child instanceof Composite) {
                collect((Composite) child, controls);
            }
        }
        return controls;
    }
}
