package com.facebook.common.internal;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** OutputStream wrapper that counts how many bytes were written. */
public class c extends FilterOutputStream {

  /**
   * Running byte total. close() does not reset it.
   */
  private long a = 0;

  /** @param out output stream */
  public c(OutputStream out) {
    super(out);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    // Writes straight to the wrapped stream. The array write inherited from FilterOutputStream
    // would go through write(int) and count every byte twice.
    out.write(b, off, len);
    a += len;
  }

  @Override
  public void write(int b) throws IOException {
    out.write(b);
    a++;
  }

  @Override
  public void close() throws IOException {
    out.close();
  }

  /** @return number of bytes written so far */
  public long h() {
    return a;
  }
}
