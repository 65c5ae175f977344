package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The view a compare properties page belongs to: the entry it shows, the factory of the entry's
 * control and property table, the images column, and the menu the page makes for it.
 */
class ComparePropertiesView {

    /** Makes the control of an entry and takes the property table the page made. */
    interface ControlFactory {

        @NotNull
        Control create(@NotNull Object entry, boolean editable, @NotNull Composite parent);

        void setTable(@NotNull CheckList table);

        /** The id of the panel the factory's controls make up. */
        @NotNull
        Object getId();
    }

    /** Where the images column of the property table comes from. */
    interface ImageSource {

        /** The sortable column of the entries' images. */
        @NotNull
        Object getImages();
    }

    /**
     * The fields are read directly within the package; only menuContainer changes after
     * construction.
     */
    @NotNull
    final ControlFactory controlFactory;
    @NotNull
    final Object entry;
    @NotNull
    final ImageSource imageSource;
    /** The menu of the page, set once the page has made its main control. */
    @Nullable
    MenuContainer menuContainer;

    /**
     * The three parts are kept as given; menuContainer starts null.
     */
    ComparePropertiesView(@NotNull ControlFactory controlFactory, @NotNull Object entry, @NotNull ImageSource imageSource) {
        this.controlFactory = controlFactory;
        this.entry = entry;
        this.imageSource = imageSource;
    }
}
