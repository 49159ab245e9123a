/*
 * Lays out student report pages on a PDF with iText. generateReport must run first: it opens the
 * Document on a file and keeps the writer's direct content in page. The page-drawing methods then
 * place text, rules and images at top-down coordinates that toPdfY flips into PDF space, taking
 * student details from AppUtils preferences or from JSON passed in. drawTextAt and
 * drawCenteredText center their text when x is 0, and drawText aligns a Phrase through ColumnText.
 * The static pageNumber and pageCount are shared by all instances: computePageCount sets both, and
 * drawDepartmentPage advances the number for each footer.
 */
package com.welmero.software.studentsmanagementsystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Date;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Element;

import org.json.JSONObject;

import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfContentByte;

/**
 * Helper class for printing results to PDF document
 * <p>
 * The document is created, attached to the writer and opened in generateReport,
 * after which the page drawing methods can write to it.
 */
public class ResultReportPrinter {
    /**
     * Created by generateReport and read by every drawing method for the page size, so it is null
     * until generateReport has run.
     */
    public Document document;
    /**
     * Bound to the document and the output file by generateReport; its direct content becomes
     * page.
     */
    public PdfWriter writer;
    Context context;
    /**
     * Direct content layer that every drawing call writes to, set only after document.open() in
     * generateReport.
     */
    public PdfContentByte page;
    /**
     * Static, so shared by all instances: computePageCount resets it to 0 and drawDepartmentPage
     * pre-increments it for each footer, so numbering starts at 1.
     */
    private static int pageNumber=0;
    /**
     * Total page count shown in department page footers; 0 makes the footer print the page number
     * alone.
     */
    private static int pageCount=0;
    /**
     * Preference store from which most student fields are read by key, also used for the working
     * directory of the passport image.
     */
    private AppUtils store;
    /**
     * Header lines drawn at the top of result, entrepreneurship and exam slip pages; the
     * department page uses only the name.
     */
    private String institutionName="RIVERSIDE COLLEGE";

    private String institutionAddress="P.O. BOX 123, SAMPLETOWN";

    /**
     * The preference store is built from the same context that is used for toasts and resources.
     */
    ResultReportPrinter (Context ctx) {
        context=ctx;
        store=new AppUtils(ctx);
    }

    /**
     * Ceiling division: 45 items at 20 per page gives 45/20 = 2 with remainder 5, so pageCount
     * becomes 3, while 40 items gives exactly 2. Call it before a run of department pages so the
     * counter restarts.
     */
    public static int computePageCount(int totalThings, int perPage){
        pageNumber=0;
        // With zero items pageCount is 0, so footers print the page number alone, and
        // perPage is never divided by. With items present, a perPage of 0 throws
        // ArithmeticException.
        if(totalThings==0){
            pageCount=0;
        }else{
            pageCount=totalThings/perPage;
            if((totalThings%perPage)!=0){
                pageCount++;
            }
        }
        return pageCount;
    }

