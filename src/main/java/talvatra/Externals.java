package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.subversion.javahl.SVNUtil;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.ExternalItem;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for externals properties.
 */
public final class Externals {

  /**
   * Flag to force the use of the new externals syntax.
   */
  private static final boolean forceNewSyntax = new ForceNewSyntaxOption().getValue();

  /**
   * Constant for prefix for default externals url.
   */
  private static final String caretPrefix = PathEncoder.encode("^/");

  /**
   * Format the given collection of externals entries into
   * a valid externals property string.
   *
   * @param entries the collection of {@link ExternalsEntry}.
   * @return the formatted property value string.
   */
  @Nullable
  public static String format(Collection entries) {
    // An empty collection formats to null, meaning there is no property value, not an empty
    // string.
    if (entries.isEmpty()) {
      return null;
    }

    final List list = new ArrayList(entries);
    Collections.sort(list, new ExternalsComparator());

    boolean appended = false;
    final StringBuilder buffer = new StringBuilder();

    for (final Iterator i = list.iterator(); i.hasNext();) {
      final ExternalsEntry entry = (ExternalsEntry)i.next();
      
      if (appended) {
        buffer.append("\n");
      }

      // The leading '/' of the repository path is dropped, so the target is written relative.
      String localPath = entry.getLocalPath().getPathString().substring(1);
      if (localPath.indexOf(' ') >= 0) {
        // Quotes keep a path with spaces as one token for the externals parser.
        localPath = "\"" + localPath + "\"";
      }

      final Long pegRevision = entry.getPegRevision();
      final boolean sameRevisionFlag = Objects.equals(pegRevision, entry.getRevision());

      final String url;
      boolean parseableFlag = true;
      {
        try {
          SvnUrl.parse(entry.getUrl());
        } catch (ConflictException e) {
          // URL is not parseable
          parseableFlag = false;
        }
        String encoded = PathEncoder.encode(entry.getUrl());
        // The encoder also escapes the "^/" prefix, so it is put back literally for the
        // relative-root form.
        if (encoded.startsWith(caretPrefix)) {
            encoded = "^/" + encoded.substring(caretPrefix.length());
        }
        url = encoded;
      }

      // The new syntax (URL first, optional peg) is needed when the revisions differ or the URL is
      // not absolute; otherwise the old "path -r N url" form is written.
      if (!sameRevisionFlag || !parseableFlag || forceNewSyntax) {
        // When the new syntax is forced and both revisions are equal, only the peg is written; -r
        // would just repeat it.
        if (entry.getRevision() != null && (!forceNewSyntax || !sameRevisionFlag)) {
          buffer.append("-r ").append(entry.getRevision()).append(" ");
        }
        buffer.append(url);
        if (pegRevision != null) {
          buffer.append("@").append(pegRevision);
        }

        buffer.append(" ").append(localPath);
      } else {
        buffer.append(localPath);
        if (entry.getRevision() != null) {
          buffer.append(" -r ").append(entry.getRevision());
        }
        buffer.append(" ").append(url);
      }

      appended = true;
    }

    return buffer.toString();
  }

  /**
   * Parses the value of an externals property and returns
   * the collection of externals entries the property contains.
   *
   * @param externalsProperty the externals property to be parsed.
   * @param skipCheckFlag     if set, do not check entry whether it can be resolved.
   * @return the collection of externals entries,
   *         or an empty collection is the given value is <code>null</code>.
   */
  public static List parse(String externalsProperty, boolean skipCheckFlag) {
    if (externalsProperty == null) {
      return Collections.emptyList();
    }

    final List entries = new ArrayList();

    externalsProperty = PropertyValueUtil.normalize(externalsProperty);
    // An empty parent URL is passed here, so relative URLs are kept unresolved.
    final List svnExternals;
    try {
      svnExternals = SVNUtil.parseExternals(externalsProperty.getBytes(java.nio.charset.StandardCharsets.UTF_8), "", false);
    } catch (SubversionException e) {
      // A malformed definition reaches the callers as a ConflictException with the parser's message.
      throw new ConflictException(e);
    }

    for (Iterator i = svnExternals.iterator(); i.hasNext();) {
      final ExternalItem external = (ExternalItem)i.next();

      if (!skipCheckFlag) {
        checkItem(external);
      }

      final ExternalsEntry entry = new ExternalsEntry();
      entry.setLocalPath(RepoPath.parse(external.getTargetDir()));
      entry.setUrl(PathEncoder.decode(external.getUrl()));
      final Long revision = toRevisionNumber(external.getRevision());
      entry.setRevision(revision);
      // A HEAD peg becomes null; a missing peg falls back to the operative revision.
      entry.setPegRevision(external.getPegRevision() != null?
        (external.getPegRevision() == Revision.HEAD? null : toRevisionNumber(external.getPegRevision())) :
        revision);
      entries.add(entry);
    }

    return entries;
  }

