package talvatra;

/** A request of the project window to run work whose output the output view shows under the request's title. */
public interface ResolveRequest extends OutputSource {
}
