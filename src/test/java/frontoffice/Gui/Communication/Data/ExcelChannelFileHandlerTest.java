package frontoffice.Gui.Communication.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading an Excel sheet of time stamps and values.
 */
public class ExcelChannelFileHandlerTest {

	@Test
	void readsEveryRowOnce(@TempDir File dir) throws Exception {
		long start = 1654041600000L;
		File file = new File(dir, "values.xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet sheet = workbook.createSheet();
			for (int i = 0; i < 3; i++) {
				Row row = sheet.createRow(i);
				row.createCell(0).setCellValue(new Date(start + i * 900000L));
				row.createCell(1).setCellValue(i + 1.0);
			}
			workbook.write(out);
		}
		ExcelChannelFileHandler handler = new ExcelChannelFileHandler(null, file);
		handler.readDocument();

		assertEquals(3, handler.dataList.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(start + i * 900000L, handler.dataList.get(i).getTime());
			assertEquals(i + 1.0, handler.dataList.get(i).getValue(0), 1e-9);
		}
	}
}
