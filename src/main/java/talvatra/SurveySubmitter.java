/*
 * Sends survey answers to the survey's URL as a POST and reports the outcome through an
 * IoErrorHandler. run opens a connection through ConnectionHelper, writes a binary body, reads a
 * one-string reply, and loops until a send succeeds or a failure is not retried. The body holds
 * the survey id, a count, then key/value string pairs: one "true" or "false" per survey question,
 * followed by version, os, license and comments. Three questions therefore give a count of 7.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SurveySubmitter implements CommitTask {
    private static final AppLog log = AppLogs.forCategory("q.survey");
    private final Survey endpoint;
    private final Map answers;
    private final String comments;
    private final IoErrorHandler callback;
    private final RepositoryContext product;
    private final DialogDisplayer progress;

    public SurveySubmitter(@NotNull Survey endpoint, @NotNull Map answers, @NotNull String comments, @NotNull IoErrorHandler callback, @NotNull RepositoryContext product, @NotNull DialogDisplayer progress) {
        this.endpoint = endpoint;
        this.answers = answers;
        this.comments = comments;
        this.callback = callback;
        this.product = product;
        this.progress = progress;
    }

    @Override
    @Nullable
    public EdtAction run(@NotNull ProgressScope scope, @NotNull CancelToken cancelToken) {
        try {
            URL remoteUrl;
            while (true) {
                remoteUrl = this.endpoint.getUrl();
                // An IOException from opening the connection falls outside the retry catch below,
                // so it goes straight to the outer handler.
                HttpURLConnection connection = (HttpURLConnection) ConnectionHelper.openConnection(remoteUrl, this.product.getStore(), this.product.resolve(this.progress));
                if (connection instanceof HttpsURLConnection) {
                    VerifyingSocketFactory verifier = new VerifyingSocketFactory(null, null);
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                    httpsConnection.setHostnameVerifier(verifier);
                    httpsConnection.setSSLSocketFactory(verifier);
                }

                // Output must be enabled before getOutputStream, which the request body needs.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");

                try {
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    Throwable primaryError = null;

                    try {
                        dos.writeUTF(this.endpoint.getId());
                        List<Hit> properties = new ArrayList<>();
                        Iterator iterator = this.endpoint.getQuestions().iterator();

                        while (iterator.hasNext()) {
                            SurveyQuestion key = (SurveyQuestion) iterator.next();
                            // Answers are looked up by the question object and written as "true"
                            // or "false".
                            properties.add(new Hit(key.getKey(), String.valueOf(((Boolean) this.answers.get(key)).booleanValue())));
                        }

                        properties.add(new Hit("version", this.product.getInfo().getVersion()));
                        properties.add(new Hit("os", Constants.OS_NAME + "-" + Constants.OS_VERSION));
                        properties.add(new Hit("license", TextUtil.normalize(this.product.getName())));
                        properties.add(new Hit("comments", this.comments));
                        // Any string over 65535 encoded bytes makes writeUTF throw
                        // UTFDataFormatException, an IOException that takes the retry path below.
                        dos.writeInt(properties.size());
                        iterator = properties.iterator();

                        while (iterator.hasNext()) {
                            Hit property = (Hit) iterator.next();
                            dos.writeUTF((String) property.getKey());
                            dos.writeUTF((String) property.getValue());
                        }

                        dos.flush();
                        // Reading the reply completes the exchange; the single UTF string returned
                        // is only logged.
                        DataInputStream dis = new DataInputStream(connection.getInputStream());
                        String response = dis.readUTF();
                        log.info("Survey submitted: " + response);
                        dis.close();
                        // Apart from an exception, a successful send is the only way out of the
                        // loop.
                        break;
                    } catch (Throwable error) {
                        primaryError = error;
                        throw error;
                    } finally {
                        if (dos != null) {
                            // Mirrors try-with-resources: a close failure during an error is
                            // attached as suppressed, so the original error is the one that
                            // propagates.
                            if (primaryError != null) {
                                try {
                                    dos.close();
                                } catch (Throwable closeError) {
                                    primaryError.addSuppressed(closeError);
                                }
                            } else {
                                dos.close();
                            }
                        }

                    }
                } catch (IOException connectError) {
                    // Retries when the user resolves the connection problem (e.g. proxy settings).
                    if (!ConnectionHelper.handleConnectError(connectError, "Could not connect to " + remoteUrl.getProtocol() + "://" + remoteUrl.getHost() + ".", Branding.getProductName(), this.product.getStore(), this.product.resolve(this.progress), this.progress)) {
                        // When handleConnectError declines, the error leaves the loop, and the
                        // outer catch logs it and passes it to the callback.
                        throw connectError;
                    }
                }
            }
        } catch (IOException ioError) {
            log.error(ioError.getMessage(), ioError);
            return this.callback.handleError(ioError);
        }

        // After a successful send the callback receives null, meaning no error.
        return this.callback.handleError(null);
    }
}
