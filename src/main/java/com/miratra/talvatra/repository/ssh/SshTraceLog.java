/*
 * Shared trace log that writes labelled byte streams as readable text lines, each headed by a
 * timestamp, thread name and category. Streams from openStream feed write, which escapes control
 * bytes and writes a new header whenever the category or line changes. The shared instance is
 * built with no output stream, in which case openStream returns a null stream and flush does
 * nothing.
 */
package com.miratra.talvatra.repository.ssh;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import talvatra.NullOutputStream;
import talvatra.StringUtils;

class SshTraceLog {

  private static final DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
  private static SshTraceLog instance = new SshTraceLog(null);

  final OutputStream out;
  private String currentName;

  public static SshTraceLog getInstance() {
    return instance;
  }

  private boolean atLineStart = true;

  private SshTraceLog(@Nullable OutputStream out) {
    this.out = out != null ? new BufferedOutputStream(out) : null;
  }

  public OutputStream openStream(String type) {
    if (this.out == null) {
      return NullOutputStream.INSTANCE;
    }

    return new LogOutputStream(this, type);
  }

  public void flush() throws IOException {
    if (this.out == null) {
      return;
    }
    this.out.flush();
  }

  /**
   * Synchronized, so each call's bytes are written as one block under its own header.
   */
  final synchronized void write(byte[] b, int off, int len, String name) throws IOException {
    // A category change starts a header mid-line; writeHeader first emits a carriage return when
    // the previous line was unfinished.
    if (!Objects.equals(currentName, name)) {
      writeHeader(name);
      atLineStart = false;
    }
    currentName = name;

    for (int i = off; i < off + len; i++) {
      if (atLineStart) {
        writeHeader(name);
        atLineStart = false;
      }
      final byte value = b[i];
      // Bytes below 32 appear as a hex tag in angle brackets; a newline (10) also gets a real line
      // feed, and the next byte a fresh header.
      if (value < 32) {
        this.out.write(("<" + StringUtils.pad(Integer.toHexString(value), 2, 0, '0') + ">").getBytes());
        if (value == 10) {
          this.out.write(10);
          atLineStart = true;
        }
      } else {
        this.out.write(value);
      }
    }
    this.out.flush();
  }

  private void writeHeader(String name) throws IOException {
    if (!atLineStart) {
      out.write(13);
      out.flush();
    }
    final String threadName = StringUtils.pad(Thread.currentThread().getName(), 30, ' ');
    out.write((timestampFormat.format(System.currentTimeMillis()) + " " + threadName + " " + name + ": ").getBytes());
  }

}
