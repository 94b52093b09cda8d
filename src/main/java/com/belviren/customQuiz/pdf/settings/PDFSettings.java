package com.belviren.customQuiz.pdf.settings;

import java.io.Serializable;

/**
 * Base page geometry shared by the PDF exporters. All sizes are in scaled units, so a point value
 * of 12 is stored as 72. Serializable, so the saved settings keep their paper size.
 */
public abstract class PDFSettings implements Serializable {


    /** The default horizontal padding for pdfs. */
    public static final int DEFAULT_HORIZONTAL_PADDING = 300;
    /** The default vertical padding for pdfs. */
    public static final int DEFAULT_VERTICAL_PADDING = 450;
    /** This is a 6 times scale factor applied to sizes used in PDFs. */
    public static final int SCALE_FACTOR = 6;
    /** The current height of all pages in use. */
    int pageHeight;
    /** The current width of all pages in use. */
    int pageWidth;
    /** The top and bottom padding of pages in use. */
    int verticalPadding;
    /** The left and right padding of pages in use. */
    int horizontalPadding;
    /** The default width and height of an A4 paper. These are scaled versions of 210 and 297 millimetres. */
    public static final int A4_WIDTH = 3570, A4_HEIGHT = 5052;
    /** The default width and height of an letter paper. These are scaled versions of 8.5 and 11 inches. */
    public static final int LETTER_WIDTH = 3672, LETTER_HEIGHT = 4752;

    /** Creates a new {@link PDFSettings} instance, accepting all default values as declared in this class. */
    public PDFSettings() {

        // Defaults to A4. Padding is 9% of the height and 12% of the width, so A4 gets 454
        // vertical and 428 horizontal units.
        pageWidth = A4_WIDTH; pageHeight = A4_HEIGHT;
        verticalPadding = (int) (pageHeight * 0.09);
        horizontalPadding = (int) (pageWidth * 0.12);

    }

    /**
     * Any height other than A4's reports index 1, including custom heights set through
     * setPageHeight.
     */
    public int getSelectedPaperIndex() { return pageHeight == A4_HEIGHT ? 0 : 1; }

    /**
     * Any index other than 0 selects letter paper. The padding is recomputed from the new size,
     * overwriting any padding set earlier.
     */
    public void setPaperSize(int index) {

        if (index == 0) {
            pageHeight = A4_HEIGHT; pageWidth = A4_WIDTH;
        }
        else {
            pageHeight = LETTER_HEIGHT; pageWidth = LETTER_WIDTH;
        }

        // For letter paper this gives (int)(4752 * 0.09) = 427 and (int)(3672 * 0.12) = 440.
        verticalPadding = (int) (pageHeight * 0.09);
        horizontalPadding = (int) (pageWidth * 0.12);

    }

    /**
     * Returns the width of all pages in use, in units.
     */
    public int getPageWidth() {
        return pageWidth;
    }

    /** Sets the width of all pages in use to that provided. */
    public void setPageWidth(int pageWidth) {
        // Padding is not recomputed here, so the usable width can shrink or go negative.
        this.pageWidth = pageWidth;
    }

    /** Returns the height of all pages in use, in units. */
    public int getPageHeight() {
        return pageHeight;
    }

    /** Sets the height of all pages in use to that provided. */
    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    /** Returns the top and bottom padding of all pages in use, in units. */
    public int getVerticalPadding() {
        return verticalPadding;
    }

    /** Sets the top and bottom padding of all pages in use to that provided. */
    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    /** Returns the left and right padding of all pages in use, in units. */
    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    /** Sets the left and right padding of all pages in use to that provided. */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /** Returns the usable width of all pages in use, in units. This is equivalent to {@link #getPageWidth()} subtract twice {@link #getHorizontalPadding()}. */
    public int getUsableWidth() { return getPageWidth() - (getHorizontalPadding() * 2); }
    /** Returns the usable height of all pages in use, in units. This is equivalent to {@link #getPageHeight()} subtract twice {@link #getVerticalPadding()}. */
    public int getUsableHeight() { return getPageHeight() - (getVerticalPadding() * 2); }

}
