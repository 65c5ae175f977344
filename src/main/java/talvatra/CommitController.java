/*
 * Builds and holds the parts of a commit session: the message source, the commit handler chain and
 * an ordered list of handlers. The constructor picks interactive or non-interactive variants of
 * these parts. prepareCommit then checks the commit targets and fills blank messages from a
 * property in the working copy. createResetListener returns a properties handler that resets the
 * chain. loadTemplate opens a client from the shared client context for each lookup and disposes
 * it afterwards.
 */
package talvatra;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.Nullable;

public class CommitController
{
  private static final Logger log = LoggerFactory.getLogger("talvatra.commit");

  /**
   * Read once when the class loads, from the commitTemplate.svnPropertyName system property, with
   * a fixed default when that property is unset.
   */
  private static final String templatePropertyName = System.getProperty("commitTemplate.svnPropertyName", "tsvn:logtemplate");

  private final List handlers;
  private final MessageSource messageSource;
  private final RepositoryGuard repoGuard;
  final CommitHandler guard;
  private final File workingDirectory;
  private final ProgressSink context;
  private final DialogDisplayer notifier;
  private final ClientContext clientProvider;

  public CommitController(final CommitContext commitContext, final TaskRunner executor, final RepositoryContext3 adaptorContext,
                          final WindowFactoryApi cache, final boolean allowTemplates, final CommitSessionApi session,
                          final DialogDisplayer clock, final WindowFactoryApi cache2, final OptionSet2 eventListener,
                          final ViewContext viewContext)
  {
    notifier = clock;

    // With templates off this is NoTemplateSource. With templates on but disabled in the session
    // options it is EmptyMessageSource. Otherwise it is TemplateMessageSource, which is told
    // whether the view is interactive.
    if (allowTemplates) {
      final CommitOptions2 configuration = session.createOptions();

      if (configuration.isTemplateEnabled())
        messageSource = new TemplateMessageSource(session, clock, viewContext.isInteractive());
      else
        messageSource = new EmptyMessageSource();
    } else
      messageSource = new NoTemplateSource();

    final List handlerFactories = new ArrayList();

    // Each registered factory builds one handler, in the context's order, and the chain later asks
    // the handlers in that same order.
    for (final Iterator i = commitContext.getHandlerFactories().iterator(); i.hasNext();) {
      final CommitHandlerFactory factory = (CommitHandlerFactory) i.next();

      handlerFactories.add(factory.create(adaptorContext.getClock(), clock));
    }

    final CommitPanel2 commitPanel;
    final PropertyEditor propertyForm;
    final MessageStrategy messageFillStrategy;

    // guard must exist before the commit panel is built, because the panel receives it.
    guard = new CommitActionChain(this, handlerFactories);
    workingDirectory = session.findPreCommitScript();
    context = adaptorContext.getClock();
    clientProvider = adaptorContext.getConfig().getClientFactory().createContext();
    commitPanel = new CommitPanel2(commitContext, executor, session, session, adaptorContext, cache2, guard, eventListener, clock);

    // Non-interactive views get no property editor and no repository guard, so repoGuard stays
    // null; prepareCommit relies on this to reject more than one target.
    if (!viewContext.isInteractive()) {
      propertyForm = null;
      repoGuard = null;
      messageFillStrategy = new WorkingCopyStatusPanel(session);
    } else {
      propertyForm = new PropertyEditor(commitContext, session, executor, adaptorContext.getConfig(), cache, eventListener,
          adaptorContext.getClock(), clock);
      repoGuard = new RepositoryGuard(commitContext, session, clock);
      messageFillStrategy = new TemplateStrategy(session);
    }

    handlers = new ArrayList();

    // The handlers are added in the order guard, property editor, commit panel, message filler; in
    // non-interactive mode the first two are null when RangeUtils.compact runs.
    handlers.add(repoGuard);
    handlers.add(propertyForm);
    handlers.add(commitPanel);
    handlers.add(messageFillStrategy);

    RangeUtils.compact(handlers);
  }

  public MessageSource getMessageSource()
  {
    return messageSource;
  }

  public List getHandlers()
  {
    return handlers;
  }

  @Nullable
  public Set prepareCommit(final Set commitTargets)
  {
    // Without a repository guard, two or more targets end in an error dialog and a null result;
    // zero or one target goes on.
    if (commitTargets.size() >= 2 && repoGuard == null) {
      MessageDialogs.showError(Messages.commitErrorTitle(),
          "TalvaTra Foundation can't commit to different repositories at the same time.", "Please perform a separate commit for each repository.",
          false, notifier);

      return null;
    }

    for (final Iterator i = commitTargets.iterator(); i.hasNext();) {
      final ViewState target = (ViewState) i.next();

      // A template is loaded only for targets without a message yet, and the loaded value may be
      // null.
      if (StringUtils.isBlank(target.getLabel()))
        target.setLabel(loadTemplate(target.getFilter().getLocation().getFile()));
    }

    return commitTargets;
  }

  public CommitLog createCommitLog()
  {
    return new CommitLog(workingDirectory, context);
  }

  public CommitPropertiesHandler createResetListener()
  {
    return new CommitResetHandler(this);
  }

  // Reads the commit message template from the template property set on the given location.
  @Nullable
  private String loadTemplate(final File location)
  {
    try {
      // A new client is taken on each call, and the inner finally disposes it whether the property
      // read succeeds or throws.
      final ISVNClient client = clientProvider.getClient().getClient();

      final byte[] messageTemplate;

      try {
        messageTemplate = client.propertyGet(location.getAbsolutePath(), templatePropertyName, Revision.WORKING, Revision.WORKING);
      } catch (SubversionException e) {
        log.error("Failed to load commit message template by reading the property " + templatePropertyName + " from " + location, e);

        return null;
      } finally {
        client.dispose();
      }

      // A missing or empty property yields null, so the target's label is set to null.
      if (messageTemplate == null || messageTemplate.length == 0)
        return null;

      try {
        return new String(messageTemplate, "ASCII");
      } catch (UnsupportedEncodingException e) {
        log.warn("Failed to decode property " + templatePropertyName + " value set on " + location, e);

        return null;
      }
    } catch (SubversionException e) {
      log.error("Failed to instantiate client connection", e);

      return null;
    }
  }
}
