// Stand-in for part of the AppBrain SDK: its HTTP sender.
package cmn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class k {
  private final String a;
  private final String b;

  // host is the address requests are POSTed to, e.g. "http://127.0.0.1:8080/".
  public k(String host, String keyId) {
    a = host;
    b = keyId;
  }

  // POSTs body with the SDK and key ids as headers; the reply's body, null when it has none.
  public byte[] a(String sdkId, byte[] body) throws com.appbrain.d.b {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(a).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      connection.setRequestProperty("sdk-id", sdkId);
      connection.setRequestProperty("key-id", b);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body);
      }
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
          reply.write(buffer, 0, n);
        }
      } finally {
        connection.disconnect();
      }
      return reply.size() == 0 ? null : reply.toByteArray();
    } catch (IOException e) {
      throw new com.appbrain.d.b(e);
    }
  }
}
