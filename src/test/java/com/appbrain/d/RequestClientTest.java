/*
 * Runs an HTTP server on a free local port and checks the client against it. The handler records
 * the sdk-id header and the request body, then answers with the prepared reply bytes, or with 204
 * and no body when none are set.
 */
package com.appbrain.d;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RequestClientTest {
  private HttpServer server;
  /**
   * Volatile, because the server's handler thread writes these fields and the test thread reads
   * them.
   */
  private volatile byte[] reply;
  private volatile byte[] received;
  private volatile String sdkHeader;

  private final class Client extends a_2 {
    String sdkId;

    Client() {
      a("http://127.0.0.1:" + server.getAddress().getPort() + "/", "key");
    }

    @Override
    protected com.appbrain.b.d a(com.appbrain.c.h androidId, String sdkId) {
      // Records the id it is given and passes its UTF-8 bytes to com.appbrain.b.d's constructor;
      // the body assertion compares against those bytes.
      this.sdkId = sdkId;
      return new com.appbrain.b.d(sdkId.getBytes(UTF_8));
    }
  }

  @Before
  public void startHost() throws IOException {
    // Port 0 lets the system pick a free port, which getAddress reports back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      sdkHeader = exchange.getRequestHeaders().getFirst("sdk-id");
      received = exchange.getRequestBody().readAllBytes();
      if (reply == null) {
        // A length of -1 sends no response body.
        exchange.sendResponseHeaders(204, -1);
      } else {
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
      }
      exchange.close();
    });
    server.start();
  }

  @After
  public void stopHost() {
    server.stop(0);
  }

  @Test
  public void sendsIdAfterLastDollarAndReturnsReply() throws Exception {
    reply = new byte[] {8, 1, 0};
    Client client = new Client();
    // For the input x$y$z, only z is expected at the override, in the header and in the body.
    assertArrayEquals(reply, client.b(null, "x$y$z"));
    assertEquals("z", client.sdkId);
    assertEquals("z", sdkHeader);
    assertArrayEquals("z".getBytes(UTF_8), received);
  }

  @Test
  public void returnsNullWhenHostSendsNone() throws Exception {
    Client client = new Client();
    // An empty 204 reply is expected to give null, with the whole input sent as the header.
    assertNull(client.b(null, "plain"));
    assertEquals("plain", sdkHeader);
  }
}