  public static @Nullable SvnUrl resolve(@NotNull String anyFormatURL, @NotNull SvnUrl relativeBaseUrl,
                                         @NotNull SvnUrl svnExternalsParent) {
    final List svnExternals;
    final String rawResolvedUrl;
    try {
      svnExternals = SVNUtil.parseExternals(
        PropertyValueUtil.normalize(formatSingle(anyFormatURL)).getBytes(java.nio.charset.StandardCharsets.UTF_8),
        svnExternalsParent.toDecodedString(),
        false);

      // A single formatted entry must parse back to exactly one item, or the URL cannot be resolved.
      if (svnExternals.size() != 1) {
        throw new ConflictException("Can't resolve URL '" + anyFormatURL + "'.");
      }

      final ExternalItem singleExternal = (ExternalItem)svnExternals.get(0);
      rawResolvedUrl = SVNUtil.resolveExternalsUrl(
        singleExternal,
        relativeBaseUrl.toDecodedString(),
        svnExternalsParent.toDecodedString());
    } catch (SubversionException e) {
      throw new ConflictException(e);
    }

    if (rawResolvedUrl == null) {
      throw new ConflictException("Unrecognized external URL format: " + anyFormatURL);
    }

    return SvnUrl.parseCanonical(rawResolvedUrl);
  }

  public static @NotNull List describeRelative(@NotNull String anyFormatURL, @NotNull SvnUrl relativeBaseUrl,
                                               @NotNull SvnUrl svnExternalsParent) {
    final List result = new ArrayList();
    SvnUrl resolvedSvnUrl = null;
    try {
      resolvedSvnUrl = resolve(anyFormatURL, relativeBaseUrl, svnExternalsParent);
    } catch (ConflictException e) {
      // Ignore exception but return empty list.
    }

    if (resolvedSvnUrl == null) {
      return result;
    }
    final String resolvedUrlString = resolvedSvnUrl.toString();
    result.add(resolvedUrlString);

    // Only continue if the protocol is the same as the parent's.
    if (!Objects.equals(resolvedSvnUrl.getProtocol(), svnExternalsParent.getProtocol())) {
      return result;
    }

    // Skip schemeStuff:[//]
    final int startSearchSlash = resolvedSvnUrl.getProtocol().length();
    final int schemeStuffSlash = resolvedUrlString.indexOf("://");
    if (schemeStuffSlash < startSearchSlash) {
      // No scheme separator after the protocol
      return result;
    }
    // Starting one character after the ':' keeps the leading "//", giving the scheme-relative
    // form.
    final String userPortHostStuff = resolvedUrlString.substring(schemeStuffSlash + 1);
    // Each form added later goes in front of the list, so the shortest form that still applies
    // comes first.
    result.add(0, userPortHostStuff);

    // Add the path only if user info, host and port are the same as the parent's
    if (!Objects.equals(resolvedSvnUrl.getUserInfo(), svnExternalsParent.getUserInfo())
        || !Objects.equals(resolvedSvnUrl.getHost(), svnExternalsParent.getHost())
        || !Objects.equals(resolvedSvnUrl.getPort(), svnExternalsParent.getPort())) {
      return result;
    }

    final String resolvedPath = resolvedSvnUrl.getPath().getPathString();
    result.add(0, resolvedPath);

    // Now compute the paths relative to the base URL and to the parent
    final String basePathString = relativeBaseUrl.getPath().getPathString();
    final String prefix = PathUtil.withTrailingSlash(basePathString);
    Preconditions.check(prefix.length() > 0);
    final String referencePathString = svnExternalsParent.getPath().getPathString();
    if (!referencePathString.startsWith(prefix) || !resolvedPath.startsWith(prefix)) {
      return result;
    }
    // The prefix length minus one keeps the slash, so for base "/repo" and path "/repo/a/b" this
    // gives "^/a/b".
    result.add(0, '^' + resolvedPath.substring(prefix.length() - 1));
    if (resolvedPath.equals(referencePathString)) {
      return result;
    }
    final Iterator resolvedElements = StringUtils.split(resolvedPath.substring(prefix.length()), "/", false).iterator();
    final Iterator referenceElements = StringUtils.split(referencePathString.substring(prefix.length()), "/", false).iterator();
    // A parent that sits right at the base has no elements, so no "../" form is built.
    if (!referenceElements.hasNext()) {
      return result;
    }

    // Now compute "relative path" by running both paths in parallel and waiting for mis-match.
    // Some tricks are required to make handle the case when one path is parent of another correctly.
    final StringBuilder relPath = new StringBuilder();
    String res = null;
    String ref = null;
    // The loop ends at the first element that differs, or after the last parent element; ref is
    // never null once the loop is left.
    do {
      res = resolvedElements.hasNext()? (String)resolvedElements.next() : null;
      ref = referenceElements.hasNext()? (String)referenceElements.next() : null;
      // Establish invariant res || ref != null
      Preconditions.check(res != null || ref != null);
      if (res == null || ref == null) {
        /* Two cases res == null && ref != null, means that parent is deeper than ours.
         * res != null && ref == null means that ours is deeper than parent, and both are in the same "branch".
         */
        break;
      }
    } while (Objects.equals(res, ref) && referenceElements.hasNext());
    // Compute: "../" for the current and each remaining reference element, followed by the remaining resolved elements
    Preconditions.checkNotNull(ref);
    // The first "../" stands for the current parent element, and one more is added for each
    // remaining one. For example, parent a/b/c and target a/d give "../../d".
    relPath.append("../");
    while (referenceElements.hasNext()) {
      referenceElements.next();
      relPath.append("../");
    }
    if (res != null) {
      relPath.append(res);
      while (resolvedElements.hasNext()) {
        relPath.append("/").append((String)resolvedElements.next());
      }
    }
    // The relative form goes second, right after the "^/" form.
    result.add(1, relPath.toString());

    if (result == null) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return result;
  }


