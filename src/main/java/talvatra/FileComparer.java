package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compares two text files
 */
public final class FileComparer implements Comparer {

    private static final Logger LOG = LoggerFactory.getLogger("sc.filecompare");

    /**
     * When the ratio of changed tokens of a side is below this value, the side is considered to be "good".
     */
    public static final double similarityThreshold = new SimilarityDefault().getValue() / 100.0;

    /**
     * Limit of EOLs until a file is considered to be "bad" when it exceeds the {@link #similarityThreshold}.
     * Below this limit, a file is said to "depend on its counterpart". If both counterparts are "dependent"
     * or one of the counterparts is "good", the file is considered to be not bad.
     */
    public static final int counterpartLimit = new CounterpartDefault().getValue();

    /**
     * The default value for the {@link #windowSize} parameter
     */
    public static final int defaultWindow = new WindowDefault().getValue();

    /**
     * The default value for the {@link #minChunk} parameter
     */
    public static final int defaultChunk = new ChunkDefault().getValue();

    /**
     * The default value for the {@link #maxShift} parameter
     */
    public static final int defaultShift = new ShiftDefault().getValue();

    /**
     * Used to normalize the lines before diffing.
     */
    private final TextNormalizer normalizer;

    /**
     * Indicates whether the found ranges are slid to preferred positions before further processing
     */
    private final boolean moveDetection;

    /**
     * Indicates whether matching characters are trimmed from the edges of the character ranges
     */
    private final boolean refineEnabled;

    /**
     * Controls how whitespace at the edges of a change is trimmed
     */
    private final CompareMode mode;

    /**
     * Indicates whether the edits are checked for significant characters
     */
    private final boolean strictWords;

    /**
     * The ratio of changed tokens below which a side is considered to be "good" (see {@link #classifySide}).
     */
    private final double matchRatio;

    /**
     * A gap is only filled when fewer unchanged tokens than this surround it (see {@link #hasEnoughContext}).
     */
    private final int windowSize;

    /**
     * A gap is only filled when more changed tokens than this surround it (see {@link #hasEnoughContext}).
     */
    private final int minChunk;

    /**
     * The number of tokens by which the context around the middle of a gap is widened;
     * 0 disables the filling of gaps (see {@link #hasEnoughContext}).
     */
    private final int maxShift;


    /**
     * Compares the kinds detected for the lines of both sides.
     *
     * @param side1Lines the first input file (one line per list entry)
     * @param side2Lines the second input file (one line per list entry)
     * @return true, if one side has mixed kinds or both sides have different definite kinds
     */
    public static boolean areCompatible(List<String> side1Lines, List<String> side2Lines) {
        FileKind fk1 = detectKind(side1Lines);
        FileKind fk2 = detectKind(side2Lines);

        // Mixed kinds on either side, or two different definite kinds, make the result true. A
        // side without any kind never does so on its own.
        return (fk1 == FileKind.MIXED || fk2 == FileKind.MIXED)
                || (fk1 != FileKind.NONE && fk2 != FileKind.NONE && (fk1 != fk2));
    }

    public FileComparer(TextNormalizer normalizer, CompareMode mode, boolean refineEnabled, boolean strictWords) {
        this(normalizer, mode, true, refineEnabled, strictWords,
                similarityThreshold, defaultWindow, defaultChunk, defaultShift);
    }

    public FileComparer(TextNormalizer normalizer, CompareMode mode, boolean moveDetection, boolean refineEnabled, boolean strictWords,
                        double matchRatio, int windowSize, int minChunk, int maxShift) {
        this.mode = mode;
        this.normalizer = normalizer;
        this.moveDetection = moveDetection;
        this.refineEnabled = refineEnabled;
        this.strictWords = strictWords;
        this.matchRatio = matchRatio;
        this.windowSize = windowSize;
        this.minChunk = minChunk;
        this.maxShift = maxShift;
    }

    @Override
    @Nullable
    public CompareResult compare(List<String> side1Lines, List<String> side2Lines, boolean hasFinalEol,
                                 CancelCheck cancelCheck) throws CancelledException {
        List<String> side1Normalized = new ArrayList<String>();
        List<String> side2Normalized = new ArrayList<String>();
        for (String line : side1Lines) {
            side1Normalized.add(normalizer.normalize(line));
        }
        for (String line : side2Lines) {
            side2Normalized.add(normalizer.normalize(line));
        }

        Document document = new Document(side1Normalized, side2Normalized, hasFinalEol, cancelCheck);

        Sequence s = document.getSequence();
        Matcher2 matcher = new Matcher2(s, new MatchCost(s));

        List<Range> matches;
        try {
            // On cancellation, cancelCheck is consulted again. If it returns normally, the
            // comparison yields null instead of a partial result.
            matches = matcher.computeMatches();
        } catch (CancelledException e) {
            cancelCheck.checkCancelled();
            return null;
        }

        // Order of preferences: joining ranges comes first, then the document's pair rule, then
        // the lowest position as the final tie-breaker.
        if (moveDetection) {
            ShiftPreference preference = ShiftPreference.JOIN;
            preference = ShiftPreference.cascade(preference, new PairRule(document));
            preference = ShiftPreference.cascade(preference, ShiftPreference.DOWNMOST);
            RangeSlider rangeSlider = new RangeSlider(document.getSlideSequence(), preference);
            matches = rangeSlider.slide(matches);
        }

        // Ranges are merged before gap filling, so neighbours count as one range in the context
        // checks. They are merged again afterwards, because inserted gaps touch the ranges around
        // them.
        matches = RangeSlider.merge(matches);
        matches = fillGaps(matches, document.getLeftSize(), document.getRightSize());
        matches = RangeSlider.merge(matches);
        matches = expandChanges(matches, document, hasFinalEol);
        matches = mergeAdjacent(matches, document);
        matches = groupAdjacent(matches, document);

        Verdict side1Verdict = classifySide(matches, document.getLeftIndex(), true, matchRatio);
        Verdict side2Verdict = classifySide(matches, document.getRightIndex(), false, matchRatio);

        // If neither side passes the similarity checks, the comparison yields null and no edits
        // are built.
        if (!isAcceptable(side1Verdict, side2Verdict)) {
            return null;
        }

        if (mode != CompareMode.NO_TRIM) {
            matches = filterTrimmed(matches, document, mode == CompareMode.TRIM_LINE_EDGES);
        }

        // The conversion to character positions must come after every token-level step, because
        // the later steps work on offsets into the text.
        List<Range> charMatches = toCharRanges(matches, document.getLeftIndex(), document.getRightIndex());

        if (refineEnabled) {
            charMatches = trimMatchingChars(charMatches, document.getLeftIndex(), document.getRightIndex());
        }

        // Trimming can make ranges touch, so they are merged and then trimmed again. The second
        // pass removes characters that merging made common at the new edges.
        charMatches = RangeSlider.merge(charMatches);

        if (refineEnabled) {
            charMatches = trimMatchingChars(charMatches, document.getLeftIndex(), document.getRightIndex());
        }

        TextIndex left = document.getLeftIndex();
        TextIndex right = document.getRightIndex();
        List<EditBuilder> sideLeft = new ArrayList<EditBuilder>();
        List<EditBuilder> sideRight = new ArrayList<EditBuilder>();
        // An empty side is one empty line, where the marker of its empty range goes.
        List<Edit>[] leftEdits = newBuckets(Math.max(1, side1Lines.size()));
        List<Edit>[] rightEdits = newBuckets(Math.max(1, side2Lines.size()));

        for (Range range : charMatches) {
            int begin1 = range.getStart1();
            // The ends are inclusive in Range but exclusive for the edit and significance helpers,
            // hence the + 1.
            int end1 = range.getEnd1() + 1;
            int begin2 = range.getStart2();
            int end2 = range.getEnd2() + 1;

            boolean side1HasDiff = isSignificantRange(begin1, end1, strictWords, left);
            boolean side2HasDiff = isSignificantRange(begin2, end2, strictWords, right);

            EditBuilder edit1 = addEdits(leftEdits, left, begin1, end1, side1HasDiff);
            EditBuilder edit2 = addEdits(rightEdits, right, begin2, end2, side2HasDiff);
            // The two sides' edits are linked, so each edit can find its counterpart.
            edit1.link(edit2);
            sideLeft.add(edit1);
            sideRight.add(edit2);
        }

        return new CompareResult(leftEdits, rightEdits);
    }

