package frontoffice.Database.Clearing;

import frontoffice.Database.Agreement.Contract;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Writes a Billing as an Excel file (.xls): a title row with the billing's name and range, a
 * header row, one row per billing source with the columns of the billing table, and per contract
 * a sum row of the quantities and amounts.
 */
public class BillingExcelReport {

	private static final String[] HEADER = { "Nr.", "Status", "Objekt", "Von", "Bis", "Typ", "Vertrag",
			"Menge HT", "Menge NT", "Preis HT", "Preis NT", "Betrag HT", "Betrag NT", "MwSt %", "Anteil %",
			"Z\u00e4hler Start", "Z\u00e4hler Ende" };

	public static void writeAllExcel(Billing billing, File file) throws Exception {
		Workbook workbook = new HSSFWorkbook();
		try {
			CreationHelper helper = workbook.getCreationHelper();
			CellStyle dateStyle = workbook.createCellStyle();
			dateStyle.setDataFormat(helper.createDataFormat().getFormat("dd.mm.yyyy hh:mm"));
			CellStyle numberStyle = workbook.createCellStyle();
			numberStyle.setDataFormat(helper.createDataFormat().getFormat("#,##0.00"));
			CellStyle boldStyle = workbook.createCellStyle();
			Font bold = workbook.createFont();
			bold.setBold(true);
			boldStyle.setFont(bold);

			Sheet sheet = workbook.createSheet("Abrechnung");
			int r = 0;
			Row row = sheet.createRow(r++);
			text(row, 0, billing.getName(), boldStyle);
			date(row, 3, billing.getFromTime(), dateStyle);
			date(row, 4, billing.getTillTime(), dateStyle);
			r++;
			row = sheet.createRow(r++);
			for (int i = 0; i < HEADER.length; i++) {
				text(row, i, HEADER[i], boldStyle);
			}
			int nr = 1;
			for (BillingSource s : billing.billingSources()) {
				row = sheet.createRow(r++);
				int c = 0;
				row.createCell(c++).setCellValue(nr++);
				text(row, c++, s.getErrorText(), null);
				text(row, c++, s.getName() != null && s.getName().length() > 0 ? s.getName() : s.getObjectName(), null);
				date(row, c++, s.getFromTime(), dateStyle);
				date(row, c++, s.getTillTime(), dateStyle);
				text(row, c++, s.getTypeText(), null);
				text(row, c++, s.getContract() != null ? s.getContract().getName() : "", null);
				number(row, c++, s.getValueHT(), numberStyle);
				number(row, c++, s.getValueNT(), numberStyle);
				number(row, c++, s.getCostHT(), numberStyle);
				number(row, c++, s.getCostNT(), numberStyle);
				number(row, c++, s.getPriceHT(), numberStyle);
				number(row, c++, s.getPriceNT(), numberStyle);
				number(row, c++, s.getTax(), numberStyle);
				number(row, c++, s.getFactor() * 100d, numberStyle);
				if (s.getMeterCountStart() != null) {
					number(row, c, s.getMeterCountStart(), numberStyle);
				}
				c++;
				if (s.getMeterCountEnd() != null) {
					number(row, c, s.getMeterCountEnd(), numberStyle);
				}
			}
			r++;
			for (Contract contract : billing.contracts()) {
				if (contract == null) {
					continue;
				}
				row = sheet.createRow(r++);
				text(row, 2, "Summe", boldStyle);
				text(row, 6, contract.getName(), boldStyle);
				number(row, 7, billing.getValueHTCalc(contract), numberStyle);
				number(row, 8, billing.getValueNTCalc(contract), numberStyle);
				number(row, 11, billing.getPriceHTCalc(contract), numberStyle);
				number(row, 12, billing.getPriceNTCalc(contract), numberStyle);
			}
			for (int i = 0; i < HEADER.length; i++) {
				sheet.setColumnWidth(i, 16 * 256);
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				workbook.write(out);
			} finally {
				out.close();
			}
		} finally {
			workbook.close();
		}
	}

	private static void text(Row row, int col, String value, CellStyle style) {
		Cell cell = row.createCell(col);
		cell.setCellValue(value != null ? value : "");
		if (style != null) {
			cell.setCellStyle(style);
		}
	}

	private static void number(Row row, int col, double value, CellStyle style) {
		Cell cell = row.createCell(col);
		cell.setCellValue(value);
		cell.setCellStyle(style);
	}

	private static void date(Row row, int col, long time, CellStyle style) {
		Cell cell = row.createCell(col);
		cell.setCellValue(new Date(time));
		cell.setCellStyle(style);
	}
}
