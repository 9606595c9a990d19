/*
 * Sends JsonRequest subclasses to a local HTTP server and checks what the server receives and what
 * reaches the ResultCallback. Each subclass supplies one cipher and returns null for the other.
 * Each test idles the main looper after request before reading results, so the callback is
 * expected to be delivered there. Success stores a Reply and failure stores the message, which is
 * why results holds Object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {
    public static class Reply {
        public int code;
        public String msg;
    }

    static class ReversingRequest extends JsonRequest<Reply> {
        @Override
        public StringCipher getEncryptor() {
            // Reverses the outgoing text, so {"uid":7} is sent as }7:"diu"{.
            return source -> new StringBuilder(source).reverse().toString();
        }

        @Override
        public StringCipher getDecryptor() {
            // With no decryptor, the plain /api reply is expected to be mapped as it arrives.
            return null;
        }
    }

    static class Rot13Request extends JsonRequest<Reply> {
        @Override
        public StringCipher getEncryptor() {
            return null;
        }

        @Override
        public StringCipher getDecryptor() {
            return source -> {
                StringBuilder out = new StringBuilder();
                for (char c : source.toCharArray()) {
                    // Only the letters a to z rotate: a becomes n, and n wraps back to a. Digits,
                    // quotes and capitals pass through unchanged.
                    out.append(c >= 'a' && c <= 'z' ? (char) ('a' + (c - 'a' + 13) % 26) : c);
                }
                return out.toString();
            };
        }
    }

    private HttpServer server;
    /**
     * Each /api request adds its method and body here.
     */
    private final List<String> received = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    private final ResultCallback<Reply> callback = new ResultCallback<Reply>() {
        @Override
        public void onSuccess(Reply result) {
            results.add(result);
        }

        @Override
        public void onFail(String msg) {
            results.add(msg);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            received.add(exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/ciphered", exchange -> {
            // The test expects the Rot13 decryptor to turn this body into code 7 and msg ok.
            byte[] reply = "{\"pbqr\":7,\"zft\":\"bx\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for exchanges still open.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void postsEncipheredCodeAndMapsTheReply() {
        new ReversingRequest().request(null, url("/api"), "{\"uid\":7}", callback);
        shadowOf(Looper.getMainLooper()).idle();

        // The body is POSTed as a JSON object whose code field holds the enciphered text, with its
        // quotes escaped.
        assertEquals(List.of("POST {\"code\":\"}7:\\\"diu\\\"{\"}"), received);
        Reply reply = (Reply) results.get(0);
        assertEquals(0, reply.code);
        assertEquals("ok", reply.msg);
    }

    @Test
    public void mapsTheDecipheredReply() {
        new Rot13Request().request(null, url("/ciphered"), "{}", callback);
        shadowOf(Looper.getMainLooper()).idle();

        Reply reply = (Reply) results.get(0);
        assertEquals(7, reply.code);
        assertEquals("ok", reply.msg);
    }

    @Test
    public void errorStatusReachesTheCallback() {
        // No context is registered for /missing, so the server answers 404 and the failure message
        // is expected to read HTTP 404.
        new ReversingRequest().request(null, url("/missing"), "{}", callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("HTTP 404"), results);
    }
}
