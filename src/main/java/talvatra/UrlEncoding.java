/*
 * Static string helpers for slash-separated repository paths and URLs. They join, normalize,
 * collapse, resolve, and take base names and parents, and they recognize URLs by scheme.
 * sortTargetFiles orders locations with LocationComparator and returns their files.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

public class UrlEncoding {
    public UrlEncoding() {
    }

    public static final Comparator ITEM_ORDER = new PathComparator9();

    @NotNull
    public static List sortTargetFiles(@NotNull Collection<RepositoryLocation> targets) {
        // Sorts a copy, so the caller's collection is not reordered.
        ArrayList targetList = new ArrayList(targets);
        Collections.sort(targetList, LocationComparator.INSTANCE);
        ArrayList<File> result = new ArrayList<File>();

        for (RepositoryLocation location: (List<RepositoryLocation>) targetList) {
            result.add(location.getFile());
        }

        return result;
    }

    /**
     * Null parts count as empty. One trailing slash is removed from each part, and a separator is
     * inserted only when both parts are non-empty and path2 lacks a leading slash. For example,
     * ("a/", "b/") gives "a/b", and ("", "/b") gives "/b".
     */
    public static String joinPath(String path1, String path2) {
        if (path1 == null) {
            path1 = "";
        }

        if (path2 == null) {
            path2 = "";
        }

        String separator = "/";
        if (path1.endsWith(separator)) {
            path1 = path1.substring(0, path1.length() - separator.length());
        }

        String result = path1;
        if (!path1.isEmpty() && path2.length() > 0 && !path2.startsWith(separator)) {
            result = result + separator;
        }

        if (path2.endsWith(separator)) {
            path2 = path2.substring(0, path2.length() - separator.length());
        }

        result = result + path2;

        return result;
    }

    public static boolean isUrl(String url) {
        url = url != null ? url.toLowerCase() : null;
        return url != null && (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("svn://") ||
                url.startsWith("svn+") && url.indexOf("://") > 4 ||
                url.startsWith("file://"));
    }

    public static String normalizeRepositoryPath(String path) {
        if (path == null) {
            return null;
        }

        // An empty path or "/" gives "/", and URLs are returned unchanged. Otherwise one trailing
        // slash is dropped and a leading slash is ensured, so "a/b/" becomes "/a/b".
        if (path.equals("/") || path.length() == 0) {
            return "/";
        }

        if (isUrl(path)) {
            return path;
        }

        String separator = "/";
        if (path.endsWith(separator)) {
            path = path.substring(0, path.length() - separator.length());
        }

        if (!path.startsWith(separator)) {
            return separator + path;
        }

        return path;
    }

    public static String resolveRelativePath(String path, String target) {
        StringBuilder result = new StringBuilder(target.length());

        StringTokenizer tokenizer;
        // Empty and "." segments are dropped, and ".." raises a ConflictException with code
        // 125002. path appears only in that message.
        for (tokenizer = new StringTokenizer(target, "/"); tokenizer.hasMoreTokens(); ) {
            String token = tokenizer.nextToken();
            if (!"".equals(token) && !".".equals(token)) {
                if ("..".equals(token)) {
                    throw new ConflictException("URL '" + path + "' contains '..' element", 125002);
                }

                result.append("/");
                result.append(token);
            }
        }

        // The leading slash is kept only if target had one. For example, "./a//b/" gives "a/b",
        // and "/x/./y" gives "/x/y".
        if (!target.startsWith("/") && result.length() > 0) {
            result = result.delete(0, 1);
        }

        return result.toString();
    }

    public static String basename(String path) {
        int end = path.length() - 1;
        int start = path.lastIndexOf("/");
        // A trailing slash is skipped before searching for the previous one. For example, "a/b/"
        // gives "b". With no other slash, as in "abc/", the input is returned as it is.
        if (start == end) {
            --end;
            start = path.lastIndexOf("/", start - 1);
        }

        if (start >= 0) {
            return path.substring(start + 1, end + 1);
        } else {
            return path;
        }
    }

    public static String collapseSlashes(String path) {
        if (path == null) {
            return null;
        } else if (path.isEmpty()) {
            return "/";
        } else {
            // A leading slash is ensured, each run of slashes is cut to one, and a trailing slash
            // is removed unless the result is just "/". For example, "a//b/" gives "/a/b", and
            // "//" gives "/".
            if (!path.startsWith("/")) {
                path = "/" + path;
            }

            StringBuilder result = new StringBuilder();
            boolean slashes = false;

            for (int i = 0; i < path.length(); ++i) {
                char ch = path.charAt(i);
                if (ch == '/') {
                    if (slashes) {
                        continue;
                    }

                    slashes = true;
                } else if (slashes) {
                    slashes = false;
                }

                result.append(ch);
            }

            if (result.length() > 1 && result.charAt(result.length() - 1) == '/') {
                result.deleteCharAt(result.length() - 1);
            }

            return result.toString();
        }
    }

    public static String parentPath(String path) {
        // Everything before the last slash. For example, "a/b/c" gives "a/b", while both "/a" and
        // "a" give an empty string.
        int index = path.lastIndexOf("/");
        if (index >= 0) {
            return path.substring(0, index);
        } else {
            return "";
        }
    }
}
