package com.belviren.customQuiz.pdf.pdfWriter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.belviren.customQuiz.pdf.settings.PDFSettings;
import com.belviren.customQuiz.util.Base64Extractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Keeps one PdfDocument and a cursor (currentWidth, currentHeight) on the current page. The max
 * values mark the inner edge of the padding, and the available values give the usable width and
 * height.
 */
public class PDFWriter implements PDFElement {

    public PDFSettings settings;
    File pdfFileDestination;

    protected int currentHeight;
    protected int currentWidth;
    protected int maxHeight;
    protected int maxWidth;
    protected int availableHeight;
    protected int availableWidth;

    PdfDocument pdfDocument;
    PdfDocument.Page currentPage;
    int pageNumber = 1;
    Canvas currentCanvas;

    public PDFWriter(PDFSettings settings, File pdfFileDestination){
        this.settings = settings;
        this.pdfFileDestination = pdfFileDestination;
        this.pdfDocument = new PdfDocument();

        this.currentPage = pdfDocument.startPage(getPageInfo());
        this.currentCanvas = currentPage.getCanvas();

        startPage(currentCanvas);
    }

    /**
     * Completes the last open page and writes the whole document to the file. The document is
     * closed afterwards, so the writer cannot be used again.
     */
    public void finish() throws IOException {
        finishPage(currentPage.getCanvas());
        pdfDocument.finishPage(currentPage);
        // The stream and the document are closed when the write fails too.
        try (FileOutputStream oStream = new FileOutputStream(pdfFileDestination)) {
            this.pdfDocument.writeTo(oStream);
        } finally {
            this.pdfDocument.close();
        }
    }

    @Override
    public PDFWriter getWriter() {
        return this;
    }

    //subclasses can override this to supply a header
    public StaticLayout getHeader(){
        return null;
    }

    public StaticLayout getFooter(){
        return null;
    }

    //adds plain text in black
    public void addText(String text, int fontSize){
        this.addText(text,fontSize, Color.BLACK);
    }

    //add large length of text
    public void addText(String text, int fontSize, int defaultColor){

        //separate each new line into a different text element.
        String[] splitOnNewLine = text.split("\n");
        for(String eachLine:splitOnNewLine){
            SpannableString lineInfo = new SpannableString(eachLine);
            addTextLine(lineInfo, fontSize, defaultColor);
        }

    }


    //method to create a table.
    protected TableElement startTable(int columns){
        // Integer division, so any remainder is left unused. For example, 500 width across 3
        // columns gives 166 per column, with 2px unused.
        int widthPerColumn = this.availableWidth/columns;
        int[] cols = new int[columns];
        Arrays.fill(cols,widthPerColumn);
        return startTable(cols);
    }

    //method to create a table.
    protected TableElement startTable(int[] columnSpacingArr){
        TableElement table = new TableElement(this, columnSpacingArr);
        table.setColumnSpacing(1);
        table.setRowSpacing(1);
        table.setTextPadding(3);
        return table;
    }

    //draws a static layout with coordinates
    protected void drawStaticLayout(StaticLayout sl, int x, int y, boolean updateCursor){
        this.currentCanvas.translate(x,y);
        sl.draw(this.currentCanvas);
        this.currentCanvas.translate(-x,-y);
        if (updateCursor){
            // Moves the cursor to the layout's bottom-right corner, in absolute coordinates,
            // instead of advancing it.
            this.currentHeight = y+sl.getHeight();
            this.currentWidth = x+sl.getWidth();
        }
    }

    //draws the static layout in the center
    protected void drawStaticLayoutCenter(StaticLayout sl, Rect rect, boolean updateCursor){
        int centerX = rect.centerX();
        int centerY = rect.centerY();

        centerX -= sl.getWidth()/2;
        centerY -= sl.getHeight()/2;

        this.drawStaticLayout(sl, centerX, centerY, updateCursor);
    }

