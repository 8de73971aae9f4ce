package frontoffice.Service.ImportFileHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Device file import as the import dialog runs it: BasicFileHandler.getByFile picks the handler,
 * reads the span of the file, and the handler started with that span stores the values.
 */
public class FileHandlerImportTest {

	DBFactory factory;
	Device device;
	File dir;

	@BeforeEach
	void setUp() throws Exception {
		factory = DBCallCenter.getCenter("localhost", "webdb", "web", "web").getFactory();
		dir = Files.createTempDirectory("fileimport").toFile();
		device = factory.createDevice();
		device.setName("FileHandlerImportTest");
		device.setDescription("");
		device.setPeriod(900);
		device.store();
	}

	@AfterEach
	void cleanUp() throws Exception {
		device.deleteParts();
		device.deleteFromDatabase();
		Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
	}

	/** the dialog's path: span of the file first, then the import of that span */
	void importFile(File file) throws Exception {
		BasicFileHandler h = BasicFileHandler.getByFile(device, file, 0, 0, null);
		BasicFileHandler.getByFile(device, file, h.getFrom(), h.getTill(), null).run();
	}

	ArrayList<Double> values(int channelNr) throws Exception {
		ArrayList<Double> ret = new ArrayList<Double>();
		for (DataSet dataSet : device.dataSets(0, System.currentTimeMillis())) {
			ChannelData c = dataSet.getChannelData(channelNr);
			if (c != null) ret.add(c.getValue());
		}
		return ret;
	}

	File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	File save(Workbook wb, String name) throws Exception {
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		return f;
	}

