package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.types.DiffOptions;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The merge dialog's preview: a dry run lists the items a merge of a revision range from a branch would change, and Perform Merge merges them. */
class MergePreviewJobsTest {

    @TempDir
    File temp;

    @Test
    void previewOfARangeFromABranchListsTheChangedFilesAndPerformMergeChangesThem() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        String root = SvnUrl.fromFile(repo).toEncodedString();
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(tree, "b.txt").toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), root + "/trunk");
        run("svn", "copy", "-q", "--parents", "-m", "branch", root + "/trunk", root + "/branches/b");
        File branch = new File(temp, "branch");
        run("svn", "checkout", "-q", root + "/branches/b", branch.getPath());
        Files.write(new File(branch, "a.txt").toPath(), "one\nmore\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(branch, "c.txt").toPath(), "three\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "add", "-q", new File(branch, "c.txt").getPath());
        run("svn", "commit", "-q", "-m", "work on the branch", branch.getPath());
        File wc = new File(temp, "wc");
        run("svn", "checkout", "-q", root + "/trunk", wc.getPath());

        Display display = Display.getDefault();
        new Environment(display);
        try {
            List submitted = new ArrayList();
            ActionContext output = (ActionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionContext.class},
                    (proxy, method, args) -> method.getName().equals("submit") ? submitted.add(args[0]) : null);
            RepositoryLocation target = new RepositoryLocation(RepoPath.ROOT, new RepositoryRoot(wc, null));
            CommandEnvironment environment = EnvironmentLookup.forRoot(target.getRoot());
            RangeMergeCommand command = RangeMergeCommand.create(target, environment, RevisionedItem.create(SvnUrl.parse(root + "/branches/b"), null),
                    List.of(new RevisionPair(3L, 3L)), ChangeKind4.INFINITY, false, new DiffOptions(), false, false, false, false, null, null, null, null, () -> null, new Listeners());
            MergeContext sink = new MergeContext(output, target, null, null, null, null, null, null, null, null, null, null, null);
            EdtAction preview = new MergeInfoQuery(environment, ClientContext::create, () -> null, command, true, sink).run(ProgressScope.NONE, OperationHandle.createDefault());
            assertEquals("one\n", Files.readString(new File(wc, "a.txt").toPath()));

            List rows = new ArrayList();
            display.asyncExec(() -> {
                Shell shell = display.getShells()[display.getShells().length - 1];
                rows.add(shell.getText());
                for (TreeItem item : ((Tree) find(shell, Tree.class)).getItem(0).getItems()) {
                    rows.add(item.getText(0) + " " + item.getText(1));
                }
                Button perform = (Button) find(shell, Button.class);
                rows.add(perform.getText());
                perform.notifyListeners(SWT.Selection, null);
            });
            preview.runInEdt(() -> null);
            assertEquals(List.of("Merge Preview for " + wc.getPath(), "a.txt Modified", "c.txt Added", "Perform Merge"), rows);

            ((Command) submitted.get(0)).execute(ClientContext.create(), new ExecutionContext() {
                @Override
                public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                    return Runnable::run;
                }

                @Override
                public void report(String message) {
                }
            }, new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault());
            assertEquals("one\nmore\n", Files.readString(new File(wc, "a.txt").toPath()));
            assertEquals(" M      .\nM       a.txt\nA  +    c.txt\n", run("svn", "status", wc.getPath()).replace(wc.getPath() + File.separator, "").replace(wc.getPath(), "."));
        } finally {
            display.dispose();
        }
    }

    /** The first control of the type below the composite, depth first; for buttons the dialog's first footer button, Perform Merge. */
    private static Control find(org.eclipse.swt.widgets.Composite parent, Class type) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof org.eclipse.swt.widgets.Composite) {
                Control found = find((org.eclipse.swt.widgets.Composite) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
