/*
 * The school backend stand-in's Excel score sheet (the .xlsx that ExcelScoresSheet.php prepares and
 * ScoresUpload.php reads back), written and read with Apache POI. Layout: the subject code, title
 * and class on the first rows, then a header row "Matric. No | Names | CA | Practical | Exam" and
 * one row a student.
 */
package schoolbackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

class ScoreSheetWorkbook {
    static final String[] COLUMNS = {"Matric. No", "Names", "CA", "Practical", "Exam"};

    /** The workbook of a subject: header (SubjCode, SubjName, Programme) and rows with the COLUMNS fields. */
    static byte[] write(JSONObject header, List<JSONObject> rows) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet("Scores");
            line(sheet, 0, "SubjCode", header.optString("SubjCode"));
            line(sheet, 1, "SubjName", header.optString("SubjName"));
            line(sheet, 2, "Programme", header.optString("Programme"));
            line(sheet, 4, COLUMNS);
            int r = 5;
            for (JSONObject row : rows) {
                Row line = sheet.createRow(r++);
                line.createCell(0).setCellValue(row.optString(COLUMNS[0]));
                line.createCell(1).setCellValue(row.optString(COLUMNS[1]));
                for (int c = 2; c < COLUMNS.length; c++) {
                    line.createCell(c).setCellValue(row.optDouble(COLUMNS[c], 0));
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    /** The subject code a workbook is for (the cell beside "SubjCode"). */
    static String subjCode(File file) throws IOException {
        try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
            return text(workbook.getSheetAt(0).getRow(0), 1);
        }
    }

    /** The student rows of a workbook, each with the COLUMNS fields as text; rows without a matric number are left out. */
    static List<JSONObject> read(File file) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
            boolean started = false;
            for (Row row : workbook.getSheetAt(0)) {
                if (!started) {
                    started = text(row, 0).equals(COLUMNS[0]);
                } else if (!text(row, 0).isEmpty()) {
                    JSONObject line = new JSONObject();
                    for (int c = 0; c < COLUMNS.length; c++) {
                        SchoolData.put(line, COLUMNS[c], text(row, c));
                    }
                    rows.add(line);
                }
            }
        }
        return rows;
    }

    private static void line(Sheet sheet, int r, String... values) {
        Row row = sheet.createRow(r);
        for (int c = 0; c < values.length; c++) {
            row.createCell(c).setCellValue(values[c]);
        }
    }

    private static String text(Row row, int c) {
        Cell cell = row == null ? null : row.getCell(c);
        return cell == null ? "" : new DataFormatter().formatCellValue(cell).trim();
    }
}