    /**
     * Inserts differences into the gaps between the ranges where the surrounding context is too small
     */
    private List<Range> fillGaps(List<Range> matches, int side1Lines, int side2Lines) {
        // If maxShift is 0, no gap is ever filled, and the input list is returned unchanged.
        if (maxShift == 0) {
            return matches;
        }

        List<Range> slided = new ArrayList<Range>();
        List<Range> matchesSoFar = new ArrayList<Range>();
        List<Range> matchesNext = new ArrayList<Range>(matches);

        int totalCnt = matches.size();
        int i = 0;

        for (Range match : matches) {
            if (hasEnoughContext(matchesSoFar, matchesNext,
                    side1Lines, side2Lines, windowSize, minChunk, maxShift)) {
                Range gap;

                // The gap before the first range starts at token 0 on both sides.
                if (i == 0) {
                    gap = newDifference(0, match.getStart1() - 1, 0, match.getStart2() - 1,
                            side1Lines, side2Lines);
                } else {
                    // The gap starts after the previous input range, not after an inserted gap.
                    // Inserted gaps only end before the current range, so both choices begin at
                    // the same token.
                    gap = newDifference(matches.get(i - 1).getEnd1() + 1, match.getStart1() - 1,
                            matches.get(i - 1).getEnd2() + 1, match.getStart2() - 1,
                            side1Lines, side2Lines);
                }

                if (gap != null) {
                    slided.add(gap);
                    // An inserted gap is added to matchesSoFar, so the context checks for later
                    // gaps count it as changed.
                    matchesSoFar.add(gap);
                }
            }

            slided.add(match);

            matchesSoFar.add(match);
            matchesNext.remove(0);

            // Check the gap at the end as well
            if (i == totalCnt - 1) {
                if (hasEnoughContext(matchesSoFar, Collections.<Range>emptyList(),
                        side1Lines, side2Lines, windowSize, minChunk, maxShift)) {
                    Range slide = newDifference(match.getEnd1() + 1, side1Lines - 1,
                            match.getEnd2() + 1, side2Lines - 1, side1Lines, side2Lines);

                    if (slide != null) {
                        slided.add(slide);
                    }
                }
            }

            i++;
        }

        return slided;
    }

    @Nullable
    private static Range newDifference(int startLine1, int endLine1, int startLine2, int endLine2,
                                       int side1Lines, int side2Lines) {
        // A negative start happens only for a gap before a range at token 0. No range is made
        // then.
        if (startLine1 < 0 || startLine2 < 0) {
            return null;
        }

        // Both sides are empty -> nothing to mark
        if (endLine1 < startLine1 && endLine2 < startLine2) {
            return null;
        }

        // The end must lie inside both sides. Otherwise no range is made.
        if (endLine1 < side1Lines && endLine2 < side2Lines) {
            return new Range("different", startLine1, endLine1, startLine2, endLine2);
        }

        return null;
    }

