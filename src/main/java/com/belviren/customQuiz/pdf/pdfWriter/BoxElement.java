/*
 * Draws an outlined rectangle at the PDFWriter's cursor, with an optional title above it, and
 * splits it across pages when it does not fit. drawBox first moves to a new page when less than
 * the minimum height plus the title's height remains but an empty page could hold that much. It
 * then draws the title once and clears it, so continuation pages get no title. When the box is
 * taller than the space left, the part that fits is drawn and drawBox recurses on the next page
 * with the rest.
 */
package com.belviren.customQuiz.pdf.pdfWriter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class BoxElement implements PDFElement{

    int verticalOffset = 0;
    int horizontalOffset = 0;
    PDFWriter writer;
    Paint paint;
    Rect box;
    String title = null;
    int titleSize = 21;
    /**
     * Smallest height worth starting a box with, and the size a leftover piece must exceed to be
     * carried to another page.
     */
    int MIN_BOX_HEIGHT = 75;

    public BoxElement(PDFWriter writer, int offsetX, int offsetY, int sizeX, int sizeY){
        this.writer = writer;
        this.paint = getDefaultPaint();
        this.verticalOffset = offsetY;
        this.horizontalOffset = offsetX;
        this.box = new Rect(0,0,sizeX,sizeY);
    }

    public BoxElement(PDFWriter writer, int sizeX, int sizeY){
        this.writer = writer;
        this.paint = getDefaultPaint();
        this.box = new Rect(0,0,sizeX,sizeY);
    }

    public BoxElement(PDFWriter writer, Rect boxDimensions){
        this.writer = writer;
        this.paint = getDefaultPaint();
        this.box = boxDimensions;
    }

    public void setMinHeight(int minHeight){
        this.MIN_BOX_HEIGHT = minHeight;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setTitleSize(int size){
        this.titleSize = size;
    }

    public void setPaint(Paint paint){
        this.paint = paint;
    }

    public Paint getPaint(){
        return this.paint;
    }

    public void drawBox(){
        int heightLeft = writer.getRemainingHeight();
        int maxHeightPossible = writer.getMaxAvailableHeight();
        StaticLayout titleStatic = getTitleLayout();
        int titleHeight = (titleStatic==null?0:titleStatic.getHeight());

        //if the writer is not at least the minimum height, we need to start with a new page.
        if(heightLeft<(MIN_BOX_HEIGHT+titleHeight) && maxHeightPossible>=(MIN_BOX_HEIGHT+titleHeight)){
            // The check against the full page height stops this recursion from repeating forever
            // when even an empty page is too short.
            writer.nextPage();
            drawBox();
            return;
        }

        writer.padHorizontally(horizontalOffset); //offset
        writer.padVertically(verticalOffset);

        if(titleStatic!=null){
            writer.drawStaticLayout(titleStatic, true);
            setTitle(null); //only add title once, up top
        }

        heightLeft = writer.getRemainingHeight(); //reset to include title

        if(heightLeft>=(box.height()+verticalOffset)){
            writer.padHorizontally(horizontalOffset); //offset
            writer.padVertically(verticalOffset);
            writer.drawRect(box, getPaint(), true);
            return;
        }

        //the box does not fit on this page, so split it
        Rect thisBox = new Rect(0,0, box.width(), writer.getRemainingHeight() - verticalOffset);

        writer.padHorizontally(horizontalOffset);
        writer.padVertically(verticalOffset);

        writer.drawRect(thisBox, getPaint(), true);

        //create smaller box.
        box = new Rect(0,0,box.width(), box.height() - thisBox.height());
        if(box.height()>MIN_BOX_HEIGHT){
            writer.nextPage();
            drawBox();
        }
    }


    @Override
    public PDFWriter getWriter() {
        return writer;
    }



    //HELPERS
    private StaticLayout getTitleLayout(){
        if (title==null) return null;

        //build title box.
        return new StaticLayout(title,  new TextPaint(), writer.getRemainingWidth(), Layout.Alignment.ALIGN_NORMAL, 1f,0f,false);
    }

    private static Paint getDefaultPaint(){
        Paint paint =  new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        // STROKE style makes drawRect draw only the outline, three units wide, not a filled block.
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

}
