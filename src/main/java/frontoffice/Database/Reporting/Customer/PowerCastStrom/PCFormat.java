/*
 * Fetches or creates Apache POI sheets and cells, then draws medium or thin frames around
 * rectangular cell blocks and fills rows with a solid colour. Cells created by getOrCreateCell get
 * a fresh style from the stored workbook. An existing cell keeps its style, and since POI styles
 * belong to the workbook, editing that style changes every cell sharing it.
 */
package frontoffice.Database.Reporting.Customer.PowerCastStrom;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class PCFormat
{
	/**
	 * Source of the new CellStyle objects attached by getOrCreateCell, the only method that reads
	 * it.
	 */
	Workbook workbook = null;

	public PCFormat(Workbook w)
	{
		workbook = w;
	}

	/**
	 * Uses the wb argument, not the stored workbook. An existing sheet at index is reused, and
	 * renamed only if its name is null or starts with "tab" in any case. Otherwise a sheet called
	 * name is appended and looked up at index, which finds it when index equals the previous sheet
	 * count.
	 */
	public org.apache.poi.ss.usermodel.Sheet getOrCreateSheet(Workbook wb, int index, String name)
	{
		Sheet sheet = null;
		if (wb.getNumberOfSheets() > index)
		{
			sheet = wb.getSheetAt(index);
			if (sheet.getSheetName() == null || sheet.getSheetName().toLowerCase().startsWith("tab"))
			{
				wb.setSheetName(index, name);
			}
		}
		while (sheet == null)
		{
			sheet = wb.createSheet(name);
			sheet = wb.getSheetAt(index);
		}
		return sheet;
	}

	/**
	 * A missing cell is created with its own new style, so later border or fill edits touch only
	 * that cell; an existing cell is returned as is. The row must not be null.
	 */
	public org.apache.poi.ss.usermodel.Cell getOrCreateCell(Row row, int index)
	{
		Cell cell = row.getCell(index);
		if (cell == null)
		{
			cell = row.createCell(index);
			CellStyle s = workbook.createCellStyle();
			cell.setCellStyle(s);
		}
		return cell;
	}

	/**
	 * Frames rows rowStart..rowEnd by columns columStart..columEnd, all inclusive, with medium
	 * lines. The top line goes on the first row and the bottom line on the last, with both on a
	 * single row and none inside. Type 0 leaves inner vertical edges empty; any other type gives
	 * each cell left and right lines. Example: rows 2..4, cols 1..3, type 0 leaves cell (3,2)
	 * without any border.
	 */
	public void makeBorderMedium(Sheet sheet, int rowStart, int rowEnd, int columStart, int columEnd, int type)
	{
		CellStyle s = null;
		Row row = null;
		for (int r = rowStart; r <= rowEnd; r++)
		{
			// getRow returns null for rows never created, and getOrCreateCell then fails, so every
			// row in the range must already exist.
			row = sheet.getRow(r);
			for (int i = columStart; i <= columEnd; i++)
			{
				s = getOrCreateCell(row, i).getCellStyle();
				// When columStart equals columEnd only this branch runs, so with type 0 a
				// one-column block gets no right line.
				if (i == columStart)
				{
					if (r == rowStart && r == rowEnd)
					{
						s.setBorderTop(BorderStyle.MEDIUM);
						s.setBorderBottom(BorderStyle.MEDIUM);
					}
					else if (r == rowStart)
					{
						s.setBorderTop(BorderStyle.MEDIUM);
						s.setBorderBottom(BorderStyle.NONE);
					}
					else if (r == rowEnd)
					{
						s.setBorderBottom(BorderStyle.MEDIUM);
						s.setBorderTop(BorderStyle.NONE);
					}
					else
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.NONE);
					}
					s.setBorderLeft(BorderStyle.MEDIUM);
					if (type == 0)
						s.setBorderRight(BorderStyle.NONE);
					else
						s.setBorderRight(BorderStyle.MEDIUM);
				}
				else if (i == columEnd)
				{
					if (r == rowStart && r == rowEnd)
					{
						s.setBorderTop(BorderStyle.MEDIUM);
						s.setBorderBottom(BorderStyle.MEDIUM);
					}
					else if (r == rowStart)
					{
						s.setBorderTop(BorderStyle.MEDIUM);
						s.setBorderBottom(BorderStyle.NONE);
					}
					else if (r == rowEnd)
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.MEDIUM);
					}
					else
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.NONE);
					}
					if (type == 0)
						s.setBorderLeft(BorderStyle.NONE);
					else
						s.setBorderLeft(BorderStyle.MEDIUM);
					s.setBorderRight(BorderStyle.MEDIUM);
				}
				else
				{
					if (r == rowStart && r == rowEnd)
					{
						s.setBorderTop(BorderStyle.MEDIUM);
						s.setBorderBottom(BorderStyle.MEDIUM);
					}
					else if (r == rowStart)
					{
						s.setBorderTop(BorderStyle.MEDIUM);
						s.setBorderBottom(BorderStyle.NONE);
					}
					else if (r == rowEnd)
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.MEDIUM);
					}
					else
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.NONE);
					}
					if (type == 0)
					{
						s.setBorderLeft(BorderStyle.NONE);
						s.setBorderRight(BorderStyle.NONE);
					}
					else
					{
						s.setBorderLeft(BorderStyle.MEDIUM);
						s.setBorderRight(BorderStyle.MEDIUM);
					}
				}
			}
		}
	}

	/**
	 * Follows the same framing rules as makeBorderMedium, but with thin lines.
	 */
	public void makeBorderSmall(Sheet sheet, int rowStart, int rowEnd, int columStart, int columEnd, int type)
	{
		CellStyle s = null;
		Row row = null;
		for (int r = rowStart; r <= rowEnd; r++)
		{
			row = sheet.getRow(r);
			for (int i = columStart; i <= columEnd; i++)
			{
				s = getOrCreateCell(row, i).getCellStyle();
				if (i == columStart)
				{
					if (r == rowStart && r == rowEnd)
					{
						s.setBorderTop(BorderStyle.THIN);
						s.setBorderBottom(BorderStyle.THIN);
					}
					else if (r == rowStart)
					{
						s.setBorderTop(BorderStyle.THIN);
						s.setBorderBottom(BorderStyle.NONE);
					}
					else if (r == rowEnd)
					{
						s.setBorderBottom(BorderStyle.THIN);
						s.setBorderTop(BorderStyle.NONE);
					}
					else
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.NONE);
					}
					s.setBorderLeft(BorderStyle.THIN);
					if (type == 0)
						s.setBorderRight(BorderStyle.NONE);
					else
						s.setBorderRight(BorderStyle.THIN);
				}
				else if (i == columEnd)
				{
					if (r == rowStart && r == rowEnd)
					{
						s.setBorderTop(BorderStyle.THIN);
						s.setBorderBottom(BorderStyle.THIN);
					}
					else if (r == rowStart)
					{
						s.setBorderTop(BorderStyle.THIN);
						s.setBorderBottom(BorderStyle.NONE);
					}
					else if (r == rowEnd)
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.THIN);
					}
					else
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.NONE);
					}
					if (type == 0)
						s.setBorderLeft(BorderStyle.NONE);
					else
						s.setBorderLeft(BorderStyle.THIN);
					s.setBorderRight(BorderStyle.THIN);
				}
				else
				{
					if (r == rowStart && r == rowEnd)
					{
						s.setBorderTop(BorderStyle.THIN);
						s.setBorderBottom(BorderStyle.THIN);
					}
					else if (r == rowStart)
					{
						s.setBorderTop(BorderStyle.THIN);
						s.setBorderBottom(BorderStyle.NONE);
					}
					else if (r == rowEnd)
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.THIN);
					}
					else
					{
						s.setBorderTop(BorderStyle.NONE);
						s.setBorderBottom(BorderStyle.NONE);
					}
					if (type == 0)
					{
						s.setBorderLeft(BorderStyle.NONE);
						s.setBorderRight(BorderStyle.NONE);
					}
					else
					{
						s.setBorderLeft(BorderStyle.THIN);
						s.setBorderRight(BorderStyle.THIN);
					}
				}
			}
		}
	}

	/**
	 * Gives the existing cells from fromCol to tillCol inclusive a solid fill of the indexed
	 * colour, editing their styles in place.
	 */
	public void setRowColor(Row row, int fromCol, int tillCol, short color)
	{
		Cell cell = null;
		for (int i = fromCol; i <= tillCol; i++)
		{
			cell = row.getCell(i);
			// Missing cells are skipped rather than created.
			if (cell != null)
			{
				cell.getCellStyle().setFillForegroundColor(color);
				cell.getCellStyle().setFillPattern(FillPatternType.SOLID_FOREGROUND);
			}
		}
	}

}
