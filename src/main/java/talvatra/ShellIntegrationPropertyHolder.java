/*
 * Boolean property for shell integration, false by default. It says whether an output window that
 * closes itself opens minimized. OutputPanelFactory reads its value once into a static constant.
 */
package talvatra;

import com.miratra.q.core.prop.QPropDescB;

final class ShellIntegrationPropertyHolder
        extends com.miratra.q.core.prop.@QPropDescB(key = "shellIntegration.iconifyOutputWindowByDefault", def = false, desc = "When performing an operation, for example a commit, via TalvaTra's shell integration, the Output window is normally opened to report the status of the operation. On the Output window, you can set whether it should be closed automatically after a certain delay. In the case that the window is closed automatically, you can set this property to true to have the window be opened in minimized state by default, in order to make it less intrusive.") BooleanProperty {
}
