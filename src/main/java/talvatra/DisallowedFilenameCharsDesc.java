/*
 * Declares, through the QPropDescS annotation, a string property whose value
 * CommitMessageValidator reads as its list of rejected filename characters; the class adds no
 * members.
 */
package talvatra;

import com.miratra.q.core.prop.QPropDescS;

@QPropDescS(
    key = "commit.disallowedFilenameCharacters",
    def = "<>:\"/\\|?*",
    desc =
    "Lists the filename characters that should be disallowed for committing. " +
    "These default characters are reserved on Windows, Unix and Mac OS, and disallowing them in filenames " +
    "ensures that committed files can be checked out on every platform without problems."
)
final class DisallowedFilenameCharsDesc extends com.miratra.q.core.prop.StringPropDesc {
}
