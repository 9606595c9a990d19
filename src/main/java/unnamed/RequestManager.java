/*
 * Builder writes its settings into the fields of the same RequestManager that build() returns.
 * execute() then opens the connection, sends the body as UTF-8 JSON when one is set, and parses a
 * 2xx reply as a JSON object. I/O, status and JSON failures go to the error listener. A parsed
 * reply goes to the success listener on the calling thread.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one JSON request over HTTP and hands the JSON reply, or the error, to its listeners. execute()
 * blocks until the reply has come: call it off the main thread.
 */
public final class RequestManager {
    /** HTTP methods by volley's Request.Method numbers. */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE"};

    private String url;

    /**
     * Index into METHODS. The default 0 is GET and 1 is POST; a value outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException in execute.
     */
    private int method;

    private JSONObject body;

    private SuccessListener successListener;

    private ErrorListener errorListener;

    private RequestManager() {
    }

    /**
     * The context is not used; each call returns a new, empty manager.
     */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public Builder asBuilder() {
        return new Builder();
    }

    public void execute() {
        final JSONObject response;
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(METHODS[method]);
                if (body != null) {
                    // setDoOutput must come before getOutputStream. Without a body nothing is
                    // written, so a GET sends no payload.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                final int status = connection.getResponseCode();
                // Any status outside 200 to 299, such as 404 or 500, becomes an IOException and is
                // handled like a network failure.
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP " + status);
                }
                try (InputStream in = connection.getInputStream()) {
                    // The whole reply is read into memory and must be a JSON object. An array or
                    // an empty body raises JSONException.
                    response = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } finally {
                // Runs on every path, including failures after the connection has opened.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // Only IOException and JSONException reach the error listener; other runtime
            // exceptions propagate to the caller.
            errorListener.onError(e);
            return;
        }
        // Outside the try, so a fault in handling the reply is not taken for a failed request.
        successListener.onSuccess(response);
    }

    public interface SuccessListener {
        void onSuccess(JSONObject response);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    /**
     * Inner class, so each setter writes straight into the enclosing manager, and a builder shares
     * its state with the manager it builds.
     */
    public final class Builder {
        public Builder setUrl(String url) {
            RequestManager.this.url = url;
            return this;
        }

        public Builder setMethod(int method) {
            RequestManager.this.method = method;
            return this;
        }

        public Builder setBody(JSONObject body) {
            RequestManager.this.body = body;
            return this;
        }

        public Builder onSuccess(SuccessListener listener) {
            successListener = listener;
            return this;
        }

        public Builder onError(ErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public RequestManager build() {
            // Returns the same instance, not a copy, so later builder calls still change it.
            return RequestManager.this;
        }
    }
}
