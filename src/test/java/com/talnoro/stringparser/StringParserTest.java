package com.talnoro.stringparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class StringParserTest {

	private static final String XML = "<order><item>pen</item><item>ink</item><price>2.5</price></order>";

	@Test
	void copyGivesTheWholeContents() throws Exception {
		assertEquals("a b c", new StringParser("a b c", StringParser.COPY).parseString("ignored").getAsString());
	}

	@Test
	void regexGivesTheGroupOfTheNthMatchOrNoMatch() throws Exception {
		StringParser parser = new StringParser("id=12; id=345", StringParser.REG_EX);
		assertEquals("345", parser.parseString("id=(\\d+)", 2, 1).getAsString());
		assertFalse(parser.parseString("id=(\\d+)", 3, 1).matched());
	}

	@Test
	void xpathGivesTheNthNodeOrNoMatch() throws Exception {
		StringParser parser = new StringParser(XML, StringParser.XPATH);
		assertEquals("ink", parser.parseString("/order/item/text()", 2).getAsString());
		assertFalse(parser.parseString("/order/total", 1).matched());
		assertTrue(parser.matches("/order/price"));
		assertFalse(parser.matches("/order/total"));
	}

	@Test
	void xpathGivesAttributesAsTheirValues() throws Exception {
		StringParser parser = new StringParser("<shop><item price='2.5'/><item price='4'/></shop>", StringParser.XPATH);
		assertEquals("2.5", parser.parseString("/shop/item[1]/@price", 1).getAsString());
		assertEquals("2.5" + System.lineSeparator() + "4" + System.lineSeparator(), parser.parseString("/shop/item/@price").getAsString());
	}

	@Test
	void xpath2EvaluatesFunctionsOverTheDocumentOrNoMatch() throws Exception {
		StringParser parser = new StringParser(XML, StringParser.XPATH2);
		assertEquals("PEN", parser.parseString("upper-case(/order/item[1])", 1).getAsString());
		assertEquals("<item>ink</item>", parser.parseString("/order/item[2]", 1).getAsString());
		assertFalse(parser.parseString("/order/total", 1).matched());
	}

	@Test
	void xpathOverTextThatIsNoXmlFailsToParse() throws Exception {
		StringParser parser = new StringParser("not <xml", StringParser.XPATH);
		assertThrows(ParseException.class, () -> parser.parseString("/a", 1));
		assertThrows(ParseException.class, () -> parser.matches("/a"));
		StringParser parser2 = new StringParser("not <xml", StringParser.XPATH2);
		assertThrows(ParseException.class, () -> parser2.parseString("/a"));
		assertThrows(ParseException.class, () -> parser2.parseString("/a", 1));
	}

	@Test
	void anUnknownParserTypeIsRefused() {
		assertThrows(Exception.class, () -> new StringParser("x", "Telepathy"));
	}
}
