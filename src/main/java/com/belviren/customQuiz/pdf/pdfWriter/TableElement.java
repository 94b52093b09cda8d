package com.belviren.customQuiz.pdf.pdfWriter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.belviren.customQuiz.util.BitmapUtils;

import java.util.Arrays;

/**
 * Lays out one row at a time as side-by-side cells of text, with optional bitmaps stacked under
 * each column, and moves the writer's cursor below the row when done.
 */
public class TableElement implements PDFElement {

    //A list of column widths in pixels.
    int[] columnWidths;

    private Bitmap[][] rowImages = new Bitmap[0][0];
    int columnSpacing = 0;
    int rowSpacing= 0;
    int textPadding = 0;
    int verticalImagePadding = 3;
    TextPaint textPaint;
    PDFWriter writer;


    protected TableElement(PDFWriter writer, int[] columnWidths) {
        this.writer = writer;
        this.columnWidths = columnWidths;
        textPaint = new TextPaint();
    }

    /**
     * Each inner array is copied so that nulling out drawn entries leaves the caller's inner
     * arrays untouched. The outer array is still used and written to directly, and the bitmaps are
     * replaced by resized ones.
     */
    public void setBitmapImages(Bitmap[][] images) {
        if (images != null) {
            for (int i = 0; i < images.length; ++i)
                if (images[i] != null)
                    images[i] = Arrays.copyOf(images[i], images[i].length);
            scaleImages(images);
            rowImages = images;
        }
    }

    private void scaleImages(Bitmap[][] rowImages) {
        for (int i = 0; i < rowImages.length; ++i) {
            if (rowImages[i] != null) {
                for (int j = 0; j < rowImages[i].length; ++j) {
                    Bitmap oldBitmap = rowImages[i][j];
                    if (oldBitmap != null) {
                        // The first index selects the column width, so images[i] holds the bitmaps
                        // for column i.
                        int width = getWidthAt(i);
                        Bitmap newBitmap = BitmapUtils.resizeWidth(oldBitmap, width);
                        rowImages[i][j] = newBitmap;
                    }
                }
            }
        }
    }

    public <T extends CharSequence> void writeRow(T[] row) {
	    writeRow(row, Color.TRANSPARENT);
    }

    public <T extends CharSequence> void writeRow(T[] contents, int backgroundColor){
        TextPaint paint = getTextPaint();
        StaticLayout[] staticLayouts = new StaticLayout[contents.length];
        for (int i = 0; i < staticLayouts.length; i++) {
	        int lineSpacing = 1;
            staticLayouts[i] = new StaticLayout(contents[i], paint, this.getWidthAt(i), Layout.Alignment.ALIGN_NORMAL, lineSpacing, 0, true);
        }
        writeRow(staticLayouts, backgroundColor);
    }

    public void writeRow(StaticLayout[] cells, int backgroundColor) {
        writeRow(cells, backgroundColor, rowImages);
    }

