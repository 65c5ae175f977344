package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;

/** Receives a running client call's notifications and progress events, and is asked whether to stop it. */
public interface ClientCallback {

    /** A notification of the client about one path. */
    void onNotify(ClientNotifyInformation info);

    /** Throws CancelledException when the call is to stop. */
    void checkCancelled() throws CancelledException;


    /** A progress event of the call, such as its start or its result. */
    void onProgress(NotifyEvent event);
}
