/*
 * Round-trips the project list through its settings file. Loading from a directory with no
 * projects.xml gives an empty list. One project rooted at a single directory is then added,
 * remembered and saved, and a second load reads it back with the same root. One error set gathers
 * problems from both loads and must stay empty.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ProjectListTest {

    @Test
    void emptySettingsDirectoryGivesNoProjectsAndSavedProjectsReadBack() throws Exception {
        File dir = Files.createTempDirectory("settings").toFile();
        File file = new File(dir, "projects.xml");
        Set errors = new HashSet();

        ProjectList projects = ProjectList.load(file, errors);
        assertTrue(projects.getProjects().isEmpty());

        File root = new File(dir, "wc");
        Project project = Project.create();
        project.setRootFilter(new FileSet(List.of(root)));
        projects.addProject(project, projects.getTree());
        projects.rememberProject(project);
        projects.save();

        ProjectList again = ProjectList.load(file, errors);
        assertTrue(errors.isEmpty(), errors.toString());
        assertEquals(1, again.getProjects().size());
        Project read = (Project) again.getProjects().get(0);
        assertEquals(List.of(root), read.getFileSet().getFiles());
    }
}
