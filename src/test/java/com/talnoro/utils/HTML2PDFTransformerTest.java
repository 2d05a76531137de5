package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HTML2PDFTransformerTest {

	@TempDir
	Path dir;

	@Test
	void writesAnA4PdfOfATagSoupPage() throws Exception {
		File pdf = dir.resolve("page.pdf").toFile();
		HTML2PDFTransformer transformer = new HTML2PDFTransformer("<html><body><h1>Test report<p>All 3 tests passed<br>No errors</body>", pdf);
		transformer.setDocumentTitle("Report");
		transformer.transform();

		try (PDDocument doc = Loader.loadPDF(pdf)) {
			String text = new PDFTextStripper().getText(doc);
			assertTrue(text.contains("Test report") && text.contains("All 3 tests passed") && text.contains("No errors"), text);
			assertEquals("Report", doc.getDocumentInformation().getTitle());
			assertEquals(595, doc.getPage(0).getMediaBox().getWidth(), 0.5);
			assertEquals(842, doc.getPage(0).getMediaBox().getHeight(), 0.5);
		}
	}

	@Test
	void takesRelativeImagesFromTheBaseUrl() throws Exception {
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("dot.png").toFile());
		File pdf = dir.resolve("image.pdf").toFile();
		HTML2PDFTransformer transformer = new HTML2PDFTransformer("<p>Chart<img src='dot.png' width=40 height=40>", pdf);
		transformer.setUrlBase(dir.toUri().toURL());
		transformer.transform();

		try (PDDocument doc = Loader.loadPDF(pdf)) {
			PDResources resources = doc.getPage(0).getResources();
			assertTrue(resources.getXObjectNames().iterator().hasNext(), "the page holds no image");
		}
	}
}
