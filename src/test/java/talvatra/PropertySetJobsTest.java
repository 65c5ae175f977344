package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Setting one property on working-copy items, as the property dialogs' commands do, and the name and state columns of the property compare dialog. */
class PropertySetJobsTest {

    @TempDir
    File temp;

    private File wc;
    private RepositoryRoot root;

    @BeforeEach
    void createWorkingCopy() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        write(new File(tree, "a.txt"), "one\n");
        write(new File(tree, "src/lib/util.c"), "a\n");
        String url = SvnUrl.fromFile(repo).toEncodedString();
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), url);
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", url, wc.getPath());
        root = new RepositoryRoot(wc, null);
    }

    @Test
    void fixedValueIsSetOnEveryTargetAndNoValueRemovesIt() throws Exception {
        List targets = List.of(location("a.txt"), location("src/lib/util.c"));
        execute(new FixedValueSetTask(targets, "svn:needs-lock", "*", false));
        assertEquals("*", run("svn", "propget", "svn:needs-lock", new File(wc, "src/lib/util.c").getPath()).trim());
        execute(new FixedValueSetTask(targets, "svn:needs-lock", null, false));
        assertEquals("", run("svn", "proplist", new File(wc, "a.txt").getPath(), new File(wc, "src/lib/util.c").getPath()).trim());
    }

    @Test
    void ignorePatternsAreSetToTheChosenDepth() throws Exception {
        execute(new SetPropertyTask(Set.of(location("src")), "svn:ignore", "*.o\n", ChangeKind4.INFINITY, true, false, EnvironmentLookup.forRoot(root)));
        assertEquals("*.o", run("svn", "propget", "svn:ignore", new File(wc, "src/lib").getPath()).trim());
    }

    @Test
    void compareRowsShowTheirNameAndState() {
        StatusComparator name = new StatusComparator();
        StatusStringComparator state = new StatusStringComparator();
        PropertyDiff added = diff("svn:eol-style", null, "native");
        PropertyDiff modified = diff("review", "no", "yes");
        assertEquals("svn:eol-style", text(name, added));
        assertEquals("Added", state.label(added));
        assertEquals("Modified", state.label(modified));
        assertEquals("Removed", state.label(diff("owner", "me", null)));
    }

    private static PropertyDiff diff(String name, String base, String working) {
        PropertyDiff diff = new PropertyDiff();
        diff.setName(name);
        diff.setLocalValue(PropertyValue.fromName(base));
        diff.setRemoteValue(PropertyValue.fromName(working), false);
        return diff;
    }

    private static String text(ItemRenderer column, Object row) {
        TextBuilder text = new TextBuilder();
        column.formatText(row, false, text);
        return text.getText();
    }

    private RepositoryLocation location(String path) {
        return new RepositoryLocation(RepoPath.parse(path), root);
    }

    private void execute(Command command) throws Exception {
        ClientContext context = ClientContext.create();
        try {
            command.execute(context, new ExecutionContext() {
                @Override
                public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                    return Runnable::run;
                }

                @Override
                public void report(String message) {
                }
            }, new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault());
        } finally {
            context.dispose();
        }
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
