/*
 * Label paired with a day count; the range panel multiplies the entered amount by the factor to
 * get days.
 */
package talvatra;

final class TimeUnit2 implements Labeled {
    private final String label;
    private final int factor;

    TimeUnit2(String label, int factor) {
        this.label = label;
        this.factor = factor;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    final int getFactor() {
        return this.factor;
    }
}
