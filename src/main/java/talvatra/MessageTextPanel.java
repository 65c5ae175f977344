/*
 * Multi-line commit message field built on a bordered, vertically scrolling styled text widget.
 * Text, enablement and change notification are wired through the hooks of TextPanel. The style
 * settings decide whether lines wrap and whether long lines are highlighted.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MessageTextPanel extends TextPanel {
    private final StyledText textWidget;

    public MessageTextPanel(String label, TextStyleSettings settings, @NotNull Composite parent) {
        super(label, parent);
        setTrimChars(" \t\r\n");
        FontFactory font = settings.getFont();
        int columnLimit = settings.getColumnLimit();
        int style = SWT.BORDER | SWT.V_SCROLL;
        // Wrapping is on whenever there is no font or the column limit is 0; for example, a font
        // with limit 72 leaves lines unwrapped so that long ones can be highlighted.
        if (font == null || columnLimit == 0) {
            style |= SWT.WRAP;
        }
        textWidget = SwtUtil.createStyledText(parent, style);
        if (font != null) {
            // Highlighting needs a font; a limit under 10 still installs the highlighter but
            // leaves highlighting off.
            LongLineHighlighter.install(textWidget, font, columnLimit);
        }
        WidgetSizes.setSize(textWidget, new Point(300, 120));
        new StyledTextHandler(textWidget);
    }

    @Override
    public void setText(@Nullable String text) {
        TextUtils.setText(text, textWidget);
    }

    @NotNull
    public StyledText getTextWidget() {
        return textWidget;
    }

    @Override
    protected String getText() {
        return textWidget.getText();
    }

    @Override
    protected void attachListeners() {
        textWidget.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                onTextChanged();
            }
        });
    }

    @Override
    @NotNull
    public Control getControl() {
        return textWidget;
    }

    @Override
    protected void updateEnabled() {
        boolean enabled = isEditable();
        textWidget.setEnabled(enabled);
        // A disabled field takes the system widget background; null restores the default
        // background once the field is enabled again.
        textWidget.setBackground(enabled ? null : textWidget.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        // label is inherited and may be null when the panel has no label.
        if (label != null) {
            label.setEnabled(enabled);
        }
    }

    public void attachTo(TextAttacher attacher) {
        attacher.attach(textWidget);
    }

    public void setSize(@NotNull Point size) {
        WidgetSizes.setSize(textWidget, size);
    }

    @Override
    @NotNull
    public Control getTextControl() {
        return getTextWidget();
    }
}
