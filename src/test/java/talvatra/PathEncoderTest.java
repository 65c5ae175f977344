package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Percent-encoding of URL paths: what must be escaped, decoding back, and the canonical form SvnUrl parses with. */
class PathEncoderTest {

    @Test
    void encodesWhatMayNotStandInAPathAndDecodesItBack() {
        String path = "/trunk/my dir/ä#1/^/100%";
        String encoded = PathEncoder.encode(path);
        // Space, '#', '^', '%' and non-ASCII (as its UTF-8 bytes) are escaped; the slashes stay.
        assertEquals("/trunk/my%20dir/%C3%A4%231/%5E/100%25", encoded);
        assertEquals(path, PathEncoder.decode(encoded));
        // Letters, digits and - _ . ~ are left as they are.
        assertEquals("/a/b-c_d.e~f", PathEncoder.encode("/a/b-c_d.e~f"));
    }

    @Test
    void normalizesEscapesAndRefusesBrokenOnes() {
        // Lower-case escapes become upper case, needless ones are decoded, raw characters that need one get it.
        assertEquals("/x%20y/ab%C3%A4", PathEncoder.normalize("/x%20y/%61b%c3%a4"));
        assertEquals("/x%20y", PathEncoder.normalize("/x y"));
        PathEncoder.validate("/ok%2Fpath");
        // Normalizing leaves a malformed escape for validation to refuse; an escaped slash is
        // well-formed and passes.
        assertThrows(ConflictException.class, () -> PathEncoder.validate(PathEncoder.normalize("/bad%zz")));
        assertThrows(ConflictException.class, () -> PathEncoder.validate("/cut%2"));
    }
}
