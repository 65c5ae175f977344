package talvatra;

import java.util.List;

/**
 * Resolves and suggests external URLs in relation to their owner.
 */
public interface RelativeUrlProvider {
  /**
   * Creates the URL variations to suggest for the entered text.
   *
   * @param url the text the user has entered
   * @return    list of suggested variations
   */
  List resolveAll(String url);

  /**
   * Resolves the entered text to a URL string, or returns it unchanged if it cannot be resolved.
   *
   * @param url the text the user has entered
   * @return    the resolved URL text
   */
  String resolveUrl(String url);
}
