/*
 * Line-oriented helpers for talking to a local server over TCP on the loopback address. readLine
 * collects bytes up to '\n', and readInt and readLong parse such a line. sendCommand writes a
 * command, its parameters and an empty line, then reads reply lines until an empty one, and treats
 * a single "ok" reply as success.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Utility functions for sockets.
 */
public final class SocketUtil {

  @NotNull
  public static java.net.Socket connect(int port) throws IOException {
    return new java.net.Socket("127.0.0.1", port);
  }

  @NotNull
  public static String readLine(@NotNull InputStream is) throws IOException {
    StringBuilder result = new StringBuilder();
    int ch = is.read();
    for (; ; ) {
      // Reaching end of stream before '\n' is an error, so a final unterminated line is never
      // returned.
      if (ch < 0)
        throw new EOFException("Unexpected end of stream");

      if (ch == '\n')
        break;

      // Each byte becomes one char, so only single-byte text decodes as written; a multi-byte
      // UTF-8 sequence comes out as several chars.
      result.append((char) ch);
      ch = is.read();
    }

    String res = result.toString();
    // One trailing carriage return is dropped so CRLF and LF lines read alike; for example, bytes
    // "ok\r\n" give "ok".
    if (res.endsWith("\r"))
      res = res.substring(0, res.length() - 1);
    return res;
  }

  public static int readInt(@NotNull InputStream is) throws IOException {
    String line = readLine(is);
    try {
      return Integer.parseInt(line);
    }
    catch (NumberFormatException e) {
      // A parse failure becomes an IOException carrying the bad line, so callers handle a single
      // exception type.
      throw new IOException("invalid int " + line, e);
    }
  }

  public static long readLong(@NotNull InputStream is) throws IOException {
    String line = readLine(is);
    try {
      return Long.parseLong(line);
    }
    catch (NumberFormatException e) {
      throw new IOException("invalid long " + line, e);
    }
  }

  public static boolean sendCommand(int serverPort, String command, String... params) throws IOException {
    Logger logger = LoggerFactory.getLogger("server.send");

    StringBuilder sb = new StringBuilder();
    sb.append("Sending command to localhost:").append(serverPort).append(":\n\t").append(command);
    for (String s : params)
      sb.append("\n\t").append(s);
    logger.debug(sb.toString());

    try (Socket sock = new Socket("127.0.0.1", serverPort);
         PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));
         BufferedReader in = new BufferedReader(
           new InputStreamReader(sock.getInputStream())
         )) {
      out.println(command);
      for (String s : params)
        out.println(LineUnescaper.convert(s, true));
      out.println("");
      // PrintWriter buffers, so the request must be flushed before waiting for replies or both
      // sides could block.
      out.flush();

      List<String> responses = new ArrayList<>();
      // Reading stops at the first empty line or when the server closes the connection.
      for(String resp = in.readLine(); resp!=null && resp.length()!=0; resp = in.readLine())
        responses.add(resp);

      sb.setLength(0);
      sb.append("Received: ").append(responses.size());
      for(String s : responses)
        sb.append("\n\t").append(s);
      logger.debug(sb.toString());

      // Success needs exactly one reply equal to "ok"; for example, replies ["ok", "done"] give
      // false.
      return responses.size()==1 && responses.get(0).equals("ok");
    }
  }

  /**
   * Write the content of a line to the stream. The line terminator is
   * '\n', newlines in the supplied string are not allowed.
   *
   * @param line   the text to write, only characters 0..255 are allowed.
   * @param output the stream to write to.
   * @throws IOException if an I/O error occurs while writing.
   */
  public static void writeLine(String line, OutputStream output)
    throws IOException {
    Preconditions.check(!StringUtils.contains(line, '\n'));
    for (int i = 0; i < line.length(); i++) {
      char ch = line.charAt(i);
      // The check passes only for chars 0..255; write(int) keeps just the low eight bits, so a
      // wider char would otherwise be silently truncated.
      Preconditions.check((ch & 0xff) == ch);
      output.write(ch);
    }
    output.write('\n');
  }

  /**
   * Copies the input stream to the output stream until its end,
   * flushing after every write.
   */
  public static void copyStream(@NotNull InputStream is, @NotNull OutputStream os)
    throws IOException {
    final int length = 1024;
    byte[] buffer = new byte[length];
    for (;;) {
      int streamSize = is.available();
      // With more than one byte available, a chunk of up to 1024 bytes is read. Otherwise a single
      // blocking read waits for data or reports end of stream, which available() cannot signal.
      if (streamSize > 1) {
        int toRead = Math.min(streamSize, buffer.length);
        int read = is.read(buffer, 0, toRead);
        os.write(buffer, 0, read);
        os.flush();
      }
      else {
        int readByte = is.read();
        if (readByte == -1) break;
        os.write(readByte);
        os.flush();
      }
    }
  }

}
