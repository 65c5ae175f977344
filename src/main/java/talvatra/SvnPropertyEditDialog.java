/*
 * A dialog that adds or edits one SVN property entry. createContents builds a name combo and a
 * value area, plus a read-only base-value area in edit mode. In add mode, the combo lists the
 * SVN-internal names and the existing property names, and picking a name loads that property's
 * value. validate checks the name and, for SVN-internal names, tries to apply the value, first
 * strictly and then forced. Saving goes through saveEntry, then saveProperty, an optional
 * confirmation, and finally submitEntry, which normalises line endings and hands the entry to the
 * consumer.
 */
package talvatra;

import java.util.Collection;
import java.util.Objects;

import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SvnPropertyEditDialog extends EntryEditDialog implements ValidatingPanel {

	private final boolean editing;
	private final Collection existingProperties;
	private final DialogDisplayer context;
	private final String propertyName;
	private final NodeKindType target;
	private final PropertySource revision;

	private ComboField nameField;
	private TextAreaField valueField;
	private TextAreaField fileValueField;
	/**
	 * Holds the raw bytes of a binary entry loaded by fillFields. When it is set, submitEntry
	 * stores these bytes instead of the text, and the value area is read-only.
	 */
	private byte[] binaryValue;

	public static void applyProperty(final NodeKindType target, final String propertyValue, final String name, final String value,
	                                 @Nullable final PropertyProvider revisionInfo, final boolean force) {

		// Callers treat a ConflictException from this call as a rejected value.
		PropertyValidator.createProperty(propertyValue, target, name, value, force, revisionInfo);
	}

	public SvnPropertyEditDialog(final boolean editing, final String propertyValue, final Collection existingProperties, final NodeKindType target,
	                             final PropertySource revision, final DialogDisplayer context) {
		super(editing ? "Edit SVN-property" : "Add SVN-property", "Enter the name of the SVN-property and its value.",
		      editing ? Localizer.editIcon() : Localizer.addIcon(), context);

		this.editing = editing;

		this.existingProperties = existingProperties;
		this.context = context;

		// The propertyValue argument is kept as propertyName and passed as the first argument to
		// applyProperty.
		this.propertyName = propertyValue;
		this.target = target;
		this.revision = revision;
	}

	@Override
	public void validate(@NotNull final EditorEvent event) throws ValidationException {
		// Only events from the name and value editors are checked, and any other event passes.
		if (event == nameField || event == valueField) {
			final String name = nameField.getNonEmptyText();

			if (name == null)
				throw new ValidationException("Please enter the name of the SVN-property.");

			clearMessage();

			final String value = valueField.getText();

			final String NOTE_MSG = "You have specified no property value to set.";

			// For SVN-internal names, the value is first applied strictly and then, on conflict,
			// with force. For example, a value accepted only when forced passes validation but
			// shows a warning, while one rejected both ways fails.
			if (PropertyValue.isSvnInternal(name)) {
				try {
					applyProperty(target, propertyName, name, value, null, false);

					if (value.isEmpty())
						setInfoMessage(NOTE_MSG);
					else
						setInfoMessage((String) null);
				} catch (ConflictException e) {
					try {
						applyProperty(target, propertyName, name, value, null, true);

						setInfoMessage("The specified property value is invalid. You can set this value anyway, but behavior might be unexpected.");
					} catch (ConflictException e1) {
						throw new ValidationException("Invalid value for SVN-internal property.");
					}
				}
			} else {
				// For other names, the value is not checked, and an empty value only produces a
				// note.
				if (value.isEmpty()) {
					setInfoMessage(NOTE_MSG);
				} else {
					setInfoMessage((String) null);
				}
			}
		}
	}

	protected void validateUniqueName(@NotNull final PropertyItem entry) throws ValidationException {
		final String name = (String) Preconditions.assertNotNull(nameField.getNonEmptyText());

		// Rejects the typed name when it equals the name of the entry passed in by validateEntry.
		if (entry.getName().equals(name))
			throw new ValidationException("There already exists a property with name '" + name + "'.");
	}

	@Override
	protected void setFocus() {
		nameField.setFocus();
	}

	protected void fillFields(@NotNull final PropertyItem entry) {
		// fileValueField is created only in edit mode, so fillFields is only valid for an editing
		// dialog.
		Preconditions.assertNotNull(fileValueField);

		nameField.setText(entry.getName());
		if (entry.isBinary()) {
			binaryValue = entry.getData();
			// A binary entry shows the formatted bytes in both areas, while a text entry shows its
			// new and base text values.
			valueField.setText(ValueColumn.formatBinary(binaryValue));
			fileValueField.setText(ValueColumn.formatBinary(binaryValue));
		} else {
			binaryValue = null;
			valueField.setText(entry.getTextValue());
			fileValueField.setText(entry.getBaseTextValue());
		}
		// The value area can be edited only for text entries.
		valueField.setEditable(binaryValue == null);
	}

	protected void saveProperty(final PropertyItem entry, final Consumer consumer) {
		final String name = nameField.getText();
		final String value = valueField.getText();

		if (PropertyValue.isSvnInternal(name)) {
			try {
				// An SVN-internal name is applied strictly here with the revision. On conflict,
				// the user is asked, and the method returns without submitting.
				applyProperty(target, propertyName, name, value, revision, false);
			} catch (ConflictException e) {
				final QuestionDialog callback = new QuestionDialog("Edit Properties", "The property value you are going to set is invalid.",
				                                                   "You can choose to set this value anyway, but behavior might be unexpected.", "Set Value", true, null, context);

				// When the value is invalid, the consumer receives the entry only through
				// PropertyRetryAction.
				callback.open(new PropertyRetryAction(this, entry, name, value, consumer));

				return;
			}
		}

		// Names that are not SVN-internal skip the check and are submitted directly.
		submitEntry(entry, name, value, consumer);
	}

	@Override
	@NotNull
	protected Control createContents(@NotNull final Composite area) {
		final Composite dialog = SwtUtil.createComposite(area);

		nameField = new ComboField(Strings.nameLabel(), dialog);
		valueField = new TextAreaField(editing ? Strings.newValueLabel() : Strings.valueLabel(), false, dialog);
		valueField.setPreferredSize(new Point(400, 120));
		valueField.setStyle(false, false);

		// Bound before the change listeners are added, so edits reach validate.
		bindEditors(getFieldBinder());

		nameField.addChangeListener(this.changeListener);
		valueField.addChangeListener(this.changeListener);

		final GridBuilder gridBuilder = GridBuilder.create(dialog);
		gridBuilder.addPreferredColumn();
		gridBuilder.addGapColumn();
		gridBuilder.addFillColumn();

		// The rows are: 0 name, 1 gap, 2 value label, 3 value area (fill). Edit mode adds 4 gap, 5
		// base label and 6 base area.
		gridBuilder.addRow();
		gridBuilder.addGapRow();
		gridBuilder.addRow();
		gridBuilder.addFillRow();
		gridBuilder.addEditor(nameField, 0, 0);

		gridBuilder.addAligned(valueField.getLabel(), 2, 0, 1, 3, true, true, true, false);
		gridBuilder.addSpanning(valueField.getControl(), 3, 0, 1, 3);

		if (editing) {
			fileValueField = new TextAreaField(Strings.baseValueLabel(), false, dialog);
			fileValueField.setPreferredSize(new Point(400, 120));
			fileValueField.setEditable(false);
			gridBuilder.addGapRow();

			gridBuilder.addRow();
			gridBuilder.addFillRow();
			gridBuilder.addAligned(fileValueField.getLabel(), 5, 0, 1, 3, true, true, true, false);
			gridBuilder.addSpanning(fileValueField.getControl(), 6, 0, 1, 3);
		} else {
			// Add mode lists the SVN-internal names first and then appends only the existing names
			// that are not internal, so no internal name appears twice.
			nameField.setItems(PropertyEditPanel.svnInternalPropertyNames, false);

			for (final Object o : existingProperties) {
				final PropertyValue property = (PropertyValue) o;

				if (!PropertyEditPanel.svnInternalPropertyNames.contains(property.getName()))
					nameField.addItem(property.getName());
			}
			// Only add mode follows the name field, filling in the value of a matching existing
			// property.
			nameField.addEditorListener(new EditorChangeListener5(this));
		}
		return dialog;
	}

	void submitEntry(PropertyItem entry, final String name, String value, final Consumer consumer) {
		// A null entry means a new property, so a fresh item is created.
		if (entry == null) {
			entry = new PropertyItem();
		}

		entry.setName(name);

		if (value != null) {
			// CRLF is replaced before lone CR. For example, "a\r\nb\rc" becomes "a\nb\nc", whereas
			// doing it the other way round would turn "\r\n" into "\n\n".
			value = value.replace("\r\n", "\n").replace("\r", "\n");
		}

		// Loaded binary bytes take precedence over the text, and the second argument marks the
		// data as binary.
		entry.setData(binaryValue != null ? binaryValue : PropertyValue.fromName(value), binaryValue != null);
		consumer.consume(entry);
	}

	/**
	 * Copies the value of the first existing property whose name equals the typed name. If nothing
	 * matches, the value area is cleared with null.
	 */
	final void updateValueForName() {
		final String name = nameField.getText();

		for (final Object o : existingProperties) {
			final PropertyValue property = (PropertyValue) o;

			if (Objects.equals(name, property.getName())) {
				valueField.setText(property.getValue());

				return;
			}
		}
		valueField.setText(null);
	}

	private void bindEditors(final FieldBinder bindings) {
		bindings.bind(nameField, this);
		bindings.bind(valueField, this);
	}

	@Override
	protected void validateEntry(@NotNull final Object entry) throws ValidationException {
		// The base class passes entries as Object, and these three overrides cast them to
		// PropertyItem for the typed methods.
		validateUniqueName((PropertyItem) entry);
	}

	@Override
	protected void saveEntry(final Object entry, final Consumer consumer) {
		saveProperty((PropertyItem) entry, consumer);
	}

	@Override
	protected void loadEntry(@NotNull final Object entry) {
		fillFields((PropertyItem) entry);
	}
}
