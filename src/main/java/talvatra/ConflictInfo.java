/*
 * Turns a Subversion tree-conflict descriptor into a display model. The model holds the repository
 * location of the incoming source, the kind of incoming change, file or directory flags, a
 * one-line description and a message split into parts whose styling alternates. from is the entry
 * point and delegates to fromConflictData, which fills these through the text helpers below. It
 * returns null when there is no descriptor or a source URL cannot be parsed. sameAs compares two
 * results field by field.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.subversion.javahl.ConflictDescriptor;
import org.apache.subversion.javahl.ConflictDescriptor.Action;
import org.apache.subversion.javahl.ConflictDescriptor.Reason;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.ConflictVersion;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConflictInfo {
    /**
     * Repository URL plus peg revision of the incoming source, or null when neither source version
     * has a repository URL.
     */
    private final LockInfo location;
    private final String description;
    /**
     * Strings meant to be shown in order; appendMessage picks each part's style from its position.
     */
    private final List messageParts;
    private final ChangeType2 change;
    private final boolean directory;
    private final boolean file;

    /**
     * Compares all six fields by value; two nulls count as equal, while one null against a value
     * counts as different.
     */
    public static boolean sameAs(ConflictInfo a, ConflictInfo b) {
        if (null == a || null == b) {
            return null == a && null == b;
        }
        if (!Objects.equals(a.location, b.location)) {
            return false;
        }
        if (!Objects.equals(a.change, b.change)) {
            return false;
        }
        if (a.directory != b.directory) {
            return false;
        }
        if (a.file != b.file) {
            return false;
        }
        if (!Objects.equals(a.description, b.description)) {
            return false;
        }
        if (!Objects.equals(a.messageParts, b.messageParts)) {
            return false;
        }
        return true;
    }

    @Nullable
    public static ConflictInfo from(@Nullable ConflictInfo2 conflictData) {
        if (null == conflictData) {
            return null;
        }
        if (conflictData instanceof ConflictInfo2) {
            return fromConflictData(conflictData);
        }
        throw new UnsupportedOperationException("conflictData type is not supported: " + conflictData);
    }

    @Nullable
    private static ConflictInfo fromConflictData(@Nullable ConflictInfo2 conflictData) {
        if (null == conflictData) {
            return null;
        }
        final ConflictDescriptor descriptor = conflictData.getDescriptor();
        // Without a descriptor there is no conflict to show, so null is returned rather than an
        // empty object.
        if (descriptor == null) {
            return null;
        }
        final String description = describeConflict(descriptor);
        final List messageParts = buildMessageParts(descriptor);
        final ConflictVersion srcLeft = descriptor.getSrcLeftVersion();
        final ConflictVersion srcRight = descriptor.getSrcRightVersion();
        LockInfo location = null;
        try {
            // The right source is read first and the left second, so when both carry a URL the
            // left version's location wins; when only one does, that one is used.
            if (srcRight != null && srcRight.getReposURL() != null) {
                final SvnUrl url = SvnUrl.parseUrl(srcRight.getReposURL(), true, false).appendPathEncoded(RepoPath.parse(srcRight.getPathInRepos()));
                location = new LockInfo(url, srcRight.getPegRevision());
            }
            if (srcLeft != null && srcLeft.getReposURL() != null) {
                final SvnUrl url = SvnUrl.parseUrl(srcLeft.getReposURL(), true, false).appendPathEncoded(RepoPath.parse(srcLeft.getPathInRepos()));
                location = new LockInfo(url, srcLeft.getPegRevision());
            }
        } catch (ConflictException ignore) {
            return null;
        }
        final Action action = descriptor.getAction();
        ChangeType2 change = null;
        // A replace counts as added; any other unlisted action leaves change null.
        if (action == Action.add || action == Action.replace) {
            change = ChangeType2.added;
        } else if (action == Action.edit) {
            change = ChangeType2.changed;
        } else if (action == Action.delete) {
            change = ChangeType2.deleted;
        }
        // For kinds other than dir and file, both flags stay false.
        final boolean directory = descriptor.getNodeKind() == NodeKind.dir;
        final boolean file = descriptor.getNodeKind() == NodeKind.file;
        return new ConflictInfo(location, change, directory, description, messageParts, file);
    }

    /**
     * The argument numbers in the messages are zero-based parameter positions: description is 3
     * and messageParts is 4.
     */
    private ConflictInfo(@Nullable LockInfo location, @Nullable ChangeType2 change, boolean isDirectory, @NotNull String description, @NotNull List messageParts, boolean isFile) {
        if (description == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (messageParts == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        this.location = location;
        this.change = change;
        this.directory = isDirectory;
        this.description = description;
        this.messageParts = messageParts;
        this.file = isFile;
    }

    @Nullable
    public LockInfo getLocation() {
        return this.location;
    }

    @Nullable
    public ChangeType2 getChange() {
        return this.change;
    }

    public boolean isDirectory() {
        return this.directory;
    }

    public boolean isFile() {
        return this.file;
    }

    @NotNull
    public String getDescription() {
        final String description = this.description;
        if (description == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return description;
        }
    }

    public void appendMessage(ProgressSink2 out) {
        // Parts at even positions go out plain and odd ones alt. With the seven parts from
        // formatMessage, that puts the path, reason and action in alt and the linking text in
        // plain.
        boolean alt = false;
        for (String msg : (List<String>)this.messageParts) {
            if (alt) {
                out.appendAlt(msg);
            } else {
                out.appendPlain(msg);
            }
            alt = !alt;
        }

    }

    private static List buildMessageParts(ConflictDescriptor descriptor) {
        final NodeKind kind = descriptor.getNodeKind();
        // Kinds other than dir and file are called entry in the message.
        String objName = "entry";
        if (kind == NodeKind.dir) {
            objName = "directory";
        } else if (kind == NodeKind.file) {
            objName = "file";
        }

        // The reason and operation appear as their raw enum constant names, whereas
        // describeConflict maps the reason to its own short word.
        final String reason = descriptor.getReason().name();
        final String path = descriptor.getPath();
        final String operation = descriptor.getOperation().name();
        final String action = pastTenseAction(descriptor);
        // The revision comes only from the right source version; without one, the message leaves
        // out the at-revision clause.
        Long revision = null;
        if (descriptor.getSrcRightVersion() != null) {
            revision = descriptor.getSrcRightVersion().getPegRevision();
        }

        return formatMessage(objName, operation, path, reason, action, revision);
    }

    /**
     * Example: operation update, path a/b.txt, objName file, reason edited, action edited and
     * revision 12 give parts that read: The 'update'-operation failed to process a/b.txt because
     * locally the file is edited. In the repository someone has edited the file at revision 12.
     */
    private static List formatMessage(String objName, String operation, String path, String reason, String action, @Nullable Long revision) {
        List helper = new ArrayList();
        helper.add("The '" + operation + "'-operation failed to process ");
        helper.add(path);
        helper.add(" because locally the " + objName + " is ");
        helper.add(reason);
        helper.add(". In the repository someone has ");
        helper.add(action);
        if (revision == null) {
            helper.add(" the " + objName + ".");
        } else {
            helper.add(" the " + objName + " at revision " + revision + '.');
        }

        return helper;
    }

    /**
     * Builds local, then the local kind unless it is none, then the reason word and incoming, then
     * the action word and the operation name. For example, a file edited locally and edited
     * incoming during update gives local, the file kind, edit, incoming edit upon update.
     */
    public static String describeConflict(ConflictDescriptor descriptor) {
        StringBuilder sb = new StringBuilder();
        sb.append("local");
        final NodeKind localKind = descriptor.getNodeKind();
        if (localKind != NodeKind.none) {
            sb.append(" ").append(localKind.toString());
        }

        sb.append(" ").append(reasonText(descriptor)).append(", incoming");
        NodeKind remoteKind = null;
        // An incoming kind is printed only when the local kind is none. It is taken from the left
        // source, else from the right; if neither exists, it falls back to the local kind none,
        // which is then printed.
        if (localKind == NodeKind.none) {
            final ConflictVersion srcLeft = descriptor.getSrcLeftVersion();
            final ConflictVersion srcRight = descriptor.getSrcRightVersion();
            if (srcLeft != null) {
                remoteKind = srcLeft.getNodeKind();
            } else if (srcRight != null) {
                remoteKind = srcRight.getNodeKind();
            }

            if (remoteKind == null) {
                remoteKind = localKind;
            }
        }

        if (remoteKind != null) {
            sb.append(" ").append(remoteKind.toString());
        }

        sb.append(" ").append(actionText(descriptor)).append(" upon ").append(descriptor.getOperation().name());
        return sb.toString();
    }

    /**
     * Maps the six listed reasons to short words; any other reason returns null, which
     * StringBuilder.append writes as the text null.
     */
    private static String reasonText(ConflictDescriptor descriptor) {
        final Reason reason = descriptor.getReason();
        if (reason == Reason.edited) {
            return "edit";
        }
        if (reason == Reason.obstructed) {
            return "obstruction";
        }
        if (reason == Reason.deleted) {
            return "delete";
        }
        if (reason == Reason.added) {
            return "add";
        }
        if (reason == Reason.missing) {
            return "missing";
        }
        if (reason == Reason.unversioned) {
            return "unversioned";
        }
        return null;
    }

    /**
     * Present-tense action word for describeConflict, while pastTenseAction below serves the
     * message parts; unlisted actions give null in both.
     */
    private static String actionText(ConflictDescriptor descriptor) {
        final Action action = descriptor.getAction();
        if (action == Action.add) {
            return "add";
        }
        if (action == Action.edit) {
            return "edit";
        }
        if (action == Action.delete) {
            return "delete";
        }
        if (action == Action.replace) {
            return "replace";
        }
        return null;
    }

    private static String pastTenseAction(ConflictDescriptor descriptor) {
        final Action action = descriptor.getAction();
        if (action == Action.add) {
            return "added";
        }
        if (action == Action.edit) {
            return "edited";
        }
        if (action == Action.delete) {
            return "deleted";
        }
        if (action == Action.replace) {
            return "replaced";
        }
        return null;
    }
}
