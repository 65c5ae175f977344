/*
 * Pairs a commit message field with a history button whose menu lists suggestion resources,
 * previous messages and a reload entry. updateSuggestions asks every configured resolver for a
 * suggestion for the current location and URL, then rebuilds the menu, rebinds the change callback
 * when one is set, and sets the field text. reloadHistory clears the config and rebuilds the menu
 * from the suggestions already held. The suggestion list is the shared state; it is reset before
 * each update and by clear. insertText is the helper the menu actions use to put text at the
 * selection.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageHistoryController {

    public static MessageHistoryController createFor(Set authors, SvnUrl source, ConfigHolder provider, RepositoryContext3 context, ChangeCallback binding, DialogDisplayer displayer, Composite parent) {
        // Resolvers see only the common ancestor of the author locations, while the full set is
        // attached to the text widget as a set of path names.
        LocationProvider authorSource = new LocationHolder(RepositoryLocation.commonAncestor(authors));
        UrlProvider revisionSource = new SimpleUrlProvider(source);
        TextAttacher attacher = new AuthorNameSet(true, authors);
        return createPanel(ChangeSetStrings.getMessageLabel(), provider, binding, displayer, attacher, authorSource, revisionSource, context, parent);
    }

    public static MessageTextPanel createEditor(String text, @NotNull ChangeCallback binding, @NotNull TextStyleSettings settings, @NotNull DialogDisplayer displayer, Composite parent) {
        // Builds just a field with the callback bound, without a history menu or controller.
        MessageTextPanel messageField = new MessageTextPanel(text, settings, parent);
        TextBindings.bind(binding, messageField.getTextWidget(), displayer);
        return messageField;
    }

    public static MessageHistoryController createPanel(String text, ConfigHolder provider, ChangeCallback binding, DialogDisplayer displayer, TextAttacher attacher, LocationProvider authorSource, UrlProvider revisionSource, RepositoryContext3 context, Composite parent) {
        return new MessageHistoryController(text, provider, binding, displayer, attacher, authorSource, revisionSource, context, parent);
    }

    /**
     * Suggestions from the latest updateSuggestions; reloadHistory keeps them, and the next update
     * or clear resets them.
     */
    private final List suggestions = new ArrayList();
    private final ConfigHolder provider;
    private final LocationProvider authorSource;
    private final UrlProvider revisionSource;
    private final RepositoryContext3 taskContext;
    private final Composite parent;
    private final ChangeCallback binding;
    /**
     * Holds the dialog displayer that is handed to resolvers and to text bindings.
     */
    private final DialogDisplayer context;
    private final MessageTextPanel messageField;
    private final HistoryPanel historyPanel;

    private MessageHistoryController(String text, ConfigHolder provider, ChangeCallback binding, DialogDisplayer context, TextAttacher attacher, LocationProvider authorSource, UrlProvider revisionSource, RepositoryContext3 taskContext, Composite parent) {
        this.provider = provider;
        this.binding = binding;
        this.context = context;
        this.authorSource = authorSource;
        this.revisionSource = revisionSource;
        this.taskContext = taskContext;
        this.parent = parent;
        // text becomes the field's label; the style settings come from the current config.
        messageField = new MessageTextPanel(text, provider.getConfig(), parent);
        messageField.setSize(new Point(300, 120));
        messageField.attachTo(attacher);
        historyPanel = new HistoryPanel("History");
    }

    @Nullable
    public String getMessage() {
        String text = messageField.peekText();
        // peekText may yield null, which is returned unchanged.
        if (text != null) text = TextPanel.normalize(text);
        return text;
    }

    public void setEnabled(boolean enabled) {
        messageField.setEnabled(enabled);
        historyPanel.setEnabled(enabled);
    }

    public Control getControl() {
        return messageField.getTextWidget();
    }

    public void updateSuggestions(String text, @Nullable BugtraqProperties data) {
        PatternConfig config = provider.getConfig();
        // Old suggestions are reset and dropped first, so repeated calls do not pile up menu
        // entries.
        disposeSuggestions();
        for (Iterator it = provider.getConfig().getResolverChain().getResolvers().iterator(); it.hasNext();) {
            Resolver resolver = (Resolver) it.next();
            RepositoryLocation location = authorSource.getLocation();
            // Location and URL are read again for each resolver, and a resolver is skipped
            // whenever either one is null.
            if (location == null) continue;
            SvnUrl url = revisionSource.getUrl();
            if (url == null) continue;
            NamedResource suggestion = resolver.resolve(location, url, taskContext, data, context);
            // A resolver that returns null contributes no menu item.
            if (suggestion == null) continue;
            suggestions.add(suggestion);
        }
        historyPanel.setMenu(buildHistoryMenu(config.getEntries(), suggestions));
        StyledText textWidget = messageField.getTextWidget();
        // Binding is skipped when no callback was supplied.
        if (binding != null) TextBindings.bind(binding, textWidget, context);
        messageField.setText(TextPanel.normalize(text));
    }

    public void setContext(OptionsModel model) {
        messageField.setContext(model);
        historyPanel.setContext(model);
    }

    public void setOptions(EditorListener listener) {
        messageField.clearListeners();
        messageField.setListener(listener);
    }

    public void layoutWithHistory() {
        GridBuilder grid = GridBuilder.of(parent);
        grid.begin();
        grid.fillAll();
        grid.nextRow();
        grid.spacing();
        grid.grow();
        grid.align();
        grid.add(messageField.getLabelControl(), 0, 0, 1, 1, false, true, true, false);
        grid.add(historyPanel.createControl(parent), 0, 2);
        grid.add(messageField.getControl(), 2, 0, 1, 3);
    }

    public void layoutWithControl(@NotNull Control control) {
        GridBuilder grid = GridBuilder.of(parent);
        grid.begin();
        grid.fillAll();
        grid.nextRow();
        grid.stretch();
        grid.nextRow();
        grid.spacing();
        grid.grow();
        grid.align();
        grid.add(messageField.getLabelControl(), 0, 0, 1, 1, false, true, true, false);
        // The extra control takes the slot between the label and the history button, which moves
        // history from 2 to 4 and widens the field's span from 3 to 5.
        grid.add(control, 0, 2, false, true, false, true);
        grid.add(historyPanel.createControl(parent), 0, 4, false, true, false, true);
        grid.add(messageField.getControl(), 2, 0, 1, 5);
    }

    public void reset() {
        messageField.refresh();
    }

    public void reloadHistory() {
        PatternConfig config = provider.getConfig();
        // Only the config is cleared; the suggestions already held are reused for the rebuilt
        // menu.
        config.clear();
        historyPanel.setMenu(buildHistoryMenu(config.getEntries(), suggestions));
    }

    public void clear() {
        disposeSuggestions();
    }

    private void disposeSuggestions() {
        for (Iterator it = suggestions.iterator(); it.hasNext();) {
            ((NamedResource) it.next()).reset();
        }
        suggestions.clear();
    }

    private Menu buildHistoryMenu(List history, List items) {
        // Items come in this order: suggestions, separator, history entries or a placeholder,
        // separator, reload action.
        SubmenuBuilder menu = new SubmenuBuilder(false, parent.getShell());
        for (Iterator it = items.iterator(); it.hasNext();) {
            NamedResource resource = (NamedResource) it.next();
            menu.addItem(new InsertSuggestionItem(resource, messageField));
        }
        menu.addSeparator();
        // The size counts blank entries too, so a history made only of blank strings shows neither
        // entries nor the placeholder, while reload stays enabled.
        if (history.size() > 0) {
            for (Iterator historyIt = history.iterator(); historyIt.hasNext();) {
                String entry = (String) historyIt.next();
                if (StringUtils.isBlank(entry)) continue;
                menu.addItem(new HistoryEntryItem(entry, messageField));
            }
        } else {
            menu.addLabel("< No previous messages >");
        }
        menu.addSeparator();
        menu.addItem(new HistoryReloadItem(this, history.size() > 0));
        return menu.build();
    }

    static void insertText(String text, MessageTextPanel panel) {
        // Inserted text is normalized the same way as text set through updateSuggestions.
        text = TextPanel.normalize(text);
        StyledText field = panel.getTextWidget();
        Point selection = field.getSelection();
        int originalCount = field.getCharCount();
        field.insert(text);
        int currentCount = field.getCharCount();
        // insert replaces the selection, so moving the selection's end by the change in char count
        // selects exactly the new text; for example, selection 5..9 replaced by 3 chars becomes
        // 5..8.
        field.setSelection(selection.x, selection.y + currentCount - originalCount);
        panel.refresh();
    }

}