    private static Verdict classifySide(List<Range> matches, TextIndex text, boolean side1,
                                        double matchRatio) {
        Set<Integer> matchedTokens = new HashSet<Integer>();

        for (Range match : matches) {
            int beginToken = side1 ? match.getStart1() : match.getStart2();
            int endToken = side1 ? match.getEnd1() : match.getEnd2();

            if (endToken < beginToken) {
                continue;
            }

            for (int j = beginToken; j <= endToken; j++) {
                matchedTokens.add(j);
            }
        }

        String[] bodies = text.getTokens();
        int[] lineIndexes = text.getTokenStarts();
        int[] offsets = text.getCharLines();
        // There is one slot per line. The size comes from the line of the last character, so an
        // empty text gives zero slots, and every later loop over lines then does nothing.
        int[] changedTokensOfLine = new int[offsets.length > 0 ? offsets[offsets.length - 1] + 1 : 0];
        int[] allTokensOfLine = new int[offsets.length > 0 ? offsets[offsets.length - 1] + 1 : 0];
        int eolCnt = 0;

        // EOL tokens are only counted; they never count toward a line's totals. Whitespace tokens
        // count toward nothing. Only other tokens feed the per-line ratios.
        for (int i=0; i<bodies.length; i++) {
            int line = offsets[lineIndexes[i]];

            if (Document.isEol(bodies[i])) {
                eolCnt++;
            } else {
                if (!Document.isWhitespace(bodies[i])) {
                    allTokensOfLine[line]++;
                    if (matchedTokens.contains(i)) {
                        changedTokensOfLine[line]++;
                    }
                }
            }
        }

        int startIndex;
        // Leading lines whose tokens are all inside ranges are skipped. The last line is also
        // skipped when exactly one of its tokens is outside the ranges. For example, a last line
        // with 4 counted tokens and 3 in ranges is skipped.
        for (startIndex = 0; startIndex < allTokensOfLine.length; startIndex++) {
            if (changedTokensOfLine[startIndex] != allTokensOfLine[startIndex]
                    && (startIndex != allTokensOfLine.length - 1 ||
                    changedTokensOfLine[startIndex] != allTokensOfLine[startIndex] - 1)) {
                break;
            }
        }

        int endIndex;
        // The same rule is applied from the end. This leaves the window [startIndex, endIndex] of
        // lines that are not fully inside ranges.
        for (endIndex = allTokensOfLine.length - 1; endIndex >= 0; endIndex--) {
            if (changedTokensOfLine[endIndex] != allTokensOfLine[endIndex]
                    && (endIndex != allTokensOfLine.length - 1 ||
                    changedTokensOfLine[endIndex] != allTokensOfLine[endIndex] - 1)) {
                break;
            }
        }

        int changedSum = 0;
        int allSum = 0;
        for (int i = startIndex; i <= endIndex; i++) {
            changedSum += changedTokensOfLine[i];
            allSum += allTokensOfLine[i];
        }

        // If the window is empty or has no counted tokens, allSum is 0. The double division then
        // gives NaN or Infinity, which never compares below matchRatio, so the verdict depends
        // only on eolCnt.
        double ratio = (double) changedSum / allSum;

        if (ratio < matchRatio) {
            return Verdict.good;
        }

        // A side that fails the ratio is "bad" only when it has at least counterpartLimit line
        // breaks. A shorter side defers to the other side's verdict.
        if (eolCnt < counterpartLimit) {
            return Verdict.depends_on_counterpart;
        }
        return Verdict.bad;
    }

    private static boolean isAcceptable(Verdict v1, Verdict v2) {
        // The pair is accepted if either side is good, or if both sides are short enough to depend
        // on each other. One dependent side with one bad side is rejected.
        return v1 == Verdict.good || v2 == Verdict.good || (v1 == Verdict.depends_on_counterpart && v2 == Verdict.depends_on_counterpart);
    }

    private static List<Range> toCharRanges(List<Range> ranges, TextIndex indexLeft, TextIndex indexRight) {
        List<Range> charRanges = new ArrayList<Range>();

        for (Range range : ranges) {
            int beginToken1 = range.getStart1();
            int endToken1 = range.getEnd1();
            int beginToken2 = range.getStart2();
            int endToken2 = range.getEnd2();

            int beginPos1 = indexLeft.getTokenStarts()[beginToken1];
            // An empty side keeps its position as begin with end = begin - 1. The width of 0
            // survives the conversion.
            int endPos1 = (endToken1 >= beginToken1) ? (indexLeft.getTokenStarts()[endToken1] + indexLeft.getTokens()[endToken1].length() - 1) : beginPos1 - 1;
            int beginPos2 = indexRight.getTokenStarts()[beginToken2];
            int endPos2 = (endToken2 >= beginToken2) ? (indexRight.getTokenStarts()[endToken2] + indexRight.getTokens()[endToken2].length() - 1) : beginPos2 - 1;

            charRanges.add(new Range(range.getLabel(), beginPos1, endPos1, beginPos2, endPos2));
        }

        return charRanges;
    }

    /**
     * Shrinks ranges by matching characters
     *
     */
    private static List<Range> trimMatchingChars(List<Range> ranges, TextIndex indexLeft, TextIndex indexRight) {
        List<Range> charRanges = new ArrayList<Range>();

        for (Range range : ranges) {
            int begin1 = range.getStart1();
            int end1 = range.getEnd1();
            int begin2 = range.getStart2();
            int end2 = range.getEnd2();
            String text1 = indexLeft.getText();
            String text2 = indexRight.getText();

            // Matching characters are trimmed from the end first, then from the start. Trimming
            // stops at line-break characters, so a line break never leaves a range this way.
            while (begin1 <= end1 && begin2 <= end2) {
                char ch1 = text1.charAt(end1);
                char ch2 = text2.charAt(end2);

                if (ch1 != ch2 || Document.isEolChar(ch1)) {
                    break;
                }

                end1--;
                end2--;
            }

            while (begin1 <= end1 && begin2 <= end2) {
                char ch1 = text1.charAt(begin1);
                char ch2 = text2.charAt(begin2);

                if (ch1 != ch2 || Document.isEolChar(ch1)) {
                    break;
                }

                begin1++;
                begin2++;
            }

            // An untouched range is kept as the same instance. A range empty on both sides after
            // trimming is dropped.
            if (begin1 == range.getStart1() && end1 == range.getEnd1() && begin2 == range.getStart2() && end2 == range.getEnd2()) {
                // Range wasn't changed
                charRanges.add(range);
            } else if (end1 < begin1 && end2 < begin2) {
                // Empty range after trimming -> this isn't a difference anymore
            } else {
                charRanges.add(new Range(range.getLabel(), begin1, end1, begin2, end2));
            }
        }

        return charRanges;
    }

