/*
 * Progress display that switches a SwitchPanel between a progress bar, a pair of byte-count
 * labels, or nothing. setRange stores bounds under the lock and schedules an update; updateDisplay
 * later reads them and picks the view. The constructor sizes the bar area by first filling the
 * labels with a large sample. reset zeroes all counters so the next update hides everything.
 */
package talvatra;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Progress bar plus progress label.
 */
public final class TransferPanel extends ProgressBase implements ProgressView, ValueWidget {
  /**
   * English symbols fix the decimal separator to a dot regardless of the default locale.
   */
  private static final DecimalFormat sizeFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
  private final SwitchPanel container;
  private final Composite bodyArea;
  private final ValueWidget progressBar;
  private final Composite labelArea;
  private final Label inLabel;
  private final Label outLabel;
  /**
   * Byte totals for the label view; reset sets both to zero.
   */
  private long inBytes;
  private long outBytes;
  /**
   * Current and total of the bar view; setRange and reset write them under the instance lock.
   */
  private long lowerBound;
  private long upperBound;

  public TransferPanel(Composite parent) {
    super(100, false, true);

    container = new SwitchPanel(parent);

    // The bar area and the label area are both children of the switch panel, which shows one of
    // them at a time.
    bodyArea = SwtUtil.createComposite(container);
    progressBar = ControlFactory.createProgressBar(bodyArea);
    {
      final Control control = progressBar.getControl();
      // let the component take as much space as possible
      final GridBuilder g = GridBuilder.create(bodyArea);
      g.addGrowColumn();
      g.addGrowRow();
      g.place(control, 0, 0);
    }

    labelArea = SwtUtil.createComposite(container);

    // Both labels are right-aligned through createLabel.
    inLabel = createLabel(labelArea);
    outLabel = createLabel(labelArea);

    {
      final ChoiceModel choices = new ChoiceModel();

      final GridBuilder b = GridBuilder.create(labelArea);
      b.addSizedColumn(0, choices);
      b.addColumn();
      b.addSizedColumn(0, choices);
      b.addRow();

      // The out label takes column 0 and the in label column 2, with a plain column between them.
      b.place(outLabel, 0, 0);
      b.place(inLabel, 0, 2);
    }

    // determine size by testing with too big values
    updateLabels(999888777L, 999888777L);
    final Point rightPreferred = Geometry.getPreferredSize(bodyArea);
    // Widens the bar area's preferred size by 15 character widths of its font.
    rightPreferred.x += 15 * TextMetrics.getCharWidth(bodyArea);
    Geometry.setPreferredSize(bodyArea, rightPreferred);
  }

  public void setRange(long current, long total) {
    // Requires 0 <= current <= total, both non-negative.
    Preconditions.checkState(current >= 0);
    Preconditions.checkState(total >= 0);
    Preconditions.checkState(current <= total);
    synchronized (this) {
      lowerBound = current;
      upperBound = total;
    }
    // The display is not touched here; the scheduled update calls updateDisplay.
    scheduleUpdate();
  }

  @Override
  public void updateTransfer(long current, long total) {
    setRange(current, total);
  }

  /**
   * @see ProgressBase#updateDisplay()
   */
  @Override
  protected synchronized void updateDisplay() {
    // A scheduled update can arrive after the widget is gone, so it returns quietly.
    if (container.isDisposed()) {
      return;
    }

    long lowerBound;
    long upperBound;
    synchronized (this) {
      lowerBound = this.lowerBound;
      upperBound = this.upperBound;
    }

    // Both bounds must be positive: setRange(30, 100) shows the bar, while setRange(0, 100) falls
    // through to the labels or the empty view.
    if (lowerBound > 0 && upperBound > 0) {
      // display progress bar, but don't reset status
      container.show(bodyArea);
      progressBar.updateTransfer(lowerBound, upperBound);
    } else if (inBytes > 0 || outBytes > 0) {
      // there is no progress, but transfer may be finished
      container.show(labelArea);

      updateLabels(inBytes, outBytes);
    } else {
      // nothing to show
      container.show((Control) null);
    }
  }

  /**
   * Disables the display.
   */
  public void reset() {
    synchronized (this) {
      lowerBound = 0;
      upperBound = 0;
      inBytes = 0;
      outBytes = 0;
    }
    // With all four values zero, the next updateDisplay takes the empty branch.
    scheduleUpdate();
  }

  public Composite getContainer() {
    return container;
  }

  private void updateLabels(long in, long out) {
    inLabel.setText(formatSize(in) + " in");
    outLabel.setText(formatSize(out) + " out");
  }

  private static Label createLabel(Composite parent) {
    final Label ret = new Label(parent, SWT.RIGHT);
    ControlFactory.configureLabel(ret);
    return ret;
  }

  /**
   * Picks the largest unit that keeps the value below 1000. Example: 999 gives "999 bytes", 1500
   * gives "1.50 kB", 2500000 gives "2.50 MB".
   */
  private static String formatSize(double size) {
    final StringBuilder buf = new StringBuilder();
    // Mind: The factor is 1000, not 1024!
    if (size < 1000) {
      // Below 1000 the value is truncated to a whole number with no decimals.
      buf.append((int) size);
      buf.append(" bytes");
    } else if ((size / 1000.) < 1000) {
      buf.append(sizeFormat.format(size / 1000.));
      buf.append(" kB");
    } else if ((size / 1000. / 1000.) < 1000) {
      buf.append(sizeFormat.format(size / 1000. / 1000.));
      buf.append(" MB");
    } else {
      buf.append(sizeFormat.format(size / 1000. / 1000. / 1000.));
      buf.append(" GB");
    }
    return buf.toString();
  }

  /**
   * @see talvatra.ValueWidget#getControl()
   */
  @Override
  public Control getControl() {
    // Callers lay out the whole switching container, not just the bar.
    return getContainer();
  }
}
