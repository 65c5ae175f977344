/*
 * Reads svn:eol-style at the working revision for each item in a cancellable progress loop. The
 * result becomes an EDT action that opens the style dialog. When the items disagree, the list is
 * empty or the loop runs past the item limit, the dialog shows the default style given at
 * construction instead.
 */
package talvatra;

import java.util.List;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EolStyleQuery implements PropertyQueryTask {
  final List items;
  final ProjectContext context;
  private final EolStyle defaultStyle;

  public EolStyleQuery(@NotNull List items, @NotNull ActionContext context, @NotNull EolStyle defaultStyle) {
    super();
    if (items == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (context == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    if (defaultStyle == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    this.items = items;
    this.context = context;
    this.defaultStyle = defaultStyle;
  }

  @Override
  public EdtAction perform(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) {
    EolStyle style = queryStyle(clientContext, progressScope, cancelToken);
    // For example, items set to native, native and LF make the accumulator report a mismatch, so
    // queryStyle returns null and the dialog opens with defaultStyle.
    if (style == null) style = defaultStyle;
    return new EolStyleEdtAction(this, style);
  }

  @Nullable
  EolStyle queryStyle(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) {
    EolStyleAccumulator accumulator = new EolStyleAccumulator();
    
    // give up after about 100 items
    int itemLimit = 100;
    
    final ProgressIterator progressIterator = new ProgressIterator(items, progressScope, "Querying {0}");
    while (progressIterator.hasNext()) {
      // Cancellation is checked before each property read, so a cancelled task stops before its
      // next item.
      CancellationChecker.check(cancelToken);
      accumulator.addEntry(PropertyReader.getProperty(progressIterator.nextEntry(), "svn:eol-style", Revision.WORKING, clientContext));
      if (!accumulator.merge()) return null;
      // The counter is checked before it is decremented, so it first goes negative after item 101,
      // and the 102nd item returns null.
      if (itemLimit < 0) return null;
      itemLimit -= 1;
    }

    return accumulator.getResult();
  }
}
