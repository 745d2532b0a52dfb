/*
 * Exposes the ByteArrayOutputStream's internal buffer and count without copying; only the first
 * getCount() bytes hold written data.
 */
import java.io.ByteArrayOutputStream;

public final class ExposedOutputStream extends ByteArrayOutputStream {
	public ExposedOutputStream(int size) {
	    super(size);
	}
	public final byte[] getBuffer() {
	    return buf;
	}
	public final int getCount() {
		return count;
	}
}
