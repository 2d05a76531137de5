/*
 * JAXB binding for a tip: a ref attribute plus a text element whose inner markup is kept as an XML
 * string. The text element goes whole to XMLFragmentHandler, which strips its outer tag, so
 * getText returns, for example, Press <b>Run</b> rather than parsed objects. The nested Text class
 * models the same kind of element as a mixed list of strings and elements.
 */
package com.talnoro.interactiveguides;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Tip complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Tip">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="text" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ref" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tip", propOrder = {
    "text"
})
public class Tip {

  // The annotation routes the element through XMLFragmentHandler instead of normal binding. When
  // the inner content cannot be parsed, this field holds the handler's fixed failure message
  // instead of the markup.
  @XmlAnyElement(value = XMLFragmentHandler.class)
  protected String text;
  // Required in the schema type. With field access, JAXB writes it directly and setRef is not
  // involved.
  @XmlAttribute(name = "ref", required = true)
  protected String ref;

  /**
   * Gets the value of the text property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getText() {
    return text;
  }

  /**
   * Sets the value of the text property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setText(String value) {
    this.text = value;
  }

  /**
   * Gets the value of the ref property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getRef() {
    return ref;
  }

  /**
   * Sets the value of the ref property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setRef(String value) {
    this.ref = value;
  }

  /**
   * <p>
   * Java class for anonymous complex type.
   *
   * <p>
   * The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>
   * &lt;complexType>
   *   &lt;complexContent>
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *       &lt;sequence maxOccurs="unbounded" minOccurs="0">
   *         &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
   *       &lt;/sequence>
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "content"
  })
  public static class Text {

    // Mixed plus lax any-element means text runs arrive as String entries. Child elements arrive
    // as bound objects when JAXB knows their element name and as DOM elements otherwise. For
    // example, Click <b>here</b> becomes the two-entry list of "Click " and the element b.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;

    /**
     * Gets the value of the content property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the content property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getContent().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String } {@link Object }
     *
     *
     */
    public List<Object> getContent() {
      // Same lazy creation as Step.getTip: never null, and the returned list is the live stored
      // one.
      if( content == null ) {
        content = new ArrayList<Object>();
      }
      return this.content;
    }

  }

}
