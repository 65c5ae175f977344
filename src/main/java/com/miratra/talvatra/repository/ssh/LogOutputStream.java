/*
 * Output stream that forwards every byte written to it into an SshTraceLog under one category
 * label.
 */
package com.miratra.talvatra.repository.ssh;

import java.io.IOException;
import java.io.OutputStream;

class LogOutputStream extends OutputStream {

  final SshTraceLog log;
  final String category;

  LogOutputStream(SshTraceLog log, String category) {
    this.log = log;
    this.category = category;
  }

  @Override
  public void write(int b) throws IOException {
    // The single byte is wrapped in an array; OutputStream.write(byte[]) then lands in the
    // three-argument write below.
    final byte[] buff = new byte[1];
    buff[0] = (byte) b;
    write(buff);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    log.write(b, off, len, category);
  }

  @Override
  public void flush() throws IOException {
    log.out.flush();
  }
}
