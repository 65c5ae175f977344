package talvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A tuning switch takes its default, is set through its key or an older key, and ignores junk. */
class BooleanPropertyTest {
    /**
     * System properties outlive a test; both keys are cleared so that other tests see the
     * defaults.
     */
    @AfterEach
    void clear() {
        System.clearProperty("jira.showResolveDialog");
        System.clearProperty("plugin.jira.show-resolveIssue-dialog");
    }

    @Test
    void keyAndOlderKeyOverrideTheDefault() {
        // With no property set, the default is true.
        assertTrue(new ShowResolveDialogOption().getValue());

        // The older key alone overrides the default.
        System.setProperty("plugin.jira.show-resolveIssue-dialog", "false");
        assertFalse(new ShowResolveDialogOption().getValue());

        // The current key wins over the older one.
        System.setProperty("jira.showResolveDialog", "TRUE");
        assertTrue(new ShowResolveDialogOption().getValue());

        // A value that is no boolean leaves the default.
        System.clearProperty("plugin.jira.show-resolveIssue-dialog");
        System.setProperty("jira.showResolveDialog", "maybe");
        assertTrue(new ShowResolveDialogOption().getValue());
    }
}
