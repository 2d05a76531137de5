/*
 * Stand-in for PD4ML's org.zefer.pd4ml.PD4ML, the HTML to PDF renderer, which no registry serves: the
 * members HTML2PDFTransformer calls. jsoup reads the HTML, tag soup included; the settings go into the
 * page's head as CSS and meta data, and openhtmltopdf lays the page out and writes the PDF. With an
 * HTML width the page is laid out that many CSS pixels wide and then scaled to fit the page size.
 */
package org.zefer.pd4ml;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Locale;
import java.util.Properties;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.util.Matrix;
import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;

import com.openhtmltopdf.outputdevice.helper.BaseRendererBuilder.FontStyle;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

public class PD4ML {

	/** A4 in points. */
	public static final Dimension A4 = new Dimension(595, 842);

	/** CSS pixels are drawn at 96 per inch, 0.75 of a point. */
	private static final float POINTS_PER_PIXEL = 0.75f;

	private int htmlWidth;
	private Dimension pageSize = A4;
	private Insets pageInsets = new Insets(0, 0, 0, 0);
	private String authorName;
	private String documentTitle;
	private boolean imgSplit = true;
	private final Properties fonts = new Properties();

	public void setHtmlWidth(int htmlWidth) {
		this.htmlWidth = htmlWidth;
	}

	public void setPageSize(Dimension pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageInsets(Insets pageInsets) {
		this.pageInsets = pageInsets;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}

	public void enableImgSplit(boolean imgSplit) {
		this.imgSplit = imgSplit;
	}

	/**
	 * Uses the fonts listed in a file that {@link PD4Util#generateFontPropertiesFile} wrote. openhtmltopdf
	 * always embeds (a subset of) the fonts it uses.
	 */
	public void useTTF(String fontsProperties, boolean embed) throws FileNotFoundException {
		try (InputStream in = new FileInputStream(fontsProperties)) {
			fonts.load(in);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new FileNotFoundException(fontsProperties + ": " + e.getMessage());
		}
	}

	public void render(StringReader html, OutputStream pdf) throws InvalidParameterException, IOException {
		render(html, pdf, null);
	}

	public void render(StringReader html, OutputStream pdf, URL urlBase) throws InvalidParameterException, IOException {
		StringWriter text = new StringWriter();
		html.transferTo(text);
		String base = urlBase == null ? null : urlBase.toString();
		Document doc = Jsoup.parse(text.toString(), base == null ? "" : base);

		// The factor from the laid out page to the PDF page: 1 without an HTML width.
		float scale = htmlWidth <= 0 ? 1
				: (pageSize.width - pageInsets.left - pageInsets.right) / (htmlWidth * POINTS_PER_PIXEL);
		String css = String.format(Locale.ROOT, "@page { size: %fpt %fpt; margin: %fpt %fpt %fpt %fpt; }",
				pageSize.width / scale, pageSize.height / scale, pageInsets.top / scale, pageInsets.right / scale,
				pageInsets.bottom / scale, pageInsets.left / scale);
		if (!imgSplit) {
			css += " img { page-break-inside: avoid; }";
		}
		doc.head().appendElement("style").appendChild(new DataNode(css));
		if (documentTitle != null) {
			doc.title(documentTitle);
		}
		if (authorName != null) {
			doc.head().appendElement("meta").attr("name", "author").attr("content", authorName);
		}

		PdfRendererBuilder builder = new PdfRendererBuilder().withW3cDocument(W3CDom.convert(doc), base);
		for (String path : fonts.stringPropertyNames()) {
			// family,weight,style as PD4Util writes them
			String[] font = fonts.getProperty(path).split(",");
			builder.useFont(new File(path), font[0], Integer.valueOf(font[1]), FontStyle.valueOf(font[2]), true);
		}
		if (scale == 1) {
			builder.toStream(pdf).run();
			return;
		}
		ByteArrayOutputStream laidOut = new ByteArrayOutputStream();
		builder.toStream(laidOut).run();
		try (PDDocument scaled = Loader.loadPDF(laidOut.toByteArray())) {
			for (PDPage page : scaled.getPages()) {
				try (PDPageContentStream content = new PDPageContentStream(scaled, page, PDPageContentStream.AppendMode.PREPEND, false)) {
					content.transform(Matrix.getScaleInstance(scale, scale));
				}
				page.setMediaBox(new PDRectangle(pageSize.width, pageSize.height));
				for (PDAnnotation annotation : page.getAnnotations()) {
					PDRectangle r = annotation.getRectangle();
					annotation.setRectangle(new PDRectangle(r.getLowerLeftX() * scale, r.getLowerLeftY() * scale,
							r.getWidth() * scale, r.getHeight() * scale));
				}
			}
			scaled.save(pdf);
		}
	}
}
