package com.talnoro.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DefaultXMLNode implements XMLNode {
	private String m_text 							= null;
	private List<Namespace> m_namespaceDeclarations = null;
	private HashMap<QName,String> m_attributes 		= null;
	private XMLNode m_parent 				 		= null;
	private List<XMLNode> m_children 				= null;
	private QName m_qName 							= null;

	// setText setter
	@Override
	public void setText(String text) {
		m_text = text;
	}

	// getText getter
	@Override
	public String getText() {
		return m_text;
	}
	
	// Add a namespace declaration
	@Override
	public void addNamespaceDeclaration(Namespace namespace) {
		if (namespace != null) {
			getLazyNamespaceDeclaration(true).add(namespace);
		}
	}
	
	// Remove a namespace declaration
	@Override
	public void removeNamespaceDeclaration(Namespace namespace) {
		getLazyNamespaceDeclaration(true).remove(namespace);;
	}

	// Get all namespace declarations
	@Override
	public List<Namespace> getNamespaceDeclarations() {
		return Collections.unmodifiableList(getLazyNamespaceDeclaration(false));
	}
	
	//=============================================================================================================
	// Attributes
	// Attributes are set and looked up by QNames
	//=============================================================================================================
	@Override
	public boolean hasAttribute(QName name) {
		return getAttributes().containsKey(name);
	}
	
	@Override
	public void setAttribute(QName name, String value) {
		getAttributes().put(name, value);
	}

	@Override
	public void removeAttribute(QName name) {
		getAttributes().remove(name);
	}
	
	@Override
	public String getAttributeValue(QName name) {
		return getAttributes().get(name);
	}
	
	@Override
	public HashMap<QName,String> getAttributes() {
		if (m_attributes == null) {
			m_attributes = new HashMap<QName,String>();
		}
		return m_attributes;
	}
	
	// setParent setter
	@Override
	public void setParent(XMLNode parent) {
		m_parent = parent;
	}

	// getParent getter
	@Override
	public XMLNode getParent() {
		return m_parent;
	}

	// Add a child node (parent node is set automatically)
	@Override
	public void addChild(XMLNode child) {
		getChildren().add(child);
		child.setParent(this);
	}
	
	// Remove a child from the parent
	@Override
	public void removeChild(XMLNode child) {
		child.setParent(null);
		getChildren().remove(child);
	}

	// Add a child node at position index (parent node is set automatically)
	@Override
	public void addChild(XMLNode child, int index) {
		getChildren().add(index, child);
		child.setParent(this);
	}

	// Get a child node at position index
	@Override
	public XMLNode getChild(int index) {
		return getChildren().get(index);
	}

	// Get the number of children
	@Override
	public int getChildCount() {
		return getChildren().size();
	}
	
	// Get a list of children nodes (never null)
	@Override
	public List<XMLNode> getChildren() {
		if (m_children == null) {
			m_children = new ArrayList<XMLNode>();
		}
		return m_children;
	}

	// getQName getter
	@Override
	public QName getQName() {
		return m_qName;
	}

	// setQName setter
	@Override
	public void setQName(QName qName) {
		m_qName = qName;
	}
	
	// Check if the node is the root node of the tree
	@Override
	public boolean isRoot() {
		if (getParent() == null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	// Returns the root node of the tree (which could be itself if it is the root)
	@Override
	public XMLNode getRoot() {
		if (isRoot()) {
			return this;
		}
		else {
			return getParent().getRoot();
		}
	}

	/**
	 * Used for getNamespaceDeclarations and addNamespaceDeclaration
	 * 
	 * @param 		create		if true, create the list reference if it doesn't exist. 
	 * 							False otherwise 
	 * @return 		a safe list from m_namespaceDeclarations
	 */
	private List<Namespace> getLazyNamespaceDeclaration(boolean create) {
		if (m_namespaceDeclarations == null) {
			if (create) {
				m_namespaceDeclarations = new ArrayList<Namespace>();
			}
			else {
				return Collections.emptyList();				
			}
		}
		return m_namespaceDeclarations;
	}
}
