/*
 * Abstract JSON-over-HTTP client: subclasses open connections and decide when a failed attempt is
 * repeated, while this class runs each request in a loop. Every attempt gets a new connection,
 * JSON content type, per-URL SSL setup, Accept headers and the HTTP method, then a RequestCall
 * handler that reads the response through callReadResponse and readResponse. Success returns the
 * parsed body with joined headers; an error body is turned into an ApiException where a message
 * can be found. Failures pass through shouldRetry and then handleSslError, which either throws,
 * throws SslRetryException, or returns so the loop starts another attempt.
 */
package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public abstract class RestClient {
	protected static final LogChannel log = LogChannels.getLogger("q.json");
	/**
	 * Resolved once at class initialization by charsetOf; a setting naming an unknown charset
	 * makes Charset.forName throw, so the class fails to initialize. readCharset decodes every
	 * JSON body in readJson.
	 */
	public static final Charset readCharset = charsetOf("json.encoding.read");
	public static final Charset writeCharset = charsetOf("json.encoding.write");
	public static final Charset authCharset = charsetOf("json.encoding.auth");

	/**
	 * Supplies key manager, trust manager and hostname verifier per URL, and receives onSslError
	 * calls both after success and after SSL failures.
	 */
	private final SslConfig sslConfig;
	/**
	 * Each entry becomes its own Accept header, since executeWithRetry uses addRequestProperty
	 * rather than setRequestProperty.
	 */
	private final List acceptTypes;

	/**
	 * Called once per attempt, so every retry works on a new connection.
	 */
	@NotNull
	protected abstract HttpURLConnection openConnection(@NotNull String url) throws IOException, SslRetryException;

	/**
	 * Called from executeWithRetry and from readResponse with the failed connection; true repeats
	 * the whole request on a new connection, and an IOException thrown here falls back to
	 * handleSslError.
	 */
	protected abstract boolean shouldRetry(@NotNull String url, @NotNull HttpURLConnection connection,
	                                       @NotNull IOException exception) throws IOException;

	@Nullable
	public static Object findValue(@NotNull JSONObject node, @NotNull String path, @NotNull Class type) {
		List pathElements = Texts.split(path, "/", false);

		for (int i = 0; i < pathElements.size() - 1; ++i) {
			String pathElement = (String)pathElements.get(i);
			Object childObj = node.get(pathElement);
			if (childObj == null) {
				return null;
			}

			node = (JSONObject)convert(childObj, JSONObject.class);
		}

		return convert((Object)node.get(pathElements.get(pathElements.size() - 1)), type);
	}

	@NotNull
	public static Object getRequiredValue(@NotNull JSONObject obj, @NotNull String key,
	                                      @NotNull Class type) throws IOException {
		// Null means the path was missing or its value was JSON null; a present value of the wrong
		// type already throws inside findValue.
		Object value = findValue(obj, key, type);
		if (value == null) {
			throw new IOException("Object \'" + key + "\' not found.");
		} else {
			return value;
		}
	}

	/**
	 * managerUsed is handed to the config's manager factories and keyManagerUsed to the
	 * FlaggingKeyManager; handleSslError reads both after a failure, so callers must pass fresh
	 * one-element arrays per attempt.
	 */
	public static void configureSsl(HttpURLConnection con, SslConfig sslConfig,
	                                @NotNull String url, boolean[] managerUsed,
	                                boolean[] keyManagerUsed) throws IOException {
		// Plain HTTP connections are left untouched.
		if (con instanceof HttpsURLConnection) {
			HttpsURLConnection secureCon = (HttpsURLConnection)con;
			KeyManager km = sslConfig.keyManager(url, managerUsed);
			TrustManager tm = sslConfig.trustManager(url, managerUsed);
			DelegatingTrustManager wrapperTm = null;
			if (tm instanceof X509TrustManager) {
				wrapperTm = new DelegatingTrustManager(tm);
			}

			FlaggingKeyManager wrapperKm = null;
			if (km instanceof X509KeyManager) {
				wrapperKm = new FlaggingKeyManager(keyManagerUsed, km);
			}

			HostnameVerifier hv = sslConfig.hostnameVerifier(url);
			// An array holding a single null would be passed to the context as is, so when there
			// is no X509 key manager an empty array is used instead, and with no X509 trust
			// manager null is passed so the platform default trust is kept.
			KeyManager[] managers = {wrapperKm};
			if (wrapperKm == null) {
				managers = new KeyManager[0];
			}

			TrustManager[] trustManagers = {wrapperTm};
			if (wrapperTm == null) {
				trustManagers = null;
			}

			// The context is built per connection, so managers and flags never leak between
			// attempts or URLs.
			SSLContext context = createSslContext((KeyManager[])managers, (TrustManager[])trustManagers);
			secureCon.setSSLSocketFactory(context.getSocketFactory());
			// Without a verifier the connection keeps its default hostname check.
			if (hv != null) {
				secureCon.setHostnameVerifier(hv);
			}
		}

	}

	protected RestClient(@NotNull SslConfig sslConfig, String... acceptTypes) {
		this.sslConfig = sslConfig;
		// Arrays.asList gives a fixed-size view over the varargs array; it is only iterated
		// afterwards.
		this.acceptTypes = Arrays.asList(acceptTypes);
	}

	public final Object getBody(@NotNull String uri, @Nullable Class responseType) throws IOException, SslRetryException {
		return this.getResponse(uri, responseType).body;
	}

	@NotNull
	public ApiResponse getResponse(@NotNull String uri, @Nullable Class responseType)
			throws IOException, SslRetryException {
		return this.request(uri, "GET", false, responseType, null);
	}

	public final Object postBody(@NotNull String uri, @Nullable Class responseType,
	                             @NotNull JSONObject jsonRequest) throws IOException, SslRetryException {
		return this.request(uri, "POST", true, responseType, jsonRequest).body;
	}

	/**
	 * Common entry for every method; responseType and jsonRequest go to RequestCall, and a null
	 * responseType yields a response with null body and no headers.
	 */
	@NotNull
	public ApiResponse request(@NotNull String uri, @NotNull String httpMethod, boolean doOutput,
	                           @Nullable Class responseType, @Nullable JSONObject jsonRequest)
			throws IOException, SslRetryException {
		return this.doRequest(uri, httpMethod, doOutput, responseType, jsonRequest);
	}

	@NotNull
	private ApiResponse doRequest(@NotNull String uri, @NotNull String httpMethod, boolean doOutput,
	                              @Nullable Class responseType, @Nullable JSONObject jsonRequest)
			throws IOException, SslRetryException {
		ResponseHandler callHandler = new RequestCall(this, jsonRequest, uri, responseType);
		return (ApiResponse)this.executeWithRetry(uri, httpMethod, doOutput, callHandler);
	}

	@NotNull
	private Object executeWithRetry(@NotNull String uri, @NotNull String httpMethod, boolean doOutput,
	                                ResponseHandler callHandler) throws IOException, SslRetryException {
		while(true) {
			// New flags per attempt, so a manager used in an earlier attempt does not affect how
			// the next SSL failure is judged.
			boolean[] managerUsed = new boolean[]{false};
			boolean[] keyManagerUsed = new boolean[]{false};
			HttpURLConnection con = this.openConnection(uri);
			con.setRequestProperty("Content-Type", "application/json");

			try {
				configureSsl(con, this.sslConfig, uri, managerUsed, keyManagerUsed);
				Iterator acceptIterator = this.acceptTypes.iterator();

				while(acceptIterator.hasNext()) {
					String acceptType = (String)acceptIterator.next();
					con.addRequestProperty("Accept", acceptType);
				}

				con.setRequestMethod(httpMethod);
				con.setDoOutput(doOutput);
				Object result = callHandler.handle(con);
				// Called with a null message after any successful call, HTTPS or not; its return
				// value is ignored here.
				this.sslConfig.onSslError(uri, (String)null);
				return result;
			} catch (RetryException retry) {
				log.debug(retry.getMessage());
			} catch (IOException e) {
				log.debug(e.getMessage(), e);

				try {
					if (this.shouldRetry(uri, con, e)) {
						continue;
					}

					// Either throws or returns; a return falls out of the catch and the while loop
					// opens another connection.
					handleSslError(e, uri, this.sslConfig, managerUsed, keyManagerUsed);
				} catch (IOException retryError) {
					log.debug(retryError.getMessage(), retryError);
					// The original failure, not the shouldRetry error, is judged and possibly
					// rethrown.
					handleSslError(e, uri, this.sslConfig, managerUsed, keyManagerUsed);
				}
			}
		}
	}

	@NotNull
	@SneakyThrows
	private ApiResponse readResponse(@NotNull String uri, @NotNull HttpURLConnection con,
	                                 @Nullable Class responseType) {
		log.info("Sending request \'" + uri + "\'");

		HashMap headers = new HashMap();

		try {
			InputStream is = FileCopier.openInputStream(con);
			Object body = null;
			if (responseType != null) {
				body = readJson(is, responseType);
			} else {
				// Without a response type the body is still drained, so the stream is read to its
				// end before closing.
				FileCopier.copy(is, DiscardingOutputStream.INSTANCE);
			}

			Map header = con.getHeaderFields();
			Iterator nameIterator = header.keySet().iterator();

			String name;
			while(nameIterator.hasNext()) {
				name = (String)nameIterator.next();
				List value = (List)header.get(name);
				StringBuilder buffer = new StringBuilder();

				// The newline is appended after each value and the result trimmed, so values ["a",
				// "b"] become "a\nb".
				for(Iterator valueIterator = value.iterator(); valueIterator.hasNext(); buffer.append("\n")) {
					String s = (String)valueIterator.next();
					buffer.append(s);
				}

				headers.put(name, buffer.toString().trim());
			}

			is.close();
			InputStream errorStream = con.getErrorStream();
			if (errorStream != null) {
				errorStream.close();
			}

			ApiResponse response;
			if (responseType != null) {
				response = new ApiResponse(body, headers);
				return response;
			}

			// Headers collected above are dropped when no response type was asked for.
			response = new ApiResponse((Object)null, new HashMap());
			return response;
		} catch (IOException e) {
			log.debug(e.getMessage(), e);
			// Checked before the status code, so a retryable failure never reaches error-body
			// parsing.
			if (this.shouldRetry(uri, con, e)) {
				throw new RetryException();
			}

			int responseCode = con.getResponseCode();
			// A 401 is rethrown unchanged, without reading any error body.
			if (responseCode == 401) {
				throw e;
			}

			InputStream errorStream = con.getErrorStream();
			if (errorStream == null) {
				throw e;
			}

			JSONObject obj;
			try {
				// An error body that cannot be parsed or is not a JSON object rethrows the
				// original exception.
				obj = (JSONObject)Checks.checkNotNull(readJson(errorStream, JSONObject.class));
			} catch (IOException ignored) {
				throw e;
			}

			// Read once as Object because "errors" may be an array, handled first, or an object,
			// handled last.
			Object errors = findValue(obj, "errors", Object.class);
			if (errors != null && errors instanceof JSONArray && !((JSONArray)errors).isEmpty()) {
				JSONArray errorsArray = (JSONArray)errors;
				Object firstError = errorsArray.get(0);
				if (firstError instanceof JSONObject) {
					JSONObject errorObj = (JSONObject)firstError;
					String error = (String)findValue(errorObj, "message", String.class);
					if (error != null) {
						throw new ApiException(error, responseCode);
					}
				}
			}

			Object errorValue = findValue(obj, "error", Object.class);
			if (errorValue instanceof JSONObject) {
				JSONObject errorObj = (JSONObject)errorValue;
				String errorMessage = (String)findValue(errorObj, "message", String.class);
				if (errorMessage != null) {
					throw new ApiException(errorMessage, responseCode);
				}
			}

			String topMessage = (String)findValue(obj, "message", String.class);
			if (topMessage != null) {
				throw new ApiException(topMessage, responseCode);
			}

			// Unlike the other cases this raises a plain IOException, so the status code is not
			// carried.
			Object errorMessagesValue = obj.get("errorMessages");
			if (errorMessagesValue instanceof JSONArray) {
				JSONArray errorMessages = (JSONArray)errorMessagesValue;
				if (errorMessages.size() > 0) {
					Object message = errorMessages.get(0);
					if (message instanceof String) {
						throw new IOException((String)message);
					}
				}
			}

			if (errors instanceof JSONObject) {
				// Only string values are joined, one per line; if none are strings the code falls
				// through to logging.
				StringBuilder combinedMessage = new StringBuilder();
				JSONObject errorsObj = (JSONObject)errors;
				Iterator keyIterator = errorsObj.keySet().iterator();

				while(keyIterator.hasNext()) {
					Object errorKey = keyIterator.next();
					Object errorMessage = errorsObj.get(errorKey);
					if (errorMessage instanceof String) {
						if (combinedMessage.length() > 0) {
							combinedMessage.append("\n");
						}

						combinedMessage.append(errorMessage);
					}
				}

				if (combinedMessage.length() > 0) {
					throw new ApiException(combinedMessage.toString(), responseCode);
				}
			}

			// The raw error object is logged before the original exception is rethrown.
			log.error(obj.toJSONString());
			throw e;
		}
	}

	@NotNull
	private static Charset charsetOf(String key) {
		String name = Settings.get(key, (String)null);
		Charset charset = name != null?Charset.forName(name):Charset.defaultCharset();

		return charset;
	}

	/**
	 * Only SSLException is considered; anything else is rethrown. When the config rejects the
	 * error it is rethrown; when a config-supplied manager was used SslRetryException is thrown;
	 * when neither flag is set it is rethrown; in the remaining case the method returns and the
	 * caller retries.
	 */
	private static void handleSslError(IOException e, String url, SslConfig sslConfig,
	                                   boolean[] managerUsed, boolean[] keyManagerUsed)
			throws IOException, SslRetryException {
		if (e instanceof SSLException) {
			if (!sslConfig.onSslError(url, e.getMessage())) {
				throw e;
			} else if (managerUsed[0]) {
				throw new SslRetryException();
			} else if (!keyManagerUsed[0]) {
				throw e;
			}
		} else {
			throw e;
		}
	}

	@Nullable
	private static Object readJson(InputStream is, @Nullable Class responseType) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileCopier.copy(is, baos);
		String jsonString = new String(baos.toByteArray(), readCharset);
		if (log.isDebugEnabled()) {
			log.debug("got following content:\n" + jsonString);
		}

		if (responseType == null) {
			return null;
		} else {
			JSONParser parser = new JSONParser();

			Object obj;
			try {
				obj = parser.parse(jsonString);
			} catch (ParseException e) {
				throw new IOException(e);
			}

			// JSON text "null" parses to null, which checkNotNull rejects, so a non-null type
			// never yields a null body.
			return Checks.checkNotNull(convert(obj, responseType));
		}
	}

	@Nullable
	private static Object convert(@Nullable Object value, @NotNull Class type) {
		if (value == null) {
			return null;
		} else {
			return checkType(value, type);
		}
	}

	@NotNull
	@SneakyThrows
	private static Object checkType(@NotNull Object value, Class type) {
		if (!type.isInstance(value)) {
			throw new IOException("Object \'" + ObjectStrings.describe(value) + "\' has unexpected type (expected: "
					+ type.getName() + ").");
		} else {
			return value;
		}
	}

	/**
	 * Tries protocols in order and keeps the last NoSuchAlgorithmException for the final
	 * IOException; a KeyManagementException aborts at once instead of trying the next protocol.
	 */
	private static SSLContext createSslContext(KeyManager[] keyManagers, TrustManager[] trustManagers) throws IOException {
		NoSuchAlgorithmException lastError = null;
		Iterator protocolIterator = getProtocols().iterator();

		while(protocolIterator.hasNext()) {
			String protocol = (String)protocolIterator.next();

			try {
				SSLContext context = SSLContext.getInstance(protocol);
				// Null trust managers keep the platform default trust, and the null random source
				// uses the default one.
				context.init(keyManagers, trustManagers, null);
				return context;
			} catch (NoSuchAlgorithmException e) {
				lastError = e;
			} catch (KeyManagementException e) {
				throw new IOException(e.getMessage());
			}
		}

		if (lastError != null) {
			throw new IOException(lastError);
		} else {
			throw new IOException(new NoSuchAlgorithmException());
		}
	}

	private static List getProtocols() {
		// Order matters: "TLS" is tried first and "SSLv3" only if the platform has no "TLS"
		// context.
		ArrayList result = new ArrayList();
		result.add("TLS");
		result.add("SSLv3");
		return result;
	}

	// Lets RequestCall read the response through the given client.
	static ApiResponse callReadResponse(RestClient client, String uri, HttpURLConnection con, Class responseType) {
		return client.readResponse(uri, con, responseType);
	}
}
