/*
 * Search key that compares an entry's name against a fixed name, in the same direction as
 * FileNameComparator, for findFile's search over a name-sorted list.
 */
package talvatra;

class FindFileByName implements SearchKey {
    final String name;
    final DirectoryNode3 directory;

    FindFileByName(DirectoryNode3 directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    public int compareKey(Entry e) {
        return Comparisons.compare(e.getName(), this.name);
    }

    @Override
    public int compareTo(Object o) {
        return compareKey((Entry) o);
    }
}
