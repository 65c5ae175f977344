/*
 * Location source backed by a UrlSource: each request reads the source's current url, and listener
 * registration is ignored.
 */
package talvatra;

class ResourceProvider implements LocationSource {
  
  final UrlSource source;
  final BranchTagPanel panel;
  
  ResourceProvider(BranchTagPanel panel, UrlSource source) {
    this.panel = panel;
    this.source = source;
  }
  
  public SvnUrl getLocation() {
    return source.getUrl();
  }
  
  public void setListener(EditorListener listener) {
  }
  
}