  /**
   * Check if a parsed external element can be resolved against a dummy
   * externals location. If the URL cannot be resolved, an exception is thrown.
   *
   * @param external the external element to check.
   */
  private static void checkItem(ExternalItem external) {
    // Resolution runs against a made-up host, so only the syntax is checked and the repository is
    // never contacted.
    final SvnUrl dummyBaseUrl = SvnUrl.parse("svn://localhost");
    // Just create a long enough dummy directory structure.
    SvnUrl dummyDirectoryUrl = childUrl(dummyBaseUrl, external.getTargetDir());

    resolve(external.getUrl(), dummyBaseUrl, dummyDirectoryUrl);
  }

  /**
   * Given a {@link Revision},  return the revision number or null if
   * no revision number is available.
   *
   * @param revision the revision.
   * @return the revision number.
   */
  private static Long toRevisionNumber(Revision revision) {
    if (revision == null) {
      return null;
    } else if (Revision.Kind.number == revision.getKind()) {
      final Long number = ((Revision.Number)revision).getNumber();
      // Negative numbers are treated as no revision, the same as a non-numeric kind.
      if (number.longValue() >= 0) {
        return number;
      }
    }

    return null;
  }


  /**
   * Create a single externals entry and return the result of the formatting.
   *
   * @param url the entry url.
   * @return the formatted external entry declaration.
   */
  private static String formatSingle(@NotNull String url) {
    return format(Collections.singleton(ExternalsEntry.fromUrl(url)));
  }

  private static SvnUrl childUrl(SvnUrl baseUrl, String basePath) {
    StringBuilder childPath = new StringBuilder();
    // One level more than the target's depth, so relative "../" URLs do not climb above the root.
    final int length = StringUtils.split(basePath, "/", false).size() + 1;
    for (int i = 0; i < length; ++i) {
      childPath.append("/x");
    }
    return SvnUrl.parse(baseUrl.toDecodedString() + childPath.toString());
  }

}
