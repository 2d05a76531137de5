package com.talnoro.xml;

import com.talnoro.utils.xml.XMLUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class XMLNodeWriter {
	public static String writeXMLNode (XMLNode node) {
		StringBuffer buffer = new StringBuffer();
		X_writeXMLNode(node, buffer);
		return buffer.toString();
	}
	
	/**
	 * Write out the XML node recursively, including its namespace declarations and attributes.
	 * 
	 * eg.
	 * 
	 * <rootNode xmlns="namespace">
	 * 	<childNode attribName="attribValue">
	 * 		<subNode>Text goes here</subNode>
	 * 	</childNode>
	 * 
	 * 	<secondChildNode>Text goes here</secondChildNode>
	 * </rootNode>
	 * 
	 * @param node
	 * @param buffer
	 */
	private static void X_writeXMLNode (XMLNode node, StringBuffer buffer) {
		// Write the opening tag
		buffer.append ("<");
		QName qName = node.getQName();
		String outputName = X_getOutputName(node, qName);
		
		buffer.append (outputName);
		
	    // Write out namespace declarations
		List<Namespace> namespaceDeclarations = node.getNamespaceDeclarations();
		for (int i=0; i < namespaceDeclarations.size(); i++) {
			Namespace namespace = node.getNamespaceDeclarations().get(i);
	        buffer.append(" ");
	        buffer.append("xmlns");
	        if ((namespace.getPrefix() != null) && (namespace.getPrefix().length() > 0)) {
	        	buffer.append(":" + namespace.getPrefix());
	        }
	        buffer.append("=\"" + XMLUtils.escapeXML(namespace.getUri(), true) + "\"");
		}
		
		// Write out attributes
		HashMap<QName,String> attributes = node.getAttributes();
		Set<QName> attribKeys = attributes.keySet();
		Iterator<QName> iter = attribKeys.iterator();
		while (iter.hasNext()) {
			QName attribName = iter.next();
			String attribValue = attributes.get(attribName);
			buffer.append(" ");
			buffer.append(X_getOutputName(node, attribName));
			buffer.append("=\"" + XMLUtils.escapeXML(attribValue, true) + "\"");
		}
		
		if (((node.getText() != null) && (node.getText().length() > 0)) || (node.getChildCount() > 0)) {
			// Complex element end tag
			buffer.append(">");
			
			// Write out the text (if not null)
			if ((node.getText() != null) && (node.getText().length() > 0)) {
				buffer.append(XMLUtils.escapeXML(node.getText(), true));	
			}
		
			// Write children if available
			for (int i=0; i < node.getChildCount(); i++) {
				X_writeXMLNode(node.getChild(i), buffer);
			}
		
			// Close off this tag
			buffer.append("</" + outputName + ">");
		}
		else {
			// Simply end the element. 
			buffer.append("/>");
		}
	}
	
	/**
	 * Returns the output name to write and attribute or element.
	 * If the namespace is already declared, then use the prefix declared.
	 * If the namespace is not declared, then no prefix is used.
	 * If the namespace is null, the the local name should be used only.
	 * 
	 * @param node		the XML node to use
	 * @param qName		the QName to use
	 * @return the output name
	 */
	private static String X_getOutputName(XMLNode node, QName qName) {		
		// Check for namespace and get the prefix from the node or any of its ancestors
		String namespacePrefix = "";
		XMLNode tmpNode = node;
		while (tmpNode != null) {
			List<Namespace> namespaceDeclarations = tmpNode.getNamespaceDeclarations();
			for (Namespace namespace : namespaceDeclarations) {
				if ((namespace.getUri() != null) && (namespace.getUri().equals(qName.getNamespace()))) {
					namespacePrefix = namespace.getPrefix() != null ? namespace.getPrefix() : "";
					break;
				}
			}
			
			if (namespacePrefix.length()>0) {
				break;
			}
			
			tmpNode = tmpNode.getParent();
		}
		
		// Append colon if necessary
		if (namespacePrefix.length() > 0) {
			namespacePrefix = namespacePrefix + ":";
		}
		
		return namespacePrefix + qName.getLocalName();
	}
}
