/*
 * Search key that compares a directory's name against a fixed name, in the same direction as
 * DirNameComparator, for findSubdirectory's search over a name-sorted list.
 */
package talvatra;

class FindDirByName implements SearchKey {
    final String name;
    final DirectoryNode3 directory;

    FindDirByName(DirectoryNode3 directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    public int compareKey(DirectoryNode3 d) {
        return Comparisons.compare(d.name, this.name);
    }

    @Override
    public int compareTo(Object o) {
        return compareKey((DirectoryNode3) o);
    }
}
