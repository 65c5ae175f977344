/*
 * Describes the commit.validFileDirPattern string property, which CommitPanelController matches
 * against each directory segment of a committed path; a pattern that fails to compile leads to a
 * confirmation instead.
 */
package talvatra;

import com.miratra.q.core.prop.QPropDescS;
import com.miratra.q.core.prop.StringProperty;

final class ValidFileDirPatternDesc extends @QPropDescS(key = "commit.validFileDirPattern", def = "", suggestions = "[a-z\\d-_\\.]*[a-z\\d-_]", desc = "If defined, this pattern configured what file paths should be considered as valid. When trying to commit files or directories with a path considered invalid, a confirmation dialog is shown. This might be useful to prevent file names that can't be checked out on other systems.") StringProperty {

}
