/*
 * Drives RecursiveDiff over two strings through an anonymous Sequence that compares characters.
 * Each matching run the callback reports is recorded as its text followed by its start in each
 * string. The callback's end index is inclusive, hence e1 + 1 in substring.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RecursiveDiffTest {

    private static List<String> matches(String a, String b, int dmax) throws CancelledException {
        List<String> runs = new ArrayList<>();
        Sequence sequence = new Sequence() {
            public int length1() { return a.length(); }
            public int length2() { return b.length(); }
            public boolean matches(int i, int j) { return a.charAt(i) == b.charAt(j); }
        };
        new RecursiveDiff(sequence, (s1, e1, s2, e2) -> runs.add(a.substring(s1, e1 + 1) + "@" + s1 + "," + s2), dmax).diff();
        return runs;
    }

    @Test
    void findsTheLongestCommonRunsInOrder() throws CancelledException {
        List<String> runs = matches("ABCABBA", "CBABAC", 100);
        // Sums the text lengths before each '@': 1 for C, 1 for B and 2 for BA give 4, the length
        // of a longest common subsequence of the two strings.
        assertEquals(4, runs.stream().mapToInt(r -> r.indexOf('@')).sum());
        assertEquals(List.of("C@2,0", "B@4,1", "BA@5,3"), runs);
    }

    @Test
    void identicalAndDisjointSequences() throws CancelledException {
        assertEquals(List.of("abc@0,0"), matches("abc", "abc", 2));
        assertEquals(List.of(), matches("abc", "xyz", 2));
    }
}
