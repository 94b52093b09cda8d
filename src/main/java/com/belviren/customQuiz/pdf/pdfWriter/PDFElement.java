package com.belviren.customQuiz.pdf.pdfWriter;

/**
 * Shared by the writer and the elements it draws, so each element can reach the writer that owns
 * the page.
 */
public interface PDFElement {

    //every PDF element must have a pdf writer
    PDFWriter getWriter();

}
