/*
 * Opens a working-copy file as an input stream for the property dialog through FileChecker. A
 * ConflictException raised while opening is rethrown wrapped in an IOException. A null stream
 * becomes an IllegalStateException, so callers get either a stream or an exception.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

class FileContentSource implements ContentSource {
	final File file;
	final PropertyStatusCollector owner;

	FileContentSource(PropertyStatusCollector owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	@NotNull
	public InputStream openStream() throws IOException {
		try {
			InputStream stream = FileChecker.openInputStream(this.file);
			
			if (stream == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
			}
			
			return stream;
		} catch (ConflictException e) {
			throw new IOException(e);
		}
	}
}
