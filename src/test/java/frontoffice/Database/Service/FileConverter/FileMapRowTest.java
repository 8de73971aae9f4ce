package frontoffice.Database.Service.FileConverter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A number cell of a sheet is kept as a Double in its row.
 */
public class FileMapRowTest {

	@Test
	void aNumberCellOfTenMillionIsReadWhole() throws Exception {
		FileMapRow row = new FileMapRow(null, 1);
		row.add(0, 12345678.0);
		assertEquals(12345678L, row.getLong(0));
	}
}
