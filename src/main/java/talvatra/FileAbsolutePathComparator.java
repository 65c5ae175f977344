/*
 * Orders File objects by comparing their absolute path strings with String.compareTo.
 */
package talvatra;

import java.io.File;
import java.util.Comparator;

final class FileAbsolutePathComparator implements Comparator  {

    public int comparePaths(File file, File file1) {
        return file.getAbsolutePath().compareTo(file1.getAbsolutePath());
    }

    @Override
    public int compare(Object x, Object y) {
        // Throws ClassCastException if either argument is not a File.
        return comparePaths((File)x, (File)y);
    }
}