    private static List<Range> expandChanges(List<Range> yields, Document doc, boolean hasFinalEol) {
        List<Range> result = new ArrayList<Range>();
        int prevStart1 = 0; // in merged file
        int prevStart2 = 0; // in merged file
        int prevEnd1 = 0; // in original file
        int prevEnd2 = 0; // in original file
        int baseStart1; // in original file
        int baseStart2; // in original file
        int baseEnd1; // in original file
        int baseEnd2; // in original file

        for (Range range : yields) {
            baseStart1 = range.getStart1();
            baseStart2 = range.getStart2();
            int start1 = doc.toLeftToken(baseStart1);
            int start2 = doc.toRightToken(baseStart2);

            // Report changes for whitespace between two changed areas
            addGapDiffs(prevStart1, prevEnd1, baseStart1, prevStart2, prevEnd2, baseStart2, doc, result);

            baseEnd1 = range.getEnd1();
            baseEnd2 = range.getEnd2();
            // An empty side maps to end = start - 1 in the expanded token space, keeping it empty.
            int end1 = (baseStart1 <= baseEnd1) ? doc.toLeftToken(baseEnd1) : start1 - 1;
            int end2 = (baseStart2 <= baseEnd2) ? doc.toRightToken(baseEnd2) : start2 - 1;

            Range mergedRange = new Range(range.getLabel(), start1, end1, start2, end2);
            result.addAll(splitRange(mergedRange, doc, hasFinalEol));

            // prevStart tracks the next expanded token, and prevEnd tracks the next base token.
            // addGapDiffs needs both to walk the gap.
            prevStart1 = end1 + 1;
            prevStart2 = end2 + 1;
            prevEnd1 = baseEnd1 + 1;
            prevEnd2 = baseEnd2 + 1;
        }

        // Report changes for whitespace after the last change.
        addGapDiffs(prevStart1, prevEnd1, doc.getLeftSize(), prevStart2, prevEnd2, doc.getRightSize(), doc, result);

        return result;
    }

    /**
     * Splits the specified range into pieces of normal, whitespace and EOL tokens.
     *
     *
     * @param yield            the initial range
     * @param doc              the underlying document
     * @param hasFinalEol if true, the first and last piece are checked to start and end at the bounds of the range
     * @return a list of ranges
     */
    private static List<Range> splitRange(Range yield, Document doc, boolean hasFinalEol) {
        int baseStart1 = yield.getStart1();
        int baseEnd1 = yield.getEnd1();
        int baseStart2 = yield.getStart2();
        int baseEnd2 = yield.getEnd2();
        TextIndex indexLeft = doc.getLeftIndex();
        TextIndex indexRight = doc.getRightIndex();

        List<Range> pieces = new ArrayList<Range>();

        int alignStart1 = baseStart1;
        int alignStart2 = baseStart2;

        int countOfTextRanges1 = 0;
        int countOfTextRanges2 = 0;

        // This cuts the range into runs of one kind, and both sides advance together. When one
        // side is exhausted, the kind comes from the other side's current token.
        while (alignStart1 <= baseEnd1 || alignStart2 <= baseEnd2) {
            CharKind kindLeft = classifyKind(alignStart1 <= baseEnd1 ? doc.getLeftToken(alignStart1) : doc.getRightToken(alignStart2));
            CharKind kindRight = classifyKind(alignStart2 <= baseEnd2 ? doc.getRightToken(alignStart2) : doc.getLeftToken(alignStart1));
            // A non-normal kind on the left wins. Otherwise the right side's kind is used.
            CharKind refKind = kindLeft != CharKind.normal ? kindLeft : kindRight;

            int alignEnd1 = scanRun(alignStart1, baseEnd1, indexLeft, refKind);
            int alignEnd2 = scanRun(alignStart2, baseEnd2, indexRight, refKind);

            // Each step must consume at least one token on some side, or the loop would never end.
            Preconditions.check(alignEnd1 >= alignStart1 || alignEnd2 >= alignStart2);

            if (refKind == CharKind.whitespace) {
                addWhitespaceDiff(alignStart1, alignEnd1, alignStart2, alignEnd2, doc, pieces);
            } else {
                Range subPiece = new Range("different", alignStart1, alignEnd1, alignStart2, alignEnd2);
                pieces.add(subPiece);
                if (refKind == CharKind.normal) {
                    countOfTextRanges1 += subPiece.getLength1() >= 1 ? 1 : 0;
                    countOfTextRanges2 += subPiece.getLength2() >= 1 ? 1 : 0;
                }
            }

            // The clamp keeps an empty run from moving the start past baseEnd + 1.
            alignStart1 = Math.min(alignEnd1 + 1, baseEnd1 + 1);
            alignStart2 = Math.min(alignEnd2 + 1, baseEnd2 + 1);
        }

        Preconditions.check(pieces.size() >= 1);
        Range first = pieces.get(0);
        Range last = pieces.get(pieces.size() - 1);

        if (hasFinalEol) {
            Preconditions.check(first.getStart1() == baseStart1 && first.getStart2() == baseStart2);
            Preconditions.check(last.getEnd1() == baseEnd1 && last.getEnd2() == baseEnd2);
        }

        Preconditions.check(last.getEnd1() >= last.getStart1() - 1 && last.getEnd2() >= last.getStart2() - 1);

        // The split is kept only when both sides have the same number of non-empty text runs.
        // Otherwise the runs could not be paired, and the original range is returned whole.
        if (countOfTextRanges1 == countOfTextRanges2) {
            return pieces;
        }

        // the number of text pieces differs on both sides -> keep the entire range
        return Collections.singletonList(yield);
    }

    private static int scanRun(int start, int end, TextIndex text, CharKind kind) {
        int p = start;
        // If the first token already differs in kind, the result is start - 1, an empty run.
        int last = start - 1;
        String[] bodies = text.getTokens();
        while (p <= end) {
            CharKind k = classifyKind(bodies[p]);
            if (k != kind) {
                break;
            }
            last = p;
            p++;
        }
        return last;
    }

    private static CharKind classifyKind(String s) {
        if (Document.isWhitespace(s)) {
            return CharKind.whitespace;
        }

        if (Document.isEol(s)) {
            return CharKind.eol;
        }

        return CharKind.normal;
    }

