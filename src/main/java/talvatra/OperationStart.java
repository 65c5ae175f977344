package talvatra;

/** What a server operation reports first when it gets an answer, such as the server's info. */
public interface OperationStart {
}