    public void writeRow(StaticLayout[] cells, int backgroundColor, Bitmap[][] rowImages) {
        int maxHeight = 0;
        int maxLines = 0;
        int totalLines = 0;
        for (StaticLayout cell : cells) {
            maxHeight = Math.max(maxHeight, cell.getHeight());
            maxLines = Math.max(maxLines, cell.getLineCount());
            totalLines += cell.getLineCount();
        }

        if (totalLines != 0) {

            // Divides by maxLines, which is nonzero here because totalLines is. A row whose cells
            // have no lines draws nothing, images included.
            int heightPerLine = maxHeight / maxLines;

            // The row height is the larger of the tallest cell and the tallest stack of images
            // plus their padding.
            for (Bitmap[] row : rowImages)
                if (row != null && row.length > 0) {
                    int totalHeightRow = 0;
                    for (Bitmap b : row) {
                        if (b != null) {
                            int imageHeight = b.getHeight() + verticalImagePadding;
                            totalHeightRow += imageHeight;
                        }
                    }
                    maxHeight = Math.max(totalHeightRow, maxHeight);
                }


            int linesLeftOnPage = writer.getRemainingHeight() / heightPerLine;

            // The row is split only when it has more than one line. A single-line row that is too
            // tall moves to the next page whole. A row taller than a full page keeps splitting
            // through the recursive calls.
            if ((writer.availableHeight < maxHeight || (linesLeftOnPage > 1 && writer.getRemainingHeight() < maxHeight)) && maxLines > 1) {
                //If the remaining height is too small to write the answer, split answer between pages.
                StaticLayout[][] halves = splitAnswers(cells, linesLeftOnPage);
                // The split uses pixel height for images but line count for text, so each half's
                // images and text are measured separately.
                Bitmap[][][] bitmapHalves = splitBitmaps(rowImages, writer.getRemainingHeight());

                writeRow(halves[0], backgroundColor, bitmapHalves[0]);
                writeRow(halves[1], backgroundColor, bitmapHalves[1]);
                // The halves drew and recycled every image, so none is drawn again.
                for (Bitmap[] column : rowImages)
                    if (column != null)
                        Arrays.fill(column, null);
            } else {

                // The text cannot be split here, so if it does not fit, it starts on a fresh page.
                if (writer.getRemainingHeight() < maxHeight)
                    writer.nextPage(); //Try to fit the full answer on one page


                //Draw the backgrounds. This gets drawn first so that it will be behind anything else
                drawBackgrounds(maxHeight, backgroundColor);
                //Draw the solutions
                for (StaticLayout cell : cells) {
                    writer.padHorizontally(textPadding);
                    writer.padHorizontally(columnSpacing);
                    writer.drawStaticLayout(cell, false);
                    writer.padHorizontally(textPadding);
                }

                //Offset for image drawing
                writer.currentWidth = writer.settings.getHorizontalPadding();
                // This padding offsets the first image and is subtracted again before the row
                // height is added, so it does not count twice.
                writer.currentHeight += this.verticalImagePadding;
                int startHeight = writer.currentHeight;

                for (int i = 0; i < rowImages.length; ++i) {
                    writer.currentHeight = startHeight;
                    writer.padHorizontally(textPadding);
                    writer.padHorizontally(columnSpacing);

                    Bitmap[] colI = rowImages[i];
                    if (colI != null) {
                        //Draw the bitmaps, and then recycle each bitmap
                        for (int j = 0; j < colI.length; ++j) {
                            Bitmap bitmap = colI[j];
                            if (bitmap != null) {
                                writer.currentHeight += this.verticalImagePadding;
                                writer.drawBitmap(bitmap);
                                writer.padVertically(bitmap.getHeight());
                                // Each bitmap is recycled and its slot nulled after drawing, so
                                // images from one row are never drawn again by a later writeRow
                                // call that uses the stored rowImages.
                                bitmap.recycle();
                            }
                            rowImages[i][j] = null;
                        }
                    }

                    // The cursor moves by the column's inner width rather than its full width.
                    // This matches the text pass, which adds textPadding on both sides and
                    // columnSpacing before each cell.
                    writer.padHorizontally(getWidthAt(i));
                    writer.padHorizontally(textPadding);
                }

                //Move to the next line, and set the width back to the horizontal offset (for backgrounds)
                writer.currentHeight -= this.verticalImagePadding;
                writer.currentHeight += maxHeight + rowSpacing;
                writer.currentWidth = writer.settings.getHorizontalPadding();
            }
        }
    }

    /***
     *
     * @param height height of the backgrounds
     */
    private void drawBackgrounds(int height, int color) {
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(color);
        int alreadyColored = 0;
        for (int columnWidth : columnWidths) {
            // The rectangle's coordinates are not offset by the current width. Each column begins
            // columnSpacing past the previous one, with no spacing before the first.
            Rect background = new Rect(alreadyColored, 0,
                    alreadyColored + columnWidth, height);
            writer.drawRect(background, backgroundPaint, false);
            alreadyColored += columnSpacing + columnWidth;
        }
    }

    /**
     * Takes in a bitmap[][], as in column[bitmap], and splits each column
     * into the bitmaps that fit into the given height and the rest.
     * A column with no bitmap that fits goes fully to the second half.
     *
     * @param contents the bitmaps per column
     * @param heightLeft the height available for the first half
     * @return {bitmaps1, bitmaps2}
     */

