package talvatra;

/** A view that supplies the actions its tool bar shows. */
public interface ToolbarSource {
}
