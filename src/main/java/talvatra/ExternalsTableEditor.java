/*
 * URL editor for externals that also accepts relative forms. The constructor attaches an
 * ExternalsEditorListener to its text field. onRefresh stores the field's items as the base
 * entries that listener adds to its suggestions. getUrl falls back to the owner's resolver when
 * the base class cannot parse the text. setUrl shows the resolver's first suggestion instead of
 * the absolute URL whenever one exists.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ExternalsTableEditor extends UrlEditorView {
  List entries;
  final ExternalsTable owner;

  ExternalsTableEditor(ExternalsTable table, String label, Composite composite, boolean editable) {
    super(label, composite, editable);
    owner = table;
    
    UrlTextField textField = getTextField();
    textField.addListener(new ExternalsEditorListener(this, textField));
  }

  @Override
  public void onRefresh(@NotNull ViewFilter filter) {
    super.onRefresh(filter);
    // entries stays null until the first refresh, and the listener ignores text changes until
    // then.
    entries = getTextField().getItems();
  }

  @Override
  @NotNull
  public SvnUrl getUrl() throws SubversionException {
    // Text the base class cannot parse as a URL, such as a relative form, is resolved first and
    // then parsed; text that still is no URL fails as the base class fails.
    try {
      return super.getUrl();
    } catch (SubversionException e) {
      try {
        return SvnUrl.parseNoPassword(owner.urlResolver.resolveUrl(getTextField().getText()));
      } catch (ConflictException ex) {
        throw ClientException.fromException(ex);
      }
    }
  }

  @Override
  public void setUrl(@Nullable SvnUrl url) {
    if (url == null) {
      super.setUrl(url);
      return;
    }

    // When the resolver returns variants, the first one is shown. For example, with two variants
    // only the first appears, and an empty list falls back to the base class.
    List list = new ArrayList(owner.urlResolver.resolveAll(url.toDecodedString()));
    if (list.size() > 0) {
      getTextField().setText((String) list.get(0));
    } else {
      super.setUrl(url);
    }
  }

  final UrlTextField getTextField() {
    // The cast assumes the base class created a UrlTextField as the editor.
    return (UrlTextField)getEditor();
  }
}