    /**
     * Adds whitespace and canonical differences for the tokens between two changed ranges
     *
     * @param begin1     the first token after the previous range in the first file
     * @param baseBegin1 the first base token after the previous range in the first file
     * @param baseEnd1   the base token where the gap ends in the first file
     * @param begin2     the first token after the previous range in the second file
     * @param baseBegin2 the first base token after the previous range in the second file
     * @param baseEnd2   the base token where the gap ends in the second file
     * @param doc        the document
     * @param ranges     the list of ranges the output is appended to
     */
    private static void addGapDiffs(int begin1, int baseBegin1, int baseEnd1, int begin2, int baseBegin2, int baseEnd2,
                                    Document doc, List<Range> ranges) {
        int g1 = baseEnd1 - baseBegin1;
        // The gap must hold the same number of base tokens on both sides, because the base tokens
        // are paired one to one.
        Preconditions.check(g1 == baseEnd2 - baseBegin2);

        // There are g1 + 1 whitespace stretches around g1 paired base tokens. Only the paired
        // tokens get a canonical check, hence i < g1.
        for (int i= 0; i <= g1; i++) {
            int p1 = doc.toLeftToken(baseBegin1);
            int p2 = doc.toRightToken(baseBegin2);

            addWhitespaceDiff(begin1, p1 - 1, begin2, p2 - 1, doc, ranges);
            if (i < g1) {
                addCanonical(p1, p2, doc, ranges);
            }

            begin1 = p1 + 1;
            begin2 = p2 + 1;
            baseBegin1++;
            baseBegin2++;
        }
    }

    /**
     * Adds a canonical range if the tokens differ canonically
     *
     * @param token1 the token in the first file
     * @param token2 the token in the second file
     * @param doc    the document
     * @param ranges the list of ranges the output is appended to
     */
    private static void addCanonical(int token1, int token2, Document doc, List<Range> ranges) {
        if (doc.getLeftCanonical(token1) != doc.getRightCanonical(token2)) {
            ranges.add(new Range("canonical", token1, token1, token2, token2));
        }
    }

    /**
     * Skips the common prefix and suffix and adds a whitespace range for
     * the remaining differing tokens if necessary
     *
     * @param begin1 the beginning of the differing range in the first file
     * @param end1   the end of the differing range in the first file
     * @param begin2 the beginning of the differing range in the second file
     * @param end2   the end of the differing range in the second file
     * @param doc    the document
     * @param ranges the list of ranges the output is appended to
     */
    private static void addWhitespaceDiff(int begin1, int end1, int begin2, int end2, Document doc, List<Range> ranges) {
        // The common prefix and suffix are removed first, so only the differing whitespace tokens
        // are reported. Nothing is added if both sides become empty.
        while (begin1 <= end1 && begin2 <= end2 &&
                Objects.equals(doc.getLeftToken(begin1), doc.getRightToken(begin2))) {
            begin1++;
            begin2++;
        }

        while (begin1 <= end1 && begin2 <= end2 &&
                Objects.equals(doc.getLeftToken(end1), doc.getRightToken(end2))) {
            end1--;
            end2--;
        }

        if (begin1 <= end1 || begin2 <= end2) {
            ranges.add(new Range("whitespace", begin1, end1, begin2, end2));
        }
    }

    /**
     * Joins ranges that consist of whitespace only with a directly preceding range
     *
     * @param ranges list of ranges
     * @param doc the underlying document
     * @return compacted list of ranges
     */
    private static List<Range> mergeAdjacent(List<Range> ranges, Document doc) {
        List<Range> result = new ArrayList<Range>();

        for (Range range : ranges) {
            int beginToken1 = range.getStart1();
            int beginToken2 = range.getStart2();

            // This is true only when an earlier range exists and this range is whitespace on both
            // sides.
            boolean whitespaceRange = !(result.size() <= 0 || !isWhitespaceOnly(range, doc));

            if (whitespaceRange) {
                Range last = result.get(result.size() - 1);
                // A whitespace range is joined only when it starts right after the previous range
                // on both sides. It takes the previous range's label.
                if (last.getEnd1() + 1 == beginToken1 && last.getEnd2() + 1 == beginToken2) {
                    result.remove(result.size() - 1);
                    result.add(new Range(last.getLabel(), last.getStart1(), range.getEnd1(), last.getStart2(), range.getEnd2()));
                } else {
                    result.add(range);
                }
            } else {
                result.add(range);
            }
        }

        return result;
    }

