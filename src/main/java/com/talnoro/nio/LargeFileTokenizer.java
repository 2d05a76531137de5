/*
 * Splits a file into a header, blocks and a trailer by memory-mapping it read-only and searching
 * for a start marker, handing each piece to an overridable hook as its own mapped buffer. The
 * markers and window size are set through chained setters before visit runs, and visit needs a
 * start marker. A window of at most maxTokenSize bytes is searched, and it is moved forward when
 * the next marker is not inside it.
 */
package com.talnoro.nio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class LargeFileTokenizer {

  private byte[] startToken;
  private byte[] endToken;

  /**
   * Returns Integer.MAX_VALUE when the sun.arch.data.model system property reads 64, and half of
   * it otherwise, including when the property is unset.
   */
  private static int getPlatformMaxBufferSize() {
    Integer width = Integer.getInteger("sun.arch.data.model");
    if ( width != null && width.intValue() == 64 ) {
      return Integer.MAX_VALUE;
    } else {
      return Integer.MAX_VALUE >> 1;
    }
  }

  /**
   * Brute-force search using absolute indexes up to the limit, ignoring the buffer's position; an
   * empty target matches at start. Example: buffer "abcab", target "ab", start 1 gives max 4, and
   * i = 3 matches, so 3 is returned.
   */
  public static int indexOf(final ByteBuffer buffer, final int start,
      final byte[] target) {
    if (target.length == 0) {
      return start;
    }
    final int max = buffer.limit() - target.length + 1;
    for (int i = start; i < max; i++) {
      for (int j = 0;; j++) {
        if (j >= target.length) {
          return i;
        }
        if (buffer.get(i + j) != target[j]) {
          break;
        }
      }
    }
    return -1;
  }

  private int maxTokenSize = getPlatformMaxBufferSize();

  public final LargeFileTokenizer startOfToken( final byte[] startToken ) {
    this.startToken = startToken;
    return this;
  }

  public final LargeFileTokenizer endOfToken( final byte[] endToken ) {
    this.endToken = endToken;
    return this;
  }

  public final LargeFileTokenizer maxTokenSize( final int maxTokenSize ) {
    this.maxTokenSize = maxTokenSize;
    return this;
  }

  public void visit( final File file ) throws FileNotFoundException, MapFailedException, Exception {
    try ( RandomAccessFile raf = new RandomAccessFile(file, "r") ) {
      try ( FileChannel channel = raf.getChannel() ) {
        ByteBuffer buffer = map( channel, 0, Math.min( channel.size(), maxTokenSize ) );

        int position = indexOf(buffer, 0, startToken);
        if (position == -1) {
          return;
        }
        // Everything before the first start marker is the header; a file with no marker in the
        // first window gets no callbacks at all.
        visitHeader(map(channel, 0, position));

        long offset = 0;
        for (;;) {
          int limit = indexOf(buffer, position + startToken.length, startToken);
          // Remaps only when no next marker lies in the window, the current token does not already
          // begin the window, and the file extends past the window.
          if (limit == -1 && position > 0 && offset + buffer.limit() < channel.size()) {
            // remap the window so that it begins at the current token
            offset += position;
            position = 0;
            buffer = map( channel, offset, Math.min( channel.size() - offset, maxTokenSize ) );
            limit = indexOf(buffer, startToken.length, startToken);
          }
          final boolean stop = limit == -1;
          if (stop) {
            final int end = indexOf(buffer, position + startToken.length, endToken);
            // The last block ends just after the end marker, or at the window's end if there is
            // none.
            limit = end == -1 ? buffer.limit() : end + endToken.length;
          }
          visitBlock(map(channel, offset + position, limit - position));
          if (stop) {
            // The trailer is whatever follows the last block, up to the end of the file.
            visitTrailer(map(channel, offset + limit, channel.size() - (offset + limit)));
            break;
          }
          position = limit;
        }
      }
    }
  }

  private ByteBuffer map(final FileChannel channel, final long position,
      final long size) throws MapFailedException {
    try {
      return channel.map(FileChannel.MapMode.READ_ONLY, position, size);
    } catch (IOException | IllegalArgumentException e) {
      throw new MapFailedException(e);
    }
  }

  protected void visitHeader(final ByteBuffer buffer) throws Exception {}

  protected void visitBlock(final ByteBuffer buffer) throws Exception {}

  protected void visitTrailer(final ByteBuffer buffer) throws Exception {}
}
