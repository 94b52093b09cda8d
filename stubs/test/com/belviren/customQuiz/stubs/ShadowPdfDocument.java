package com.belviren.customQuiz.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the host's PDF writer: android.graphics.pdf.PdfDocument has no native library under
 * Robolectric. Each page is drawn on a white Bitmap through the Canvas that the page hands out;
 * a finished page goes into a real PDF, written with Apache PDFBox, as one picture filling a page
 * of the size that the page's PageInfo gives.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

	private final PDDocument document = new PDDocument();
	private Bitmap current;

	@Implementation
	protected void __constructor__() {
	}

	@Implementation
	protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
		current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
		current.eraseColor(Color.WHITE);
		return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
				ClassParameter.from(Canvas.class, new Canvas(current)),
				ClassParameter.from(PdfDocument.PageInfo.class, info));
	}

	/**
	 * The page argument is ignored and the last started page is finished, unlike Android, which
	 * throws when it is not the current page.
	 */
	@Implementation
	protected void finishPage(PdfDocument.Page page) throws IOException {
		int width = current.getWidth(), height = current.getHeight();
		int[] pixels = new int[width * height];
		current.getPixels(pixels, 0, width, 0, 0, width, height);
		current.recycle();
		current = null;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		PDPage pdfPage = new PDPage(new PDRectangle(width, height));
		document.addPage(pdfPage);
		try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
			content.drawImage(LosslessFactory.createFromImage(document, image), 0, 0, width, height);
		}
	}

	@Implementation
	protected void writeTo(OutputStream out) throws IOException {
		document.save(out);
	}

	@Implementation
	protected void close() throws IOException {
		document.close();
	}
}