	@Test
	void excelRowsBelowATextHeader() throws Exception {
		Channel channel = device.createChannel();
		channel.setChannelNr(1);
		channel.setName("Kanal 1");
		channel.store();
		Workbook wb = new XSSFWorkbook();
		Sheet s = wb.createSheet();
		CellStyle date = wb.createCellStyle();
		date.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("dd.mm.yyyy hh:mm"));
		s.createRow(0).createCell(0).setCellValue("Zeit");
		for (int i = 1; i <= 2; i++) {
			Row r = s.createRow(i);
			r.createCell(0).setCellValue(new java.util.Date(DateTool.getUTC("01.03.2024 0" + i + ":00", "dd.MM.yyyy HH:mm")));
			r.getCell(0).setCellStyle(date);
			r.createCell(1).setCellValue(i + 0.5);
		}
		importFile(save(wb, "werte.xlsx"));
		assertEquals(java.util.List.of(1.5, 2.5), values(1));
	}

	@Test
	void msconsFileEndingWithTheSegmentTerminator() throws Exception {
		importFile(write("mscons.txt", "UNA:+.? '" + MSCONS));
		assertEquals(java.util.List.of(1.5, 2.5), values(1));
	}

	@Test
	void msconsFileWithoutServiceStringAdvice() throws Exception {
		importFile(write("mscons.txt", MSCONS));
		assertEquals(java.util.List.of(1.5, 2.5), values(1));
	}

	private static final String DTM = "DTM+163:2024030100%s?+01:303'DTM+164:2024030100%s?+01:303'";
	private static final String MSCONS = "UNB+UNOC:3+1:500+2:500+240302:0100+R'UNH+1+MSCONS:D:04B:UN:2.2e'"
			+ "BGM+7+D+9'NAD+MS+1::293'NAD+MR+2::293'UNS+D'LOC+172+DE0001'" + String.format(DTM, "00", "45")
			+ "LIN+1'PIA+5+1-1?:1.29.0:SRW'QTY+220:1.5'" + String.format(DTM, "00", "15") + "QTY+220:2.5'"
			+ String.format(DTM, "15", "30") + "UNT+9+1'UNZ+1+R'\n";

	@Test
	void comServerSpanFromTabSeparatedDateAndTime() throws Exception {
		File f = write("comserver.txt", "Zeit\tKanal 1\n01.03.2024\t00:15:00\t1.5\n01.03.2024\t00:30:00\t2.5\n");
		BasicFileHandler h = BasicFileHandler.getByFile(device, f, 0, 0, null);
		assertEquals(DateTool.getUTC("01.03.2024 00:15", "dd.MM.yyyy HH:mm"), h.getFrom());
		assertEquals(DateTool.getUTC("01.03.2024 00:30", "dd.MM.yyyy HH:mm"), h.getTill());
	}

	@Test
	void bsl02FileNamedAfterItsDevice() throws Exception {
		device.setName("18010035");
		device.store();
		importFile(write("6050_20170430_235829_18010035.txt", "BSL02x01Y0000 Version:1\n"
				+ "0045 6430495;23.04.17;      1.50      9.00;\n0045 6430495;30.04.17;      2.50      9.00;\n"));
		assertEquals(java.util.List.of(1.5, 2.5), values(1));
	}

	@Test
	void nameUnitChannelsNamedFromTheHeader() throws Exception {
		importFile(write("nameunit.csv", "Zeitstempel;Leistung;Einheit;\n2024-03-01 00:15:00;1,5;kWh;\n"
				+ "2024-03-01 00:30:00;2,5;kWh;\n"));
		device.reloadChannelList();
		assertEquals("Leistung", device.getChannel(1).getName());
		assertEquals(java.util.List.of(1.5, 2.5), values(1));
	}

	@Test
	void luedenscheidAnlagenOnChannelsOfTheirOwn() throws Exception {
		device.setType(1002);
		Workbook wb = new XSSFWorkbook();
		Sheet s = wb.createSheet();
		String[] head = { "KW 10", "Giessplan " + (DateTool.getCalendar().get(java.util.Calendar.YEAR) % 100), "", "", "01.03.", "" };
		Row r0 = s.createRow(0);
		for (int i = 0; i < head.length; i++) r0.createCell(i).setCellValue(head[i]);
		String[] anlagen = { "Ofen A", "Ofen B" };
		for (int a = 0; a < 2; a++) {
			s.createRow(6 + 3 * a).createCell(0).setCellValue(anlagen[a]);
			Row r = s.createRow(7 + 3 * a);
			r.createCell(0).setCellValue(a + 1);
			r.createCell(1).setCellValue("CuZn");
			for (int i = 3; i < 10; i++) r.createCell(i).setCellValue(i == 5 ? 100 * (a + 1) : 0);
		}
		s.createRow(12).createCell(0).setCellValue("Ges Summe");
		importFile(save(wb, "giessplan.xlsx"));
		device.reloadChannelList();
		for (int a = 0; a < 2; a++) {
			Channel c = device.getChannel(a + 1);
			assertEquals(anlagen[a], c.getName());
			assertEquals(java.util.List.of(100.0 * (a + 1)), values(a + 1));
		}
	}

	@Test
	void lebronzePositionsOnChannelsOfTheirOwn() throws Exception {
		device.setType(1001);
		Workbook wb = new HSSFWorkbook();
		Sheet s = wb.createSheet();
		Row r = s.createRow(0);
		for (int i = 0; i < 19; i++) r.createCell(i).setCellValue(i == 9 ? "Durchsatz" : "");
		r = s.createRow(1);
		r.createCell(0).setCellFormula("DATE(2024,3,1)");
		for (int pos = 1; pos < 10; pos++) {
			r.createCell(pos * 2 - 1).setCellValue(pos <= 2 ? "CuSn" : "");
			r.createCell(pos * 2).setCellValue(pos <= 2 ? 100 * pos : 0);
		}
		s.createRow(2).createCell(0).setCellValue("Summe");
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		importFile(save(wb, "durchsatz.xls"));
		device.reloadChannelList();
		assertEquals("E1", device.getChannel(1).getName());
		assertEquals(java.util.List.of(100.0), values(1));
		assertEquals(java.util.List.of(200.0), values(2));
	}
}
