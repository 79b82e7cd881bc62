package com.pl.data;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * These helpers use JExcelAPI. Failures are printed and logged, not thrown, so callers see only
 * null or empty results.
 */
public class PlExcelTool {
	/**
	 * 
	 * <p>
	 * Title: writeExcel
	 * </p>
	 * 
	 * @param fileName
	 * @param sheetName
	 * @param dataList
	 */
	public static void writeExcel(String fileName, String sheetName, List<String[]> dataList) {
		WritableWorkbook wwb = null;
		try {
			// If the file cannot be created, wwb stays null and nothing is written.
			wwb = Workbook.createWorkbook(new File(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (wwb != null) {
			// The jxl Label takes (column, row), so each String[] becomes one row. Rows may have
			// different lengths.
			WritableSheet ws = wwb.createSheet(sheetName, 0);
			int size = dataList.size();
			// a failed cell stops filling, but the workbook is still written
			try {
				for (int i = 0; i < size; i++) {
					int len = dataList.get(i).length;
					for (int j = 0; j < len; j++) {
						Label label = new Label(j, i, dataList.get(i)[j]);
						ws.addCell(label);
					}
				}
			} catch (RowsExceededException e) {
				e.printStackTrace();
			} catch (WriteException e) {
				e.printStackTrace();
			}
			try {
				// write() must run before close(), or the file has no cell data.
				try {
					wwb.write();
				} finally {
					wwb.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (WriteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <p>
	 * Title: writeExcel
	 * </p>
	 * 
	 * @param fileName
	 * @param sheetName
	 * @param pointList
	 * @param valueList
	 */
	public static void writeExcel(String fileName, String sheetName, List<MyPoint> pointList, List<String> valueList) {
		try {
			WritableWorkbook wwb = Workbook.createWorkbook(new File(fileName));
			if (wwb != null) {
				try {
					if (pointList != null && pointList.size() > 0) {
						int size = pointList.size();
						// With a null or empty pointList, no sheet is created, but the workbook is
						// still written.
						WritableSheet ws = wwb.createSheet(sheetName, 0);
						for (int i = 0; i < size; i++) {
							// Here x is the column and y the row. valueList needs at least as many
							// entries as pointList.
							Label label = new Label(pointList.get(i).getX(), pointList.get(i).getY(), valueList.get(i));
							ws.addCell(label);
						}
					}
					wwb.write();
				} finally {
					wwb.close();
				}
			}
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Title: writeExcel
	 * </p>
	 * 
	 * @param fileName
	 * @param sheetName
	 * @param value
	 * @param row
	 * @param column
	 */
	public static void writeExcel(String fileName, String sheetName, String value, int row, int column) {
		try {
			WritableWorkbook wwb = Workbook.createWorkbook(new File(fileName));
			if (wwb != null) {
				try {
					WritableSheet ws = wwb.createSheet(sheetName, 0);
					// The row and column arguments are reordered here into jxl's (column, row) order.
					Label label = new Label(column, row, value);
					ws.addCell(label);
					wwb.write();
				} finally {
					wwb.close();
				}
			}
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Title: readExcelKeyValue
	 * </p>
	 * <p>
	 * Description: use one key find one of a value to return
	 * </p>
	 * 
	 * @param path
	 * @param key
	 * @param keyColumnIndex
	 * @param valueColumnIndex
	 * @return String
	 */
	public static String readExcelKeyValue(String path, String key, int keyColumnIndex, int valueColumnIndex) {
		String result = null;
		// Invalid arguments return null without opening the file.
		if (path == null || key == null || keyColumnIndex < 0 || valueColumnIndex < 0)
			return result;
		try {
			File file = new File(path);
			if (file.isFile()) {
				Workbook wb = Workbook.getWorkbook(file);
				Sheet sheet = wb.getSheet(0);
				int rows = sheet.getRows();
				// Only the first sheet is searched, and the first matching row wins.
				for (int i = 0; i < rows; i++) {
					// getCell, not getRow, as a row's array ends at its last filled cell
					if (key.equals(sheet.getCell(keyColumnIndex, i).getContents())) {
						result = sheet.getCell(valueColumnIndex, i).getContents();
						break;
					}
				}
			}
		} catch (BiffException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		}
		return result;
	}

	/**
	 * <p>
	 * Title: readMap
	 * </p>
	 * <p>
	 * Description: get a map by excel
	 * </p>
	 * 
	 * @param path
	 * @param keyColumnIndex
	 * @param valueColumnIndex
	 * @return Map
	 */
	public static Map<String, String> readMap(String path, int keyColumnIndex, int valueColumnIndex) {
		Map<String, String> map = new HashMap<String, String>();
		if (path == null || keyColumnIndex < 0 || valueColumnIndex < 0)
			return map;
		try {
			File file = new File(path);
			if (file.isFile()) {
				Workbook wb = Workbook.getWorkbook(file);
				Sheet sheet = wb.getSheet(0);
				int rows = sheet.getRows();
				for (int j = 0; j < rows; j++) {
					String key = sheet.getCell(keyColumnIndex, j).getContents();
					// Rows with an empty key are skipped. A repeated key keeps the value from its
					// last row.
					if (!"".equals(key)) {
						String value = sheet.getCell(valueColumnIndex, j).getContents();
						map.put(key, value);
					}
				}
			}
		} catch (BiffException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		}
		return map;
	}

	/**
	 * <p>
	 * Title: readAllLine
	 * </p>
	 * <p>
	 * Description: read all line by file path
	 * </p>
	 * 
	 * @param path
	 * @param startColumn
	 * @param length
	 * @return List<String[]>
	 */
	public static List<String[]> readAllLine(String path, int startColumn, int length) {
		List<String[]> list = new ArrayList<String[]>();
		// Every row of the first sheet is read, including any header row.
		if (path == null || startColumn < 0 || length < 1)
			return list;
		try {
			File file = new File(path);
			if (file.isFile()) {
				Workbook wb = Workbook.getWorkbook(file);
				Sheet sheet = wb.getSheet(0);
				int rows = sheet.getRows();
				for (int j = 0; j < rows; j++) {
					String[] value = new String[length];
					for (int k = 0; k < length; k++) {
						value[k] = sheet.getCell(startColumn + k, j).getContents();
					}
					list.add(value);
				}
			}
		} catch (BiffException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		}
		return list;
	}

	/**
	 * <p>
	 * Title: readAllLine
	 * </p>
	 * <p>
	 * Description: read all line by InputStream
	 * </p>
	 * 
	 * @param inputStream
	 * @param sheetIndex
	 * @param startColumn
	 * @param length
	 * @param startRow
	 * @return List<String[]>
	 */
	public static List<String[]> readAllLine(InputStream inputStream, int sheetIndex, int startColumn, int length,
			int startRow) {
		List<String[]> list = new ArrayList<String[]>();
		if (inputStream == null || startColumn < 0 || length < 1)
			return list;
		try {
			// The caller keeps ownership of the stream, which is not closed here.
			Workbook wb = Workbook.getWorkbook(inputStream);
			Sheet sheet = wb.getSheet(sheetIndex);
			int rows = sheet.getRows();
			// startRow lets header rows be skipped. Row and column indexes are zero-based.
			for (int j = startRow; j < rows; j++) {
				String[] value = new String[length];
				for (int k = 0; k < length; k++) {
					value[k] = sheet.getCell(startColumn + k, j).getContents();
				}
				list.add(value);
			}
		} catch (BiffException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		}
		return list;
	}

}
