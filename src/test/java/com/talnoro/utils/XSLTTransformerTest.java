package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.xml.transform.TransformerConfigurationException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XSLTTransformerTest {

	@TempDir
	Path dir;

	@Test
	void transformsWithIncludesAndTheEntitiesOfTheDefaultLocale() throws Exception {
		Files.writeString(dir.resolve("main.xsl"), "<?xml version='1.0'?>\n"
				+ "<!DOCTYPE xsl:stylesheet [<!ENTITY greeting SYSTEM 'greeting.ent'>]>\n"
				+ "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:include href='name.xsl'/><xsl:output method='text'/>"
				+ "<xsl:template match='/'>&greeting; <xsl:apply-templates/></xsl:template></xsl:stylesheet>");
		Files.writeString(dir.resolve("name.xsl"), "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='name'><xsl:value-of select='.'/>!</xsl:template></xsl:stylesheet>");
		Files.writeString(dir.resolve("greeting.ent"), "Hello");
		Files.writeString(dir.resolve("greeting_fr.ent"), "Bonjour");

		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ENGLISH);
			assertEquals("Hello Ann!", XSLTTransformer.transform("<name>Ann</name>", dir.resolve("main.xsl").toUri()));
			Locale.setDefault(Locale.FRANCE);
			assertEquals("Bonjour Ann!", XSLTTransformer.transform("<name>Ann</name>", dir.resolve("main.xsl").toUri()));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	void refusesAStylesheetWithABadExpression() throws Exception {
		Path xsl = Files.writeString(dir.resolve("bad.xsl"), "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='/'><xsl:value-of select='(('/></xsl:template></xsl:stylesheet>");
		assertThrows(TransformerConfigurationException.class, () -> XSLTTransformer.transform("<a/>", xsl.toUri()));
	}

	@Test
	void loadsAFileInTheEncodingThatItsByteOrderMarkNames() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(new byte[] { (byte) 0xFE, (byte) 0xFF });
		bytes.write("<a x=\"\u00e9\"\n/>".getBytes(StandardCharsets.UTF_16BE));
		Path file = Files.write(dir.resolve("a.xml"), bytes.toByteArray());
		assertEquals("<a x=\"\u00e9\" \n/>\n", XSLTTransformer.load(file.toUri().toURL()));
	}
}
