package frontoffice.Gui.Tools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Gui.Common.ZipFileFilter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file choosers of the exports and imports show directories and the files of their formats.
 */
public class FileFilterTest {

	@TempDir
	Path dir;

	File file(String name) throws Exception {
		return Files.createFile(dir.resolve(name)).toFile();
	}

	@Test
	void choosersShowDirectoriesAndTheirExtensionsOnly() throws Exception {
		ExcelCSVFileFilter excelCsv = new ExcelCSVFileFilter();
		assertTrue(excelCsv.accept(dir.toFile()));
		assertTrue(excelCsv.accept(file("Export.XLS")));
		assertTrue(excelCsv.accept(file("export.csv")));
		assertFalse(excelCsv.accept(file("export.xlsx")));
		assertFalse(excelCsv.accept(file("xls")));

		assertTrue(new ExcelFileFilter().accept(file("import.xls")));
		assertFalse(new ExcelFileFilter().accept(file("import.csv")));
		assertTrue(new JpgFileFilter().accept(file("chart.jpeg")));
		assertTrue(new AccessFileFilter().accept(file("data.accdb")));
		assertTrue(new ZipFileFilter().accept(file("devices.zip")));
		assertFalse(new PngFileFilter().accept(file("chart.pdf")));
	}

	@Test
	void dirFilterListsOnlyDirectories() throws Exception {
		Files.createDirectory(dir.resolve("jre"));
		file("readme.txt");
		File[] list = dir.toFile().listFiles(new DirFileFilter());
		assertTrue(list.length == 1 && list[0].getName().equals("jre"));
	}
}
