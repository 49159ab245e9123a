/*
 * Builds printable PDF sheets for courses, students and vocational skills from a JSON string. The
 * JSON is parsed either before or after ResultReportPrinter starts the output file at a chosen
 * page size. Each method then sets margins, draws fixed headings at top-down y positions and fills
 * a PdfPTable cloned from a header-only table. The table is written at an absolute position before
 * the document is closed. Long lists are split into pages by counting rows: the rows gathered so
 * far are written, a fresh clone is started and the page headings are drawn again after newPage.
 * One AppUtils instance, shared by every method, supplies preference values, lookup, padding and
 * conversion helpers, and several methods also store preferences through it.
 */
package com.welmero.software.studentsmanagementsystem;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Element;

import org.json.JSONArray;
import org.json.JSONObject;

import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfDestination;
import com.itextpdf.text.pdf.PdfOutline;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Builds PDF report sheets from JSON strings. Every public create method returns true only after
 * the document is closed. It returns false when the output file cannot be started or when any step
 * throws. A DocumentException is only printed to the stack trace, and any other exception is shown to
 * the user as a long Toast.
 */
public class ReportGenerator {
    /**
     * Held for the lifetime of the generator: it builds each ResultReportPrinter and AppUtils and
     * is the target of every error Toast.
     */
    Context context;
    /**
     * Created once in the constructor and shared by every report method for preference reads and
     * writes, array lookups, padding and list-to-array conversions.
     */
    private AppUtils settings;

    /**
     * Package-private, so only classes in this package construct a generator; each construction
     * also creates its own AppUtils from the same context.
     */
    ReportGenerator(Context context) {
        this.context = context;
        this.settings = new AppUtils(context);
    }
    
    /**
     * Classifies a student's registered units against the configured limits and returns "O-R"
     * (over), "U-R" (under) or "-". The third space-separated word of progInfo selects the limits:
     * FT and DPT share the FT limits, PT has its own, and any other word falls through to "-".
     * When the remark contains "PROB;", only the probation maximum is checked, so that branch
     * never returns "U-R". Example: a PT student, not on probation, with PTMaxUnit set to 18 and
     * the flag true, is over only above 22 units, so 23 gives "O-R" and 22 does not.
     */
    private String registrationStatus(String progInfo, String remark, int unit, boolean siwSwsOrEntrepreneurship) {
        // Splitting on one space means progInfo needs at least three words, or the index 2 access
        // below throws. A doubled space would produce an empty word and shift the mode out of
        // position.
        String[] progInfos = progInfo.split(" ");
        int entrepreneurshipUnit = 0;

        if (siwSwsOrEntrepreneurship) {
            // The SIW/SWS/entrepreneurship allowance of 4 units raises every limit, minimum and
            // maximum alike. For example, an FTMinUnit of 15 becomes 19.
            entrepreneurshipUnit = 4;
        }

        // The test is a substring check, so "PROB;" anywhere in the remark selects the probation
        // limits, whatever text surrounds it.
        if ( remark.contains ("PROB;"))
        {
            // Each comparison parses the preference with Integer.valueOf at call time. A missing
            // or non-numeric preference throws NumberFormatException, which ends the whole report
            // in the caller's catch block. The comparison is strict, so a count equal to the limit
            // is not over-registration.
            if ( (progInfos[2].trim().equals("FT") || progInfos[2].trim().equals("DPT")) && unit > entrepreneurshipUnit+Integer.valueOf(settings.getPreference ("FTProbUnit")))
            {
                return "O-R";
            }
            else if ( progInfos[2].trim().equals("PT") && unit > entrepreneurshipUnit+Integer.valueOf(settings.getPreference ("PTProbUnit")) )
            {
                return "O-R";
            }
        }
        else {
            // The maximum checks come before the minimum checks, so one unit count can never be
            // reported as both over and under.
            if ( (progInfos[2].trim().equals("FT") || progInfos[2].trim().equals("DPT")) && unit > entrepreneurshipUnit+Integer.valueOf(settings.getPreference ("FTMaxUnit")))
            { return "O-R";
            }
            else if ( progInfos[2].trim().equals("PT") && unit > entrepreneurshipUnit+Integer.valueOf(settings.getPreference ("PTMaxUnit")) )
            {  return "O-R";
            }
            else if ( (progInfos[2].trim().equals("FT") || progInfos[2].trim().equals("DPT")) && unit < entrepreneurshipUnit+Integer.valueOf(settings.getPreference ("FTMinUnit")) )
            { return "U-R";
            }
            else if ( progInfos[2].trim().equals("PT") && unit < entrepreneurshipUnit+Integer.valueOf(settings.getPreference ("PTMinUnit")) )
            {return "U-R";
            }
        }

        // Reached when the count lies within the limits, when a probation student is at or under
        // the probation maximum, or when the mode word is not FT, DPT or PT.
        return "-";
    }
    /**
     * Draws the rules heading and four numbered rules below y and returns the y of the last line,
     * so the caller can keep stacking text. Example: y = 400 places the heading at 430, the intro
     * at 450 and the rules at 465, 480, 495 and 510, and the method returns 510.
     */
    private float drawExaminationRules (ResultReportPrinter rptWriter, float y) {
        // Style 5 combines Font.BOLD (1) and Font.UNDERLINE (4), so the heading is bold and
        // underlined.
        Font FONTNEXM = new Font(Font.FontFamily.TIMES_ROMAN, 13, 5, BaseColor.BLACK);
        // The compound assignment inside the argument list moves y first, so each line is drawn at
        // the updated y and the running total carries on to the next call.
        rptWriter.drawText("EXAMINATION RULES",FONTNEXM,30,y+=30, 0,0f);
        Font FONT13 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
        rptWriter.drawText("The following are extracts from the Polytechnic Students Handbook",FONT13,30,y+=20, 0,0f);
        rptWriter.drawText("a. Do not bring into the examination venues any extraneous material including mobile phones and smart devices.",FONT13,30,y+=15, 0,0f);
        rptWriter.drawText("b. Do not conceal incriminating materials on any part of your body.",FONT13,30,y+=15, 0,0f);
        rptWriter.drawText("c. Do not aid and abet any form of cheating in the examination venues and report any of such acts immediately.",FONT13,30,y+=15, 0,0f);
        rptWriter.drawText("d. Be early to examination venues and adhere strictly to the instructions given by the Invigilators.",FONT13,30,y+=15, 0,0f);

        return y;
    }