    private Bitmap[][][] splitBitmaps(Bitmap[][] contents, int heightLeft) {
        final int FULL_COLUMN_ON_NEXT_PAGE = -2;
        Bitmap[][][] returnArray;

        if (contents == null) {
            returnArray = new Bitmap[][][]{null, null};
        } else {
            int remainingHeight;

            /*
            maxFlag[i] gets set to each column's bitmap index that will still fit on the first page.
             */
            int[] maxFlag = new int[contents.length]; //default to -2
            Arrays.fill(maxFlag, FULL_COLUMN_ON_NEXT_PAGE);
            for (int i = 0; i < contents.length; ++i) {
                remainingHeight = 0;
                Bitmap[] column = contents[i];
                if (column != null) {
                    for (int j = 0; j < column.length; ++j) {
                        Bitmap b = column[j];
                        if (b != null) {
                            // For example, with heightLeft 100, padding 3 and heights 40, 40, 40,
                            // the first two use 86 and the third would need 129, so maxFlag is 1.
                            // Null slots are skipped but stay in place.
                            if (heightLeft < remainingHeight + b.getHeight() + verticalImagePadding) {
                                maxFlag[i] = j - 1; //-1 means none will be included in first half
                                break;
                            } else {
                                remainingHeight += b.getHeight() + verticalImagePadding;
                            }
                        }
                    }
                    // If every non-null bitmap fits, the whole column goes to the first half. A
                    // column with only nulls keeps the -2 flag.
                    if (remainingHeight > 0 && maxFlag[i] == FULL_COLUMN_ON_NEXT_PAGE) {
                        maxFlag[i] = column.length - 1;
                    }
                }
            }


            Bitmap[][] split1 = new Bitmap[contents.length][];
            Bitmap[][] split2 = new Bitmap[contents.length][];


            for (int i = 0; i < contents.length; i++) {

                if (contents[i] != null && contents[i].length != 0)
                    if (maxFlag[i] == FULL_COLUMN_ON_NEXT_PAGE) {
                        split1[i] = null;
                        split2[i] = contents[i];
                    } else {
                        // A flag of -1 means even the first bitmap does not fit, so the first half
                        // gets nothing for this column.
                        if (maxFlag[i] + 1 != 0) {
                            split1[i] = Arrays.copyOfRange(contents[i], 0, maxFlag[i] + 1);
                        } else {
                            split1[i] = null;
                        }
                        // When the whole column fits, split2[i] stays null.
                        if (maxFlag[i] + 1 != contents[i].length) {
                            split2[i] = Arrays.copyOfRange(contents[i], maxFlag[i] + 1, contents[i].length);
                        }
                    }
            }
            returnArray = new Bitmap[][][]{split1, split2};
        }

        return returnArray;
    }


    /**
     * Splits an answer into 2 parts for the given number of lines
     *
     * @param layouts the cells of the row
     * @param linesToFill the number of lines left for the first part
     * @return StaticLayout[][] { answerSplit1, answerSplit2 }
     */
    private StaticLayout[][] splitAnswers(StaticLayout[] layouts,
                                          int linesToFill) {

        StaticLayout[] newLayouts = new StaticLayout[layouts.length];

        for (int i = 0; i < layouts.length; ++i) {
            /* Each index in the cells/splitAnswer represents a cell in a row */
            StaticLayout thisLayout = layouts[i];
            // Splitting on single spaces with limit -1 keeps empty tokens. Joining them back with
            // single spaces then rebuilds the original spacing.
            String[] words = thisLayout.getText().toString().split(" ", -1);
            int numWordsToMoveToNextPage = 1;
            String secondHalf = "";
            String firstHalf = thisLayout.getText().toString();
            /*
               Move words from the end of the first half to the second half until
             the number of lines is less than linesToFill.
            */
            while (thisLayout.getLineCount() >= linesToFill) {

                firstHalf = TextUtils.join(" ", Arrays.copyOfRange(words, 0,
                        words.length - numWordsToMoveToNextPage));
                secondHalf =
                        TextUtils.join(" ", Arrays.copyOfRange(words,
                                words.length - numWordsToMoveToNextPage,
                                words.length));

                thisLayout = new StaticLayout(firstHalf, this.getTextPaint(), this.getWidthAt(i), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                if (firstHalf.equals("")) break;
                ++numWordsToMoveToNextPage;
            }
            // The caller's array is overwritten with the first halves and returned as element 0.
            layouts[i] = thisLayout;
            newLayouts[i] = new StaticLayout(secondHalf, this.getTextPaint(), this.getWidthAt(i), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        }


        return new StaticLayout[][]{layouts, newLayouts};
    }


    /**
     * Gets the width of a column at index i. Cells are already padded
     * properly.
     *
     * @param i the index to get the width from
     * @return the number of pixels allowed to write at
     */
    protected int getWidthAt(int i) {
        int width;
        // Only inner columns lose columnSpacing. The first and last columns keep their full width
        // minus padding on both sides. A table with one column counts as both.
        if (i != 0 && i != columnWidths.length - 1)
            width = columnWidths[i] - columnSpacing - textPadding * 2;
        else
            width = columnWidths[i] - textPadding * 2;

        return width;
    }

    public void setTextPaint(TextPaint paint) {
        this.textPaint = paint;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public int getColumnSpacing() {
        return columnSpacing;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public int getTextPadding() {
        return textPadding;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public int getVerticalImagePadding() {
        return verticalImagePadding;
    }

    public void setVerticalImagePadding(int padding) {
        verticalImagePadding = padding;
    }

    @Override
    public PDFWriter getWriter() {
        return writer;
    }

}
