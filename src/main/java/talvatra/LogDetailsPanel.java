/*
 * Shows one revision's details in a vertically scrolling area. The area holds a header and details
 * text view, a separator label, a two-column property grid, and a second text view that exists
 * only while extra details have non-blank text. Each setter that changes content calls
 * content.layout() and then updateMinSize, and ResizeHandler reruns updateMinSize on resize, so
 * the scroll range follows the content height at the current width. loadMessage splits a commit
 * message with a URL pattern, sending plain parts to a LogMessageHandler and matched URLs out as
 * links.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogDetailsPanel {
	private static final Logger log = LoggerFactory.getLogger("log.details");
	/**
	 * Read once when the class loads; an empty pattern text turns link detection off.
	 */
	private static final String urlText = (new UrlPatternSource()).getPattern();
	private final ScrolledComposite scroller;
	private final Composite content;
	private final DetailsView topView;
	private final PropertiesPanel propertiesPanel;
	private final Pattern urlPattern;
	@Nullable
	private DetailsView secondaryView;

	LogDetailsPanel(@NotNull Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// 512 is SWT.V_SCROLL. SWT.BORDER (2048) is added only when the parent's
			// "miratra.border" data is the Boolean.TRUE instance itself.
			int style = 512;
			if(parent.getData("miratra.border") == Boolean.TRUE) {
				style |= 2048;
			}

			this.scroller = new ScrollContainer(this, parent, style);
			// With both expand flags set, the content is stretched to the viewport, and scrollbars
			// appear only when the viewport is smaller than the minimum size set in updateMinSize.
			this.scroller.setExpandHorizontal(true);
			this.scroller.setExpandVertical(true);
			WidgetIds.register("list", this.scroller);
			this.content = SwtUtil.createComposite(this.scroller);
			this.content.setBackgroundMode(2);
			this.scroller.setContent(this.content);
			WidgetIds.register("inherit", this.content);
			this.topView = new DetailsView(this.content, true);
			configureView(this.topView);
			Label separator = SwtUtil.createLabel(this.content);
			this.propertiesPanel = new PropertiesPanel(this.content);
			GridLayout layout = new GridLayout();
			layout.marginHeight = 10;
			layout.marginWidth = 10;
			this.content.setLayout(layout);
			// 4 is SWT.FILL; the view fills the width but does not grab extra height.
			this.topView.getTextWidget().setLayoutData(new GridData(4, 4, true, false));
			GridData separatorGridData = new GridData(4, 4, true, false);
			separatorGridData.heightHint = 5;
			separator.setLayoutData(separatorGridData);
			this.propertiesPanel.setLayoutData(new GridData(4, 4, true, false));
			this.scroller.addControlListener(new ResizeHandler(this));
			Pattern aUrlPattern = null;
			// An invalid pattern is logged and urlPattern stays null, so messages are then shown
			// unsplit.
			if(urlText.length() > 0) {
				try {
					aUrlPattern = Pattern.compile(urlText);
				} catch(PatternSyntaxException e) {
					log.warn("Ignoring invalid url pattern: " + urlText, e);
				}
			}

			this.urlPattern = aUrlPattern;
		}
	}

	public void setHeader(@Nullable HeaderData header) {
		this.topView.setHeader(header);
	}

	public void loadMessage(@NotNull String message, @Nullable final SvnUrl resource, final LogMessageHandler handler) {
		if(message == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// The header is a callback that runs with a sink each time it is rendered, so each
			// render gets its own DetailsForwarder.
			this.setHeader((sink) -> {
				if(message == null) {
					throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
				} else {
					final LogTextConsumer logConsumer = new DetailsForwarder(LogDetailsPanel.this, sink);
					final Consumer<String> stringConsumer = (text) -> {
						handler.handle(resource, text, true, logConsumer);
					};
					if(urlPattern != null) {
						List parts = StringUtils.split(message, urlPattern);
						boolean isUrlPart = false;

						// the split parts alternate between plain text and matched URLs
						for(Iterator iterator = parts.iterator(); iterator.hasNext(); isUrlPart = !isUrlPart) {
							String part = (String)iterator.next();
							if(!isUrlPart) {
								stringConsumer.consume(part);
							} else {
								logConsumer.acceptLink(part, part);
							}
						}
					} else {
						stringConsumer.consume(message);
					}

				}
			});
		}
	}

	public void setDetails(@NotNull DetailsData aDetails) {
		if(aDetails == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.topView.setDetails(aDetails);
			this.content.layout();
			this.updateMinSize();
		}
	}

	public void setProperties(@NotNull Map attributes) {
		if(attributes == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.propertiesPanel.setProperties(attributes);
			this.content.layout();
			this.updateMinSize();
		}
	}

	public void setExtraDetails(@NotNull DetailsData details) {
		if(details == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			TextBuilder builder = new TextBuilder();
			details.setContent(builder);
			// The details are rendered into a TextBuilder first. Whitespace-only text removes any
			// secondary view instead of showing an empty one.
			if(builder.getText().trim().isEmpty()) {
				if(this.secondaryView != null) {
					this.secondaryView.getTextWidget().dispose();
					this.content.layout();
					this.updateMinSize();
					// Nulled after disposal so that a later non-blank call creates a fresh view.
					this.secondaryView = null;
				}
			} else {
				if(this.secondaryView == null) {
					this.secondaryView = new DetailsView(this.content, true);
					this.secondaryView.getTextWidget().setLayoutData(new GridData(4, 4, true, false, 2, 1));
					configureView(this.secondaryView);
				}

				this.secondaryView.setContent(builder);
				this.content.layout();
				this.updateMinSize();
			}
		}
	}

	public void clear() {
		this.topView.clear();
		this.propertiesPanel.clear();
		// Only the secondary view is disposed. The top view and the property panel are emptied and
		// kept for reuse.
		if(this.secondaryView != null) {
			this.secondaryView.getTextWidget().dispose();
			this.secondaryView = null;
		}

		this.content.layout();
		this.updateMinSize();
	}

	final void updateMinSize() {
		Rectangle clientArea = this.scroller.getClientArea();
		// Width is pinned to the client width and height is left free (-1 is SWT.DEFAULT), so text
		// wraps to the visible width; a 400-pixel-wide area gets the height the content needs at
		// 400 pixels.
		Point minSize = this.content.computeSize(clientArea.width, -1);
		this.scroller.setMinSize(minSize);
		ScrollBar vbar = this.scroller.getVerticalBar();
		if(vbar != null) {
			int increment = 6;
			vbar.setIncrement(6);
			vbar.setPageIncrement(60);
		}

	}

	private static void configureView(@NotNull DetailsView view) {
		if(view == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			StyledText text = view.getTextWidget();
			// A null caret hides it. Event type 16 is SWT.FocusOut, so leaving the view resets its
			// selection.
			text.setCaret(null);
			text.addListener(16, new SelectionResetListener(text));
		}
	}
}