    /**
     * Returns false after showing the exception message in a toast when the file cannot be opened
     * or the writer fails; true means document is open and page is ready for drawing.
     */
    public Boolean generateReport(Rectangle pageSize, String path){
        //create the document for this report
        document=new Document(pageSize);

        try {
            //now we create the page writer that writes to the given file path
            writer=PdfWriter.getInstance(document, new FileOutputStream(path));

            // Encryption has to be set before document.open(), which is why this check sits
            // between getInstance and open.
            if(store.getPreference("REPORT_TYPE").equals("GET_CHARTED_EXAM")) {
                //charted exam reports are encrypted with the student's credentials
                writer.setEncryption(
                        store.getPreference("RegNumber").getBytes(),  //sets the userpassword
                        store.getPreference("PIN").getBytes(),  //sets the owner password
                        PdfWriter.ALLOW_PRINTING,
                        PdfWriter.ENCRYPTION_AES_128
                );
            }
            // Clearing REPORT_TYPE here means the encryption choice applies to this report only;
            // the next report is unencrypted unless the preference is set again.
            store.putPreference("REPORT_TYPE","");

            //document metadata
            document.addTitle("SIMS - Students Information Management System");
            document.addSubject("SIMS Reporting");
            document.addAuthor("Jane Doe");
            document.addCreator("SIMS Mobile");

            // Opening starts the first page; only after this does the direct content taken on the
            // next line accept drawing.
            document.open();
            page=writer.getDirectContent();
        }catch(Exception ex){
            Toast.makeText(context, ex.getMessage(),Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /**
     * Any exception stops drawing for this page and is shown in a toast. Whatever was already written stays on
     * the page.
     */
    public void drawResultPage(String what){
        try {
            BaseFont titleFont=BaseFont.createFont("Times-Bold","Cp1252",false);
            // An x of 0 makes drawTextAt center the text on the page; 70 is measured from the top
            // edge.
            drawTextAt(institutionName,0,70, titleFont,BaseColor.BLACK,20,0,0);
            drawTextAt(institutionAddress,0,85, titleFont,BaseColor.BLACK,15,0,0);

            BaseFont italicFont=BaseFont.createFont("Times-Italic","Cp1252",false);
            drawTextAt("Motto: Knowledge, Skill and Character",0,108,italicFont,BaseColor.BLACK,13,0,0);

            page.setLineWidth(1.2f);
            // Two rules 3 units apart, red at 93 and blue at 96, each stroked on its own so each
            // keeps its own color.
            page.moveTo(20, toPdfY(93));
            page.lineTo(document.getPageSize().getWidth()-20, toPdfY(93));
            page.setColorStroke(BaseColor.RED);
            page.stroke();

            page.setLineWidth(1.2f);
            page.moveTo(20, toPdfY(96));
            page.lineTo(document.getPageSize().getWidth()-20, toPdfY(96));
            page.setColorStroke(BaseColor.BLUE);
            page.stroke();

            //Embedding the logo
            Image img = toPdfImage(context.getResources().getDrawable(R.drawable.logo));
            // The absolute position is the image's lower-left corner, so the logo rises upward
            // from top-down 110. If toPdfImage returned null, this call throws and the catch ends
            // the page here.
            img.setAbsolutePosition(60,toPdfY(110));
            img.scaleAbsolute(60, 60);
            img.scalePercent(13);
            page.addImage(img);

            //Drawing text stuff on the report
            Font headFont=new Font(Font.FontFamily.TIMES_ROMAN,15,5,BaseColor.BLACK);
            // Default heading, replaced below for summer students and for the statement of result.
            String title=store.getPreference("SelectedSemester")+" SEMESTER, " +
                    store.getPreference("Session")+" ACADEMIC SESSION";
            String sectionLevel=store.getPreference("ProgCode")+" "+
                    store.getPreference("Level")+" "+
                    store.getPreference("Mode");

            //incase it's a summer student
            if(store.getPreference("ProgCategory").toUpperCase().equals("SUMMER")){
                title=store.getPreference("Session")+" ACADEMIC SESSION - SUMMER PROGRAMME";
            }

            // A statement of result overrides the summer title with the Selected* session and
            // level values; its own summer check compares against "Summer" exactly, with case.
            if(what.equals("STATEMENT OF RESULT")){
                title=store.getPreference("SelectedSemester")+" SEMESTER, " +
                        store.getPreference("SelectedSession")+" ACADEMIC SESSION";
                sectionLevel=store.getPreference("SelectedLevel");
                if(store.getPreference("SelectedCategory").equals("Summer")){
                    what+=" (SUMMER)";
                }
            }

            // Alignment 1 centers the text on x 300 rather than on the page width.
            drawText(title.toUpperCase(),headFont,300,140,1,0);
            drawText(what,headFont,300,160,1,0);

            headFont=new Font(Font.FontFamily.TIMES_ROMAN,13,Font.NORMAL,BaseColor.BLACK);
            // Labels are right-aligned (option 2) so they end at x 170, while the values below
            // start left-aligned at 175, leaving a 5-unit gap; rows are 20 units apart.
            drawText("MATRIC. NUMBER: ",headFont,170,190,2,0);
            drawText("FULL NAMES: ",headFont,170,210,2,0);
            drawText("COURSE OF STUDY: ",headFont,170,230,2,0);
            drawText("PROGRAMME: ",headFont,170,250,2,0);
            drawText("LEVEL: ",headFont,170,270,2,0);

            headFont=new Font(Font.FontFamily.TIMES_ROMAN,13,Font.BOLD,BaseColor.BLACK);
            drawText(store.getPreference("RegNumber"),headFont,175,190,0,0);
            drawText(store.getPreference("FullName").toUpperCase(),headFont,175,210,0,0);
            drawText(store.getPreference("CourseName").toUpperCase(),headFont,175,230,0,0);
            drawText(store.getPreference("ProgName").toUpperCase(),headFont,175,250,0,0);
            drawText(sectionLevel,headFont,175,270,0,0);

            String passportPath=store.workingsDir+"/"+store.getPreference("ImgName");
            // The passport is drawn only when isFileNonEmpty reports true for the joined path;
            // otherwise the space stays empty.
            if(store.isFileNonEmpty(passportPath)) {
                //now printing the students passport
                Image imgPassport=Image.getInstance(passportPath);
                // With its lower-left corner at top-down 270 and a height of 90, the photo spans
                // top-down 180 to 270, beside the five detail rows at 190 to 270.
                imgPassport.setAbsolutePosition(465,toPdfY(270));
                imgPassport.scaleAbsolute(90, 90);
                page.addImage(imgPassport);
            }

            String pattern = "dd-MMM-yyyy hh:mm:ss";
            String dateNow=  DateFormat.format(pattern, new java.util.Date()).toString();

            // An x of 30 is not 0, so this text is drawn left-aligned at 30, not centered; a
            // top-down y of height minus 30 lands 30 units above the bottom edge.
            drawCenteredText("MIS Unit - Riverside College",30,document.getPageSize().getHeight()-30,italicFont,BaseColor.BLACK,8);
            // The printed date starts 150 units left of the right edge, on the same footer line.
            drawTextAt("Printed Date: "+dateNow,document.getPageSize().getWidth()-150,document.getPageSize().getHeight()-30,italicFont,BaseColor.BLACK,8,0,0);
        }catch(Exception ex){
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both getString calls run before anything is drawn, so a missing SchName or CosName key
     * throws JSONException, shows a toast and leaves the page blank.
     */
    public void drawDepartmentPage(JSONObject resultInfo, String header){
        try {
            BaseFont font=BaseFont.createFont("Times-Roman","Cp1252",false);
            String facName="SCHOOL OF "+resultInfo.getString("SchName").toUpperCase();
            String courseName="DEPARTMENT OF "+resultInfo.getString("CosName").toUpperCase();
            String sessionSemester;
            // Built from Semester and Session, not the Selected* keys that the result page uses;
            // summer students get the session-only heading instead.
            sessionSemester=store.getPreference("Semester").toUpperCase()+" SEMESTER  "+
                    store.getPreference("Session")+" ACADEMIC SESSION";
            if(store.getPreference("ProgCategory").toUpperCase().equals("SUMMER")){
                sessionSemester=store.getPreference("Session")+" ACADEMIC SESSION - SUMMER PROGRAMME";
            }
            drawTextAt(institutionName,0,30, font,BaseColor.BLACK,13,0,0);
            drawTextAt(facName,0,45, font,BaseColor.BLACK,13,0,0);
            drawTextAt(courseName,0,60, font,BaseColor.BLACK,12,0,0);
            drawTextAt(sessionSemester,0,75, font,BaseColor.BLACK,12,0,0);

            // The caller's header sits at 90, between the rule at 78 and the rule at 93.
            drawTextAt(header,0,90, font,BaseColor.BLACK,12,0,0);

            // Both rules are added to one path and stroked by the single stroke call below, so they
            // share the 0.8 width.
            page.setLineWidth(0.8f);
            page.moveTo(20, toPdfY(78));
            page.lineTo(document.getPageSize().getWidth()-20, toPdfY(78));
            page.setLineWidth(0.8f);
            page.moveTo(20, toPdfY(93));
            page.lineTo(document.getPageSize().getWidth()-20, toPdfY(93));
            page.stroke();

            //we draw the logo at the top left
            Image logo=toPdfImage(context.getResources().getDrawable(R.drawable.logo));
            // Placed at x 30 with its lower-left corner at top-down 75, at the left of the
            // centered heading lines.
            logo.setAbsolutePosition(30,toPdfY(75));
            logo.scaleAbsolute(50, 50);
            logo.scalePercent(13);
            page.addImage(logo);

            //we write the page footer and other honoring texts
            BaseFont footerFont=BaseFont.createFont("Times-Roman","Cp1252",false);
            // Uses Date.toString's default format, unlike the dd-MMM-yyyy pattern on the other
            // pages.
            drawTextAt("Date Printed: "+String.format("%1$s",new Date().toString()),30,document.getPageSize().getHeight()-30,footerFont,BaseColor.BLACK,8,0,0);
            String pageHeading="Pages: %1$d";
            if(pageCount!=0) {
                pageHeading = "Pages: %1$d of %2$d";
            }
            // Pre-increment numbers the first page 1. With pageCount 3 the third call prints
            // "Pages: 3 of 3"; with pageCount 0 the pattern has one placeholder and String.format
            // ignores the extra argument.
            drawTextAt(String.format(pageHeading, ++pageNumber,pageCount),document.getPageSize().getWidth()-70,document.getPageSize().getHeight()-30, footerFont,BaseColor.BLACK,8,0,0);

        }catch (Exception ex){
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same layout as drawResultPage, with the CEVSD heading and the extra school and phone rows
     * pushed 15 to 20 units lower. Any exception ends the page and is shown in a toast.
     */
    public void drawEntrepreneurshipPage(String what){
        // The heading here is fixed, and the semester title uses Session without the summer
        // override.
        try {
            BaseFont titleFont=BaseFont.createFont("Times-Bold","Cp1252",false);
            drawTextAt(institutionName,0,70, titleFont,BaseColor.BLACK,20,0,0);
            drawTextAt(institutionAddress,0,85, titleFont,BaseColor.BLACK,15,0,0);

            BaseFont italicFont=BaseFont.createFont("Times-Italic","Cp1252",false);
            drawTextAt("Motto: Knowledge, Skill and Character",0,108,italicFont,BaseColor.BLACK,13,0,0);

            page.setLineWidth(1.2f);
            page.moveTo(20, toPdfY(93));
            page.lineTo(document.getPageSize().getWidth()-20, toPdfY(93));
            page.setColorStroke(BaseColor.RED);
            page.stroke();

            page.setLineWidth(1.2f);
            page.moveTo(20, toPdfY(96));
            page.lineTo(document.getPageSize().getWidth()-20, toPdfY(96));
            page.setColorStroke(BaseColor.BLUE);
            page.stroke();

            //Embedding the logo
            Image img = toPdfImage(context.getResources().getDrawable(R.drawable.logo));
            img.setAbsolutePosition(60,toPdfY(110));
            img.scaleAbsolute(60, 60);
            img.scalePercent(13);
            page.addImage(img);

            //Drawing text stuff on the report
            Font headFont=new Font(Font.FontFamily.TIMES_ROMAN,12,5,BaseColor.BLACK);
            // Three centered heading lines at 140, 160 and 180, in a 12-point bold underlined
            // font.
            drawText("CENTER FOR ENTREPRENEURSHIP & VOCATIONAL SKILLS DEVELOPMENT".toUpperCase(),headFont,300,140,1,0);
            drawText(what,headFont,300,160,1,0);
            String title=store.getPreference("SelectedSemester")+" SEMESTER, " +
                    store.getPreference("Session")+" ACADEMIC SESSION";
            drawText(title.toUpperCase(),headFont,300,180,1,0);

            headFont=new Font(Font.FontFamily.TIMES_ROMAN,13,Font.NORMAL,BaseColor.BLACK);
            // Seven label rows from 205 to 325, 20 apart, right-aligned to end at x 170.
            drawText("MATRIC. NUMBER: ",headFont,170,205,2,0);
            drawText("FULL NAMES: ",headFont,170,225,2,0);
            drawText("COURSE OF STUDY: ",headFont,170,245,2,0);
            drawText("FACULTY / SCHOOL: ",headFont,170,265,2,0);
            drawText("PROGRAMME: ",headFont,170,285,2,0);
            drawText("LEVEL: ",headFont,170,305,2,0);
            drawText("PHONE NO: ",headFont,170,325,2,0);

            headFont=new Font(Font.FontFamily.TIMES_ROMAN,13,Font.BOLD,BaseColor.BLACK);
            drawText(store.getPreference("RegNumber"),headFont,175,205,0,0);
            drawText(store.getPreference("FullName").toUpperCase(),headFont,175,225,0,0);
            drawText(store.getPreference("CourseName").toUpperCase(),headFont,175,245,0,0);
            drawText(store.getPreference("SchName").toUpperCase(),headFont,175,265,0,0);
            drawText(store.getPreference("ProgName").toUpperCase(),headFont,175,285,0,0);
            String sectionLevel=store.getPreference("ProgCode")+" "+
                    store.getPreference("Level")+" "+
                    store.getPreference("Mode");
            drawText(sectionLevel,headFont,175,305,0,0);
            // Phone number is the last row, at 325.
            drawText(store.getPreference("PhoneNo").toUpperCase(),headFont,175,325,0,0);

            String passportPath=store.workingsDir+"/"+store.getPreference("ImgName");
            if(store.isFileNonEmpty(passportPath)) {
                //now printing the students passport
                Image imgPassport=Image.getInstance(passportPath);
                // Lower-left corner at top-down 310, so the 90-unit photo covers 220 to 310 beside
                // the middle rows.
                imgPassport.setAbsolutePosition(465,toPdfY(310));
                imgPassport.scaleAbsolute(90, 90);
                page.addImage(imgPassport);
            }

            String pattern = "dd-MMM-yyyy hh:mm:ss";
            String dateNow=  DateFormat.format(pattern, new java.util.Date()).toString();

            drawCenteredText("MIS Unit - Riverside College",30,document.getPageSize().getHeight()-30,italicFont,BaseColor.BLACK,8);
            drawTextAt("Printed Date: "+dateNow,document.getPageSize().getWidth()-150,document.getPageSize().getHeight()-30,italicFont,BaseColor.BLACK,8,0,0);
        }catch(Exception ex){
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Draws one slip on the left or right half of a wide page; calling it once with leftSide true
     * and once with false puts two slips on one page. Right-half coordinates reach x 995, so the
     * page must be at least that wide for the right slip to fit.
     */
    public void drawExamSlip(String courseName, String programName, JSONObject student, Boolean leftSide){
        try {
            BaseFont.createFont("Times-Bold","Cp1252",false);
            BaseFont titleFont=BaseFont.createFont("Times-Bold","Cp1252",false);

            if(leftSide) {
                drawTextAt(institutionName, 100, 50, titleFont, BaseColor.BLACK, 18, 0, 0);
                drawTextAt(institutionAddress,150, 65, titleFont, BaseColor.BLACK, 15, 0, 0);
            }else {
                drawTextAt(institutionName, 600, 50, titleFont, BaseColor.BLACK, 18, 0, 0);
                drawTextAt(institutionAddress,650, 65, titleFont, BaseColor.BLACK, 15, 0, 0);
            }

            // The motto uses the bold title font here, unlike the italic motto on the other pages.
            if(leftSide)
                drawTextAt("Motto: Knowledge, Skill and Character", 140, 88, titleFont, BaseColor.BLACK, 13, 0, 0);
            else
                drawTextAt("Motto: Knowledge, Skill and Character", 640, 88, titleFont, BaseColor.BLACK, 13, 0, 0);

            //two header rules under the institution name, on the chosen half of the page
            if(leftSide) {
                // Left rules run from 20 to 485 and right rules from 507 to 995, leaving a gap
                // between the halves.
                page.setLineWidth(1.2f);
                page.moveTo(20, toPdfY(72));
                page.lineTo(485, toPdfY(72));
                page.setColorStroke(BaseColor.RED);
                page.stroke();

                page.setLineWidth(1.2f);
                page.moveTo(20, toPdfY(74));
                page.lineTo(485, toPdfY(74));
                // The second rule of each half is stroked by the shared stroke call after the branch.
                page.setColorStroke(BaseColor.BLUE);
            }else{
                page.setLineWidth(1.2f);
                page.moveTo(507, toPdfY(72));
                page.lineTo(995, toPdfY(72));
                page.setColorStroke(BaseColor.RED);
                page.stroke();

                page.setLineWidth(1.2f);
                page.moveTo(507, toPdfY(74));
                page.lineTo(995, toPdfY(74));
                // Only the color is set here; the shared stroke after the branch draws this blue
                // rule.
                page.setColorStroke(BaseColor.BLUE);
            }
            // Strokes the second rule of whichever half was chosen.
            page.stroke();

            //Embedding the logo
            float logoX=30;
            if(!leftSide){
                logoX=520;
            }
            Image img = toPdfImage(context.getResources().getDrawable(R.drawable.logo));
            img.setAbsolutePosition(logoX,toPdfY(90));
            img.scaleAbsolute(60, 60);
            img.scalePercent(13);
            page.addImage(img);

            //Drawing text stuff on the report
            float incStandard=775;
            if(leftSide){
                incStandard=260;
            }
            Font headFont=new Font(Font.FontFamily.TIMES_ROMAN,15,5,BaseColor.BLACK);
            String title=store.getPreference("SelectedSemester")+" SEMESTER, " +
                    store.getPreference("Session")+" ACADEMIC SESSION";
            drawText(title.toUpperCase(),headFont,incStandard,120,1,0);
            drawText("SEMESTER EXAMINATION SLIP",headFont,incStandard,140,1,0);

            // Labels end at 185 or 700 and values start 5 units later, at 190 or 705, keeping the
            // same gap as the full-page layouts.
            float xwide;
            if(leftSide){
                xwide=185;
            }else{
                xwide=700;
            }
            headFont=new Font(Font.FontFamily.TIMES_ROMAN,13,Font.NORMAL,BaseColor.BLACK);
            drawText("MATRIC. NUMBER: ",headFont,xwide,170,2,0);
            drawText("FULL NAMES: ",headFont,xwide,190,2,0);
            drawText("COURSE OF STUDY: ",headFont,xwide,210,2,0);
            drawText("PROGRAMME: ",headFont,xwide,230,2,0);

            if(leftSide){
                xwide=190;
            }else{
                xwide=705;
            }
            headFont=new Font(Font.FontFamily.TIMES_ROMAN,13,Font.BOLD,BaseColor.BLACK);
            // RegNumber and Names come from the student JSON; a missing key throws after the
            // header is drawn, leaving a partial slip and a toast.
            drawText(student.getString("RegNumber"),headFont,xwide,170,0,0);
            drawText(student.getString("Names").toUpperCase(),headFont,xwide,190,0,0);
            drawText(courseName.toUpperCase(),headFont,xwide,210,0,0);
            drawText(programName.toUpperCase(),headFont,xwide,230,0,0);

            //footer position depends on the half of the page
            float alignX=30;
            if(!leftSide){
                alignX=550;
            }
            String pattern = "dd-MMM-yyyy hh:mm:ss";
            String dateNow=  DateFormat.format(pattern, new java.util.Date()).toString();

            drawCenteredText("MIS Unit - Riverside College",alignX,document.getPageSize().getHeight()-30,titleFont,BaseColor.BLACK,8);
            drawTextAt("Printed Date: "+dateNow,alignX+310,document.getPageSize().getHeight()-30,titleFont,BaseColor.BLACK,8,0,0);
        }catch(Exception ex){
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds one centered, padded cell per header. When the header count equals the table's column
     * count this fills the first row, and setHeaderRows(1) makes iText repeat that row on each
     * page the table spans.
     */
    public void addTextRows(PdfPTable table, String[] headers, float[] columnWidths, Font headerFont, BaseColor backgroundColor){
        Phrase[] phrases=new Phrase[headers.length];
        PdfPCell[] cells=new PdfPCell[headers.length];
        for(int i=0;i<headers.length;i++){
            phrases[i]=new Phrase(headers[i],headerFont);
            cells[i]=new PdfPCell(phrases[i]);
            cells[i].setHorizontalAlignment(Element.ALIGN_CENTER);
            cells[i].setVerticalAlignment(1);
            cells[i].setPadding(3);
            cells[i].setBackgroundColor(backgroundColor);
            table.addCell(cells[i]);
        }
        table.setHeaderRows(1);
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100, so transparent pixels are lost. Any failure,
     * including a drawable that is not a BitmapDrawable, returns null.
     */
    public Image toPdfImage(Drawable drawable) {
        Image output;
        try {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bitmapData = stream.toByteArray();
            output = Image.getInstance(bitmapData);
        } catch (Exception io) {
            return null;
        }
        return output;
    }

    //converts a top-down y coordinate to the PDF's bottom-up one
    public float toPdfY(float topDownY){
        // Flips a top-down y into PDF space, which counts from the bottom: on a page 842 units
        // high, 70 becomes 772.
        return document.getPageSize().getHeight()-topDownY;
    }

    /**
     * caseOption 1 lowercases and 2 uppercases; any other value keeps the text as given. The border
     * is removed only when borderOption is 0, and the column span is set only when colspan is
     * above 0.
     */
    public PdfPCell createTextElement(String text, Font font, int caseOption, int alignOption, int borderOption, float minHeight, int colspan){
        //converting the case
        switch (caseOption){
            case 1: {
                //we are converting the text to lowercase
                text = text.toLowerCase();
            }break;
            case 2: {
                //we are converting to UPPERCASE
                text = text.toUpperCase();
            }break;
        }
        PdfPCell element=new PdfPCell(new Phrase(text,font));
        element.setMinimumHeight(minHeight); //minimum height of the cell
        // alignOption is passed straight to iText, so Element values apply, for example 1 for
        // center.
        element.setHorizontalAlignment(alignOption);  //align the text horizontally
        // Any nonzero borderOption keeps the cell's default border.
        if(borderOption==0) {
            element.setBorder(Rectangle.NO_BORDER); //no border around the text
        }
        //check if the column span is given so we apply it
        if(colspan>0){
            element.setColspan(colspan);
        }
        //finally return the element
        return element;
    }

    //alignOption: 0 left, 1 center, 2 right
    public void drawText(String text, Font font, float x, float y, int alignOption, float rotation){
        Phrase phrase=new Phrase(text,font);
        float realY=toPdfY(y);

        // The phrase carries its Font's color and style, unlike drawTextAt, which takes a BaseFont
        // and a color separately; rotation is in degrees about the anchor point.
        ColumnText.showTextAligned(page, alignOption, phrase,x,realY,rotation);
    }

    /**
     * Works like drawTextAt without case conversion; it centers only when xCoord is exactly 0 and
     * otherwise draws left-aligned at xCoord.
     */
    public void drawCenteredText(String text, float xCoord, float yCoord, BaseFont font, BaseColor color, float fontSize){
        float centeredX=xCoord;
        if(centeredX==0){
            //we need to center the text horizontally
            float textWidth=font.getWidthPoint(text,fontSize);
            //now we have the width, we offset half of it into the center
            centeredX=(document.getPageSize().getWidth()/2)-(textWidth/2);
        }
        float finalY=toPdfY(yCoord);

        // saveState and restoreState wrap the fill color and font change so later drawing on page
        // keeps its earlier settings.
        page.saveState();
        page.beginText();
        page.setColorFill(color);
        page.setFontAndSize(font,fontSize);
        page.showTextAligned(PdfContentByte.ALIGN_LEFT,text,centeredX,finalY,0);
        page.endText();
        page.restoreState();

    }

    /**
     * caseOption works as in createTextElement: 1 lowercases, 2 uppercases and any other value
     * keeps the text. Case is converted before measuring, so centering uses the width of the text
     * as drawn.
     */
    public void drawTextAt(String text, float xCoord, float yCoord, BaseFont font, BaseColor color, float fontSize, int caseOption, float multiLineSpace){
        switch (caseOption){
            case 1: {
                //we are converting the text to lowercase
                text = text.toLowerCase();
            }break;
            case 2: {
                //we are converting to UPPERCASE
                text = text.toUpperCase();
            }break;
        }
        float centeredX=xCoord;
        // Example: on a page 595 wide, text measuring 200 at the given size starts at 297.5 - 100
        // = 197.5. Because 0 triggers centering, text can never be placed at the left edge itself.
        if(centeredX==0){
            //we need to center the text horizontally
            float textWidth=font.getWidthPoint(text,fontSize);
            //now we have the width, we offset half of it into the center
            centeredX=(document.getPageSize().getWidth()/2)-(textWidth/2);
        }
        float finalY=toPdfY(yCoord);

        page.saveState();
        page.beginText();
        page.setColorFill(color);
        page.setFontAndSize(font,fontSize);
        page.showTextAligned(PdfContentByte.ALIGN_LEFT,text,centeredX,finalY,0);
        page.endText();
        page.restoreState();

    }

}
