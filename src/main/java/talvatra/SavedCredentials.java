/*
 * Stored login data for one repository realm: user name, secret password, users seen for the
 * realm, an acceptance flag and a last-used time, kept with a SettingsStore and persisted through
 * writeTo and readFrom. The password is created from the store on the first getPassword, and
 * setAccepted also pushes the flag onto that secret. readFrom also reads extra fields (protocol, a
 * URL or separate server, port and path parts, name, connector, ssh settings) that writeTo does
 * not write, and takes the realm from the URL when one is found.
 */
package talvatra;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import com.miratra.talvatra.repository.ssh.SshAuthState;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SavedCredentials
  implements Persistable
{
  public static final Object LOCK = new Object();
  private final SettingsStore store;
  /**
   * A set, so adding the same user twice keeps one entry.
   */
  private final Set realmUsers = new HashSet();
  private String realm;
  private String username;
  private Secret password;
  private String protocol;
  private SvnUrl url;
  @Nullable
  private String name;
  /**
   * -1 marks never used; getLastUsedTime reports any value of 0 or below as null.
   */
  private long lastUsedTime = -1L;
  private boolean accepted;
  private SshAuthState connector;
  private String svnUserName;
  private boolean addSshUsernameToUrl;
  
  /**
   * Leaves realm null, so getRealm throws until setRealm or a readFrom that finds a realm or URL
   * sets it.
   */
  protected SavedCredentials(SettingsStore store)
  {
    this.store = store;
  }
  
  public SavedCredentials(String realm, SettingsStore store) {
    this.realm = realm;
    this.store = store;
  }

  @Override
  public String toString
          () {
    return this.realm + " (accepted=" + this.accepted + ")";
  }

  public boolean hasRealm() {
    return this.realm != null;
  }
  
  @NotNull
  public String getRealm()
  {
    if (this.realm == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return this.realm;
  }
  
  SvnUrl getUrl() {
    return this.url;
  }
  
  public boolean isAccepted() {
    return this.accepted;
  }
  
  public void setAccepted(boolean accepted) {
    // The flag reaches the secret only if a password already exists; a password created later by
    // getPassword is not given it here.
    if (this.password != null) {
      Secrets.setAccepted(this.password, accepted);
    }
    this.accepted = accepted;
  }
  
  @Nullable
  public Date getLastUsedTime() {
    return this.lastUsedTime <= 0L ? null : new Date(this.lastUsedTime);
  }
  
  public void markUsed() {
    this.lastUsedTime = System.currentTimeMillis();
  }
  
  @Nullable
  String getName()
  {
    return this.name;
  }
  
  void setProtocol(String protocol) {
    this.protocol = protocol;
  }
  
  SshAuthState getConnector() {
    return this.connector;
  }
  
  boolean isAddSshUsernameToUrl() {
    return this.addSshUsernameToUrl;
  }
  
  public String getUsername() {
    return this.username;
  }
  
  public void setUsername(String username) {
    this.username = username;
  }
  
  @NotNull
  public Secret getPassword() {
    // Created on first access and kept, so later calls return the same secret; the next check
    // throws if the store returned null.
    if (this.password == null) this.password = this.store.createSecret();
    if (this.password == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return this.password;
  }
  
  public Set getRealmUsers()
  {
    return Collections.unmodifiableSet(this.realmUsers);
  }
  
  public void addRealmUser(@NotNull String user) {
    if (user == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    this.realmUsers.add(user);
  }
  
  void setRealm(@NotNull String realm) {
    if (realm == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    this.realm = realm;
  }
  
  @Override
  public void writeTo(@NotNull PropertyWriter writer)
    throws PersistenceException
  {
    if (writer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    // Only realm, realm users, username, password, last-used time and accepted are written;
    // protocol, url, name, connector and the ssh fields are not.
    writer.putString("realm", this.realm);
    writer.putStrings("realmUsers", this.realmUsers);
    writer.putString("username", this.username);
    this.store.writeSecret(writer, "password", this.password);
    writer.putLong("lastUsedTime", this.lastUsedTime);
    writer.putBoolean("accepted", this.accepted);
  }
  
  @Override
  public void readFrom(@NotNull PropertyReader2 reader)
    throws PersistenceException
  {
    if (reader == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    this.realm = reader.getString("realm", this.realm);
    reader.readStrings("realmUsers", this.realmUsers);
    this.username = reader.getString("username", this.username);
    this.password = this.store.readSecret(reader, "password");
    this.lastUsedTime = reader.getLong("lastUsedTime", this.lastUsedTime);
    
    // A stored record without an accepted key counts as accepted, whereas a new object starts with
    // the flag false.
    this.accepted = reader.getBoolean("accepted", true);
    
    this.protocol = reader.getString("protocol", this.protocol);
    this.url = SvnUrlSerializer.read(reader, "url", this.url);
    
    // Without a stored URL, build one from the separate fields
    if (this.url == null) {
      String userInfo = reader.getString("userInfo", (String)null);
      String server = reader.getString("server", (String)null);
      String path = reader.getString("path", (String)null);
      Integer port = reader.getInteger("port", (Integer)null);
      try
      {
        // No path means no URL; a ConflictException while building it is swallowed, leaving url
        // null and the realm as read.
        this.url = (path != null ? SvnUrl.createWithPort(this.protocol, userInfo, server, port, path) : null);
      }
      catch (ConflictException ignored)
      {
      }
    }
    if (this.url != null) {
      // A URL, stored or built, replaces the realm read earlier with its decoded string form.
      this.realm = this.url.toDecodedString();
    }
    this.name = reader.getString("name", this.name);
    this.connector = ((SshAuthState)reader.getPersistable("connector", (Persistable)null));
    this.svnUserName = reader.getString("svnUserName", (String)null);
    // The key is spelled addSshUsernameToURL, unlike the field name, and stored settings must use
    // that spelling.
    this.addSshUsernameToUrl = reader.getBoolean("addSshUsernameToURL", false);
  }
}
