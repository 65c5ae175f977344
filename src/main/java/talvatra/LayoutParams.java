package talvatra;

/** Settings of the revision graph layout: the most lanes it may use, the empty lanes kept between a lane and the lanes opened from it, and whether a lane is reused once its path has ended. */
final class LayoutParams {
    private final int maxLanes;
    private final int laneGap;
    private final boolean reuseLanes;

    /**
     * The values are kept as given: no range is checked, so a zero or negative lane count or gap
     * reaches the layout unchanged.
     */
    LayoutParams(int maxLanes, int laneGap, boolean reuseLanes) {
        this.maxLanes = maxLanes;
        this.laneGap = laneGap;
        this.reuseLanes = reuseLanes;
    }

    /** The most lanes the layout may use; nodes beyond it share the last lane. */
    public int getMaxLanes() {
        return maxLanes;
    }

    /** The empty lanes left between a source's lane and a lane opened from it. */
    public int getLaneGap() {
        return laneGap;
    }

    /** Whether the lane of a path whose newest node has been placed may take another path. */
    public boolean isReuseLanes() {
        return reuseLanes;
    }
}
