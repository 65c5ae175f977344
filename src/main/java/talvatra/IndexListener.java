package talvatra;

public interface IndexListener {
	void onRefresh();

	void onEntry(IndexEntry entry, boolean flag);
}