    /**
     * Produces one student's continuous assessment and practical score table from the "Results"
     * array. Each entry carries comma-separated Subjects, CAScores and PRScores lists, which are
     * matched by position, plus its own SubjCode. The code's position in Subjects selects the CA
     * and practical scores to print, and the total is the ceiling of their sum. No page breaking
     * is done, so all rows are written in one block under the page heading.
     */
    public Boolean createCaPracticalSheet (String DataToSave, String fName)
    {
        try
        {
            int i=0;
            ResultReportPrinter rptWriter = new ResultReportPrinter(context);
            // When the output cannot be started, the method returns at once, before any drawing,
            // and no Toast is shown.
            if (!rptWriter.generateReport(PageSize.A4,fName))
                return false;

            // In the iText order left, right, top, bottom. Tables here are placed with
            // writeSelectedRows at absolute positions, so the margins matter mainly through
            // leftMargin(), which the writes use as an x offset.
            rptWriter.document.setMargins(40,100,100,40);

            // drawResultPage receives the sheet title and draws the page heading that the table is
            // placed below at y 280.
            rptWriter.drawResultPage("CONTINUOUS ASSESSMENT AND PRACTICAL SCORES");

            /* Report Heading */
            Font FONT11BLD = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
            // The seven headers pair with the seven widths below by position and must match the
            // column count of 7.
            String[] headers = {"S/N","CODE","COURSE TITLE","UNIT", "CA", "PRACT", "TOTAL"};
            // The widths sum to 550 points, which fits within the 595-point width of portrait A4.
            float[] cellWidths = {30f, 55f, 310f, 35f, 30f, 45f, 45f};
            // writeSelectedRows needs an absolute total width, which setTotalWidth with the width
            // array provides; without it the table could not be written at a fixed position.
            PdfPTable table = new PdfPTable(7);
            table.setTotalWidth(cellWidths);
            // addTextRows puts the header row into this template table, using the given bold font
            // and a cyan background.
            rptWriter.addTextRows (table, headers,cellWidths, FONT11BLD,BaseColor.CYAN);

            // Any JSON format error or missing key throws JSONException. It is not a
            // DocumentException, so the user sees it as a Toast.
            JSONObject jsonPassedObj = new JSONObject(DataToSave);
            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("Results");
            // The copy constructor copies the template, including its header row, so the written
            // block starts with the column headings.
            PdfPTable newRow = new PdfPTable(table);
            String[] subjects,CA,PRACTICAL;
            String subjCode;

            Font FONT10 = FontFactory.getFont("Times-Roman",9f, BaseColor.BLACK);
            // The loop variable is advanced inside the serial number cell by ++i, not at the end
            // of the loop.
            while (i < jsonPassedArray.length()) {
                JSONObject jObjSub = jsonPassedArray.getJSONObject(i);

                subjects = jObjSub.getString("Subjects").split(",");
                CA = jObjSub.getString("CAScores").split(",");
                PRACTICAL = jObjSub.getString("PRScores").split(",");
                subjCode = jObjSub.getString("SubjCode");
                // Looks up this entry's SubjCode within its own Subjects list. The resulting
                // position indexes the CA and practical arrays, so all three lists must hold the
                // same number of items in the same order.
                int index = settings.indexOf(subjects,subjCode);

                // ++i both gives the one-based serial number and moves the loop on. Padding here
                // uses width 2, where most other sheets use 3.
                PdfPCell cell = rptWriter.createTextElement(settings.padString(String.valueOf(++i),2,'0',true), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = rptWriter.createTextElement(jObjSub.getString("SubjCode"), FONT10, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = rptWriter.createTextElement(jObjSub.getString("SubjName"), FONT10, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = rptWriter.createTextElement(jObjSub.getString("SubjUnit"), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = rptWriter.createTextElement(CA[index], FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = rptWriter.createTextElement(PRACTICAL[index], FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Float.valueOf throws on an empty or non-numeric score. Example: CA "12.5" and
                // practical "20" sum to 32.5, which Math.ceil rounds up to 33, and the int cast
                // prints "33".
                cell = rptWriter.createTextElement(String.valueOf(( int ) Math.ceil (Float.valueOf(CA[index]) + Float.valueOf(PRACTICAL[index]))), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
            }

            // writeSelectedRows writes the accumulated rows and returns a y in PDF space (origin at the bottom).
            // toPdfY converts that back to the top-down y used by drawCenteredText.
            float startY = newRow.writeSelectedRows(0,-1,rptWriter.document.leftMargin()-15, rptWriter.toPdfY(280), rptWriter.page);

            // Times-Bold is one of the standard PDF fonts, so it is created with Cp1252 encoding
            // and not embedded (false).
            BaseFont FONTBold12 = BaseFont.createFont("Times-Bold", "Cp1252", false);
            // The note is placed 15 points below the bottom of the written table, so it follows
            // the table however many rows there are.
            rptWriter.drawCenteredText("NOTE: For enquries; contact the lecturer(s) in-charge.", 30, rptWriter.toPdfY (startY)+15, FONTBold12,BaseColor.BLACK,12);
            // Closing the document writes the finished PDF. An exception before this point leaves
            // the file unfinished, and the method returns false.
            rptWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }
    
    /**
     * Builds a landscape attendance mark sheet for one course. Course headings come from the first
     * "CourseInfo" entry, and each entry of "Registrations" becomes a row of serial number, matric
     * number, name and fifteen blank week columns. Rows are written in blocks of 24 per page, and
     * the banner and course headings are redrawn on every new page. The widths total 30 + 100 +
     * 220 + 15 × 30 = 800 points, which fits the 842-point landscape width.
     */
    public Boolean createAttendanceSheet (String DataToSave, String fName)
    {
        // Headers and widths are collected in parallel, so the width at each index belongs to the
        // header at the same index.
        List<String> allColHeaders = new ArrayList<>();
        List<Float> colList = new ArrayList<>();

        try
        {
            ResultReportPrinter reportWriter = new ResultReportPrinter(context);

            // rotate() swaps the A4 sides, giving a page 842 points wide and 595 points high.
            if (!reportWriter.generateReport(PageSize.A4.rotate(),fName))
                return false;

            // The page is created with PageSize.A4.rotate(), which the other generators also use for wide
            // pages. The x positions 710 and 714 in the header assume that width.
            reportWriter.document.setMargins(55,20,20,55);
            JSONObject jsonPassedObj = new JSONObject(DataToSave);
            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("CourseInfo");
            // Only the first CourseInfo entry is read. An empty array throws here, and the method
            // returns false through the Toast branch.
            JSONObject jObjSub = jsonPassedArray.getJSONObject(0);

            String subjName = jObjSub.getString("SubjName");
            String subjCode = jObjSub.getString("SubjCode");
            String programme = jObjSub.getString("Programme");
            String lecturersNames = jObjSub.getString("LecturersNames");
            String unit = jObjSub.getString("SubjUnit");
            // The programme value is prefixed to the title, and the title is passed to
            // drawDepartmentPage on every page.
            String reportTitle = programme+" ATTENDANCE MARK SHEET";
            BaseFont FONT12 = BaseFont.createFont("Times-Bold", "Cp1252", false);

            // The course headings use top-down y positions 110 and 128, with CODE and UNIT placed
            // near the right edge of the landscape page.
            reportWriter.drawCenteredText("COURSE TITLE: " + subjName.toUpperCase(), 30, 110, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("CODE: " + subjCode, 710, 110, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("COURSE LECTURER(S): " + lecturersNames.toUpperCase(), 30, 128, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("UNIT: " + unit, 714, 128, FONT12,BaseColor.BLACK,12);

            JSONArray registrations = jsonPassedObj.getJSONArray("Registrations");

            int rowsCount = registrations.length();
            int pagesCount = ResultReportPrinter.computePageCount(rowsCount,24);

            // drawDepartmentPage draws the page banner with the title. It is called again after
            // each newPage, because a new page starts blank.
            reportWriter.drawDepartmentPage(jObjSub,reportTitle);
            Font FONTNE10 = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
            // The leading line break matches the two-line "WK\n#n" headers, so the single-line
            // labels sit on the second line with the week numbers.
            allColHeaders.add("\nS/N");colList.add(30f);
            allColHeaders.add("\nMATRIC. NO");colList.add(100f);
            allColHeaders.add("\nNAMES");colList.add(220f);
            // The fifteen week columns are fixed and do not depend on the data.
            for (int i = 0; i < 15; i++)
            {
                allColHeaders.add("WK\n#"+(i+1));
                colList.add(30f);
            }

            // The header table's column count comes from the header list, so the width array and
            // the header count always agree.
            float[] cellWidths = settings.toFloatArray(colList);
            PdfPTable table = new PdfPTable(allColHeaders.size());
            table.setTotalWidth(cellWidths);
            reportWriter.addTextRows (table, settings.toStringArray(allColHeaders),cellWidths, FONTNE10, BaseColor.CYAN);

            // i is the zero-based read cursor, advanced by ++i in the serial cell. rCount is the
            // one-based number of the row just added, so the two stay equal at the page check.
            int i=0, rCount=1;
            // The copy starts with the header row, so every page's block begins with the column
            // headings.
            PdfPTable newRow = new PdfPTable(table);
            Font FONT11 = FontFactory.getFont("Times-Roman", 10, BaseColor.BLACK);
           
            while (i < rowsCount)
            {
                JSONObject aRowData = registrations.getJSONObject(i);
                
                // ++i advances the loop while producing the serial number, padded to width 3.
                PdfPCell cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT11, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                    // Matric No
                cell = reportWriter.createTextElement(aRowData.getString ("Matric. No"), FONT11, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                    // Names
                cell = reportWriter.createTextElement(aRowData.getString ("Names"), FONT11, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Fifteen blank cells complete each row to 18 cells. With fewer, the next
                // student's cells would fill the gaps and shift every later column.
                for (int j = 0; j < 15; j++) {
                    cell = reportWriter.createTextElement(" ", FONT11, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                }
                    // does end of page has been reached?
                if ( (rCount % 24) == 0 && rCount!=rowsCount)
                {
                    // The block is written after the 24th, 48th and later rows, except when that
                    // row is the last one. Example: 50 students give breaks after rows 24 and 48,
                    // and rows 49–50 are written after the loop on a third page. With exactly 48
                    // students only one break happens, and rows 25–48 are written after the loop.
                    // The x of leftMargin() - 30 is 25 points.
                    float endY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-30, reportWriter.toPdfY(135), reportWriter.page);
                    // The written block is replaced with a fresh header-only copy, so rows are
                    // never written twice.
                    newRow = new PdfPTable(table);
                    // rCount equals i here and never exceeds rowsCount, so this holds whenever the
                    // outer check passed.
                    if ( rCount < rowsCount )
                    {
                        // The new page is blank, so the banner and all four course headings are
                        // drawn again before the next block is written.
                        reportWriter.document.newPage();
                        reportWriter.drawDepartmentPage(jObjSub,reportTitle);

                        reportWriter.drawCenteredText("COURSE TITLE: " + subjName.toUpperCase(), 30, 110, FONT12,BaseColor.BLACK,12);
                        reportWriter.drawCenteredText("CODE: " + subjCode, 710, 110, FONT12,BaseColor.BLACK,12);
                        reportWriter.drawCenteredText("COURSE LECTURER(S): " + lecturersNames.toUpperCase(), 30, 128, FONT12,BaseColor.BLACK,12);
                        reportWriter.drawCenteredText("UNIT: " + unit, 714, 128, FONT12,BaseColor.BLACK,12);
                    }
                }

                // Keeps rCount one ahead of the row count, matching i after the next ++i.
                rCount++;
            }
            int lastPageRows = rCount % 24;
            // Writes the rows of the last page. With no registrations, only the header row is
            // written.
            float startY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-30, reportWriter.toPdfY(135), reportWriter.page);

            // Closes the document only after the final block is on the page, so the last page is
            // included.
            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Prints examination slips for every registration, two per landscape Legal page. Each slip has
     * its heading from drawExamSlip, a table of the student's registered courses found in
     * "Subjects", a total units row and an officer-in-charge block. Left and right halves
     * alternate, and each right-hand slip ends its page. Courses are matched by code against the
     * Subjects list, and registered codes not found there are left out of the table and the total.
     */
    public Boolean createInvigilatorSheet (String DataToSave, String fName)
    {
        // These are parallel lists: the MatricNo, CGPA and Remark at one index come from the same
        // SemesterResults entry.
        List<String> MatNsCGPAs = new ArrayList<>();
        List<String> PrevCGPA = new ArrayList<>();
        List<String> Remarks = new ArrayList<>();
        List<String> SubjNames = new ArrayList<>();
        List<String> SubjCodes = new ArrayList<>();
        List<String> SubjUnits = new ArrayList<>();

        try
        {
            JSONObject jsonPassedObj = new JSONObject(DataToSave);

            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("CourseInfo");
            // Only the first CourseInfo entry supplies the course name and programme passed to
            // every slip.
            JSONObject jObjSub = jsonPassedArray.getJSONObject(0);
            String cosName = jObjSub.getString("CosName");
            String programme = jObjSub.getString("Programme");

            // Name, code and unit lists are filled from the same Subjects entry at each index, so
            // an index found in SubjCodes is also valid for the other two.
            jsonPassedArray = jsonPassedObj.getJSONArray("Subjects");
            if ( jsonPassedArray.length()>0 )
            {
                for ( int k=0;k<jsonPassedArray.length();k++)
                {
                    jObjSub = jsonPassedArray.getJSONObject(k);
                    SubjNames.add(jObjSub.getString("SubjName"));
                    SubjCodes.add(jObjSub.getString("SubjCode"));
                    SubjUnits.add(jObjSub.getString("SubjUnit"));
                }
            }

            // A student missing from SemesterResults still gets a slip, because this data is
            // looked up later by matric number and a miss is tolerated.
            jsonPassedArray = jsonPassedObj.getJSONArray("SemesterResults");
            if ( jsonPassedArray.length()>0 )
            {
                for ( int k=0;k<jsonPassedArray.length();k++)
                {
                    jObjSub = jsonPassedArray.getJSONObject(k);
                    MatNsCGPAs.add(jObjSub.getString("MatricNo"));
                    PrevCGPA.add(jObjSub.getString("CGPA"));
                    Remarks.add(jObjSub.getString("Remark"));
                }
            }

            // The matric numbers are copied into an array once, so the per-student lookup below
            // does not rebuild it. Each code lookup still rebuilds the SubjCodes array for every
            // course.
            String[] theCompleteMatricNos = settings.toStringArray(MatNsCGPAs);

            ResultReportPrinter reportWriter = new ResultReportPrinter(context);
            // Landscape Legal is 1008 points wide, so each half holds a slip table of 440 points:
            // left slips start at x 25 and right slips at x 540.
            if (!reportWriter.generateReport(PageSize.LEGAL.rotate(),fName))
                return false;

            reportWriter.document.setMargins(50,100,100,50);

            // The five headers pair with the five widths by position, and their sum of 440 points
            // must fit inside one half of the page.
            String[] headers = {"S/NO","COURSE\nCODE","COURSE DESCRIPTION", "UNIT", "INVIGILATOR\nSIGNATURE"};
            float[] cellWidths = { 40f,60f,200f,40f,100f};
            Font FONT11BLD = new Font(Font.FontFamily.TIMES_ROMAN, 11, Font.BOLD);

            PdfPTable table = new PdfPTable(5);
            table.setTotalWidth(cellWidths);
            reportWriter.addTextRows (table, headers,cellWidths,FONT11BLD, BaseColor.CYAN);

            PdfPTable newRow = new PdfPTable(table);
            int i;
            String registeredSubjects;
            String[] registeredCodes;
            Font FONT11 = FontFactory.getFont("Times-Roman", 10, BaseColor.BLACK);
            // Starts on the left half. Each slip flips this flag, and the right-hand slip also
            // starts a new page.
            boolean leftSide = true;
            jsonPassedArray = jsonPassedObj.getJSONArray("Registrations");

            int rowsCount = jsonPassedArray.length();

            // Each registration produces one complete slip, table write included, before the next
            // one begins.
            for (int r = 0; r < rowsCount; r++) {
                JSONObject jObj = jsonPassedArray.getJSONObject(r);
                // drawExamSlip gets the course name, programme, the registration object and the
                // side, and draws the slip heading on that half.
                reportWriter.drawExamSlip(cosName,programme,jObj,leftSide);
                registeredSubjects = jObj.getString("Subjects");
                // The registration's course codes are split on commas as given, with no trimming
                // here.
                registeredCodes = registeredSubjects.split(",");

                // i and totalUnits restart for each student, so totals never carry over from the
                // previous slip.
                i = 0;
                int totalUnits = 0;
                while (i < registeredCodes.length) {

                    // A code absent from the Subjects list gives -1 and is skipped. Because the
                    // serial number below uses the position in the registration list, a skipped
                    // code leaves a gap, such as serials 1 and 3.
                    int index = settings.indexOf(settings.toStringArray(SubjCodes),registeredCodes[i]);
                   if ( index!=-1 )
                    {
                        // The serial number comes from the registered-code position (i + 1), not
                        // from a count of printed rows.
                        PdfPCell cell = reportWriter.createTextElement(settings.padString(String.valueOf(i+1),3,'0',true), FONT11, 0, 1, 1, 3.0f, 0);
                        newRow.addCell(cell);
                        // Subject Code
                        cell = reportWriter.createTextElement(SubjCodes.get(index), FONT11, 2, 1, 1, 3.0f, 0);
                        newRow.addCell(cell);
                        // Subject Name
                        cell = reportWriter.createTextElement(SubjNames.get(index), FONT11, 2, 0, 1, 3.0f, 0);
                        newRow.addCell(cell);
                        // Subject Units
                        cell = reportWriter.createTextElement(SubjUnits.get(index), FONT11, 0, 1, 1, 3.0f, 0);
                        newRow.addCell(cell);

                        cell = reportWriter.createTextElement("", FONT11, 0, 1, 1, 3.0f, 0);
                        newRow.addCell(cell);

                        // Units are parsed with Integer.valueOf, so a non-integer unit string ends
                        // the whole report through the Toast branch.
                        totalUnits += Integer.valueOf(SubjUnits.get(index));
                    }

                    i++;
                }

                // The label uses the bold header font to set the total row apart from the course
                // rows.
                PdfPCell cell = reportWriter.createTextElement("TOTAL UNITS REGISTERED", FONT11BLD, 0, 1, 1, 3.0f, 0);
                // setColspan(3) spans the label across the first three columns, so that the unit total
                // lands under UNIT.
                cell.setColspan(3);
                newRow.addCell(cell);

                // The total sits under the UNIT column and counts only the codes found in
                // Subjects.
                cell = reportWriter.createTextElement(String.valueOf(totalUnits), FONT11BLD, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                // The blank fifth cell completes the row: 3 spanned columns, plus the total, plus
                // this cell, make 5.
                cell = reportWriter.createTextElement("", FONT11, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                float startY;
                // Both halves use a top-down y of 240. Left slips are offset from the margin (50 -
                // 25 = 25), while right slips use the fixed x 540.
                if ( leftSide )
                    startY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-25, reportWriter.toPdfY(240), reportWriter.page);
                else
                    startY = newRow.writeSelectedRows(0, -1, 540, reportWriter.toPdfY(240), reportWriter.page);
                // The officer block is placed 20 points below the table's bottom, so its position
                // depends on how many courses the student registered.
                startY = reportWriter.toPdfY (startY) + 20;

                BaseFont FONTBLD = BaseFont.createFont("Times-Bold", "Cp1252", false);
                // The RegNumber of the registration is matched against the MatricNo values from
                // SemesterResults. A miss gives -1.
                int cgpaIndex = settings.indexOf(theCompleteMatricNos, jObj.getString("RegNumber"));

                if ( cgpaIndex!=-1 )
                {
                    String cgpa = PrevCGPA.get(cgpaIndex);
                    String remark = Remarks.get(cgpaIndex);
                }
                // Leaves 15 more points between the table and the OFFICIAL USE ONLY label.
                startY += 15;
                // The label takes its own font, so FONT11BLD stays the header font of the next slip's total rows.
                Font FONT12UL = new Font(Font.FontFamily.TIMES_ROMAN, 12, 5, BaseColor.BLACK);
                // Slips alternate between the left and right halves of the page
                if ( leftSide ) {
                    // The left-hand block uses x 250, 30 and 300. The right-hand block below
                    // repeats it about 510 points further right (760, 540 and 805).
                    reportWriter.drawText("OFFICIAL USE ONLY",FONT12UL,250,startY, 1,0f);
                    BaseFont FONTROMAN = BaseFont.createFont("Times-Roman", "Cp1252", false);
                    startY += 30;
                    reportWriter.drawCenteredText("OFFICER-IN-CHARGE", 30, startY, FONTBLD, BaseColor.BLACK, 11);
                    startY += 20;
                    // The officer name comes from the LecturerName preference, not from the JSON,
                    // so it is the same on every slip.
                    reportWriter.drawCenteredText("Name: " + settings.getPreference("LecturerName"), 30, startY, FONTROMAN, BaseColor.BLACK, 11);
                    reportWriter.drawCenteredText("Signature & Stamp: _______________", 300, startY, FONTROMAN, BaseColor.BLACK, 11);
                    leftSide = false;
                }
                else {
                    // Right-hand slip: same layout shifted onto the second half, followed by a
                    // page break.
                    reportWriter.drawText("OFFICIAL USE ONLY",FONT12UL,760,startY, 1,0f);
                    BaseFont FONTROMAN = BaseFont.createFont("Times-Roman", "Cp1252", false);
                    startY += 30;
                    reportWriter.drawCenteredText("OFFICER-IN-CHARGE", 540, startY, FONTBLD, BaseColor.BLACK, 11);
                    startY += 20;
                    reportWriter.drawCenteredText("Name: " + settings.getPreference("LecturerName"), 540, startY, FONTROMAN, BaseColor.BLACK, 11);
                    reportWriter.drawCenteredText("Signature & Stamp: _______________", 805, startY, FONTROMAN, BaseColor.BLACK, 11);
                    leftSide = true;
                    // The right-hand slip completes the page, so the next slip starts on a fresh
                    // page on the left. With an odd number of students, the last page holds only a
                    // left slip.
                    reportWriter.document.newPage();
                }

                // Each slip needs a fresh row set because writeSelectedRows has already written the previous one.
                newRow = new PdfPTable(table);
            }
            // Closing after the loop writes every slip. With no registrations, the document is
            // closed with no slip drawn.
            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }
    
    /**
     * Prints a blank score sheet on portrait A4 for one course. Each registered student gets a row
     * with matric number, an abbreviated name and six empty score cells for hand entry. Rows break
     * into pages of 37, and the course headings are redrawn on each page. The submission and
     * signature lines are drawn only below the last block. The widths total 555 points, placed
     * from x 20.
     */
    public Boolean createBlankScoresSheet (String DataToSave,String fName)
    {
        try
        {
            ResultReportPrinter reportWriter = new ResultReportPrinter(context);
            // The output file is started before the JSON is parsed, so malformed JSON fails after
            // the file has been created.
            if (!reportWriter.generateReport(PageSize.A4,fName))
                return false;

            reportWriter.document.setMargins(50,20,20,50);

            // Any missing key throws JSONException, which is shown as a Toast, and the method
            // returns false.
            JSONObject jsonPassedObj = new JSONObject(DataToSave);
            JSONArray courseInfoArray = jsonPassedObj.getJSONArray("CourseInfo");
            // Course headings come only from the first CourseInfo entry.
            JSONObject jObjSub = courseInfoArray.getJSONObject(0);

            String subjName = jObjSub.getString("SubjName");
            String subjUnit = jObjSub.getString("SubjUnit");
            String subjCode = jObjSub.getString("SubjCode");
            String programme = jObjSub.getString("Programme");
            String lecturersNames = jObjSub.getString("LecturersNames");
            // The title is prefixed with the programme and passed to drawDepartmentPage on every
            // page.
            String reportTitle = programme+" BLANK EXAMINATION SCORES SHEET";
            BaseFont FONT12 = BaseFont.createFont("Times-Bold", "Cp1252", false);

            reportWriter.drawCenteredText("COURSE TITLE: " + subjName.toUpperCase(), 30, 110, FONT12,BaseColor.BLACK,12);
            // On portrait A4 the CODE and UNIT labels sit at x 480 and 484, where landscape sheets
            // use 710 and 714.
            reportWriter.drawCenteredText("CODE: " + subjCode, 480, 110, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("COURSE LECTURER(S): " + lecturersNames.toUpperCase(), 30, 128, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("UNIT: " + subjUnit, 484, 128, FONT12,BaseColor.BLACK,12);

            // Each entry must have "Matric. No" and "Names" keys; either missing key ends the
            // report.
            JSONArray regArray = jsonPassedObj.getJSONArray("Registrations");

            int rowsCount = regArray.length();
            int pagesCount = ResultReportPrinter.computePageCount(rowsCount,37);

            // Draws the banner for the first page. The same call is repeated after each page
            // break.
            reportWriter.drawDepartmentPage(jObjSub,reportTitle);

            // The embedded line breaks make the three CA headers two lines tall, so the narrow
            // 30-point columns fit their labels.
            String[] headers = {"S/NO","MATRIC. NO","NAMES", "CA\n I", "CA\nII", "CA\nIII","PRACT", "EXAM", "TOTAL"};
            // Nine widths for nine columns, totalling 555 points.
            float[] cellWidths = {35f, 100f, 195f, 30f, 30f, 30f, 45f, 45f, 45f};
            Font FONTNE = FontFactory.getFont("Times-Roman", 11, Font.BOLD, BaseColor.BLACK);
            PdfPTable table = new PdfPTable(9);
            table.setTotalWidth(cellWidths);

            PdfPCell cell;
            // The header cells are built here directly: centred, with padding 3 and a cyan
            // background, and added to the template table.
            for (int i=0; i < 9;i++) {
                // Add Fields
                PdfPCell cell1 = new PdfPCell(new Phrase(headers[i], FONTNE));
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setPadding(3.0f);
                cell1.setBackgroundColor(BaseColor.CYAN);
                table.addCell(cell1);
            }
            // The copy starts with the header row just built, so each page's block begins with
            // headings.
            PdfPTable newRow = new PdfPTable(table);

            Font FONT11 = new Font(Font.FontFamily.TIMES_ROMAN, 11);
            // i is the zero-based cursor advanced by ++i, and rCount is the one-based row number
            // used for page breaks.
            int i=0, rCount = 1;

            while(i < rowsCount)
            {
                JSONObject jObj = regArray.getJSONObject(i);
                // S/N
                cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT11, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                cell = reportWriter.createTextElement(jObj.getString("Matric. No"), FONT11, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                // The name is passed through abbreviateName before display, unlike the attendance
                // sheet, which prints Names as given.
                cell = reportWriter.createTextElement(settings.abbreviateName(jObj.getString ("Names")), FONT11, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Six blank cells fill CA I, CA II, CA III, PRACT, EXAM and TOTAL, completing the
                // nine-cell row.
                cell = reportWriter.createTextElement(" ", FONT11, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = reportWriter.createTextElement(" ", FONT11, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = reportWriter.createTextElement(" ", FONT11, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = reportWriter.createTextElement(" ", FONT11, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = reportWriter.createTextElement(" ", FONT11, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                cell = reportWriter.createTextElement(" ", FONT11, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Breaks after every 37th row unless it is the last row. Example: 80 students give
                // breaks after rows 37 and 74, and rows 75–80 are written on a third page after
                // the loop.
                if ( (rCount % 37) == 0 && rCount!=rowsCount)
                {
                    // Writes the full block at top-down y 135, below the course headings at 110
                    // and 128.
                    float endY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-30, reportWriter.toPdfY(135), reportWriter.page);
                    newRow = new PdfPTable(table);
                    // rCount cannot exceed rowsCount here, so this holds whenever the outer
                    // condition did.
                    if ( rCount < rowsCount)
                    {
                        // The new page repeats the banner and the four course headings before the
                        // next block is written.
                        reportWriter.document.newPage();
                        reportWriter.drawDepartmentPage(jObjSub,reportTitle);

                        reportWriter.drawCenteredText("COURSE TITLE: " + subjName.toUpperCase(), 30, 110, FONT12,BaseColor.BLACK,12);
                        reportWriter.drawCenteredText("CODE: " + subjCode, 480, 110, FONT12,BaseColor.BLACK,12);
                        reportWriter.drawCenteredText("COURSE LECTURER(S): " + lecturersNames.toUpperCase(), 30, 128, FONT12,BaseColor.BLACK,12);
                        reportWriter.drawCenteredText("UNIT: " + subjUnit, 484, 128, FONT12,BaseColor.BLACK,12);
                    }
                }

                rCount++;
            }
            int lastPageRows = rCount % 37;
            // Writes the rows of the last page. With no registrations, only the header row is
            // written.
            float endY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-30, reportWriter.toPdfY(135), reportWriter.page);

            // The footer starts 25 points below the last table, on the last page only.
            endY = reportWriter.toPdfY (endY)+25;

            // Two footer lines, 26 points apart, each with a left item and a right item.
            reportWriter.drawCenteredText("No of Scripts Marked & Submitted: ______", 25, endY, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("Date Submitted: ________________", 400, endY, FONT12,BaseColor.BLACK,12);
            endY+=26;
            reportWriter.drawCenteredText("Lecturer's Signature & Date: ________________",  25, endY , FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("HOD's Signature  & Date: ________________",350, endY, FONT12,BaseColor.BLACK,12);

            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Charts each student's score total per course in a grid: one column per subject in
     * "Subjects", then CUR, REM, TNU, TCP, CGPA and OUT. A page of a chosen size ends with a
     * signature line, followed by a portrait A4 page listing each subject's student total. opCode
     * chooses CA plus practical totals, or CA plus practical plus exam totals, and is also stored
     * under REPORT_TYPE. The grid width is 340 + 35n points for n subjects. Example: 12 subjects
     * give 760 points, which fits landscape A4 (842), while 24 subjects give 1180 points, which
     * needs landscape A3 (1191).
     */
    public Boolean createScoresChartingSheet (String DataToSave,String fName, String size)
    {
        // Parallel lists filled from SemesterResults: one index holds one student's matric number
        // and cumulative figures.
        List<String> MatNsCGPAs = new ArrayList<>();
        List<String> PrevTNUs = new ArrayList<>();
        List<String> PrevTCPs = new ArrayList<>();
        List<String> PrevCGPA = new ArrayList<>();
        List<String> PrevOutStanding = new ArrayList<>();
        List<String> Remarks = new ArrayList<>();
        List<String> SubjNames = new ArrayList<>();
        List<String> SubjCodes = new ArrayList<>();
        List<String> SubjUnits = new ArrayList<>();
        // Filled alongside the other Subject lists, so index j describes the same subject in every
        // list, including the summary page.
        List<String> SubjTotals = new ArrayList<>();
        List<String> allColHeaders = new ArrayList<>();
        List<Float> colList = new ArrayList<>();

        try
        {
            JSONObject jsonPassedObj = new JSONObject(DataToSave);

            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("CourseInfo");
            JSONObject jObjSub = jsonPassedArray.getJSONObject(0);

            String programme = jObjSub.getString("Programme");
            String opCode = jObjSub.getString ("opCode");
            // The preference is stored before anything is drawn, so it keeps this opCode even if a
            // later step fails.
            settings.putPreference("REPORT_TYPE",opCode);
            // Only "GET_CHARTED_EXAM" selects the examination title. Every other opCode gets the
            // CA/practical title.
            String reportTitle = programme+ (opCode.equals ("GET_CHARTED_EXAM") ? " EXAMINATION SCORES CHARTING SHEET" : " CONTINUOUS ASSESSMENT / PRACTICAL SCORES CHARTING SHEET");
            jsonPassedArray = jsonPassedObj.getJSONArray("Subjects");

            if ( jsonPassedArray.length()>0 )
            {
                for ( int k=0;k<jsonPassedArray.length();k++)
                {
                    JSONObject jObjItem = jsonPassedArray.getJSONObject(k);
                    SubjNames.add(jObjItem.getString("SubjName"));
                    SubjCodes.add(jObjItem.getString("SubjCode"));
                    SubjUnits.add(jObjItem.getString("SubjUnit"));
                    // "Total" is kept as a string and printed as given on the summary page.
                    SubjTotals.add(jObjItem.getString("Total"));
                }
            }

            // Cumulative figures come from SemesterResults and are matched to registrations by
            // matric number, not by position.
            jsonPassedArray = jsonPassedObj.getJSONArray("SemesterResults");
            if ( jsonPassedArray.length()>0 )
            {
                for ( int k=0;k<jsonPassedArray.length();k++)
                {
                    JSONObject jObjItem = jsonPassedArray.getJSONObject(k);
                    MatNsCGPAs.add(jObjItem.getString("MatricNo"));
                    PrevTNUs.add(jObjItem.getString("cumTNU"));
                    PrevTCPs.add(jObjItem.getString("cumTCP"));
                    PrevCGPA.add(jObjItem.getString("CGPA"));
                    PrevOutStanding.add(jObjItem.getString("cumOUT"));
                    Remarks.add(jObjItem.getString("Remark"));
                }
            }
            // Converted once so that every student's lookup reuses the same array.
            String[] theCompleteMatricNos = settings.toStringArray(MatNsCGPAs);

            ResultReportPrinter reportWriter = new ResultReportPrinter(context);

            int rowsCount,pagesCount, rowsPerPage;

            // The switch compares exact, case-sensitive strings, so "a4" falls to the default
            // case.
            switch (size) {
                // Landscape A3 is 1191 × 842 points, which gives room for more subject columns and
                // the 37-row page.
                case "A3":
                    if (!reportWriter.generateReport(PageSize.A3.rotate(),fName))
                        return false;
                    reportWriter.document.setMargins(60,100,100,60);
                    // The taller A3 page fits 37 rows, while the other sizes fit 23.
                    rowsPerPage = 37;
                    break;
                case "A4":
                    if (!reportWriter.generateReport(PageSize.A4.rotate(),fName))
                        return false;
                    reportWriter.document.setMargins(60,100,100,60);
                    // Landscape A4 is 842 × 595 points.
                    rowsPerPage = 23;
                    break;
                case "LEGAL":
                    if (!reportWriter.generateReport(PageSize.LEGAL.rotate(),fName))
                        return false;
                    reportWriter.document.setMargins(60,100,100,60);
                    rowsPerPage = 23;
                    break;
                // Any unlisted size uses 23 rows per page.
                default:
                    rowsPerPage = 23;
                    break;
            }

            // Each registration must carry RegNumber, Subjects, CAScores, PRScores and ExamScores.
            JSONArray regArray = jsonPassedObj.getJSONArray("Registrations");

            rowsCount = regArray.length();
            pagesCount = ResultReportPrinter.computePageCount(rowsCount,rowsPerPage);

            // The first page's banner comes before the grid. Later grid pages redraw it after
            // newPage.
            reportWriter.drawDepartmentPage(jObjSub,reportTitle);

            int i;
            int rCount = 1;
            Font FONTNEXM = new Font(Font.FontFamily.TIMES_ROMAN, 11, Font.BOLD);

            // The leading line breaks push single labels down so they line up with the multi-line
            // subject headers.
            allColHeaders.add("\n\n\nS/N");colList.add(35f);
            allColHeaders.add("\n\n\nMATRIC. NO");colList.add(100f);
            for (i = 0; i < SubjCodes.size(); i++) {
                // Example header: code "CSC 101" with unit "3" at position 0 becomes "CSC
                // 101\n3\n#1".
                allColHeaders.add(SubjCodes.get(i)+"\n"+ SubjUnits.get(i)+"\n#"+(i+1));
                colList.add(35f);
            }
            // The trailing headers must keep the same order as the per-row cells added below:
            // units, status, TNU, TCP, CGPA, OUT.
            allColHeaders.add("\n\n\nCUR");colList.add(30f);
            allColHeaders.add("\n\n\nREM");colList.add(35f);        // Remark
            allColHeaders.add("\n\n\nTNU");colList.add(30f);
            allColHeaders.add("\n\n\nTCP");colList.add(40f);
            allColHeaders.add("\n\n\nCGPA");colList.add(40f);
            allColHeaders.add("\n\n\nOUT");colList.add(30f);

            // Widths come from the same list order as the headers, so both always hold the same
            // count.
            float[] cellWidths = settings.toFloatArray(colList);
            PdfPTable table = new PdfPTable(allColHeaders.size());
            table.setTotalWidth(cellWidths);
            reportWriter.addTextRows (table, settings.toStringArray(allColHeaders),cellWidths, FONTNEXM, BaseColor.CYAN);

            // The copy starts with the header row so each page's block is headed.
            PdfPTable newRow = new PdfPTable(table);

           // Body cells use 11-point Times-Roman, which is larger than the 10-point font used on
           // the statistics grid.
           Font FONT10 = FontFactory.getFont("Times-Roman",11, BaseColor.BLACK);
            i = 0;
            while(i < rowsCount)
            {
                // i is the zero-based cursor advanced by ++i, and rCount is the one-based row
                // number.
                JSONObject jObj = regArray.getJSONObject(i);
                PdfPCell cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                    // Matric No
                cell = reportWriter.createTextElement(jObj.getString("RegNumber"), FONT10, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // totalUnits and the SIW/SWS flag are per student and reset for every row.
                int totalUnits = 0;
                String[] registeredCodes;
                boolean siw_sws_entrepreneurship = false;

                // The Subjects, CAScores, PRScores and ExamScores lists are aligned by position:
                // the k-th score in each belongs to the k-th registered code.
                registeredCodes = jObj.getString("Subjects").split (",");
                String[] CAScores = jObj.getString("CAScores").split (",");
                String[] PRScores = jObj.getString("PRScores").split (",");
                String[] EXScores = jObj.getString("ExamScores").split (",");

                // Walks the full subject list, so every row has one cell per subject column
                // whether or not the student registered it.
                for ( int j=0; j < SubjCodes.size(); j++) {
                    // The position of this subject in the student's own code list selects that
                    // student's scores.
                    int index1 = settings.indexOf(registeredCodes, SubjCodes.get (j));
                    if ( index1!=-1) {
                        // Starts at 0, so an opCode that is neither of the two below prints "0"
                        // for registered courses.
                        double ScoreTotal = 0;
                        // Example: CA "25.5" and practical "10" give ceil(35.5) = 36. With exam
                        // "40" added for GET_CHARTED_EXAM, the total is ceil(75.5) = 76. A blank
                        // or non-numeric score throws and ends the report.
                        if (opCode.equals("GET_CHARTED_CA"))
                            ScoreTotal= Math.ceil (Float.valueOf(CAScores[index1]) + Float.valueOf(PRScores[index1]));
                        else if (opCode.equals("GET_CHARTED_EXAM"))
                            ScoreTotal = Math.ceil (Float.valueOf(CAScores[index1]) + Float.valueOf(PRScores[index1]) + Float.valueOf(EXScores[index1]));

                        // Units come from the Subjects entry, not from the student's data, and are
                        // added only for registered subjects.
                        totalUnits+=Integer.valueOf(SubjUnits.get(j));
                        // The ceiling result is cast to int, so the cell never shows a decimal
                        // point.
                        cell = reportWriter.createTextElement(String.valueOf((int) ScoreTotal), FONT10, 0, 1, 1, 3.0f, 0);
                        newRow.addCell(cell);

                        // Registering SIW 200 or SWS 200 raises the unit limits by 4 in
                        // registrationStatus.
                        if ( SubjCodes.get(j).equals("SIW 200") || SubjCodes.get(j).equals("SWS 200") )
                            siw_sws_entrepreneurship = true;
                    }
                    else {
                        // "-" marks an unregistered subject and keeps the row's cell count equal
                        // to the column count.
                        cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                        newRow.addCell(cell);
                    }
                }

                // The CUR column: the sum of units over this student's registered subjects.
                cell = reportWriter.createTextElement(String.valueOf(totalUnits), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Looks up the RegNumber among the SemesterResults matric numbers. A miss prints
                // dashes in the last five columns.
                int cgpaIndex = settings.indexOf(theCompleteMatricNos, jObj.getString("RegNumber"));
                if ( cgpaIndex !=-1 ) {
                    String cgpa = PrevCGPA.get(cgpaIndex);
                    String cumTnu = PrevTNUs.get(cgpaIndex);
                    String cumTcp = PrevTCPs.get(cgpaIndex);
                    String outStand = PrevOutStanding.get(cgpaIndex);

                    // The REM column is computed from the programme's mode word, this student's
                    // remark, the current units and the SIW/SWS flag.
                    cell = reportWriter.createTextElement(registrationStatus (programme, Remarks.get(cgpaIndex), totalUnits, siw_sws_entrepreneurship), FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);

                    // TNU, TCP, CGPA and OUT are printed as stored strings, with no calculation
                    // here.
                    cell = reportWriter.createTextElement(cumTnu, FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);

                    cell = reportWriter.createTextElement(cumTcp, FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);

                    cell = reportWriter.createTextElement(cgpa, FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);

                    cell = reportWriter.createTextElement(outStand, FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                }
                else
                {
                    // Five dashes keep the row complete when the student has no SemesterResults
                    // entry.
                    cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                    cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                    cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                    cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                    cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                }

                // Breaks after every rowsPerPage-th row unless it is the final row, which is
                // written after the loop. Example: 50 rows at 23 per page break after rows 23 and
                // 46, and rows 47–50 form the third page.
                if ( (rCount % rowsPerPage) == 0)
                {
                    // The final row's page is finished after the loop instead, which keeps the
                    // legend and signature line on that page.
                    if ( rCount!=rowsCount) {
                        // The legend row is added to the block before it is written, so each grid
                        // page ends with the abbreviations key.
                        cell = reportWriter.createTextElement("NOTE- CUR: CURRENT UNITS REGISTER; REM: REMARK; TNU: TOTAL NUMBER OF UNITS; TCP: TOTAL CUMM POINTS; OUT: OUTSTANDING UNITS; U-R: UNDER-REGISTRATION; O-R: OVER-REGISTARTION", new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD), 0, 1, 1, 3.0f, 0);
                        // Spanning every column makes the legend one full-width row whatever the
                        // number of subjects.
                        cell.setColspan(allColHeaders.size());
                        newRow.addCell(cell);

                        // Written at top-down y 93, with x at leftMargin() - 40 = 20 points.
                        float endY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin() - 40, reportWriter.toPdfY(93), reportWriter.page);
                        // A fresh header-only copy keeps the written rows from being written again
                        // on the next page.
                        newRow = new PdfPTable(table);
                        // Because rCount never exceeds rowsCount, this holds whenever the inner
                        // check passed.
                        if (rCount < rowsCount)
                        {
                            // Only the banner is redrawn. This sheet has no separate course
                            // heading lines.
                            reportWriter.document.newPage();
                            reportWriter.drawDepartmentPage(jObjSub, reportTitle);
                        }
                    }
                }

                // Keeps rCount equal to the number of rows added so far.
                rCount++;
            }
            int lastPageRows = rCount % rowsPerPage;
            // The last page gets the same full-width legend row as the earlier pages.
            PdfPCell cell = reportWriter.createTextElement("NOTE- CUR: CURRENT UNITS REGISTER; REM: REMARK; TNU: TOTAL NUMBER OF UNITS; TCP: TOTAL CUMM POINTS; OUT: OUTSTANDING UNITS; U-R: UNDER-REGISTRATION; O-R: OVER-REGISTARTION", new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD), 0, 1, 1, 3.0f, 0);
            cell.setColspan(allColHeaders.size());
            newRow.addCell(cell);
            // Writes the remaining rows and the legend. With no registrations, the block is just
            // the header and the legend.
            float endY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-40, reportWriter.toPdfY(93), reportWriter.page);

            // The signature line sits 30 points below the final block.
            endY = reportWriter.toPdfY(endY) + 30;
            BaseFont FONT12 = BaseFont.createFont("Times-Bold", "Cp1252", false);

            // The adviser and HOD signature lines appear once, at the end of the grid.
            reportWriter.drawCenteredText("Class Adviser's Name, Signature & Date: ________________", 50, endY, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("HOD's Signature & Date: ________________", 500, endY, FONT12,BaseColor.BLACK,12);

            // Later pages switch to the PageSize.A4 size. The margins are set again because they apply
            // to pages started after this point.
            reportWriter.document.setPageSize(PageSize.A4);
            reportWriter.document.setMargins(60,100,100,60);

            // Registrations statistics
            reportWriter.document.newPage();
            // The banner starts the subject statistics page, which is created at A4 portrait size.
            reportWriter.drawDepartmentPage(jObjSub, reportTitle);

            // Headers with leading line breaks line up with the two-line "NO. OF \nSTUDENTS"
            // header.
            String[] headers = {"\nS/NO", "COURSE\nCODE", "\nCOURSE DESCRIPTION", "\nUNIT", "NO. OF \nSTUDENTS"};
            // The widths sum to 520 points and fit the 595-point portrait page.
            float[] cellWidths1 = {35f, 60f, 310f, 45f, 70f};
            PdfPTable table1 = new PdfPTable(5);
            table1.setTotalWidth(cellWidths1);

            PdfPCell cell1;
            Font FONTNE11 = FontFactory.getFont("Times-Roman", 11, Font.BOLD, BaseColor.BLACK);
            // The header row is built directly: centred cells with padding 3 and a cyan
            // background.
            for (i = 0; i < 5; i++) {
                cell1 = new PdfPCell(new Phrase(headers[i], FONTNE11));
                // Add Fields
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setPadding(3.0f);
                cell1.setBackgroundColor(BaseColor.CYAN);
                table1.addCell(cell1);
            }
            // The copy begins with the summary header row.
            PdfPTable newRow1 = new PdfPTable(table1);

            i = 0;
            // The variable is reused with a new 11-point font for the summary rows; the grid cells
            // already built keep their old font.
            FONT10 = new Font(Font.FontFamily.TIMES_ROMAN, 11);
            // One summary row per subject, in the order of the Subjects array.
            while(i < SubjNames.size())
            {
                // ++i makes the serial number one-based, and i - 1 then indexes the same subject
                // in each list.
                cell1 = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT10, 0, 1, 1, 3.0f, 0);
                newRow1.addCell(cell1);
                cell1 = reportWriter.createTextElement(SubjCodes.get(i-1), FONT10, 2, 1, 1, 3.0f, 0);    // Course Code
                newRow1.addCell(cell1);
                cell1 = reportWriter.createTextElement(SubjNames.get(i-1), FONT10, 2, 0, 1, 3.0f, 0);    // Course Description
                newRow1.addCell(cell1);
                cell1 = reportWriter.createTextElement(SubjUnits.get(i-1), FONT10, 0, 1, 1, 3.0f, 0);    // Unit
                newRow1.addCell(cell1);
                // The student count is printed as the Subjects entry's "Total" string. It is not
                // counted from Registrations.
                cell1 = reportWriter.createTextElement(SubjTotals.get(i-1), FONT10, 0, 1, 1, 3.0f, 0);    // Total
                newRow1.addCell(cell1);

            }
        // The statistics table has no page breaking, so a long subject list relies on writeSelectedRows to flow
        // onto further pages or be clipped.
        newRow1.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-25, reportWriter.toPdfY(93), reportWriter.page);
            // Closing after the summary write includes both the grid pages and the statistics
            // page.
            reportWriter.document.close();
            return true;
        }
        catch (
                Exception DE)
        {
            // This method has a single catch, so a DocumentException here also appears as a Toast
            // instead of a stack trace.
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Produces a course registration form for one student from the "Results" array: one row per
     * course with an empty adviser/HOD signature cell. It adds a total units row and a full-width
     * student signature row. Below the table it prints the previous CGPA and remark, taken from
     * the first Results entry, followed by an official-use block with instructions and officer
     * fields. No page breaking is done.
     */
    public Boolean createCourseRegistrationForm (String DataToSave, String fName)
    {
        try
        {
            ResultReportPrinter reportWriter = new ResultReportPrinter(context);
            // The output file is started before the JSON is parsed.
            if (!reportWriter.generateReport(PageSize.A4,fName))
                return false;

            // Margins: left 55, right 100, top 100, bottom 40.
            reportWriter.document.setMargins(55,100,100,40);
            // drawResultPage receives the form title and draws the page heading above the table at
            // y 280.
            reportWriter.drawResultPage("COURSE REGISTRATION FORM");

            // Five headers for five widths. The signature column is the widest fixed column after
            // the title column.
            String[] headers = {"S/NO","COURSE\nCODE","COURSE TITLE",  "UNIT", "ADVISER/HOD\nSIGNATURE"};
            // The widths sum to 540 points.
            float[] cellWidths = { 40f,60f,300f,40f,100f};
            Font FONTNE = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

            PdfPTable table = new PdfPTable(5);
            table.setTotalWidth(cellWidths);
            reportWriter.addTextRows (table, headers,cellWidths, FONTNE, BaseColor.CYAN);

            int i;
            // Malformed JSON throws here, after the file has been started, and is reported as a
            // Toast.
            JSONObject jsonPassedObj = new JSONObject(DataToSave);
            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("Results");
            int rowsCount = jsonPassedArray.length();
            // Summed from each row's SubjUnit. A non-integer unit ends the report.
            int totalUnits = 0;
            PdfPTable newRow = new PdfPTable(table);
            Font FONT10 = FontFactory.getFont("Times-Roman", 11, BaseColor.BLACK);
            // The for loop has no update clause; ++i in the serial cell advances it.
            for (i = 0; i < rowsCount;) {
                JSONObject jObj = jsonPassedArray.getJSONObject( i );
                // S/No
                PdfPCell cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Course Code
                cell = reportWriter.createTextElement(jObj.getString("SubjCode"), FONT10, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Description
                cell = reportWriter.createTextElement(jObj.getString("SubjName"), FONT10, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Unit
                cell = reportWriter.createTextElement(jObj.getString("SubjUnit"), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Sign
                cell = reportWriter.createTextElement("", FONTNE, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Example: units "3", "2" and "4" give a total of 9.
                totalUnits+= Integer.valueOf(jObj.getString("SubjUnit"));
            }
            // The label spans three columns so the total falls under UNIT and a blank signature
            // cell completes the five.
            PdfPCell cell = reportWriter.createTextElement("TOTAL UNITS REGISTERED", FONTNE, 0, 1, 1, 3.0f, 0);
            cell.setColspan(3);
            newRow.addCell(cell);
            // The total is printed with the same bold font as the label.
            cell =reportWriter.createTextElement(String.valueOf(totalUnits), FONTNE, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell);
            cell =reportWriter.createTextElement("", FONTNE, 0, 2, 1, 3.0f, 0);
            newRow.addCell(cell);

            // The leading line break adds vertical space above the student signature line inside
            // the cell.
            cell =reportWriter.createTextElement("\nSTUDENT'S SIGNATURE & DATE:____________________________", FONTNE, 0, 1, 1, 3.0f, 0);
            cell.setColspan(5);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            newRow.addCell(cell);

            // Written at top-down y 280, below the heading from drawResultPage.
            float Val_Y = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-25, reportWriter.toPdfY(280), reportWriter.page);

            // The CGPA line starts 20 points below the table.
            Val_Y = reportWriter.toPdfY(Val_Y) + 20;

            BaseFont FONT12 = BaseFont.createFont("Times-Bold", "Cp1252", false);
            // Only the first Results entry supplies the CGPA and remark. An empty Results array
            // throws here and the method returns false.
            i=0;
            jsonPassedArray = jsonPassedObj.getJSONArray("Results");
            // jsonPassedObj now holds the first result row, not the parsed root.
            jsonPassedObj = jsonPassedArray.getJSONObject(i);
            // Example: CGPA "3.21" and remark "PASS" give "3.21, PASS".
            String cgpaAndRemark = jsonPassedObj.getString("CGPA") + ", " + jsonPassedObj.getString("Remark");

            // Printed at 13 points, larger than the table text.
            reportWriter.drawCenteredText("PREVIOUS CGPA & REMARK: " + cgpaAndRemark, 30, Val_Y, FONT12,BaseColor.BLACK,13);

            // The official-use block begins 30 points below the CGPA line.
            Val_Y += 30;
            // Style 5 is bold plus underline. The label is centred-left at x 300.
            reportWriter.drawText("OFFICIAL USE ONLY",new Font(Font.FontFamily.TIMES_ROMAN, 13, 5, BaseColor.BLACK),300,Val_Y, 1,0f);
           // The INSTRUCTION heading sits 20 points below the OFFICIAL USE ONLY label.
           reportWriter.drawCenteredText("INSTRUCTION", 30,Val_Y+20, FONT12,BaseColor.BLACK,13);
            Val_Y += 40;
            // Regular Times-Roman for the body of the instructions, in contrast to the bold
            // headings.
            BaseFont FONTROMAN = BaseFont.createFont("Times-Roman", "Cp1252", false);
            // The instruction spans two drawn lines, 15 points apart, because each
            // drawCenteredText call draws one line.
            reportWriter.drawCenteredText("Attending officer should please ensure the candidate has registered for the right courses as prescribed by the ",30,Val_Y,FONTROMAN,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("department before signing this document.",30,Val_Y+=15, FONTROMAN,BaseColor.BLACK,12);
            // The officer heading is 30 points below the instructions, and each following field
            // pair moves further down.
            reportWriter.drawCenteredText("OFFICER-IN-CHARGE", 30,Val_Y+=30, FONT12,BaseColor.BLACK,13);
            reportWriter.drawCenteredText("Date Received: ___________________________", 30,Val_Y+=20, FONTROMAN,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("Name: ________________________", 375,Val_Y, FONTROMAN,BaseColor.BLACK,12);
            // Name and signature fields pair with the lines at x 30 and x 375 on the same y.
            reportWriter.drawCenteredText("Result of Application: ______________________", 30,Val_Y+=40, FONTROMAN,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("Signature: _____________________", 375,Val_Y, FONTROMAN,BaseColor.BLACK,12);

            // Closing writes the single-page form.
            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Lays out a performance evaluation sheet for one course. Six heading lines come from the
     * first CourseInfo entry, then one row per "Questions" entry with the score taken from
     * CourseInfo's comma-separated Grades at the same position. An AGGREGATE SCORE row printing
     * "-" ends the table. All question rows are written in one block at y 155, with no page
     * breaking.
     */
    public Boolean createPerformanceEvaluationSheet (String DataToSave, String fName)
    {
        // Course fields declared before the try, because they are read from JSON inside it.
        String subCode, subName, lecturerName, subUnit, programme, classSize;
        String[] grades;

        try
        {
            ResultReportPrinter reportWriter = new ResultReportPrinter(context);
            // The output starts before the JSON is parsed.
            if (!reportWriter.generateReport(PageSize.A4,fName))
                return false;

            // Margins: left 50, right 20, top 20, bottom 50.
            reportWriter.document.setMargins(50,20,20,50);

            JSONObject jsonPassedObj = new JSONObject(DataToSave);
            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("CourseInfo");
            // Only the first CourseInfo entry is read, both for the headings and for the Grades
            // list.
            JSONObject jObjSub = jsonPassedArray.getJSONObject(0);

            subName = jObjSub.getString("SubjName");
            subCode = jObjSub.getString("SubjCode");
            lecturerName = jObjSub.getString("LecturersNames");
            subUnit = jObjSub.getString("SubjUnit");
            programme = jObjSub.getString("Programme");
            // The class size is read from the "Kount" key and printed as given.
            classSize = jObjSub.getString("Kount");

            BaseFont FONT12 = BaseFont.createFont("Times-Bold", "Cp1252", false);

            // Headings run in three rows at y 110, 128 and 146, with a left item and a right item
            // in each.
            reportWriter.drawCenteredText("COURSE TITLE: " + subName.toUpperCase(), 30, 110, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("CODE: " + subCode, 480, 110, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("LEVEL: " + programme, 30, 128, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("UNIT: " + subUnit, 484, 128, FONT12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("COURSE LECTURER(S): " + lecturerName.toUpperCase(), 30, 146, FONT12,BaseColor.BLACK,12);
            // The third heading row pushes the table down to y 155, lower than on the other course
            // sheets.
            reportWriter.drawCenteredText("CLASS SIZE: " + classSize, 446, 146, FONT12,BaseColor.BLACK,12);

            // Each question object needs a "Question" key.
            JSONArray questions = jsonPassedObj.getJSONArray("Questions");
            // Grades are matched to questions by position, so there must be at least as many
            // grades as questions or the lookup below throws.
            grades = jObjSub.getString("Grades").split (",");

            int rowsCount = questions.length();
            int pagesCount = ResultReportPrinter.computePageCount(rowsCount,38);
            // The sheet title has no programme prefix; the level is printed in the headings
            // instead.
            reportWriter.drawDepartmentPage(jObjSub,  " PERFORMANCE EVALUATION SHEET");

            // Three headers for three widths.
            String[] headers = {"S/NO","QUESTIONS", "SCORES"};
            // The widths sum to 555 points, most of it for the question text.
            float[] cellWidths = {35f, 465f, 55f};
            int i;
            PdfPTable table = new PdfPTable(3);
            table.setTotalWidth(cellWidths);

            PdfPCell cell;
            Font FONTNE = FontFactory.getFont("Times-Roman", 11, Font.BOLD, BaseColor.BLACK);
            // The header cells are built inline: centred, padding 3, cyan background.
            for (i=0; i < 3;i++) {
                // Add Fields
                PdfPCell cell1 = new PdfPCell(new Phrase(headers[i], FONTNE));
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setPadding(3.0f);
                cell1.setBackgroundColor(BaseColor.CYAN);
                table.addCell(cell1);
            }
            // The copy starts with the header row.
            PdfPTable newRow = new PdfPTable(table);
            i = 0;
            // Counts rows added. No page break uses it in this method.
            int rCount = 1;
            // Body text uses 11-point Times-Roman.
            Font FONT10 = new Font(Font.FontFamily.TIMES_ROMAN, 11);
            while(i < rowsCount)
            {
                JSONObject jObj = questions.getJSONObject(i);
                cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Question
                cell = reportWriter.createTextElement(jObj.getString("Question"), FONT10, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);
                // After ++i, i - 1 is this question's position, which selects its grade.
                cell = reportWriter.createTextElement(grades[i-1], FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Counted alongside i. It does not change what is written.
                rCount++;
            }
            // The aggregate label spans the first two columns, and a third cell completes the row.
            PdfPCell cell1 = reportWriter.createTextElement("AGGREGATE SCORE", FONTNE, 0, 1, 1, 3.0f, 0);
            cell1.setColspan(2);
            newRow.addCell(cell1);
            // The aggregate score is printed as a fixed "-".
            cell1 = reportWriter.createTextElement("-", FONTNE, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell1);

            int lastPageRows = rCount % 38;
            // The table is written at top-down y 155, below the third heading row.
            float startY = reportWriter.toPdfY(newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-30, reportWriter.toPdfY(155), reportWriter.page));

            // Closing writes the sheet.
            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Prints one student's semester examination slip from the "Results" array. Each course row has
     * an empty invigilator signature cell, followed by a total units row. Below the table come the
     * previous CGPA and remark from the first entry, the examination rules from
     * drawExaminationRules, and the adviser and student signature lines. No page breaking is done.
     */
    public Boolean createExaminationSlip (String DataToSave, String fName)
    {
        try
        {
            ResultReportPrinter reportWriter = new ResultReportPrinter(context);
            if (!reportWriter.generateReport(PageSize.A4,fName))
                return false;

            reportWriter.document.setMargins(55,100,100,40);

            // drawResultPage receives the slip title and draws the page heading above the table at
            // y 280.
            reportWriter.drawResultPage("SEMESTER EXAMINATION SLIP");

            // The same columns as the invigilator sheet, with a wider description column.
            String[] headers = {"S/NO","COURSE\nCODE","COURSE DESCRIPTION", "UNIT", "INVIGILATOR\nSIGNATURE"};
            // The widths sum to 540 points.
            float[] cellWidths = { 40f,60f,300f,40f,100f};
            Font FONTNE = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

            PdfPTable table = new PdfPTable(5);
            table.setTotalWidth(cellWidths);
            reportWriter.addTextRows (table, headers,cellWidths,FONTNE, BaseColor.CYAN);

            JSONObject jsonPassedObj = new JSONObject(DataToSave);
            // Each entry needs SubjCode, SubjName and SubjUnit, and the first entry also needs
            // CGPA and Remark.
            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("Results");

            float startY;

            int j;
            PdfPTable newRow = new PdfPTable(table);
            Font FONT11 = FontFactory.getFont("Times-Roman", 11, BaseColor.BLACK);
            JSONObject jObj;
            String cgpaAndRemark;
            // Summed from each entry's SubjUnit.
            int totalUnits = 0;

            j = 0;
            // j is advanced by ++j inside the serial cell.
            while (j < jsonPassedArray.length()) {
                jObj = jsonPassedArray.getJSONObject(j);
                // ++j both numbers the row and advances the loop.
                PdfPCell cell = reportWriter.createTextElement(settings.padString(String.valueOf(++j),3,'0',true), FONT11, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // SubjectCode
                cell = reportWriter.createTextElement(jObj.getString("SubjCode"), FONT11, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Subject Name
                cell = reportWriter.createTextElement(jObj.getString("SubjName"), FONT11, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Subject Unit
                cell = reportWriter.createTextElement(jObj.getString("SubjUnit"), FONT11, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Invigilator signature
                cell = reportWriter.createTextElement("", FONT11, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                // A non-integer unit throws and ends the report through the Toast branch.
                totalUnits+=Integer.valueOf(jObj.getString("SubjUnit"));
            }

            // The label spans three columns so the total sits under UNIT.
            PdfPCell cell = reportWriter.createTextElement("TOTAL UNITS REGISTERED", FONTNE, 0, 1, 1, 3.0f, 0);
            cell.setColspan(3);
            newRow.addCell(cell);

            cell = reportWriter.createTextElement(String.valueOf(totalUnits), FONTNE, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell);

            // A blank cell completes the five-cell total row.
            cell = reportWriter.createTextElement("", FONT11, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell);

            // Written at top-down y 280, below the heading.
            startY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-25, reportWriter.toPdfY(280), reportWriter.page);
            // Text after the table starts 20 points below it.
            startY = reportWriter.toPdfY (startY) + 20;

            // The reset lets the next lookup read the first entry.
            j = 0;

            BaseFont FONT12 = BaseFont.createFont("Times-Bold", "Cp1252", false);

                // An empty Results array throws here, after the table has been written, and the
                // method returns false.
                jObj = jsonPassedArray.getJSONObject(j);
            // Only the first entry's CGPA and remark are printed.
            cgpaAndRemark = jObj.getString("CGPA") + ", " + jObj.getString("Remark");

            // Printed at 13 points, directly under the table.
            reportWriter.drawCenteredText("PREVIOUS CGPA & REMARK: " + cgpaAndRemark, 30, startY, FONT12,BaseColor.BLACK,13);
            // The rules start 30 points below the CGPA line, and the returned y is the last rule's
            // line.
            startY = drawExaminationRules(reportWriter,startY);
            BaseFont FONTBOLD = BaseFont.createFont("Times-Bold", "Cp1252", false);
            // The signature block sits 30 points below the last rule.
            startY = startY+30;
            // Two underscore lines side by side, at x 40 and x 370.
            reportWriter.drawCenteredText("______________________________",40, startY, FONTBOLD,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("___________________________",370, startY, FONTBOLD,BaseColor.BLACK,12);
            // The labels sit 17 points below their lines, slightly offset to stay centred under
            // them.
            reportWriter.drawCenteredText("Class Adviser's Signature & Date",40, startY+17, FONTBOLD,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("Student's Signature & Date",378, startY+17, FONTBOLD,BaseColor.BLACK,12);

            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }
    
    /**
     * Registration statistics on A3. It prints an X grid of students by subject with 40 rows per
     * page, followed by a per-subject count table on a page of size PageSize.A4.
     */
    public Boolean createRegistrationStatistics (String DataToSave,String fName)
    {
        // Parallel lists from SemesterResults: the matric number, CGPA and remark at one index
        // belong together.
        List<String> MatNsCGPAs = new ArrayList<>();
        List<String> PrevCGPA = new ArrayList<>();
        List<String> Remarks = new ArrayList<>();
        List<String> SubjNames = new ArrayList<>();
        List<String> SubjCodes = new ArrayList<>();
        List<String> SubjUnits = new ArrayList<>();
        // Kept in the same order as the other Subject lists, so the summary table can index all of
        // them with one position.
        List<String> SubjTotals = new ArrayList<>();
        List<String> allColHeaders = new ArrayList<>();
        List<Float> colList = new ArrayList<>();

        try
        {
            JSONObject jsonPassedObj = new JSONObject(DataToSave);

            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("CourseInfo");
            JSONObject jObjSub = jsonPassedArray.getJSONObject(0);

            String programme = jObjSub.getString("Programme");
            // Passed to drawDepartmentPage on every grid page and on the summary page.
            String reportTitle = programme+" SEMESTER COURSES REGISTRATION STATISTICS";
            jsonPassedArray = jsonPassedObj.getJSONArray("Subjects");

            if ( jsonPassedArray.length()>0 )
            {
                for ( int k=0;k<jsonPassedArray.length();k++)
                {
                    JSONObject jObjItem = jsonPassedArray.getJSONObject(k);
                    SubjNames.add(jObjItem.getString("SubjName"));
                    SubjCodes.add(jObjItem.getString("SubjCode"));
                    SubjUnits.add(jObjItem.getString("SubjUnit"));
                    // "Total" is printed as given on the summary page.
                    SubjTotals.add(jObjItem.getString("Total"));
                }
            }

            jsonPassedArray = jsonPassedObj.getJSONArray("SemesterResults");
            if ( jsonPassedArray.length()>0 )
            {
                for ( int k=0;k<jsonPassedArray.length();k++)
                {
                    JSONObject jObjItem = jsonPassedArray.getJSONObject(k);
                    MatNsCGPAs.add(jObjItem.getString("MatricNo"));
                    PrevCGPA.add(jObjItem.getString("CGPA"));
                    Remarks.add(jObjItem.getString("Remark"));
                }
            }
            // Converted once for the per-student matric number lookup.
            String[] theCompleteMatricNos = settings.toStringArray(MatNsCGPAs);

            ResultReportPrinter reportWriter = new ResultReportPrinter(context);
            // Landscape A3 is 1191 points wide, giving room for a 30-point column per subject.
            if (!reportWriter.generateReport(PageSize.A3.rotate(),fName))
                return false;

            // Margins: left 60, right 100, top 100, bottom 60.
            reportWriter.document.setMargins(60,100,100,60);

            JSONArray regArray = jsonPassedObj.getJSONArray("Registrations");

            int rowsCount = regArray.length();
            int pagesCount = ResultReportPrinter.computePageCount(rowsCount,40);

            // The first grid page's banner. Later pages repeat it after newPage.
            reportWriter.drawDepartmentPage(jObjSub, reportTitle);
            int rCount=1, i;
            Font FONTNEXM = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);

            // Total width is 475 + 30n for n subjects. Example: 20 subjects give 1075 points,
            // which fits the 1191-point page.
            allColHeaders.add("\n\n\nS/N");colList.add(30f);
            allColHeaders.add("\n\n\nMATRIC. NO");colList.add(100f);
            allColHeaders.add("\n\n\nNAMES");colList.add(250f);
            for (i = 0; i < SubjCodes.size(); i++) {
                // Each subject header stacks code, unit and position, for example "MTH
                // 111\n3\n#2".
                allColHeaders.add(SubjCodes.get(i)+"\n"+ SubjUnits.get(i)+"\n#"+(i+1));
                colList.add(30f);
            }
            // The order CUR, CGPA, REM must match the per-row cells below: total units, then CGPA,
            // then status.
            allColHeaders.add("\n\n\nCUR");colList.add(30f);
            allColHeaders.add("\n\n\nCGPA");colList.add(35f);
            allColHeaders.add("\n\n\nREM");colList.add(30f);        // Remark

            // Widths follow the header order, so both hold the same count.
            float[] cellWidths = settings.toFloatArray(colList);
            PdfPTable table = new PdfPTable(allColHeaders.size());
            table.setTotalWidth(cellWidths);
            reportWriter.addTextRows (table, settings.toStringArray(allColHeaders),cellWidths, FONTNEXM, BaseColor.CYAN);

            PdfPTable newRow = new PdfPTable(table);

           // Grid cells use 10-point Times-Roman to fit narrow columns.
           Font FONT10 = FontFactory.getFont("Times-Roman",10, BaseColor.BLACK);
            i = 0;
            while(i < rowsCount)
            {
                JSONObject jObj = regArray.getJSONObject(i);
                // ++i gives the serial number and advances the loop; rCount follows one behind
                // until it is incremented.
                PdfPCell cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                    // Matric No
                    cell = reportWriter.createTextElement(jObj.getString("RegNumber"), FONT10, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                    // Names
                cell = reportWriter.createTextElement(jObj.getString("Names"), FONT10, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);

                String[] registeredCodes;
                // The student's registered codes, as a comma-separated list.
                registeredCodes = jObj.getString ("Subjects").split (",");

                int totalUnits = 0;
                // Set when SIW 200 or SWS 200 is registered; it raises the unit limits by 4 in
                // registrationStatus.
                boolean siw_sws_entrepreneurship = false;

                // One cell per subject keeps every row as wide as the header.
                for ( int j=0; j < SubjCodes.size(); j++ ) {
                    int index1 = settings.indexOf(registeredCodes, SubjCodes.get (j));
                    if ( index1!=-1) {
                        // "X" marks a registered subject; unregistered ones get "-".
                        cell = reportWriter.createTextElement("X", FONT10, 0, 1, 1, 3.0f, 0);
                        newRow.addCell(cell);

                                // Units are taken from the Subjects list for each registered
                                // subject.
                                totalUnits+=Integer.valueOf(SubjUnits.get(j));

                        // The SIW/SWS test uses exact code strings, including the space.
                        if ( SubjCodes.get(j).equals("SIW 200") || SubjCodes.get(j).equals("SWS 200") )
                            siw_sws_entrepreneurship = true;
                    }
                    else {
                        cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                        newRow.addCell(cell);
                    }
                }

                // The CUR column: total units over registered subjects.
                cell = reportWriter.createTextElement(String.valueOf(totalUnits), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Matched by RegNumber against SemesterResults matric numbers.
                int cgpaIndex = settings.indexOf(theCompleteMatricNos, jObj.getString("RegNumber"));
                if ( cgpaIndex !=-1 ) {
                    // CGPA comes before the status to match the header order.
                    cell = reportWriter.createTextElement(PrevCGPA.get(cgpaIndex), FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);

                    // The status uses the programme's third word as the mode. A programme with
                    // fewer than three words throws inside registrationStatus.
                    cell = reportWriter.createTextElement(registrationStatus (programme, Remarks.get(cgpaIndex), totalUnits, siw_sws_entrepreneurship), FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                }
                else
                {
                    // Two dashes complete the row when the student has no SemesterResults entry.
                    cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                    cell = reportWriter.createTextElement("-", FONT10, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);
                }

                // Breaks after every 40th row. Example: 95 students give breaks after rows 40 and
                // 80, and rows 81–95 are written after the loop.
                if ( (rCount % 40) == 0 )
                {
                    // A break on the final row is skipped so the last block is written after the
                    // loop.
                    if (rCount != rowsCount) {
                        // Written at top-down y 93, with x at leftMargin() - 20 = 40 points.
                        float endY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-20, reportWriter.toPdfY(93), reportWriter.page);
                        newRow = new PdfPTable(table);
                        // This holds whenever the check above passed, because rCount never exceeds
                        // rowsCount.
                        if (rCount < rowsCount)
                        {
                            reportWriter.document.newPage();
                            reportWriter.drawDepartmentPage(jObjSub, reportTitle);
                        }
                    }
                }

                rCount++;
            }
            int lastPageRows = rCount % 40;
            // Writes the rows of the last grid page.
            float endY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-20, reportWriter.toPdfY(93), reportWriter.page);

            // The page size must be set before newPage() so that the summary page is created at the new
            // size.
            reportWriter.document.setPageSize(PageSize.A4);
            reportWriter.document.newPage();

            // The summary page gets the same banner and title as the grid pages.
            reportWriter.drawDepartmentPage(jObjSub, reportTitle);

            // Leading line breaks align single-line headers with the two-line NO. OF STUDENTS
            // header.
            String[] headers = {"\nS/NO", "COURSE\nCODE", "\nCOURSE DESCRIPTION", "\nUNIT", "NO. OF \nSTUDENTS"};
            // The widths sum to 510 points on portrait A4.
            float[] cellWidths1 = {35f, 60f, 300f, 45f, 70f};
            PdfPTable table1 = new PdfPTable(5);
            table1.setTotalWidth(cellWidths1);

            PdfPCell cell1;
            Font FONTNE11 = FontFactory.getFont("Times-Roman", 11, Font.BOLD, BaseColor.BLACK);
            for (i = 0; i < 5; i++) {
                cell1 = new PdfPCell(new Phrase(headers[i], FONTNE11));
                // Add Fields
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setPadding(3.0f);
                cell1.setBackgroundColor(BaseColor.CYAN);
                table1.addCell(cell1);
            }
            PdfPTable newRow1 = new PdfPTable(table1);

            i=0;
            // A new 11-point font for the summary rows.
            FONT10 = new Font(Font.FontFamily.TIMES_ROMAN, 11);
            while(i < SubjNames.size())
            {
                // ++i numbers the row, and i - 1 indexes the subject lists.
                cell1 = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT10, 0, 1, 1, 3.0f, 0);
                newRow1.addCell(cell1);
                cell1 = reportWriter.createTextElement(SubjCodes.get(i-1), FONT10, 2, 1, 1, 3.0f, 0);    // Course Code
                newRow1.addCell(cell1);
                cell1 = reportWriter.createTextElement(SubjNames.get(i-1), FONT10, 2, 0, 1, 3.0f, 0);    // Course Description
                newRow1.addCell(cell1);
                cell1 = reportWriter.createTextElement(SubjUnits.get(i-1), FONT10, 0, 1, 1, 3.0f, 0);    // Unit
                newRow1.addCell(cell1);
                // The student count is the Subjects entry's Total string, not a count of X marks.
                cell1 = reportWriter.createTextElement(SubjTotals.get(i-1), FONT10, 0, 1, 1, 3.0f, 0);    // Total
                newRow1.addCell(cell1);
            }
       // Written at leftMargin() itself, without the negative offset the grid pages use.
       newRow1.writeSelectedRows(0, -1, reportWriter.document.leftMargin(), reportWriter.toPdfY(93), reportWriter.page);

            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Builds the scores sheet for a course and opens the result. The filePath parameter is
     * overwritten with a path built from SubjCode, CosCode, the first three words of Programme and
     * the first letter of the semester. For example, "CSC 101" and "ND1" with "ND CS FT" and
     * "First" give "CSC 101-ND1-ND-CS-FT-F.pdf".
     */
    public Boolean createExamScoresSheet (String DataToSave,String filePath) {
        // Filled from the Note array and printed under the table only when the sum of totals is
        // non-zero.
        String passNote;
        try {
            JSONObject jsonPassedObj = new JSONObject(DataToSave);

            // Only the first Note entry's "note" is used.
            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("Note");
            JSONObject jDeliv = jsonPassedArray.getJSONObject(0);
            // A missing Note array or key ends the method before any file is started.
            passNote = jDeliv.getString("note");

            jsonPassedArray = jsonPassedObj.getJSONArray("CourseInfo");
            jDeliv = jsonPassedArray.getJSONObject(0);

            // The semester's first letter goes into the file name. An empty semester string throws
            // at charAt(0).
            String semester = settings.getPreference("Semester");
            String temp = settings.getPreference("ProgCategory");
            // For the Summer category the file name ends in "X" instead of the semester letter,
            // for example "CSC 101-ND1-ND-CS-FT-X.pdf".
            semester = (temp.equals("Summer")) ? "XXX" : semester;

            // Programme must have at least three space-separated words, or the file name build
            // throws.
            String[] progInf = jDeliv.getString("Programme").split (" ");
            // The caller's filePath is replaced here, so its passed value is never used.
            filePath = jDeliv.getString("SubjCode") + "-" + jDeliv.getString("CosCode") + "-" + progInf[0] + "-" + progInf[1] + "-" + progInf[2] + "-" + semester.charAt(0) + ".pdf";
            // The file is placed inside the reports directory from AppUtils.
            filePath = settings.reportsDir + "/" + filePath;

            // Stored before the document is started, so it keeps this value even when generation
            // later fails.
            settings.putPreference("REPORT_TYPE","PDF_SCORES_SHEET");

            ResultReportPrinter reportWriter = new ResultReportPrinter (context);
            // The same path is opened again after closing, so both calls refer to this file.
            if (!reportWriter.generateReport(PageSize.A4,filePath))
                return false;

            reportWriter.document.setMargins(50,20,20,50);

            temp = jDeliv.getString("Programme");
            // The sheet title is the programme followed by " EXAMINATION SCORES SHEET"; temp now
            // holds the title, no longer the category.
            temp = temp+" EXAMINATION SCORES SHEET";

            BaseFont FONTBold12 = BaseFont.createFont("Times-Bold", "Cp1252", false);

            // Course headings at y 110 and 128, with CODE and UNIT on the right of the portrait
            // page.
            reportWriter.drawCenteredText("COURSE TITLE: " + jDeliv.getString("SubjName").toUpperCase(), 30,110, FONTBold12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("CODE: " + jDeliv.getString("SubjCode"), 480,110, FONTBold12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText ("COURSE LECTURER(S): " + jDeliv.getString("LecturersNames").toUpperCase(), 30,128, FONTBold12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("UNIT: " + jDeliv.getString("SubjUnit"), 484,128, FONTBold12,BaseColor.BLACK,12);

            // Each registration needs Matric. No, Names, CA, Practical, Exam, Total and Grade.
            jsonPassedArray = jsonPassedObj.getJSONArray("Registrations");
            int rowsCount = jsonPassedArray.length();
            // The 37-row page size matches the break check below.
            int pagesCount = ResultReportPrinter.computePageCount(rowsCount,37);

            // The first page's banner with the title built above.
            reportWriter.drawDepartmentPage(jDeliv, temp);

            // Eight headers for eight widths.
            String[] headers = {"S/NO","MATRIC. NO","NAMES", "CA", "PRACT", "EXAM", "TOTAL", "GRADE"};
            // The widths sum to 555 points.
            float[] cellWidths = {35f, 100f,210f,30f,45f,45f,45f,45f};
            PdfPTable table = new PdfPTable(8);
            table.setTotalWidth(cellWidths);

            PdfPCell cell;
            Font FONTNE = FontFactory.getFont("Times-Roman", 11, Font.BOLD, BaseColor.BLACK);
            // The header row is built inline: centred, padding 3, cyan background.
            for (int i=0; i < 8;i++) {
                PdfPCell cell1 = new PdfPCell(new Phrase(headers[i], FONTNE));
                // Add Fields
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setPadding(3.0f);
                cell1.setBackgroundColor(BaseColor.CYAN);
                table.addCell(cell1);
            }

            // The copy carries the header row into each page's block.
            PdfPTable newRow = new PdfPTable(table);

            Font FONT10 = new Font (Font.FontFamily.TIMES_ROMAN, 11);
            // totalScore is only used to decide whether the pass note is printed.
            int i=0, rCount = 1, totalScore = 0;
            float Val_Y;
            while(i < rowsCount)
            {
                JSONObject jObj = jsonPassedArray.getJSONObject(i);
                cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Student Matric No
                cell = reportWriter.createTextElement(jObj.getString("Matric. No"), FONT10, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Student Names
                cell = reportWriter.createTextElement((settings.abbreviateName (jObj.getString("Names"))), FONT10, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);
                // CA
                cell = reportWriter.createTextElement(jObj.getString("CA"), FONT10, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Practical
                cell = reportWriter.createTextElement(jObj.getString("Practical"), FONT10, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Exams
                cell = reportWriter.createTextElement(jObj.getString("Exam"), FONT10, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Total
                cell = reportWriter.createTextElement(jObj.getString("Total"), FONT10, 0, 2, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Totals are parsed as integers, so a decimal total such as "55.5" throws and ends
                // the report.
                totalScore+=Integer.valueOf(jObj.getString("Total"));
                // Grade
                cell = reportWriter.createTextElement(jObj.getString("Grade"), FONT10, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Breaks after every 37th row unless it is the last row. Example: 40 students give
                // a break after row 37, and rows 38–40 are written after the loop.
                if ( (rCount % 37) == 0 )
                {
                    if (rCount != rowsCount) {
                        // Written at top-down y 135, below the course headings.
                        float endY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin() - 30, reportWriter.toPdfY(135), reportWriter.page);
                        newRow = new PdfPTable(table);
                        if (rCount < rowsCount)
                        {
                            // Each new page repeats the banner and the four course headings.
                            reportWriter.document.newPage();
                            reportWriter.drawDepartmentPage(jDeliv, temp);

                            // The headings are re-read from the first CourseInfo entry on each new
                            // page.
                            reportWriter.drawCenteredText("COURSE TITLE: " + jDeliv.getString("SubjName").toUpperCase(), 30,110, FONTBold12,BaseColor.BLACK,12);
                            reportWriter.drawCenteredText("CODE: " + jDeliv.getString("SubjCode"), 480,110, FONTBold12,BaseColor.BLACK,12);
                            reportWriter.drawCenteredText ("COURSE LECTURER(S): " + jDeliv.getString("LecturersNames").toUpperCase(), 30,128, FONTBold12,BaseColor.BLACK,12);
                            reportWriter.drawCenteredText("UNIT: " + jDeliv.getString("SubjUnit"), 484,128, FONTBold12,BaseColor.BLACK,12);
                        }
                    }
                }
                rCount++;
            }
            int lastPageRows = rCount % 37;
            // Writes the rows of the last page.
            float startY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-30, reportWriter.toPdfY(135), reportWriter.page);
            // When every total is zero the note is left out and the footer moves up. With the
            // note, the footer starts at 14 + 27 = 41 points below the table; without it, at 5 +
            // 27 = 32.
            if ( totalScore!=0 ) {
                // The pass note sits 14 points below the table.
                startY = reportWriter.toPdfY (startY) + 14;

                reportWriter.drawCenteredText(passNote, 25, startY, FONTBold12, BaseColor.BLACK,12);
            }
            else
                startY = reportWriter.toPdfY (startY) + 5;
            // The 27-point gap is added in both branches before the footer.
            startY += 27;

            Val_Y = startY;
            // First footer line: scripts count on the left, lecturer signature at x 350.
            reportWriter.drawCenteredText("Number of Scripts Marked & Submitted: _____", 15, Val_Y, FONTBold12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("Lecturer's Signature & Date: ____________", 350, Val_Y, FONTBold12,BaseColor.BLACK,12);
            Val_Y += 26;
            // Second footer line, 26 points lower: auditor and HOD signatures.
            reportWriter.drawCenteredText("Auditor's Names,Signature & Date: ______________", 15, Val_Y, FONTBold12,BaseColor.BLACK,12);
            reportWriter.drawCenteredText("HOD's Signature & Date: _______________", 350, Val_Y, FONTBold12,BaseColor.BLACK,12);
            // The document must be closed before it is opened, so the viewer receives a complete
            // file.
            reportWriter.document.close();
            // This is the only method here that opens its output once finished.
            settings.openFile (new File(filePath),"PDF");
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    public Boolean createStatementOfResult (String DataToSave, String fName)
    {
        try
        {
            // The statement covers only the first Results entry.
            JSONObject jsonPassedObj = new JSONObject(DataToSave);
            JSONArray jsonArray = jsonPassedObj.getJSONArray("Results");
            // Every per-course list and the cumulative figures come from this single object.
            JSONObject jObj = jsonArray.getJSONObject(0);

            // Course names are split on underscores, while the other lists use commas, so names
            // may contain commas.
            String[] subjectNames = jObj.getString("SubjectNames").split ("_");
            // The codes decide the row count. Names, units, scores, points and grades must have at
            // least as many items, in the same order.
            String[] subjectCodes = jObj.getString("SubjectCodes").split (",");
            String[] points = jObj.getString("Points").split (",");
            String[] grades = jObj.getString("Grades").split (",");
            String[] subjectUnits = jObj.getString("SubjectUnits").split (",");
            String[] scores = jObj.getString("Scores").split (",");

            // Stored as "ProgCode Level Mode" before the report is started.
            settings.putPreference("SelectedLevel",jObj.getString("ProgCode")+" "+jObj.getString("Level")+" "+jObj.getString("Mode"));

            ResultReportPrinter reportWriter = new ResultReportPrinter (context);
            if (!reportWriter.generateReport(PageSize.A4,fName))
                return false;

            // Margins: left 40, right 100, top 100, bottom 40.
            reportWriter.document.setMargins(40,100,100,40);

            // drawResultPage receives the title and draws the page heading above the disclaimer at
            // y 290.
            reportWriter.drawResultPage("STATEMENT OF RESULT");

            // Regular Times-Roman for the disclaimer line.
            BaseFont FONT12 = BaseFont.createFont("Times-Roman", "Cp1252", false);
            // The disclaimer sits at y 290, just above the table at 300.
            reportWriter.drawCenteredText("This result DOES NOT serve as a replacement for the official notification or academic transcript issued by the polytechnic.",30,290, FONT12,BaseColor.BLACK,11);

            /* Report Heading */
            Font FONT11BOLD = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
            // The column count is taken from this array, so headers and table always agree.
            String[] columnNames = {"S/N","COURSE\nCODE","COURSE TITLE", "UNIT", "SCORE", "POINT", "GRADE"};
            // The widths sum to 565 points.
            float[] cellWidths = {30f, 55f, 310f, 35f, 45f, 45f, 45f};
            PdfPTable table = new PdfPTable(columnNames.length);
            table.setTotalWidth(cellWidths);
            reportWriter.addTextRows(table, columnNames,cellWidths,FONT11BOLD, BaseColor.CYAN);

            // The variable is reused for a 9-point regular body font; the header row already built
            // keeps the bold font.
            FONT11BOLD = FontFactory.getFont("Times-Roman",9f, BaseColor.BLACK);
            int totalUnits = 0;
            // Points are summed as floats, so the total prints with a decimal, for example 4.0 +
            // 3.5 + 2.0 gives "9.5".
            float totalPoints = 0f;
            int i = 0;

            PdfPTable newRow = new PdfPTable (table);
            // ++i in the serial cell advances the loop, and i - 1 then indexes all six arrays.
            while (i < subjectCodes.length) {

                // Serials are padded to width 2, as on the CA/practical sheet.
                PdfPCell cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),2,'0',true), FONT11BOLD, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Subject Code
                cell = reportWriter.createTextElement(subjectCodes[i-1], FONT11BOLD, 2, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Subject Name
                cell = reportWriter.createTextElement(subjectNames[i-1], FONT11BOLD, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Subject Unit
                cell = reportWriter.createTextElement(subjectUnits[i-1], FONT11BOLD, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Subject Score
                cell = reportWriter.createTextElement(scores[i-1], FONT11BOLD, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Point
                cell = reportWriter.createTextElement(points[i-1], FONT11BOLD, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Grades
                cell = reportWriter.createTextElement(grades[i-1], FONT11BOLD, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);

                // Units must be integers; a value such as "2.5" throws.
                totalUnits+=Integer.valueOf(subjectUnits[i-1]);
                // Points may be decimals, so they are parsed with Float.valueOf.
                totalPoints +=Float.valueOf(points[i-1]);
            }

            // A new 9-point bold font for the summary rows below the courses.
            FONT11BOLD = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD);

            // TOTAL row: 3 spanned columns + units + blank + points + blank = 7 cells.
            PdfPCell cell = reportWriter.createTextElement(("TOTAL"), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            cell.setColspan(3);
            newRow.addCell(cell);

            cell = reportWriter.createTextElement(String.valueOf(totalUnits), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell);

            // A blank under SCORE, because no score total is shown.
            cell = reportWriter.createTextElement(("" ), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell);

            // The point total prints as String.valueOf(float), so a whole sum such as 18 shows as
            // "18.0".
            cell = reportWriter.createTextElement(String.valueOf(totalPoints), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell);

            cell = reportWriter.createTextElement(("" ), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell);

            // Each summary row is a 3-column label plus a 4-column value, filling all 7 columns.
            cell = reportWriter.createTextElement(("PREVIOUS CUMULATIVE"), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            cell.setColspan(3);
            newRow.addCell(cell);

            // The previous cumulative figures are printed as stored, with no calculation here.
            cell = reportWriter.createTextElement(("UNIT: " + jObj.getString("prevTNU") + ";   TCP: " + jObj.getString("prevTCP") + ";  CGPA: " + jObj.getString("prevCGPA")), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            cell.setColspan(4);
            newRow.addCell(cell);

            // The aggregates row follows the previous cumulative row.
            cell = reportWriter.createTextElement(("AGGREGATES"), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            cell.setColspan(3);
            newRow.addCell(cell);

            // The current totals and GPA/CGPA are printed as stored strings.
            cell = reportWriter.createTextElement(("UNIT: " + jObj.getString("cumTNU") + ";   TCP: " + jObj.getString("cumTCP") + ";   GPA: " + jObj.getString("presGPA")
                    +";   CGPA: " + jObj.getString("CGPA")), FONT11BOLD, 0, 1, 1, 3.0f, 0);
            cell.setColspan(4);
            newRow.addCell(cell);

            // The table is written at top-down y 300, below the disclaimer.
            float startY = newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin() - 25, reportWriter.toPdfY(300), reportWriter.page);
            // The remark line is placed 15 points below the table.
            startY = reportWriter.toPdfY (startY) + 15;

            BaseFont FONTBOLD = BaseFont.createFont("Times-Bold", "Cp1252", false);
            // Printed in bold as the last line of the statement.
            reportWriter.drawCenteredText("REMARK: " + jObj.getString("Remark"), 30,startY, FONTBOLD,BaseColor.BLACK,12);
            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Vocational skill registration form. It lists every skill and marks the one in Registration
     * as SELECTED, comparing by exact name. The fName parameter is used as the output file name.
     */
    public Boolean createSkillRegistrationForm (String DataToSave, String fName)
    {
        try
        {
            // The output starts before the JSON is parsed.
            ResultReportPrinter reportWriter = new ResultReportPrinter (context);
            if (!reportWriter.generateReport(PageSize.A4,fName))
                return false;

            reportWriter.document.setMargins(55,100,100,40);
            // drawEntrepreneurshipPage receives the form title and draws the page heading used by
            // this form.
            reportWriter.drawEntrepreneurshipPage("VOCATIONAL SKILL / TRADE REGISTRATION FORM");

            String[] columnNames = {"S/NO", "SKILLS / TRADES", "REMARK"};
            // The widths sum to 540 points.
            float[] cellWidths = {40f, 420f, 80f};
            Font FONTNE = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

            JSONObject jsonPassedObj = new JSONObject(DataToSave);

            JSONArray jsonArray = jsonPassedObj.getJSONArray("Registration");
            // Only the first Registration entry decides which skill is marked.
            JSONObject jObj = jsonArray.getJSONObject(0);
            // Read before the skills list so each skill row can be compared with it.
            String studSkillName = jObj.getString ("SkillName");


            jsonArray = jsonPassedObj.getJSONArray("SkillsList");
            // All skills are written in one block, with no page breaking.
            int rowsCount = jsonArray.length();
            int i = 0;

            PdfPTable table = new PdfPTable (columnNames.length);
            table.setTotalWidth(cellWidths);
            reportWriter.addTextRows(table, columnNames, cellWidths,FONTNE, BaseColor.CYAN);

            PdfPTable newRow = new PdfPTable (table);
            // Row text uses 11-point Times-Roman.
            Font FONT11 = FontFactory.getFont("Times-Roman", 11, BaseColor.BLACK);

            while (i < rowsCount)
            {
                jObj = jsonArray.getJSONObject(i);
                // ++i numbers the row and advances the loop.
                PdfPCell cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT11, 0, 1, 1, 3.0f, 0);
                newRow.addCell(cell);
                // Skill Name
                cell = reportWriter.createTextElement(jObj.getString("SkillName"), FONT11, 2, 0, 1, 3.0f, 0);
                newRow.addCell(cell);

                // The comparison is exact and case-sensitive, so every skill whose name equals the
                // student's is marked.
                if ( jObj.getString ("SkillName").equals(studSkillName))
                    cell = reportWriter.createTextElement("SELECTED", FONT11, 0, 1, 1, 3.0f, 0);
                else
                    cell = reportWriter.createTextElement("", FONT11, 2, 0, 1, 3.0f, 0);

                newRow.addCell(cell);
            }

            // Written at top-down y 340, lower than the other forms, below the heading
            // drawEntrepreneurshipPage draws.
            float endY  = newRow.writeSelectedRows(0,-1,reportWriter.document.leftMargin()-25, reportWriter.toPdfY(340), reportWriter.page);

            BaseFont FONTBOLD = BaseFont.createFont("Times-Bold", "Cp1252", false);
            // The student signature line sits 50 points below the skills table.
            reportWriter.drawCenteredText("STUDENT'S SIGNATURE & DATE:____________________________", 50, reportWriter.toPdfY (endY)+50, FONTBOLD,BaseColor.BLACK,13);
            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Lists the students registered for each vocational skill, one section per skill name. A new
     * section starts a new page, gets a bookmark in the document outline, and prints at most 25
     * rows per page before continuing on the next page. The final portrait A4 page lists every
     * skill with its student total. Students are selected for a skill by filtering "Registrations"
     * on SkillName.
     */
    public Boolean createSkillsRegistrationList (String DataToSave, String fName)
    {
        // skillNames and skillTotal are parallel: one index holds one SkillsList entry's name and
        // total.
        List<String> skillNames = new ArrayList<>();
        List<String> skillTotal = new ArrayList<>();
        try
        {
            JSONObject jsonPassedObj = new JSONObject(DataToSave);
            JSONArray jsonPassedArray = jsonPassedObj.getJSONArray("CourseInfo");
            // Only the first CourseInfo entry supplies the programme and the banner data.
            JSONObject jObjSub = jsonPassedArray.getJSONObject(0);

            String programme = jObjSub.getString("Programme");

            // The order of SkillsList sets the order of sections and summary rows.
            jsonPassedArray = jsonPassedObj.getJSONArray("SkillsList");

            if ( jsonPassedArray.length()>0 )
            {
                for ( int k=0;k<jsonPassedArray.length();k++)
                {
                    JSONObject jObjItem = jsonPassedArray.getJSONObject(k);
                    // Each entry needs both SkillName and Total.
                    skillNames.add(jObjItem.getString("SkillName"));
                    skillTotal.add(jObjItem.getString("Total"));
                }
            }

            // The file is started only after the skill list has been read.
            ResultReportPrinter reportWriter = new ResultReportPrinter (context);
            if (!reportWriter.generateReport(PageSize.A4,fName))
                return false;

            // Margins: left 60, right 100, top 100, bottom 60.
            reportWriter.document.setMargins(60,100,100,60);
            // Every page, including the summary page, uses this title.
            String reportTitle = programme+" SEMESTER VOCATIONAL SKILLS REGISTRATION";

            // Document outline with one entry per skill
            PdfOutline rootOutline = reportWriter.writer.getRootOutline();
            // PageModeUseOutlines asks the viewer to show the bookmarks panel when the file opens.
            reportWriter.writer.setViewerPreferences(PdfWriter.PageModeUseOutlines);
            // FITH makes the parent bookmark fit the page width at the writer's current vertical
            // position.
            PdfDestination destination = new PdfDestination (PdfDestination.FITH, reportWriter.writer.getVerticalPosition(true));
            // The parent bookmark; the entry for each skill is added under it.
            PdfOutline skillsOutline = new PdfOutline(rootOutline,destination, "Vocational Skills List");

            // Five headers for five widths.
            String[] headers = {"S/NO", "MATRIC. NO", "NAMES", "SEX", "GSM NUMBER"};
            // The widths sum to 550 points.
            float[] cellWidths = {35f,
                    100f,
                    255f,
                    60f,
                    100f};
            PdfPTable table = new PdfPTable(5);
            table.setTotalWidth(cellWidths);

            PdfPCell cell;
            PdfPCell cell1;
            Font FONTNE = FontFactory.getFont("Times-Roman", 11, Font.BOLD, BaseColor.BLACK);
            for (int i=0; i < 5;i++) {
                cell1 = new PdfPCell(new Phrase(headers[i], FONTNE));
                // Add Fields
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setPadding(3.0f);
                cell1.setBackgroundColor(BaseColor.CYAN);
                table.addCell(cell1);
            }
            PdfPTable newRow = new PdfPTable(table);

            Font FONT11 = new Font(Font.FontFamily.TIMES_ROMAN, 11);
            BaseFont FONT12 = BaseFont.createFont("Times-Bold", "Cp1252", false);
            // Registrations are filtered for each skill below rather than grouped in advance.
            JSONArray jsonArray = jsonPassedObj.getJSONArray("Registrations");

            // Holds the previous skill's name, so a new page starts only when the name changes
            // from one entry to the next.
            String skilName = "";
            // Holds the row count of the previous skill when read at the start of the next
            // section.
            int rCount = 0;
            // One section per SkillsList entry, in list order.
            for (int v = 0; v < skillNames.size (); v++) {
                // Starting from an empty name, the first entry always starts a section.
                if ( !skillNames.get(v).equals(skilName) )
                {
                    // Each new skill starts a new page, so sections never share a page.
                    reportWriter.document.newPage();
                    int pages = ResultReportPrinter.computePageCount(rCount,25);
                    reportWriter.drawDepartmentPage (jObjSub,reportTitle);
                    // The skill's name, in upper case, is drawn at x 0 and y 110 under the banner.
                    reportWriter.drawCenteredText(skillNames.get(v).toUpperCase(), 0, 110, FONT12,BaseColor.BLACK,12);
                    skilName = skillNames.get (v);
                    // A fresh header-only copy for this skill's rows.
                    newRow = new PdfPTable (table);
                }
               // The outline entry targets the writer's current page, the one newPage() started for this skill.
               new PdfOutline(skillsOutline, PdfAction.gotoLocalPage(reportWriter.writer.getPageNumber(), new PdfDestination(reportWriter.writer.getPageNumber()), reportWriter.writer), skillNames.get(v));
                // Only registrations whose SkillName equals this skill's name are kept.
                jsonPassedArray = settings.filterJsonArray (jsonArray,"SkillName", skillNames.get (v));
                // The count of students for this skill controls the page breaks below.
                rCount = jsonPassedArray.length ();

                // i is the zero-based cursor advanced by ++i, and j is the one-based row number
                // within this skill.
                int i = 0, j = 1;
                while (i < rCount) {

                    JSONObject jObjSub1 = jsonPassedArray.getJSONObject(i);

            // Serial numbers restart at 1 for each skill.
            cell = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT11, 0, 1, 1, 3.0f, 0);
            newRow.addCell(cell);
            // Matric No
            cell = reportWriter.createTextElement(jObjSub1.getString("RegNumber"), FONT11, 2, 1, 1, 3.0f, 0);
            newRow.addCell(cell);

                    // FullNames, Gender and PhoneNo are printed as given.
                    cell = reportWriter.createTextElement(jObjSub1.getString("FullNames"), FONT11, 2, 0, 1, 3.0f, 0);
                    newRow.addCell(cell);

                    cell = reportWriter.createTextElement(jObjSub1.getString("Gender"), FONT11, 2, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);

                    cell = reportWriter.createTextElement(jObjSub1.getString("PhoneNo"), FONT11, 0, 1, 1, 3.0f, 0);
                    newRow.addCell(cell);

                    // Breaks after every 25th row of the skill unless it is its last row. Example:
                    // 60 students give breaks after rows 25 and 50, and rows 51–60 are written
                    // after the loop.
                    if ( (j % 25) == 0 && j!=rCount)
                    {
                        // Written at top-down y 120, below the skill name line.
                        newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-40, reportWriter.toPdfY(120), reportWriter.page);
                        // A fresh copy so the written rows are not repeated.
                        newRow = new PdfPTable(table);
                        // j never exceeds rCount here, so this holds whenever the check above
                        // passed.
                        if ( j < rCount)
                        {
                            reportWriter.document.newPage();
                            reportWriter.drawDepartmentPage (jObjSub,reportTitle);
                            reportWriter.drawCenteredText(skillNames.get(v).toUpperCase(), 0, 110, FONT12,BaseColor.BLACK,12);
                        }
                    }
                    j++;
                }
                int lastPageRows = j % 25;
                // Writes the skill's remaining rows. A skill with no registrations writes only the
                // header row.
                newRow.writeSelectedRows(0, -1, reportWriter.document.leftMargin()-40, reportWriter.toPdfY(120), reportWriter.page);
            }

            // The summary page uses the PageSize.A4 size. It is set before newPage() so that the new page
            // takes that size.
            reportWriter.document.setPageSize(PageSize.A4);
            reportWriter.document.newPage();

            // The summary page's banner uses the same title as the sections.
            reportWriter.drawDepartmentPage (jObjSub, reportTitle);

            // The headers array is reused with three new labels for the summary table.
            headers = new String[]{
                    "\nS/NO", "\nSKILLS / TRADES DESCRIPTION", "NO. OF \nSTUDENTS"};
            // The widths sum to 510 points on portrait A4.
            cellWidths = new float[]{
                    35f,
                    405f,
                    70f};
            // A new three-column table for skill totals.
            PdfPTable table1 = new PdfPTable(3);
            table1.setTotalWidth(cellWidths);

            FONTNE = FontFactory.getFont("Times-Roman", 11, Font.BOLD, BaseColor.BLACK);
            for (int i=0; i < 3;i++) {
                cell1 = new PdfPCell(new Phrase(headers[i], FONTNE));
                // Add Fields
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setPadding(3.0f);
                cell1.setBackgroundColor(BaseColor.CYAN);
                table1.addCell(cell1);
            }
            PdfPTable newRow1 = new PdfPTable(table1);

            // i restarts for the summary rows.
            int i=0;
            FONT11 = new Font(Font.FontFamily.TIMES_ROMAN, 11);
            while(i < skillNames.size())
            {
                // ++i numbers the row, and i - 1 indexes both skill lists.
                cell1 = reportWriter.createTextElement(settings.padString(String.valueOf(++i),3,'0',true), FONT11, 0, 1, 1, 3.0f, 0);
                newRow1.addCell(cell1);
                cell1 = reportWriter.createTextElement(skillNames.get(i-1), FONT11, 2, 0, 1, 3.0f, 0);    // Skill Name
                newRow1.addCell(cell1);
                // The student count is SkillsList's Total, not the number of filtered
                // registrations.
                cell1 = reportWriter.createTextElement(skillTotal.get(i-1), FONT11, 0, 1, 1, 3.0f, 0);    // Skill Total
                newRow1.addCell(cell1);
            }

           // Written at top-down y 93, with x at leftMargin() - 20 = 40 points.
           newRow1.writeSelectedRows(0, -1, reportWriter.document.leftMargin() - 20, reportWriter.toPdfY(93), reportWriter.page);

            // Closing after the summary includes every section page and the totals page.
            reportWriter.document.close();
            return true;
        }
        catch( DocumentException DE)
        {
            DE.printStackTrace();
        }
        catch( Exception DE)
        {
            Toast.makeText(context, DE.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }


}
