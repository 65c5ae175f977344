/*
 * Finds the issue-tracker URL for a working-copy path by walking from that path up through its
 * parent directories and reading the bugtraq:url property at the working revision of each. The
 * first value found is returned as is when it is absolute, or resolved against the repository root
 * when it starts with "/" or "^/". A Subversion or URI error on a directory just moves the search
 * on to its parent.
 */
package talvatra;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BugtraqUrlLookup {
	private static final Logger LOG = LoggerFactory.getLogger("talvatra.jira");

	@Nullable
	public static String findBugtraqUrl(@NotNull ClientContext context, @NotNull RepositoryLocation location) {
		LOG.debug("findBugtraqURL for " + location);
		File file = location.getFile();

		while (file != null) {
			LOG.debug("findBugtraqURL: checking " + file);

			try {
				PropertyValue property = PropertyReader.read(file, "bugtraq:url", Revision.WORKING, true, context);
				if (property == null) {
					LOG.debug("findBugtraqURL: propery == null");
				} else {
					String url = property.getTextValue();
					LOG.debug("findBugtraqURL: url = " + url);
					if (url != null) {
						if (!url.startsWith("/") && !url.startsWith("^/")) {
							return url;
						}

						SvnUrl repositoryRoot = ConflictInfoReader.getRequiredRepositoryRoot(file, context);
						return resolveUrl(url, repositoryRoot.toEncodedString());
					}

					// Reached only when the property exists but has no text; at the working-copy
					// root the walk stops with null instead of climbing further, while a missing
					// property skips this check and keeps climbing.
					File root = WorkingCopyStatus.findWcRoot(file, context.getContext());
					if (root != null && root.equals(file)) {
						LOG.debug("findBugtraqURL: root found");
						return null;
					}
				}
			} catch (SubversionException | URISyntaxException e) {
				// ignored, the parent directory is checked next
			}

			file = file.getParentFile();
		}

		LOG.debug("findBugtraqURL: top-level directory reached");
		return null;
	}

	@NotNull
	private static String resolveUrl(@NotNull String url, @NotNull String repositoryUrl) throws URISyntaxException {
		// relative to the server root
		if (url.startsWith("/")) {
			StringBuilder builder = new StringBuilder();
			URI uri = new URI(repositoryUrl);
			builder.append(uri.getScheme());
			builder.append("://");
			builder.append(uri.getHost());
			// A value like "/:9000/x" carries its own port: the leading slash is dropped so
			// ":9000/x" follows the host directly and the root's port is ignored.
			if (url.startsWith("/:")) {
				builder.append(url.substring(1));
			} else if (uri.getPort() != -1) {
				builder.append(":");
				builder.append(uri.getPort());
				builder.append(url);
			} else {
				builder.append(url);
			}

			return builder.toString();
		} else if (url.startsWith("^/")) {
			// relative to the given repository URL, each "../" going one level up
			String repositoryPath = url.substring(2);

			// Each leading "../" removes one path segment from the repository URL, e.g.
			// "^/../tracker" against root path "/svn/repo" ends as path "/svn" joined with
			// "tracker".
			while (repositoryPath.startsWith("../")) {
				repositoryPath = repositoryPath.substring(3);
				repositoryUrl = getParentUrl(repositoryUrl);
			}

			if (repositoryPath.startsWith("/")) {
				repositoryPath = repositoryPath.substring(1);
			}

			// One trailing slash is stripped so the join below adds exactly one separator.
			if (repositoryUrl.endsWith("/")) {
				repositoryUrl = repositoryUrl.substring(0, repositoryUrl.length() - 1);
			}

			return repositoryUrl + "/" + repositoryPath;
		} else {
			return url;
		}
	}

	private static String getParentUrl(String url) throws URISyntaxException {
		URI uri = new URI(url);
		String parentPath = getParentPath(uri.getPath());
		// Only the path changes; scheme, user info, host, port, query and fragment are copied
		// over.
		URI result = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(), parentPath, uri.getQuery(), uri.getFragment());
		return result.toString();
	}

	/**
	 * Cuts at the last slash: "/svn/repo" gives "/svn", "/svn" gives "", and a path without any
	 * slash also gives "".
	 */
	private static String getParentPath(String path) {
		for (int i = path.length() - 1; i >= 0; --i) {
			if (path.charAt(i) == '/') {
				return path.substring(0, i);
			}
		}

		return "";
	}
}
