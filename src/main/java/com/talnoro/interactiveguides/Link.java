/*
 * JAXB binding for a link: a required text child element and a required ref attribute, read
 * straight into the fields because access is by field.
 */
package com.talnoro.interactiveguides;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Link complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Link">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="text" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "Link", propOrder = {
    "text"
})
public class Link {

  // With field access, JAXB sets this field directly and never calls setText. The required flag
  // shapes the schema type but does not by itself make unmarshalling reject a missing element.
  @XmlElement(required = true)
  protected String text;
  // Holds the ref attribute as raw text, and nothing in this class checks what it points to.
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

}
