/*
 * Runs the program's Subversion client and higher-level tasks against a real repository, built in
 * a temporary directory with the svnadmin and svn command-line tools. Each test starts from a
 * fresh repository whose revision 1 holds trunk/a.txt ("one", "two", "three") and an empty
 * branches directory. The client under test checks out trunk into wc. Tests make further commits
 * through the command line, call one client or task method, and check file contents, revision
 * numbers, properties, locks or reported messages. Helpers read and write UTF-8 files, run
 * external commands, fail on a nonzero exit, and build minimal execution contexts that collect
 * report messages.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;
import org.apache.subversion.javahl.types.Status;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The working-copy and repository jobs through the client the program's commands use, against a local file:// repository. */
class ClientWorkingCopyTest {

    @TempDir
    File temp;

    /**
     * Created fresh for each test and disposed after it; the client below is made from it.
     */
    private ClientContext context;
    private TalvaTraClient client;
    private SvnUrl trunk;
    private File wc;

    @BeforeEach
    void createRepository() throws Exception {
        File repo = new File(temp, "repo");
        // Commands run with temp as their working directory.
        run(temp, "svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        write(new File(tree, "trunk/a.txt"), "one\ntwo\nthree\n");
        // The empty branches directory goes into the import, so revision 1 holds both trunk and
        // branches.
        new File(tree, "branches").mkdirs();
        SvnUrl root = SvnUrl.fromFile(repo);
        // The command line is given the encoded URL form.
        run(temp, "svn", "import", "-q", "-m", "initial", tree.getPath(), root.toEncodedString());
        trunk = SvnUrl.parse(root.toEncodedString() + "/trunk");
        context = ClientContext.create();
        client = context.createClient();
        wc = new File(temp, "wc");
        // Fetches trunk at HEAD (revision 1) into the missing wc directory. Later tests treat wc
        // as a working copy at revision 1.
        client.getRevisionOf(trunk, wc, Revision.HEAD, Revision.HEAD, RecursionMode.INFINITY, false, false);
    }

    @AfterEach
    void dispose() {
        context.dispose();
    }

    @Test
    void checkoutProcessFetchesTheTreeAtTheAskedRevision() throws Exception {
        // This commit makes revision 2, so finding revision 1's content in the new checkout proves
        // the asked revision was used rather than HEAD.
        write(new File(wc, "a.txt"), "later\n");
        run(wc, "svn", "commit", "-q", "-m", "later");
        File other = new File(temp, "other");
        other.mkdirs();
        CheckoutContext checkout = new CheckoutContext(null, false, null, other, null, null, 1L, () -> null);
        EdtAction done = new CheckoutProcess(trunk, 1L, null, checkout, () -> { }, null, checkout.getOptions()).run(ProgressScope.NONE, OperationHandle.createDefault());
        assertNotNull(done);
        assertEquals(1, client.getInfo(other).getRev());
        assertEquals("one\ntwo\nthree\n", read(new File(other, "a.txt")));
    }

    @Test
    void updateActionBringsInChangesCommittedElsewhere() throws Exception {
        // A second working copy commits revision 2, which wc does not have yet.
        File other = checkoutWithCli("other");
        write(new File(other, "a.txt"), "one\ntwo\nthree\nfour\n");
        run(other, "svn", "commit", "-q", "-m", "four");
        WorkingCopyHolder holder = new WorkingCopyHolder() {
            @Override
            public ItemRevision getItemRevision() {
                return ClientContext::create;
            }
        };
        // The file is read right after perform returns, so the update must finish within this
        // call.
        new WorkingCopyAction(new RefreshTarget(SvnPath.fromFile(wc), true), holder, Runnable::run, () -> null, null).perform();
        assertEquals("one\ntwo\nthree\nfour\n", read(new File(wc, "a.txt")));
        // Revision 2 is the commit made from the other working copy.
        assertEquals(2, client.getInfo(wc).getRev());
    }

    @Test
    void commitSendsWorkingCopyChangesWithTheMessage() throws Exception {
        write(new File(wc, "a.txt"), "one\n");
        List events = new ArrayList();
        // The message callback returns "shorter" whatever items are committed. Each notification
        // lands in events.
        client.commitAndSync(Collections.singleton(wc), RecursionMode.INFINITY, false, false, null, null, items -> "shorter", events::add);
        // svnlook prints the log message followed by a newline.
        assertEquals("shorter\n", run(temp, "svnlook", "log", new File(temp, "repo").getPath()));
        // The first notification's payload is expected to be the commit event.
        CommitEvent event = (CommitEvent) ((NotifyEvent) events.get(0)).getPayload();
        // Revision 1 was the import, so this commit is revision 2, and it carries a single item,
        // a.txt.
        assertEquals(2, event.getCommitInfo().getRevision());
        assertEquals(1, event.getCommitItems().size());
        assertEquals("one\n", run(temp, "svn", "cat", trunk.toEncodedString() + "/a.txt"));
    }

    @Test
    void logReportsEachRevisionWithItsMessage() throws Exception {
        write(new File(wc, "a.txt"), "changed\n");
        run(wc, "svn", "commit", "-q", "-m", "second");
        Map messages = new java.util.TreeMap();
        // Only the svn:log revision property is asked for. The callback keys each message by its
        // revision number.
        client.log(trunk, Revision.HEAD, Collections.singletonList(new RevisionRange(Revision.getInstance(1), Revision.HEAD)), false, true, false,
                Collections.singleton("svn:log"), 0, (paths, revision, revprops, hasChildren) -> messages.put(revision, new String(revprops.get("svn:log"), StandardCharsets.UTF_8)));
        assertEquals(Map.of(1L, "initial", 2L, "second"), messages);
    }

    @Test
    void diffOfWorkingCopyAgainstBaseShowsTheLocalEdit() throws Exception {
        write(new File(wc, "a.txt"), "one\nTWO\nthree\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compares the pristine BASE text with the WORKING file, so only the uncommitted edit of
        // line two shows.
        client.diffInternal(target(wc), Revision.BASE, Revision.WORKING, null, out, RecursionMode.INFINITY, null, false, false, false, false, false, false, null);
        String diff = out.toString("UTF-8");
        assertTrue(diff.contains("-two\n+TWO\n"), diff);
    }

    @Test
    void mergeWithoutRangesBringsTrunkChangesIntoTheBranch() throws Exception {
        // The branch lives next to trunk, under the branches directory of the repository root.
        String branch = trunk.getParent().toEncodedString() + "/branches/b";
        // The copy makes revision 2, and the trunk commit below makes revision 3.
        run(temp, "svn", "copy", "-q", "-m", "branch", trunk.toEncodedString(), branch);
        write(new File(wc, "a.txt"), "one\ntwo\nthree\nfour\n");
        run(wc, "svn", "commit", "-q", "-m", "four");
        File branchWc = new File(temp, "bwc");
        client.getRevisionOf(SvnUrl.parse(branch), branchWc, Revision.HEAD, Revision.HEAD, RecursionMode.INFINITY, false, false);
        // With no revision ranges given, every eligible trunk revision is merged. The branch's
        // mergeinfo then records 2-3, the copy's own revision included, although only revision 3
        // changed a.txt.
        client.merge(trunk, Revision.HEAD, null, target(branchWc), false, RecursionMode.INFINITY, false, false, false, false, null);
        assertEquals("one\ntwo\nthree\nfour\n", read(new File(branchWc, "a.txt")));
        assertEquals("/trunk:2-3", context.getProperties(branchWc).get("svn:mergeinfo"));
    }

    @Test
    void statusReportsModifiedAndUnversionedItems() throws Exception {
        write(new File(wc, "a.txt"), "edited\n");
        write(new File(wc, "new.txt"), "new\n");
        Map kinds = new java.util.HashMap();
        // Results are keyed by file name, so nested paths with the same name would overwrite each
        // other.
        client.status(wc, RecursionMode.INFINITY, false, false, false, false, null, (path, status) -> kinds.put(new File(path).getName(), status.getTextStatus()));
        assertEquals(Status.Kind.modified, kinds.get("a.txt"));
        assertEquals(Status.Kind.unversioned, kinds.get("new.txt"));
    }

    @Test
    void propertySetOnAFileIsReadBackAsText() throws Exception {
        File a = new File(wc, "a.txt");
        // The value is given as UTF-8 bytes and is expected to come back as the string "ann".
        client.setProperty(target(a), "test:owner", "ann".getBytes(StandardCharsets.UTF_8), false);
        assertEquals(Map.of("test:owner", "ann"), context.getProperties(a));
    }

    @Test
    void lockIsHeldInTheRepositoryUntilUnlocked() throws Exception {
        File a = new File(wc, "a.txt");
        // The lock goes to the repository along with the comment, and is read back below through a
        // lock query started from the working-copy root.
        client.lockWithComment(Collections.singleton(PathUtil.toPath(a)), "editing", false);
        RepositoryRoot root = new RepositoryRoot(wc, null);
        Map locks = LockQuery.findLocks(new RepositoryLocation(RepoPath.ROOT, root), context, OperationHandle.createDefault());
        // Locks are keyed by the location of the locked item, here a.txt under the same root.
        org.apache.subversion.javahl.types.Lock lock = (org.apache.subversion.javahl.types.Lock) locks.get(new RepositoryLocation(RepoPath.parse("a.txt"), root));
        assertEquals("editing", lock.getComment());
        assertEquals(1, locks.size());
        client.unlock(Collections.singleton(target(a)), false);
        // After unlocking, the status no longer reports a repository lock.
        assertNull(client.getStatus(a, true).getReposLock());
    }

    @Test
    void conflictFromUpdateIsResolvedWithTheirVersion() throws Exception {
        File other = checkoutWithCli("other");
        // The other working copy commits "TWO" on line two, while wc changes the same line to "2",
        // so the update below conflicts.
        write(new File(other, "a.txt"), "one\nTWO\nthree\n");
        run(other, "svn", "commit", "-q", "-m", "theirs");
        File a = new File(wc, "a.txt");
        write(a, "one\n2\nthree\n");
        client.update(wc, RecursionMode.INFINITY, false, false, false);
        assertTrue(client.getStatus(a).isConflicted());
        // THEIRS_FULL takes the whole incoming file, giving "TWO" on line two rather than the
        // local "2".
        client.resolveConflicts(Collections.singleton(target(a)), RecursionMode.EMPTY, ConflictChoice.THEIRS_FULL);
        assertFalse(client.getStatus(a).isConflicted());
        assertEquals("one\nTWO\nthree\n", read(a));
    }

    @Test
    void fileAddedToAChangelistIsListedUnderItUntilRemoved() throws Exception {
        File a = new File(wc, "a.txt");
        // Called with a changelist name, this places a.txt in changelist "fix".
        client.updateDepthFor(Collections.singleton(a), "fix", RecursionMode.EMPTY, null);
        ChangeGroup group = (ChangeGroup) client.getChangelists(wc).get("fix");
        assertEquals(List.of(a.getAbsoluteFile()), group.getItems());
        // The same operation without a name takes a.txt out of the changelist again, leaving none.
        client.updateDepth(Collections.singleton(a), RecursionMode.EMPTY, null);
        assertTrue(client.getChangelists(wc).isEmpty());
    }

    @Test
    void exportTaskWritesAnUnversionedCopyOfTheRevisionAndThenRunsItsFollowUp() throws Exception {
        // Revision 2 changes a.txt, while the export below asks for revision 1.
        write(new File(wc, "a.txt"), "later\n");
        run(wc, "svn", "commit", "-q", "-m", "later");
        File out = new File(temp, "export");
        List followUps = new ArrayList();
        EdtAction done = new ExportTask(trunk, 1L, out, false, ClientContext::create, () -> null, () -> followUps.add("done"))
                .run(ProgressScope.NONE, OperationHandle.createDefault());
        assertEquals("one\ntwo\nthree\n", read(new File(out, "a.txt")));
        // An export carries no working-copy metadata directory.
        assertFalse(new File(out, ".svn").exists());
        // The follow-up is checked only after the returned action has run.
        done.runInEdt(() -> null);
        assertEquals(List.of("done"), followUps);
    }

    @Test
    void blameGivesTheRevisionOfEachLine() throws Exception {
        write(new File(wc, "a.txt"), "one\nTWO\nthree\n");
        run(wc, "svn", "commit", "-q", "-m", "two");
        List revisions = new ArrayList();
        // Blame covers revisions 1 through HEAD of trunk's a.txt.
        client.blame(SvnUrl.parse(trunk.toEncodedString() + "/a.txt"), Revision.HEAD, Revision.getInstance(1), Revision.HEAD, false, false,
                (line, revision, revProps, mergedRevision, mergedRevProps, mergedPath, text, localChange) -> revisions.add(revision));
        // Lines one and three date from revision 1, and line two ("TWO") from revision 2.
        assertEquals(List.of(1L, 2L, 1L), revisions);
    }

    @Test
    void branchIsCopiedFromTheChosenRevision() throws Exception {
        // HEAD now holds "later", so the branch content shows that revision 1 was the copy source.
        write(new File(wc, "a.txt"), "later\n");
        run(wc, "svn", "commit", "-q", "-m", "later");
        SvnUrl branch = SvnUrl.parse(trunk.getParent().toEncodedString() + "/branches/b");
        client.copyRevisions(Collections.singletonList(RevisionedItem.of(trunk, 1)), Revision.HEAD, Revision.HEAD, branch, false, false, null, items -> "branch", null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        client.catRepo(SvnUrl.parse(branch.toEncodedString() + "/a.txt"), Revision.HEAD, Revision.HEAD, out);
        assertEquals("one\ntwo\nthree\n", out.toString("UTF-8"));
    }

    @Test
    void browserListsTheChildrenAndPropertiesOfARepositoryDirectory() throws Exception {
        // Sets the property on the working-copy root, which is trunk itself, so the listing of
        // trunk reports it.
        run(wc, "svn", "propset", "-q", "test:owner", "ann", ".");
        run(wc, "svn", "commit", "-q", "-m", "owner");
        DirListing listing = DirListing.fetch(context.getRepository(trunk), RevisionedItem.ofNullable(trunk, null));
        Set names = new HashSet();
        for (Object entry : listing.getEntries()) {
            names.add(((org.apache.subversion.javahl.types.DirEntry) entry).getPath());
        }
        // Entry paths are names relative to the listed directory.
        assertEquals(Set.of("a.txt"), names);
        List properties = listing.getProperties(ProgressScope.NONE);
        assertEquals(1, properties.size());
        assertEquals("test:owner", ((PropertyValue) properties.get(0)).getName());
    }

    @Test
    void rollbackCommandReverseMergesTheRevisionIntoTheWorkingCopy() throws Exception {
        write(new File(wc, "a.txt"), "one\n");
        // The commit makes revision 2, which cuts a.txt down to "one".
        run(wc, "svn", "commit", "-q", "-m", "cut");
        // Brings the whole working copy to revision 2 before the reverse merge.
        run(wc, "svn", "update", "-q");
        List reports = new ArrayList();
        RepositoryLocation location = new RepositoryLocation(RepoPath.ROOT, new RepositoryRoot(wc, null));
        // The lock info names trunk at revision 2, the revision to undo.
        new RollbackTask(location, new LockInfo(trunk, 2)).execute(context, execution(reports), new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault());
        assertEquals("one\ntwo\nthree\n", read(new File(wc, "a.txt")));
        assertEquals(1, reports.size());
        // The single report names revision 2, followed by the rolled-back location.
        assertTrue(((String) reports.get(0)).startsWith("Rolled back revision 2 of "), (String) reports.get(0));
    }

    @Test
    void logWindowFetchOutsideTheCacheGivesEntriesWithChangedPaths() throws Exception {
        write(new File(wc, "a.txt"), "changed\n");
        run(wc, "svn", "commit", "-q", "-m", "second");
        // This makes revision 3, but outside trunk, so it has no entry in trunk's log.
        run(temp, "svn", "mkdir", "-q", "-m", "elsewhere", trunk.getParent().toEncodedString() + "/branches/x");
        Map changed = new java.util.TreeMap();
        // Fetches from revision 3 down to 1 with changed paths. The cache is created with null,
        // which the test name describes as a fetch outside the cache.
        new LogCache(null).fetchLog(trunk, null, null, RevisionSpec.of(3), RevisionSpec.of(1), false, true, false, entry -> {
            EntryEvent event = (EntryEvent) entry;
            changed.put(event.getRevision(), event.getMessage() + " " + event.getChangedPaths().size());
        }, false, false, context, null, null, null);
        // Revision 1 changed three paths (trunk, trunk/a.txt and branches); revision 2 changed
        // only a.txt.
        assertEquals(Map.of(1L, "initial 3", 2L, "second 1"), changed);
    }

    @Test
    void conflictSolverCommandKeepsMineAndReportsTheEntry() throws Exception {
        File other = checkoutWithCli("other");
        write(new File(other, "a.txt"), "one\nTWO\nthree\n");
        run(other, "svn", "commit", "-q", "-m", "theirs");
        File a = new File(wc, "a.txt");
        write(a, "one\n2\nthree\n");
        // --accept postpone leaves a.txt in conflict for the solver command below.
        run(wc, "svn", "update", "-q", "--accept", "postpone");
        RepositoryRoot root = new RepositoryRoot(wc, null);
        List reports = new ArrayList();
        new SolverCommand(List.of(new RepositoryLocation(RepoPath.parse("a.txt"), root)), ChangeKind4.SINGLE, ResolveChoice.MINE_FULL, EnvironmentLookup.forRoot(root))
                .execute(context, execution(reports), new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault());
        assertFalse(client.getStatus(a).isConflicted());
        // MINE_FULL keeps the local "2" on line two.
        assertEquals("one\n2\nthree\n", read(a));
        assertEquals(1, reports.size());
    }

    @Test
    void revisionContentIsFetchedWithItsPropertiesAndAnExistingFileIsNotOverwritten() throws Exception {
        run(wc, "svn", "propset", "-q", "test:kind", "text", "a.txt");
        write(new File(wc, "a.txt"), "new\n");
        run(wc, "svn", "commit", "-q", "-m", "second");
        SvnUrl url = SvnUrl.parse(trunk.toEncodedString() + "/a.txt");
        File target = new File(temp, "a@2.txt");
        List properties = new ArrayList();
        // Revision 2 holds the new content and the property set before that commit.
        ContentFetcher.fetch(url, 2L, target, false, true, context, properties);
        assertEquals("new\n", read(target));
        assertEquals(1, properties.size());
        assertEquals("test:kind", ((PropertyValue) properties.get(0)).getName());
        assertEquals("text", ((PropertyValue) properties.get(0)).getTextValue());
        // A second fetch into the now existing target file raises ConflictException, and revision
        // 2's content stays in place.
        assertThrows(ConflictException.class, () -> ContentFetcher.fetch(url, 1L, target, false, false, context, new ArrayList()));
        assertEquals("new\n", read(target));
    }

    /**
     * Builds an execution context whose progress sink, built from Runnable::run, runs each task it
     * receives on the calling thread. Report messages are appended to the given list so that tests
     * can count and read them.
     */
    private static ExecutionContext execution(List reports) {
        return new ExecutionContext() {
            @Override
            public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                return Runnable::run;
            }

            @Override
            public void report(String message) {
                reports.add(message);
            }
        };
    }

    /**
     * Wraps the file as a working-copy target.
     */
    private static WorkingCopyTarget target(File file) {
        return () -> file;
    }

    /**
     * Checks out a second working copy with the command line, so tests can commit changes that wc
     * does not have.
     */
    private File checkoutWithCli(String name) throws Exception {
        File dir = new File(temp, name);
        run(temp, "svn", "checkout", "-q", trunk.toEncodedString(), dir.getPath());
        return dir;
    }

    private static void write(File file, String text) throws IOException {
        // Creates any missing parent directories. An existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String run(File dir, String... command) throws Exception {
        List args = new ArrayList();
        Collections.addAll(args, command);
        // Only svn gets --non-interactive; svnadmin and svnlook are run as given.
        if ("svn".equals(command[0])) {
            args.add("--non-interactive");
        }
        // Standard error is merged into the output, so a failing command's message shows up in the
        // assertion.
        Process process = new ProcessBuilder(args).directory(dir).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full output pipe cannot stall the process.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    @Test
    void workingCopyModelScansDirectoriesAndFilesWithTheirStates() throws Exception {
        write(new File(wc, "a.txt"), "changed\n");
        write(new File(wc, "new.txt"), "new\n");
        // The status cache provider is a stub with no connection whose scanAll does nothing.
        WorkingCopyModel model = WorkingCopyModel.create(wc, null, null, path -> true, SvnConfigOptions::create,
                context, CacheSchedule::new, null, null, new StatusCacheProvider() {
                    public StatusCacheConnection getConnection(DialogDisplayer owner) { return null; }
                    public void scanAll(File root, Collection scanned, Map states, DialogDisplayer owner) { }
                }, new RefreshGuard(), new ScanLocks(), true);
        // The state of each file is read from the model's root tree after the refresh.
        model.refreshAll();
        Map states = new HashMap();
        for (Object file : model.getRootTree().copyFiles()) {
            states.put(((Entry) file).getName(), ((Entry) file).getStatus());
        }
        assertEquals(Sets.MODIFIED, states.get("a.txt"));
        assertEquals(Sets.UNVERSIONED, states.get("new.txt"));
    }
}
