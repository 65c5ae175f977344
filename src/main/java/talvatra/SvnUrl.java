/*
 * Parses, builds and compares Subversion repository URLs, holding each as a protocol, an optional
 * user name, a host, an optional port and a RepoPath. Every parse goes through parseUrl. create
 * renders its parts with buildUrl and feeds the text back to parseUrl in canonical mode, so built
 * URLs and parsed URLs pass the same checks. Instances are immutable behind a private constructor:
 * getParent, appendPath and toRoot copy the other fields and swap only the path. Text output goes
 * through format, which leaves out a port equal to the protocol's default, and ancestry tests go
 * through getPathRelativeTo.
 */
package talvatra;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SvnUrl implements RepositoryTarget {
    /**
     * Default port for each supported protocol. "file" is present with a null port, so it counts
     * as supported but gets no default.
     */
    private static final Map defaultPorts = new HashMap();
    /**
     * A read-only view of defaultPorts' keys. parseUrl also accepts any protocol starting with
     * "svn+", which has no entry here and so no default port.
     */
    public static final Set protocols;

    private final String protocol;
    private final String userInfo;
    private final String host;
    private final Integer port;
    /**
     * True when port equals the protocol's default, for example 443 for https; format then leaves
     * the port out.
     */
    private final boolean defaultPort;

    private final RepoPath path;

    static {
        defaultPorts.put("svn", 3690);
        defaultPorts.put("svn+ssh", 22);
        defaultPorts.put("http", 80);
        defaultPorts.put("https", 443);
        defaultPorts.put("file", null);
        protocols = Collections.unmodifiableSet(defaultPorts.keySet());
    }

    @NotNull
    public static SvnUrl parse(String url) throws ConflictException {
        return parseUrl(url, false, false);
    }

    /**
     * Same as parse, except that a user part such as 'user:pw' is rejected instead of being cut
     * down to 'user'.
     */
    @NotNull
    public static SvnUrl parseNoPassword(String url) throws ConflictException {
        return parseUrl(url, false, true);
    }

    /**
     * Canonical mode runs the path through PathEncoder's normalize, validate and decode steps.
     */
    @NotNull
    public static SvnUrl parseCanonical(String url) throws ConflictException {
        return parseUrl(url, true, false);
    }

    @NotNull
    public static SvnUrl parseUrl(String url, boolean canonical, boolean disallowPassword) throws ConflictException {
        // Check for null URL string
        if (url == null) {
            throw error("URL could not be NULL");
        }
        // Remove slash at end
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        int protocolSeparatorIndex = url.indexOf("://");
        // An index of 0 means there is no protocol text, as in '://h/r'; -1 means there is no
        // separator at all.
        if (protocolSeparatorIndex <= 0) {
            throw error("Malformed URL: '" + url + "'");
        }

        String protocol = url.substring(0, protocolSeparatorIndex).toLowerCase();
        synchronized (defaultPorts) {
            if (!defaultPorts.containsKey(protocol) && !protocol.startsWith("svn+")) {
                throw error("URL protocol not supported: '" + protocol + "'");
            }
        }

        String hostString;
        String pathString;
        URL parsedUrl;

        if (protocol.equals("file")) {
            String urlRemainder = UrlEncoding.resolveRelativePath(url, url.substring("file://".length()));
            int pathSlashIx =  urlRemainder.indexOf('/');
            if (pathSlashIx == -1 && urlRemainder.length() > 0) {
                throw errorWithCode("Local URL '" + url + "' contains only host name, no path");
            }

            // The host is the text before the first slash: 'localhost/r' gives host 'localhost'
            // and path '/r', while '/r' gives an empty host and path '/r'.
            hostString = "";
            pathString = pathSlashIx == -1 ? "" : urlRemainder.substring(pathSlashIx);
            if (!urlRemainder.equals(pathString)) {
                hostString = urlRemainder.substring(0, pathSlashIx);
            }
            // Parsed only for the user info and port used by the shared steps below.
            try {
                parsedUrl = new URL(protocol + "://" + urlRemainder);
            } catch (MalformedURLException e) {
                throw error("Malformed URL: '" + url + "': " + e.getLocalizedMessage());
            }

            // Backslashes become path separators before any normalization.
            pathString = pathString.replace('\\', '/');
            if (canonical) {
                pathString = PathEncoder.normalize(pathString);
                PathEncoder.validate(pathString);
                pathString = PathEncoder.decode(pathString);
            }
            if (!pathString.startsWith("/")) {
                pathString = "/" + pathString;
            }
            if (Platform.isWindows()) {
                // Its only caller passes a path that starts with '/'.
                pathString = encodePath(pathString);
            }
        } else {
            try {
                // java.net.URL throws for schemes it has no handler for, such as svn, so the text
                // is parsed with http in front. The real protocol stays in protocol and decides
                // the default port below.
                parsedUrl = new URL("http" + url.substring(protocolSeparatorIndex));
            } catch (MalformedURLException e) {
                throw error("Malformed URL: '" + url + "': " + e.getLocalizedMessage());
            }

            hostString = parsedUrl.getHost();
            if ("".equals(hostString)) {
                throw error("Malformed URL: '" + url + "'");
            }

            // java.net.URL splits off the text after '#' as a fragment; getPathWithRef puts it
            // back so that '#' stays part of the repository path.
            pathString = getPathWithRef(parsedUrl);
            pathString = UrlEncoding.resolveRelativePath(url, pathString);

            if (canonical) {
                pathString = PathEncoder.normalize(pathString);
                PathEncoder.validate(pathString);
                pathString = PathEncoder.decode(pathString);
            } else {
                String urlRemainderAfterHost = url.substring(protocolSeparatorIndex + "://".length());
                String pathAfterHost = urlRemainderAfterHost.contains("/") ?
                        urlRemainderAfterHost.substring(urlRemainderAfterHost.indexOf("/") + 1) : "";
                pathString = pathAfterHost;

                if (!pathString.startsWith("/")) {
                    pathString = "/" + pathString;
                }
            }
        }

        String userInfo = parsedUrl.getUserInfo();
        // For 'user:pw@host', only 'user' is kept, unless disallowPassword is set, in which case
        // parsing fails.
        if (userInfo != null && userInfo.contains(":")) {
            if (disallowPassword) {
                throw new ConflictException("Providing passwords as part of the URL is not supported.", "Remove the password part (after ':') from the username.");
            } else {
                userInfo = userInfo.substring(0, userInfo.indexOf(":"));
            }
        }

        Integer portInteger = parsedUrl.getPort();
        if (portInteger < 0) {
            synchronized (defaultPorts) {
                Integer port = (Integer) defaultPorts.get(protocol);
                portInteger = port != null ? port : null;
            }
        }

        if (!RepoPath.isValid(pathString)) {
            throw error("Malformed URL: invalid path '" + pathString + "'.");
        }
        RepoPath path = RepoPath.fromString(pathString);
        return new SvnUrl(protocol, userInfo, hostString, portInteger, path);
    }

    /**
     * Keeps the leading slash and passes the rest of the path through AsciiEncoder; a null or
     * empty path comes back unchanged.
     */
    private static String encodePath(String path) {
        // encodes everything after the leading slash
        if (path == null || path.isEmpty()) {
            return path;
        }
        return "/" + AsciiEncoder.encode(path.substring(1));
    }

    @NotNull
    public static SvnUrl create(String protocol, String userInfo, String host, int port,
                                String decodedPath, boolean isAlreadyNormalized) throws ConflictException {

        // A null protocol falls back to http.
        protocol = protocol == null ? "http" : protocol.toLowerCase();

        if (!"file".equalsIgnoreCase(protocol) && host == null) {
            throw error("Malformed URL: host could not be NULL");
        }
        if (!"file".equalsIgnoreCase(protocol) && host != null && host.contains("/")) {
            throw error("Malformed URL: host could not include '/' symbol");
        }
        // The '@' check also applies to file URLs, unlike the two host checks above it.
        if (host != null && host.contains("@")) {
            throw error("Malformed URL: invalid host name ''" + host + "''");
        }
        if (userInfo != null && userInfo.contains("/")) {
            throw error("Malformed URL: user info part could not include '/' symbol");
        }

        // A non-empty path gets a leading slash and loses one trailing slash, so 'trunk/' becomes
        // '/trunk'. An empty path stays empty; buildUrl turns it into '/' and, for protocols other
        // than file, then drops it.
        if (!decodedPath.isEmpty() && !decodedPath.startsWith("/")) {
            decodedPath = "/" + decodedPath;
        }
        if (!decodedPath.isEmpty() && decodedPath.endsWith("/")) {
            decodedPath = decodedPath.substring(0, decodedPath.length() - 1);
        }
        String path;
        // With isAlreadyNormalized set, the path is only normalized; otherwise PathEncoder.encode
        // prepares the decoded path for the URL text.
        if (isAlreadyNormalized) {
            path = PathEncoder.normalize(decodedPath);
        } else {
            path = PathEncoder.encode(decodedPath);
        }

        // The text is parsed back in canonical mode, so a built URL gets the same validation and
        // path handling as parseCanonical. A port of -1 is left out by buildUrl and then replaced
        // by the protocol's default.
        String urlStr = buildUrl(protocol, userInfo, host, port, path);
        return SvnUrl.parseUrl(urlStr, true, false);
    }

    @NotNull
    public static SvnUrl createWithPort(String protocol,
                                        @Nullable String userInfo,
                                        String host, 
                                        @Nullable Integer port,
                                        String decodedPath) throws ConflictException {
        // A null port becomes -1: no port is written, and the reparse applies the protocol's
        // default.
        return SvnUrl.create(protocol, userInfo, host, port != null ? port : -1, decodedPath, false);
    }

    /**
     * Points at the repository root with the same protocol, user, host and port, without
     * reparsing.
     */
    public static SvnUrl toRoot(SvnUrl url) {
        return new SvnUrl(url.protocol, url.userInfo, url.host, url.port, RepoPath.ROOT);
    }

    @NotNull
    public static SvnUrl fromFile(File file) throws ConflictException {
        // platform separators (e.g. on Windows) become '/'; the path is encoded by create()
        return create("file", null, "localhost", -1, file.getAbsolutePath().replace(File.separatorChar,'/'), false);
    }

    /**
     * Returns null at the root; otherwise it copies the fields without reparsing.
     */
    @Nullable
    public SvnUrl getParent() {
        if (this.path.isRoot()) {
            return null;
        }
        return new SvnUrl(protocol, userInfo, host, port, this.path.getParent());
    }

    /**
     * Joins the paths without reparsing or validation. appendPathEncoded instead goes through
     * createWithPort, so it can throw ConflictException.
     */
    public SvnUrl appendPath(@NotNull RepoPath relpath) {
        return new SvnUrl(protocol, userInfo, host, port, RepoPath.concat(path, relpath));
    }

    public SvnUrl appendPathEncoded(@NotNull RepoPath relpath) throws ConflictException {
        String appended = RepoPath.concat(path, relpath.encoded()).encoded();
        return SvnUrl.createWithPort(protocol, userInfo, host, port, appended);
    }

    /**
     * Folds the collection pairwise through commonAncestor. An empty collection gives null, a
     * single URL gives itself, and the first pair that differs in protocol, host or port ends the
     * loop with null.
     */
    @Nullable
    public static SvnUrl commonAncestorOf(Collection urls) {
        SvnUrl result = null;
        for (SvnUrl url : (Collection<SvnUrl>) urls) {
            if (result == null) {
                result = url;
            } else {
                result = commonAncestor(result, url);
                if (result == null) {
                    return null;
                }
            }
        }
        return result;
    }

    @Nullable
    public static SvnUrl commonAncestor(@Nullable SvnUrl url1, @Nullable SvnUrl url2) {
        if (url1 == null) {
            return url2;
        }
        if (url2 == null) {
            return url1;
        }
        if (!url1.protocol.equals(url2.protocol)) {
            return null;
        }
        if (!url1.host.equals(url2.host)) {
            return null;
        }
        if (!Objects.equals(url1.port, url2.port)) {
            return null;
        }

        RepoPath commonPath = PathUtil.commonAncestor(Arrays.asList(url1.path, url2.path));
        try {
            return SvnUrl.createWithPort(url1.protocol, url1.userInfo, url1.host, url1.port, commonPath.encoded());
        } catch (ConflictException e) {
            throw new FrameException(e); // must not occur
        }
    }

    private SvnUrl(String protocol, String userInfo, String host, Integer port, RepoPath path) {
        this.protocol = protocol;
        this.userInfo = userInfo;
        this.host = host;
        this.port = port;
        this.path = path;
        // URLs whose protocol has no default port, such as file and unlisted svn+ protocols, never
        // get the flag.
        Integer defaultPort = (Integer) defaultPorts.get(protocol);
        this.defaultPort = defaultPort != null && defaultPort.equals(port);
    }

    @Override
    public int hashCode() {
        // Equal URLs share host and path, so they hash alike; URLs that differ only in protocol,
        // user or port collide.
        return host.hashCode() ^ path.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact class and compares all five parsed fields case-sensitively.
        // defaultPort is left out because protocol and port determine it.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SvnUrl svnUrl = (SvnUrl) o;

        return protocol.equals(svnUrl.protocol) &&
                Objects.equals(userInfo, svnUrl.userInfo) &&
                host.equals(svnUrl.host) &&
                Objects.equals(port, svnUrl.port) &&
                path.equals(svnUrl.path);
    }

    @Override
    public String toString() {
        return toEncodedString();
    }

    public String toDecodedString() {
    	return format(false);
    }

    public String toEncodedString() {
        return format(true);
    }

    public String getProtocol() {
        return protocol;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public boolean hasPort() {
        return port != null;
    }

    /**
     * Returns the same value as getPegRevisionSpec.
     */
    @Nullable
    public String getPegRevisionString() {
        return getPegRevisionSpec();
    }

    @Nullable
    public String getPegRevisionSpec() {
        // The root path has no peg revision, so it gives null.
        return !path.isRoot() ? path.pegRevisionString() : null;
    }

    public RepoPath getPath() {
        return path;
    }

    // true if the given url has the same protocol, user, host and port and its path lies below this url's path
    public boolean isAncestorOf(@NotNull SvnUrl url) {
        return url.getPathRelativeTo(this) != null;
    }

    /** True when the given url is this url or lies below it; false for null. */
    public boolean covers(@Nullable SvnUrl url) {
        return url != null && isAncestorOf(url);
    }

    /**
     * Matches protocol and host case-insensitively and user info exactly, and requires that both
     * URLs have a port or both lack one, with equal values. It returns null on any mismatch;
     * otherwise it returns whatever path.relativeTo gives, which isAncestorOf treats as the
     * ancestry test.
     */
    @Nullable
    public RepoPath getPathRelativeTo(SvnUrl parentUrl) {
        if (protocol.equalsIgnoreCase(parentUrl.protocol)
                && Objects.equals(userInfo, parentUrl.userInfo)
                && host.equalsIgnoreCase(parentUrl.host)) {
            if (Objects.equals(hasPort(), parentUrl.hasPort())
                    && Objects.equals(port, parentUrl.port)) {
                return path.relativeTo(parentUrl.path);
            }
        }
        return null;
    }

    private String format(boolean encode) {
        String encodedPath = getPath().encoded();
        if (encode) {
            encodedPath = PathEncoder.encode(encodedPath);
        }
        return buildUrl(getProtocol(), getUserInfo(), getHost(), !defaultPort ? getPort() : null, encodedPath);
    }

    private static String buildUrl(String protocol, String userInfo,  String host, Integer port, String path) {
        StringBuilder url = new StringBuilder();
        url.append(protocol);
        url.append("://");
        if (userInfo != null && !userInfo.isEmpty()) {
            url.append(userInfo);
            url.append("@");
        }
        if (host != null && !host.isEmpty()) {
            url.append(host);
        }
        if (port != null && port >= 0) {
            url.append(":");
            url.append(port);
        }
        if (path != null) {
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            if ("/".equals(path) && !"file".equals(protocol)) {
                path = "";
            }
            url.append(path);
        }
        return url.toString();
    }

    private static String getPathWithRef(URL url) {
        String path = url.getPath();
        String rawRef = url.getRef();

        if (rawRef != null) {
            String ref = rawRef;

            if (path == null) {
                path = "";
            }
            path += '#' + ref;
        }

        return path;
    }

    /**
     * Malformed-URL failures here carry code 125002; only the host-only local URL case uses
     * errorWithCode and its code 170000.
     */
    private static ConflictException error(String message) {
        return new ConflictException(message, 125002);
    }

    private static ConflictException errorWithCode(String message) {
        return new ConflictException(message, 170000);
    }
}
