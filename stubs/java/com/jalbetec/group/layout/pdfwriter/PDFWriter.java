/*
 * Stand-in for the small PDF writer the app bundled under this package (no served package has
 * its calls): builds a PDF 1.4 document from the calls PriceListFragment makes (fonts, text,
 * images, pages) and returns it from asString() with one char per byte, to be written as
 * ISO-8859-1. Coordinates are PDF points counted from the bottom left corner of the page.
 */
package com.jalbetec.group.layout.pdfwriter;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.Deflater;

public class PDFWriter {

    private final int mPageWidth;
    private final int mPageHeight;
    // the content stream of each page
    private final ArrayList<StringBuilder> mPages = new ArrayList<>();
    // font dictionaries, named /F1, /F2... in the order they were first set
    private final ArrayList<String> mFonts = new ArrayList<>();
    // image XObjects (dictionary and stream), named /I1, /I2...
    private final ArrayList<String> mImages = new ArrayList<>();
    private String mFontName;

    public PDFWriter(int pageWidth, int pageHeight) {
        mPageWidth = pageWidth;
        mPageHeight = pageHeight;
        newPage();
    }

    public void newPage() {
        mPages.add(new StringBuilder());
    }

    /**
     * The font of the text added from now on, e.g. ("Type1", "Times-Roman") for one of the
     * standard fonts every reader has.
     */
    public void setFont(String subType, String baseFont) {
        String font = "<< /Type /Font /Subtype /" + subType + " /BaseFont /" + baseFont + " /Encoding /WinAnsiEncoding >>";
        if (!mFonts.contains(font))
            mFonts.add(font);
        mFontName = "/F" + (mFonts.indexOf(font) + 1);
    }

    public void addText(int fromLeft, int fromBottom, int fontSize, String text) {
        StringBuilder page = mPages.get(mPages.size() - 1);
        page.append("BT ").append(mFontName).append(' ').append(fontSize).append(" Tf ")
                .append(fromLeft).append(' ').append(fromBottom).append(" Td (");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '(' || c == ')' || c == '\\')
                page.append('\\');
            // the standard fonts cover Latin-1 only
            page.append(c > 255 ? '?' : c);
        }
        page.append(") Tj ET\n");
    }

    /**
     * Draws the bitmap one point per pixel with its bottom left corner at the given point;
     * transparent pixels are blended over the white page.
     */
    public void addImage(int fromLeft, int fromBottom, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgb = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            for (int k = 0; k < 3; k++) {
                int channel = (pixels[i] >> (16 - 8 * k)) & 0xff;
                rgb[i * 3 + k] = (byte) (255 - (255 - channel) * alpha / 255);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rgb);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished())
            out.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        mImages.add("<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + out.size()
                + " >>\nstream\n" + new String(out.toByteArray(), StandardCharsets.ISO_8859_1) + "\nendstream");
        mPages.get(mPages.size() - 1).append("q ").append(width).append(" 0 0 ").append(height).append(' ')
                .append(fromLeft).append(' ').append(fromBottom).append(" cm /I").append(mImages.size()).append(" Do Q\n");
    }

    /**
     * The whole document: objects 1 catalog, 2 page tree, 3 resources shared by all pages, then
     * the fonts, the images, and a page and its content stream for each page; then the
     * cross-reference table of the objects' byte offsets.
     */
    public String asString() {
        int firstFont = 4;
        int firstImage = firstFont + mFonts.size();
        int firstPage = firstImage + mImages.size();
        StringBuilder resources = new StringBuilder("<< /ProcSet [/PDF /Text /ImageC] /Font <<");
        for (int i = 0; i < mFonts.size(); i++)
            resources.append(" /F").append(i + 1).append(' ').append(firstFont + i).append(" 0 R");
        resources.append(" >> /XObject <<");
        for (int i = 0; i < mImages.size(); i++)
            resources.append(" /I").append(i + 1).append(' ').append(firstImage + i).append(" 0 R");
        resources.append(" >> >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < mPages.size(); i++)
            kids.append(firstPage + 2 * i).append(" 0 R ");

        ArrayList<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + mPages.size() + " >>");
        objects.add(resources.toString());
        objects.addAll(mFonts);
        objects.addAll(mImages);
        for (int i = 0; i < mPages.size(); i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + mPageWidth + " " + mPageHeight
                    + "] /Resources 3 0 R /Contents " + (firstPage + 2 * i + 1) + " 0 R >>");
            String content = mPages.get(i).toString();
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }

        // every char stands for one byte, so lengths in chars are byte offsets
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }
}
