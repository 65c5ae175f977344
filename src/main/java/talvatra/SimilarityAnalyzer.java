/*
 * Scores how likely each unversioned target file is a moved copy of a missing source file.
 * findSimilarPairs compares every target with every source. computePairSimilarity writes the
 * source's BASE content to a temporary file, then uses either an exact-equality check or a token
 * diff scored by computeScore. Pairs scoring at least 0.5 are sorted best-first and grouped per
 * target.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SimilarityAnalyzer {
    public static Set findSimilarPairs(
        Collection sources,
        Collection targets,
        TextReaderFactory readerFactory,
        ClientContext context,
        ProgressScope scope,
        AuthCredentials2 monitor
    ) {
        Set result = new HashSet();

        // Outer progress follows the targets and the inner iterator nests under it, so work grows
        // with sources times targets.
        for(
            ProgressIterator targetIt = new ProgressIterator(targets, scope);
            targetIt.hasNext();
        ) {
            RepositoryLocation destPath = (RepositoryLocation) targetIt.next();
            Set candidates = new HashSet();

            ProgressIterator srcIt = new ProgressIterator(sources, targetIt);
            while (srcIt.hasNext()) {
                RepositoryLocation srcPath = (RepositoryLocation) srcIt.next();
                MovePair movePair = computePairSimilarity(srcPath, destPath, readerFactory, context);
                if (movePair != null) {
                    candidates.add(movePair);
                }
            }

            // A group is built only when at least one pair passes the threshold, which matches the
            // non-empty rule in MoveCandidateGroup.
            List sortedCandidates = selectSignificantPairs(candidates);
            if (sortedCandidates.size() > 0) {
                result.add(new MoveCandidateGroup(destPath, sortedCandidates));
            }

            // Cancellation is checked once per target, after all of its sources have been
            // compared.
            CancelException.checkCancelled(monitor);
        }

        return result;
    }

    @Nullable
    @SneakyThrows
    private static MovePair computePairSimilarity(
        RepositoryLocation source,
        RepositoryLocation target,
        TextReaderFactory readerFactory,
        ClientContext context
    ) {
        File sourceFile = source.getFile();
        File targetFile = target.getFile();

        // Null marks a pair that cannot be a move: the source still exists on disk, or the target
        // is not a file.
        if (sourceFile.exists()) {
            return null;
        } else if (!FileChecker.isFile(targetFile, false)) {
            return null;
        } else {
            // Throws ConflictException if no folder up the target's path yields a repository root.
            SvnUrl repositoryRoot = findRepositoryRoot(target, context);
            Map targetProperties = context.getProperties(targetFile);

            // The target's property comes from the working copy, while the source's comes from
            // BASE because the source file is gone.
            String targetMimeType = (String) targetProperties.get("svn:mime-type");
            PropertyValue sourceMimeTypeProperty = PropertyReader.readProperty(source, "svn:mime-type", Revision.BASE, context);
            String sourceMimeType = sourceMimeTypeProperty != null ? sourceMimeTypeProperty.getTextValue() : null;

            double similarity;
            try {
                // The BASE copy goes to a temporary file named after the source and is deleted in
                // the finally block, even when the comparison fails.
                File pristineCopy = TempFiles.create("smartMove", "", sourceFile.getName());

                try {
                    try (FileOutputStream stream = new FileOutputStream(pristineCopy)) {
                        context.getClient().cat(source, Revision.BASE, Revision.BASE, stream);
                    }

                    // Files from different repositories never count as a move; the pair is kept
                    // with 0, which the 0.5 threshold later drops.
                    if (!Objects.equals(ConflictInfoReader.getRepositoryRoot(source.getFile(), context), repositoryRoot)) {
                        similarity = 0.0D;
                    } else if (pristineCopy.length() > 500000L || targetFile.length() > 500000L
                               || MimeTypes.isBinary(targetMimeType) || MimeTypes.isBinary(sourceMimeType)) {
                        // Files over 500000 bytes or typed as binary skip the text diff. Only
                        // exact equality counts, scored 0.9999 so it still passes the threshold.
                        similarity = FileContents.areEqual(pristineCopy, targetFile) ? 0.9999D : 0.0D;
                    } else {
                        similarity = computeTextSimilarity(pristineCopy, targetFile, readerFactory);
                    }
                } finally {
                    pristineCopy.delete();
                }
            } catch (IOException e) {
                // IOException is wrapped as ConflictException, while SneakyThrows lets checked
                // Subversion exceptions propagate without a throws clause.
                throw new ConflictException(e);
            }

            return new MovePair(source, target, similarity);
        }
    }

    private static double computeTextSimilarity(
        File first,
        File second,
        TextReaderFactory readerFactory
    ) throws IOException {
        List firstLines = readTokens(first, readerFactory);
        List secondLines = readTokens(second, readerFactory);
        CancelCheck cancelCheck = CancelCheck.DUMMY;
        TokenSequences sequences = new TokenSequences(
            (String[]) firstLines.toArray(new String[firstLines.size()]),
            (String[]) secondLines.toArray(new String[secondLines.size()]),
            cancelCheck
        );

        DiffContext diffContext;
        try {
            // keeps the catch clause valid for the checked exception
            if (false) {
                throw (CancelledException) null;
            }
            diffContext = new DiffContext(sequences, cancelCheck);
        } catch (CancelledException e) {
            throw new IOException(e.getMessage());
        }

        DiffSolver solver = new DiffSolver(diffContext, new MatchCost(diffContext), new MatchOptions(true), cancelCheck);
        Matcher2 matcher = new Matcher2(solver, solver);

        List blocks;
        try {
            blocks = matcher.match();
        } catch (CancelledException e) {
            throw new IOException(e.getMessage());
        }

        int firstChanged = 0;
        int secondChanged = 0;

        DiffBlock block;
        // Each block adds at least one changed line on both sides, so a pure insertion still
        // counts 1 against the side where its length is 0.
        for (Iterator itr = blocks.iterator(); itr.hasNext(); secondChanged += Math.max(1, block.getLength2())) {
            block = (DiffBlock) itr.next();
            firstChanged += Math.max(1, block.getLength1());
        }

        double firstScore = computeScore(firstLines, firstChanged);
        double secondScore = computeScore(secondLines, secondChanged);
        // The better side wins; for example, when lines are only appended, the original side
        // counts one change per block and keeps a high score.
        return Math.max(firstScore, secondScore);
    }

    private static double computeScore(
        List lines,
        int changedCount
    ) {
        double one = 1.0D;
        // Tolerance grows with file length as 1 minus 1 over log base 1.5 of the line count. For
        // example, 100 lines give a log of about 11.36 and a tolerance of about 0.912, while a
        // single line gives 0.
        double tolerance = one - 1.0D / Math.max(one, Math.log((double) lines.size()) / Math.log(1.5D));
        // The changed share is divided by the tolerance and subtracted from 0.99999, clamped to
        // 0..0.99999. For example, 10 changed out of 100 gives 0.1 / 0.912 ≈ 0.110, so the score
        // is about 0.890. For a one-line file the divisor becomes 0.001, so any changed line drops
        // the score to 0.
        return 0.99999D - Math.min(0.99999D, Math.max(0.0D, (double) changedCount / (double) lines.size()) / Math.max(0.001D, tolerance));
    }

    private static List readTokens(
        File file,
        TextReaderFactory readerFactory
    ) throws IOException {
        ArrayList result = new ArrayList();

        TokenNormalizer tokenizer = new TokenNormalizer(true, true, true);
        // The collector appends tokens into result as it reads.
        TokenCollector tokenCollector = new TokenCollector(tokenizer, result);

        // The reader is closed even if tokenizing fails.
        try (Reader reader = readerFactory.createReader(new FileSource(file))) {
            tokenCollector.read(reader);
        }

        return result;
    }

    private static List selectSignificantPairs(Set pairs) {
        List result = new ArrayList();
        for (Iterator iterator = pairs.iterator(); iterator.hasNext(); ) {
            MovePair movePair = (MovePair) iterator.next();
            // 0.5 is the minimum similarity for a pair to be offered as a move.
            if (movePair.getSimilarity() < 0.5D) {
                continue;
            }

            result.add(movePair);
        }

        // Descending order puts the best candidate first, which MoveSuggestion picks by default.
        Collections.sort(result, new DescendingSimilarityComparator());
        return result;
    }

    @Nullable
    private static SvnUrl findRepositoryRoot(
        @NotNull RepositoryLocation location,
        @NotNull ClientContext context
    ) {
        RepositoryLocation current = location;

        // Walks up with getParent(false) until a folder yields a root; a null parent ends the
        // walk.
        while (current != null) {
            SvnUrl root = ConflictInfoReader.getRepositoryRoot(current.getFile(), context);
            if (root != null) {
                return root;
            }
            current = current.getParent(false);
        }

        throw new ConflictException("Can't determine repository root for " + location.getFile());
    }
}
