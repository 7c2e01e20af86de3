/*
 * Reads a stream to its end in 4096-byte chunks into a byte array, and toString decodes those
 * bytes with the given charset name.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream; the caller closes it.
 */
public class IOUtils {

    public static String toString(InputStream in, String charset) throws IOException {
        return new String(toBytes(in), charset);
    }

    public static byte[] toBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // read blocks until some bytes arrive or the stream ends, and returns -1 at the end, which
        // stops the loop.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