    /**
     * Checks whether the specified range ONLY contains whitespace
     *
     * @param range the range to check
     * @param doc the document which the range refers to
     * @return true, if the range consists of white space only
     */
    private static boolean isWhitespaceOnly(Range range, Document doc) {
        for (int i = range.getStart1(); i <= range.getEnd1(); i++) {
            if (!Document.isWhitespace(doc.getLeftToken(i))) {
                return false;
            }
        }
        for (int i = range.getStart2(); i <= range.getEnd2(); i++) {
            if (!Document.isWhitespace(doc.getRightToken(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Groups directly adjacent ranges and tries to replace each group by a single shifted range
     * (see {@link #flushGroup}).
     *
     * @param ranges the sorted list of ranges
     * @param doc the underlying document
     * @return a new list of ranges
     * @throws CancelledException when the calculation was canceled
     */
    private static List<Range> groupAdjacent(List<Range> ranges, Document doc) throws CancelledException {
        List<Range> result = new ArrayList<Range>();
        List<Range> group = new ArrayList<Range>();
        Range lastInGroup = null;

        for (Range cur : ranges) {
            // Invariant: a group exists exactly when lastInGroup is set. lastInGroup spans the
            // whole group.
            Preconditions.check(group.isEmpty() == (lastInGroup == null));
            int beginToken1 = cur.getStart1();
            int beginToken2 = cur.getStart2();

            if (lastInGroup == null) {
                group.add(cur);
                lastInGroup = cur;
                continue;
            }

            if (lastInGroup.getEnd1() + 1 == beginToken1 && lastInGroup.getEnd2() + 1 == beginToken2) {
                group.add(cur);
                Range newLast = new Range(lastInGroup.getLabel(), lastInGroup.getStart1(), cur.getEnd1(), lastInGroup.getStart2(), cur.getEnd2());
                lastInGroup = newLast;
            } else {
                flushGroup(lastInGroup, group, result, doc);

                lastInGroup = cur;
                group.clear();
                group.add(cur);
            }
        }

        // The final group is flushed here. With empty input, lastInGroup is null and an empty
        // group is added.
        flushGroup(lastInGroup, group, result, doc);

        return result;
    }

    /**
     * Adds the shifted range of a group to the result if one can be found, otherwise the ranges of the group.
     *
     * @param changedEdges the range spanning the whole group, or null if there is no group
     * @param changedRanges the ranges of the group
     * @param notModifiedEdges the result list
     * @param doc the document
     * @throws CancelledException Exception that signals that the processing was cancelled by the user
     */
    private static void flushGroup(@Nullable Range changedEdges, List<Range> changedRanges, List<Range> notModifiedEdges, Document doc) throws CancelledException {
        if (changedEdges == null) {
            notModifiedEdges.addAll(changedRanges);
            return;
        }

        // The range last added to the result bounds how far the group may move upward.
        Range leftUnmodifiedRange = notModifiedEdges.size() > 0 ? notModifiedEdges.get(notModifiedEdges.size() - 1) : null;

        // If the group cannot be moved to a line start, its separate ranges are kept unchanged.
        Range result = trimGroupEdges(changedEdges, leftUnmodifiedRange, doc);
        if (result == null) {
            notModifiedEdges.addAll(changedRanges);
        } else {
            notModifiedEdges.add(result);
        }
    }

    /**
     * Shifts the range upwards as long as its content stays the same, until it starts at the beginning of a line.
     *
     * @param changedEdges the range to shift
     * @param notModifiedRange the preceding range in the result, if any
     * @param doc the document
     * @return null when the range can't be shifted to the beginning of a line, otherwise the shifted range
     * @throws CancelledException Exception that signals that the processing was cancelled by the user
     */
    @Nullable
    private static Range trimGroupEdges(Range changedEdges, @Nullable Range notModifiedRange, Document doc) throws CancelledException {
        SequencePair sequences = doc.getSequencePair();
        TextIndex side1Text = doc.getLeftIndex();
        TextIndex side2Text = doc.getRightIndex();
        // Without a preceding range, -2 makes the bound -1. That bound never stops the shift, so
        // only the start of the text can.
        int rightContextEnd1 = notModifiedRange != null ? notModifiedRange.getEnd1() : -2;
        int rightContextEnd2 = notModifiedRange != null ? notModifiedRange.getEnd2() : -2;

        int beginToken1 = changedEdges.getStart1();
        int beginToken2 = changedEdges.getStart2();
        int endToken1 = changedEdges.getEnd1();
        int endToken2 = changedEdges.getEnd2();

        // shift the change in the first file until it is at the beginning of a line
        int left1;
        while (true) {
            left1 = boundaryScore(beginToken1, side1Text);
            if (left1 == 0) {
                break;
            }
            if (beginToken1 <= rightContextEnd1 + 1) {
                break;
            }
            // A shift by one token is allowed only if the token before the range equals the
            // range's last token. This keeps the changed content identical after the shift. Empty
            // ranges move freely.
            if (beginToken1 <= endToken1 && !sequences.leftTokensEqual(beginToken1 - 1, endToken1)) {
                break;
            }
            --beginToken1;
            --endToken1;
        }

        // shift the change in the second file until it is at the beginning of a line
        int left2;
        while (true) {
            left2 = boundaryScore(beginToken2, side2Text);
            if (left2 == 0) {
                break;
            }
            if (beginToken2 <= rightContextEnd2 + 1) {
                break;
            }
            if (beginToken2 <= endToken2 && !sequences.rightTokensEqual(beginToken2 - 1, endToken2)) {
                break;
            }
            --beginToken2;
            --endToken2;
        }

        // The shifted range is used only if both sides reached column 0.
        if (left1 <= 0 && left2 <= 0) {
            return new Range(changedEdges.getLabel(), beginToken1, endToken1, beginToken2, endToken2);
        }

        // this range is not at the beginning of a line
        return null;
    }

    /**
     * Returns the column of the specified token, or 0 if the token lies beyond the column table.
     *
     * @param token the token index
     * @param side1Text the text of the token
     * @return the column of the token
     */
    private static int boundaryScore(int token, TextIndex side1Text) {
        int tokenLine = side1Text.getTokenStarts()[token];
        int[] offsets = side1Text.getCharColumns();
        if (tokenLine < offsets.length) {
            return offsets[tokenLine];
        }
        if (tokenLine < offsets.length - 1) {
            return offsets[offsets.length - 1] + 1;
        }
        return 0;
    }

    private static List<Range> filterTrimmed(List<Range> charMatches, Document doc, boolean isLikeDiff) {
        List<Range> result = new ArrayList<Range>();
        for (Range range: charMatches) {
            Range trimmed = trimWhitespace(range, doc, isLikeDiff);
            if (trimmed != null) {
                result.add(trimmed);
            }
        }
        return result;
    }

    /**
     * Trims whitespace tokens at the edges of the range.
     *
     * If isLikeDiff is set, leading whitespace is only trimmed when only whitespace precedes the range
     * in its line, and trailing whitespace only when only whitespace follows up to the line break.
     *
     * @param range the range to trim
     * @param doc the document
     * @param isLikeDiff whether the trimming is restricted to line edges
     * @return the trimmed range, or null if nothing remains
     */
    @Nullable
    private static Range trimWhitespace(Range range, Document doc, boolean isLikeDiff) {
        int beginToken1 = range.getStart1();
        int endToken1 = range.getEnd1();
        boolean begins = startsAtLineBoundary(range.getStart1(), doc.getLeftIndex()) && startsAtLineBoundary(range.getStart2(), doc.getRightIndex());
        boolean ends = endsWithLineBreak(range.getStart1(), range.getEnd1(), doc.getLeftIndex()) && endsWithLineBreak(range.getStart2(), range.getEnd2(), doc.getRightIndex());

        // In line-edge mode, leading whitespace is trimmed only when both sides start at a line
        // start. Trailing whitespace is trimmed only when both sides end before a line break.
        if (!isLikeDiff || begins) {
            while (beginToken1 <= endToken1 && Document.isWhitespace(doc.getLeftToken(beginToken1))) {
                ++beginToken1;
            }
        }
        if (!isLikeDiff || ends) {
            while (endToken1 >= beginToken1 && Document.isWhitespace(doc.getLeftToken(endToken1))) {
                --endToken1;
            }
        }

        int beginToken2 = range.getStart2();
        int endToken2 = range.getEnd2();

        if (!isLikeDiff || begins) {
            while (beginToken2 <= endToken2 && Document.isWhitespace(doc.getRightToken(beginToken2))) {
                ++beginToken2;
            }
        }

        if (!isLikeDiff || ends) {
            while (endToken2 >= beginToken2 && Document.isWhitespace(doc.getRightToken(endToken2))) {
                --endToken2;
            }
        }

        // A range that is empty on both sides is dropped. An unchanged range is returned as the
        // same instance.
        if(beginToken1 <= endToken1 || beginToken2 <= endToken2) {
            if(beginToken1 != range.getStart1() || endToken1 != range.getEnd1() || beginToken2 != range.getStart2() || endToken2 != range.getEnd2()) {
                range = new Range(range.getLabel(), beginToken1, endToken1, beginToken2, endToken2);
            }
        } else {
            // Empty range after trimming -> this isn't a difference anymore
            range = null;
        }
        return range;
    }

    /**
     * Checks whether the text before the specified token in its line consists of only whitespace
     *
     * @param beginToken the index of the token
     * @param text the text of the token
     * @return true, if only whitespace precedes the token in its line
     */
    private static boolean startsAtLineBoundary(int beginToken, TextIndex text) {
        int tokenLine = text.getTokenStarts()[beginToken];
        int[] offsets = text.getCharColumns();

        if (tokenLine >= offsets.length) {
            return false;
        }

        int textBegin = offsets[tokenLine];
        String s = text.getText().substring(tokenLine - textBegin, tokenLine);
        return Document.isWhitespace(s);
    }

    private static boolean endsWithLineBreak(int start, int end, TextIndex text) {
        // An empty range is checked at its start position.
        if(end < start) {
            end = start;
        }
        int p = text.getTokenStarts()[end];
        String tx = text.getText();
        if(p < tx.length()) {
            if(Document.isEolChar(tx.charAt(p))) {
                return true;
            }

            // only whitespace may follow up to the next EOL
            for(int i=p + 1; i<tx.length(); i++) {
                char ch = tx.charAt(i);
                if(Document.isEolChar(ch)) {
                    return true;
                } else if(!Document.isWhitespaceChar(ch)) {
                    return false;
                }
            }
        }

        // Reaching the end of the text counts as ending at a line break.
        return true;
    }

    /**
     * Returns whether the specified range has significant content (always false if
     * isWordComparisonMode is not set).
     *
     */
    private static boolean isSignificantRange(int begin, int end, boolean isWordComparisonMode, TextIndex text) {
        if (!isWordComparisonMode) {
            return false;
        }

        return containsSignificant(begin, end, text);
    }

    /**
     * Detects the kind of the given file
     *
     * @param sideLines the file
     * @return the kind shared by all lines that have one, {@link FileKind#MIXED} when the
     *         lines have different kinds, or {@link FileKind#NONE} when no line has a kind
     */
    private static FileKind detectKind(List<String> sideLines) {
        FileKind k = FileKind.NONE;

        for (String line : sideLines) {
            FileKind lk = KindDetector.detect(line);
            if(lk == FileKind.NONE) {
                continue;
            }

            // Two different definite kinds in one file make it MIXED at once. Lines without a kind
            // are ignored.
            if(k != FileKind.NONE && k != lk) {
                return FileKind.MIXED;
            }

            k = lk;
        }

        return k;
    }

    private static boolean containsSignificant(int begin, int end, TextIndex text) {
        if (begin > end) {
            return false;
        }
        String tx = text.getText();
        // The end is exclusive here, matching the positions passed in by compare.
        for (int i = begin; i < end; i++) {
            if (CharUtil.isSignificant(tx.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasEnoughContext(List<Range> matchesSoFar, List<Range> matchesNext,
                                            int side1Lines, int side2Lines, int windowSize, int minChunk, int maxShift) {
        int lastMatchesLeft = 0;
        int lastMatchesRight = 0;
        int lastMatchLeft = 0;
        int lastMatchRight = 0;

        // Each count is the end of the range before the gap plus one, plus the start of the range
        // after it minus one. For the outermost gaps, 0 or side size minus 1 stands in. For
        // example, previous end 3 and next start 10 give 4 + 9 = 13, which is twice the gap's
        // midpoint, roughly.
        int tokensLeftSoFar = ((matchesSoFar.size() > 0) ? matchesSoFar.get(matchesSoFar.size() - 1).getEnd1() + 1 : 0)
                + (matchesNext.size() > 0 ? matchesNext.get(0).getStart1() - 1 : side1Lines - 1);
        int tokensRightSoFar = ((matchesSoFar.size() > 0) ? matchesSoFar.get(matchesSoFar.size() - 1).getEnd2() + 1 : 0)
                + (matchesNext.size() > 0 ? matchesNext.get(0).getStart2() - 1 : side2Lines - 1);

        // bounds around the middle of the gap, widened by maxShift
        int tokensLeftSoFar1 = tokensLeftSoFar / 2 - maxShift;
        int tokensLeftSoFar2 = ((tokensLeftSoFar % 2 == 0) ? tokensLeftSoFar / 2 : tokensLeftSoFar / 2 + 1) + maxShift;
        int tokensRightSoFar1 = tokensRightSoFar / 2 - maxShift;
        int tokensRightSoFar2 = ((tokensRightSoFar % 2 == 0) ? tokensRightSoFar / 2 : tokensRightSoFar / 2 + 1) + maxShift;

        // Collect the ranges before the gap that reach into the bounds
        for (int i = matchesSoFar.size() - 1; i >= 0; i--) {
            Range cur = matchesSoFar.get(i);

            if (i < matchesSoFar.size() - 1) {
                Range after = matchesSoFar.get(i + 1);
                lastMatchLeft += after.getStart1() - Math.max(cur.getEnd1() + 1, tokensLeftSoFar1);
                lastMatchRight += after.getStart2() - Math.max(cur.getEnd2() + 1, tokensRightSoFar1);
            }

            if (cur.getEnd1() < tokensLeftSoFar1 || cur.getEnd2() < tokensRightSoFar1) {
                // stop because outside of the bounds
                break;
            }

            lastMatchesLeft += cur.getLength1();
            lastMatchesRight += cur.getLength2();

            // A range that starts at or before the lower bound is counted, and then the walk
            // stops, because nothing earlier can fall inside the bounds.
            if (cur.getStart1() <= tokensLeftSoFar1 || cur.getStart2() <= tokensRightSoFar1) {
                break;
            }
        }

        // count the unchanged tokens of the gap itself
        int count1;
        int count2;
        // Each branch counts the unchanged tokens of the gap itself, using whichever range edges
        // exist. With no ranges at all, the count is the whole side.
        if (matchesSoFar.isEmpty() && matchesNext.isEmpty()) {
            // there are no ranges at all
            count1 = lastMatchLeft + side1Lines;
            count2 = lastMatchRight + side2Lines;
        } else if (matchesSoFar.isEmpty()) {
            // the gap is before the first range
            Range firstNext = matchesNext.get(0);
            count1 = lastMatchLeft + (firstNext.getStart1() - 1 + 1);
            count2 = lastMatchRight + (firstNext.getStart2() - 1 + 1);
        } else if (matchesNext.isEmpty()) {
            // the gap is after the last range
            Range lastMatch = matchesSoFar.get(matchesSoFar.size() - 1);
            count1 = lastMatchLeft + (side1Lines - lastMatch.getEnd1() - 1);
            count2 = lastMatchRight + (side2Lines - lastMatch.getEnd2() - 1);
        } else {
            // the gap is between two ranges
            Range lastMatch = matchesSoFar.get(matchesSoFar.size() - 1);
            Range firstNext = matchesNext.get(0);
            count1 = lastMatchLeft + (firstNext.getStart1() - 1 - lastMatch.getEnd1() - 1 + 1);
            count2 = lastMatchRight + (firstNext.getStart2() - 1 - lastMatch.getEnd2() - 1 + 1);
        }

        // Collect the ranges after the gap that reach into the bounds
        for (int i=0; i<matchesNext.size(); i++) {
            Range next = matchesNext.get(i);

            if (i > 0) {
                Range before = matchesNext.get(i - 1);
                count1 += Math.min(next.getStart1() - 1, tokensLeftSoFar2) - before.getEnd1();
                count2 += Math.min(next.getStart2() - 1, tokensRightSoFar2) - before.getEnd2();
            }

            if (next.getStart1() > tokensLeftSoFar2 || next.getStart2() > tokensRightSoFar2) {
                // stop because outside of the bounds
                break;
            }

            lastMatchesLeft += next.getLength1();
            lastMatchesRight += next.getLength2();

            if (next.getEnd1() >= tokensLeftSoFar2 || next.getEnd2() >= tokensRightSoFar2) {
                break;
            }
        }

        Preconditions.check(count1 >= 0 && count2 >= 0);

        // A gap with no unchanged tokens on either side has nothing to fill.
        if (count1 == 0 && count2 == 0) {
            return false; // There are no unchanged tokens in the gap
        }

        // A gap is filled when, on either side, it keeps fewer than windowSize unchanged tokens
        // and the ranges within the bounds hold more than minChunk tokens.
        return (count1 < windowSize && lastMatchesLeft > minChunk)
                || (count2 < windowSize && lastMatchesRight > minChunk);
    }



    private static EditBuilder addEdits(List<Edit>[] edits, TextIndex text, int begin, int end, boolean isSignificant) {
        int[] offsets = text.getCharLines();
        int[] index = text.getCharColumns();
        int p = begin;
        int currentLine = -1;
        int spanBegin = -1;
        int spanEnd = -1;

        EditBuilder line = new EditBuilder();

        // An empty range still gets an edit, a zero-width marker, so the linked counterpart edit
        // has a position to point at on this side.
        if (p >= end) {
            // Mark an empty position
            int pos;
            int line2;
            // If begin is inside the text, the marker sits on that character's own line and
            // column.
            if (begin < offsets.length) {
                pos = index[begin];
                line2 = offsets[begin];
            } else if (begin <= 0) {
                // the text is empty
                line2 = 0;
                pos = 0;
            } else {
                char prevCh = text.getText().charAt(begin - 1);
                // If the range is empty at the end of the text and the text ends in a line break,
                // the marker goes to column 0 of the next line. This applies only while that line
                // is below edits.length, so edits[line2] stays in bounds. Otherwise the marker
                // goes just after the last character of the last line.
                if ((prevCh == '\r' || prevCh == '\n') && offsets[begin - 1] < edits.length - 1) {
                    // mark the start of the following line
                    line2 = offsets[begin - 1] + 1;
                    pos = 0;
                } else {
                    // mark the end of the last line
                    line2 = offsets[begin - 1];
                    pos = index[begin - 1] + 1;
                }
            }

            Edit edit = line.createEdit(pos, pos, isSignificant);
            // An empty range adds exactly one edit, to the line chosen above.
            edits[line2].add(edit);
        } else {
            // This loop walks the characters in [begin, end) and cuts them into one edit per line.
            // For example, characters on lines 3, 3, 4 give edits [a, b+1) on line 3 and [c, c+1)
            // on line 4.
            while (p < end) {
                int line2 = offsets[p];
                int pos = index[p];

                if (currentLine == -1) {
                    currentLine = line2;
                    spanBegin = pos;
                    spanEnd = pos;
                }

                // When the line changes, the span collected so far is closed as [spanBegin,
                // spanEnd + 1) on its own line, and a new span starts at the current column.
                if (currentLine != -1 && currentLine != line2) {
                    edits[currentLine].add(line.createEdit(spanBegin, spanEnd + 1, isSignificant));
                    currentLine = line2;
                    spanBegin = pos;
                }

                spanEnd = pos;
                p++;
            }

            // The span on the final line is flushed after the loop. Every edit created here comes
            // from the same builder, so the linked counterpart sees all of them.
            if (currentLine != -1) {
                edits[currentLine].add(line.createEdit(spanBegin, spanEnd + 1, isSignificant));
            }
        }

        return line;
    }

    @NotNull
    private static List<Edit>[] newBuckets(int length) {
        // Java cannot create a generic array directly, so a raw ArrayList array is used. Each slot
        // is filled, so no bucket is null.
        List<Edit>[] lines = new ArrayList[length];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new ArrayList<Edit>();
        }

        return lines;
    }
}
