package frontoffice.Gui.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import javax.swing.table.DefaultTableModel;

import jxl.Workbook;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Excel export of the tables: every cell keeps its own content.
 */
public class MyBasicTableTest {

	@Test
	void dateLikeTextIsExportedAsText(@TempDir Path dir) throws Exception {
		MyBasicTable table = new MyBasicTable(new DefaultTableModel(new Object[][] { { "12,5", "2024-01-02" } },
				new Object[] { "Wert", "Datum" })) {
			public void initColumnSizes() {
			}

			public void copyObjectsToClipboard() {
			}
		};
		File file = dir.resolve("export.xls").toFile();
		table.writeExcelFile(file.getPath());
		assertEquals("2024-01-02", Workbook.getWorkbook(file).getSheet(0).getCell(1, 1).getContents());
	}
}
