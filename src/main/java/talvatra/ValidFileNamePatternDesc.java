/*
 * Describes the commit.validFileNamePattern string property, which CommitPanelController matches
 * against the last segment of each committed file's path; directory paths never use it.
 */
package talvatra;

import com.miratra.q.core.prop.QPropDescS;
import com.miratra.q.core.prop.StringProperty;

final class ValidFileNamePatternDesc extends @QPropDescS(key = "commit.validFileNamePattern", def = "", suggestions = "[\\w\\d-_\\.]*[a-z\\d_]", desc = "If defined, this pattern configured what file paths should be considered as valid. When trying to commit files or directories with a path considered invalid, a confirmation dialog is shown. This might be useful to prevent file names that can't be checked out on other systems.") StringProperty {

}
