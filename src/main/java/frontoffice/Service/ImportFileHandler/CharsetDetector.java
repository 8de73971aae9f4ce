package frontoffice.Service.ImportFileHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Finds the charset of a text file: a byte order mark gives UTF-8 or UTF-16, else the file is UTF-8
 * if its first 64 KB decode as UTF-8 without error, otherwise ISO-8859-15.
 */
public class CharsetDetector {

	public static final Charset DEFAULT = Charset.forName("ISO-8859-15");
	static final int MAX_BYTES = 65536;

	public Charset detectCharset(File file) {
		byte[] b = new byte[MAX_BYTES];
		int length = 0;
		try (InputStream in = new FileInputStream(file)) {
			int r;
			while (length < b.length && (r = in.read(b, length, b.length - length)) > 0) length += r;
		} catch (IOException e) {
			e.printStackTrace();
			return DEFAULT;
		}
		if (length >= 3 && (b[0] & 0xff) == 0xef && (b[1] & 0xff) == 0xbb && (b[2] & 0xff) == 0xbf) return StandardCharsets.UTF_8;
		if (length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff) return StandardCharsets.UTF_16BE;
		if (length >= 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe) return StandardCharsets.UTF_16LE;
		// a multi-byte sequence cut at the end of the sample is not an error
		int end = length;
		if (length == MAX_BYTES) {
			int i = length - 1;
			while (i > 0 && i > length - 4 && (b[i] & 0xc0) == 0x80) i--;
			if ((b[i] & 0xc0) == 0xc0) end = i;
		}
		try {
			StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b, 0, end));
			return StandardCharsets.UTF_8;
		} catch (CharacterCodingException e) {
			return DEFAULT;
		}
	}
}