    public void drawRect(Rect rect, Paint paint, boolean updateCursor){
        // The rectangle is drawn relative to the cursor, not the page origin.
        this.currentCanvas.translate(currentWidth, currentHeight);
        currentCanvas.drawRect(rect, paint);
        this.currentCanvas.translate(-currentWidth, -currentHeight);

        if (updateCursor){
            // With the cursor update, both axes advance together. The cursor ends at the
            // rectangle's far corner, not at the start of a new row.
            this.currentHeight += rect.height();
            this.currentWidth += rect.width();
        }
    }

    //use to draw a line at position of the rectangle without translation
    protected void drawRectAsIs(Rect rect, Paint paint){
        this.currentCanvas.drawRect(rect,paint);
    }

    public int getRemainingHeight(){
        return maxHeight-currentHeight;
    }

    public int getRemainingWidth(){
        return maxWidth-currentWidth;
    }

    public int getMaxAvailableHeight(){
        return availableHeight;
    }

    public int getMaxAvailableWidth(){
        return availableWidth;
    }

    public void padHorizontally(int space){
        currentWidth += space;
    }

    public void padVertically(int space){
        currentHeight += space;
    }



    //--------------------------------------------------------------------------------
    // Protected Methods
    //--------------------------------------------------------------------------------




    //by default, should not do HTML text on new lines
    protected void addTextLineHTML(Spanned questionText, int fontSize, int defaultColor){
        this.addTextLine(questionText, fontSize, defaultColor);
    }

    //by default, this should not apply HTML
    protected void addTextLine(String text, int fontSize){
        this.addTextLine(new SpannableString(text), fontSize, Color.BLACK);
    }

