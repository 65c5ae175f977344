package talvatra;

/** What a credentials provider or prompt hands out for reporting on the use of credentials; optional (null when there is none). */
public interface Reporter {
}
