package com.talnoro.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class XMLNodeWriterTest {

	private static final String NS = "urn:orders";

	@Test
	void writesTheTreeWithPrefixesFromTheDeclaringAncestor() {
		XMLNode root = new DefaultXMLNode();
		root.setQName(new QName(NS, "order"));
		root.addNamespaceDeclaration(new Namespace("o", NS));
		XMLNode item = new DefaultXMLNode();
		item.setQName(new QName(NS, "item"));
		item.setAttribute(new QName(null, "qty"), "2");
		item.setText("pen");
		root.addChild(item);
		XMLNode note = new DefaultXMLNode();
		note.setQName(new QName(null, "note"));
		root.addChild(note);

		assertEquals("<o:order xmlns:o=\"urn:orders\"><o:item qty=\"2\">pen</o:item><note/></o:order>",
				XMLNodeWriter.writeXMLNode(root));
		assertEquals(root, note.getRoot());
	}

	@Test
	void escapesMarkupCharactersInAttributeValuesAndText() {
		XMLNode node = new DefaultXMLNode();
		node.setQName(new QName(null, "note"));
		node.setAttribute(new QName(null, "title"), "say \"hi\" & <bye>");
		node.setText("a < b & c");

		assertEquals("<note title=\"say &quot;hi&quot; &amp; &lt;bye&gt;\">a &lt; b &amp; c</note>",
				XMLNodeWriter.writeXMLNode(node));
	}
}
