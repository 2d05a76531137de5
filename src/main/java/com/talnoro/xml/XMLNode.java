package com.talnoro.xml;

import java.util.HashMap;
import java.util.List;

/**
 *	XMLNode represents a basic node in an XML document. This simplifies XML to the bare-bones
 *	The following features from XML are not currently supported:
 *		1. Processing instructions
 *		2. DTDs
 *
 */
public interface XMLNode {

	//=============================================================================================================
	// Text
	// NOTE: setText overrides all previous text set. There is no append.
	//=============================================================================================================
	public abstract void setText(String text);

	public abstract String getText();

	//=============================================================================================================
	// Namespaces
	//=============================================================================================================
	public abstract void addNamespaceDeclaration(Namespace namespace);

	public abstract void removeNamespaceDeclaration(Namespace namespace);

	public abstract List<Namespace> getNamespaceDeclarations();

	//=============================================================================================================
	// Attributes
	// Attributes are set and looked up by QNames
	//=============================================================================================================
	public abstract boolean hasAttribute(QName name);

	public abstract void setAttribute(QName name, String value);

	public abstract void removeAttribute(QName name);

	public abstract String getAttributeValue(QName name);

	public abstract HashMap<QName,String> getAttributes();

	//=============================================================================================================
	// Nodes and Node Hierarchy
	//=============================================================================================================
	public abstract void setParent(XMLNode parent);

	public abstract XMLNode getParent();

	public abstract void addChild(XMLNode child);
	
	public abstract void removeChild(XMLNode child);

	public abstract void addChild(XMLNode child, int index);
	
	public abstract XMLNode getChild(int index);

	public abstract int getChildCount();
	
	public abstract List<XMLNode> getChildren();
	
	//=============================================================================================================
	// QNames
	//=============================================================================================================
	public abstract QName getQName();

	public abstract void setQName(QName qName);
	
	//=============================================================================================================
	// Utilities
	//=============================================================================================================
	public abstract boolean isRoot();
	
	public abstract XMLNode getRoot();
}