    protected void addTextLine(Spanned questionText, int fontSize, int defaultColor){

        TextPaint questionPaint = new TextPaint();
        questionPaint.setTextSize(fontSize);
        questionPaint.setColor(defaultColor);

        // Text wraps at the full usable width from the left padding. It does not use the remaining
        // width after the cursor's current x.
        StaticLayout questionTextLayout = new android.text.StaticLayout(questionText, questionPaint,  this.availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

        //move down to the next row instead of advancing the width
        this.drawStaticLayout(questionTextLayout, true);
    }


    //adds a new line
    protected void addLine(int spaceFromLastItem ){
        //the next Y we should draw it at
        this.currentHeight += spaceFromLastItem;

        //if we are going to be off the available writing space, add a new page
        if(this.currentHeight+1 > this.maxHeight){
            this.nextPage();
        }

        //draw line across the bottom
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // The line runs from the cursor's x to the right margin, so an indented cursor gives a
        // shorter line.
        this.currentCanvas.drawRect(currentWidth,currentHeight,maxWidth,(currentHeight+1),paint);

        //add 1, line height is 1px
        this.currentHeight++;
    }

    //draws a static layout at the cursor position
    protected void drawStaticLayout(StaticLayout sl,  boolean newRow){
        int ww = sl.getWidth();
        int hh = sl.getHeight();

        int whereToPlaceVertically = this.currentHeight;
        int whereToPlaceHorizontally = this.currentWidth;

        //change page?
        if(whereToPlaceVertically+hh>this.maxHeight){
            this.nextPage();
            whereToPlaceVertically = this.currentHeight;
        }

        this.currentCanvas.translate(whereToPlaceHorizontally, whereToPlaceVertically );
        sl.draw(this.currentCanvas);
        this.currentCanvas.translate(-whereToPlaceHorizontally, -whereToPlaceVertically );

        if (newRow){
            this.currentHeight += hh;
        } else{
            this.currentWidth += ww;
        }
    }



    //method to safely put a BM in the cursor position without updating the cursor position
    public void drawBitmap(Bitmap bm){
        this.currentCanvas.drawBitmap(bm, currentWidth, currentHeight, new Paint());
    }

    public void drawBitmapAndPad(Bitmap bm){
        this.drawBitmap(bm);
        this.padVertically(bm.getHeight());
    }



    protected void addPicture(Bitmap drawable){
        Paint paint = new Paint();

        //change page?
        if(drawable.getHeight()>this.getRemainingHeight()){
            nextPage();
        }

        this.currentCanvas.translate(currentWidth, currentHeight);
        this.currentCanvas.drawBitmap(drawable, 0,0, paint);
        this.currentCanvas.translate(-currentWidth, -currentHeight);

        //increase y index
        this.currentHeight += drawable.getHeight();
    }


    /**
     * Called for every page. It puts the cursor back at the top-left padding corner and works out
     * the limits from the canvas size.
     */
    private void startPage(Canvas currentPage){
        //set offsets and dimensions
        this.currentHeight = (settings.getVerticalPadding());
        this.maxHeight = (currentPage.getHeight() - settings.getVerticalPadding());

        this.currentWidth = (settings.getHorizontalPadding());
        this.maxWidth = (currentPage.getWidth() - settings.getHorizontalPadding());

        this.availableHeight = currentPage.getHeight() - 2*settings.getVerticalPadding();
        this.availableWidth = currentPage.getWidth() - 2*settings.getHorizontalPadding();
    }



    //call this every time a page finishes.
    protected void finishPage(Canvas pageToFinish){

        // The header and footer are drawn only as each page finishes, centred in the top and
        // bottom padding, and positioned at the cursor's current x.
        StaticLayout header = this.getHeader();
        if (header!=null){


            int headerHeight =  (settings.getVerticalPadding()/2 - header.getHeight()/2);
            pageToFinish.translate(currentWidth,headerHeight);
            header.draw(pageToFinish);
            pageToFinish.translate(-currentWidth,-headerHeight);

        }

        //print footer as well on  page
        StaticLayout footer = this.getFooter();
        if(footer!=null){
            int placeToPrint = pageToFinish.getHeight() - footer.getHeight()/2 - settings.getVerticalPadding()/2;

            pageToFinish.translate(currentWidth,placeToPrint);
            footer.draw(pageToFinish);
            pageToFinish.translate(-currentWidth,-placeToPrint);

        }


    }

    //loads a bitmap from the picture file, scaled down to fit the page
    protected Bitmap loadPicture(File pictureLocation){
        Bitmap pic =  new Base64Extractor().convert(pictureLocation);

        int picWidth = pic.getWidth();
        int picHeight = pic.getHeight();


        // Example: a 2000x1000 picture with 500 available width becomes 500x250. A height cap then
        // rescales the width from the same ratio.
        double aspectRatioA = (picHeight+.0)/picWidth;
        double aspectRatioB = 1/aspectRatioA;

        //make the picture smaller so it fits
        if(picWidth > this.availableWidth){
            picWidth = this.availableWidth;
            picHeight = (int)(picWidth * aspectRatioA);
        }

        if (picHeight > this.availableHeight){
            picHeight = this.availableHeight;
            picWidth = (int)(picHeight * aspectRatioB) ;
        }

        return Bitmap.createScaledBitmap(pic,picWidth,picHeight, false);


    }

    private PdfDocument.PageInfo getPageInfo(){
        // pageNumber is never incremented here, so every page is created with the same number.
        PdfDocument.PageInfo.Builder builder = new PdfDocument.PageInfo.Builder(settings.getPageWidth(), settings.getPageHeight(), pageNumber);
        return builder.create();
    }



    /**
     * The current page must be finished before the next one is started. PdfDocument allows only
     * one open page at a time.
     */
    public void nextPage() {

        //finish page
        this.finishPage(currentPage.getCanvas());
        pdfDocument.finishPage(currentPage);

        //start new page
        currentPage = pdfDocument.startPage(getPageInfo());
        currentCanvas =  currentPage.getCanvas();

        //set cursor values
        startPage(currentCanvas);
    }



}
