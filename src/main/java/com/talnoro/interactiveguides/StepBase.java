/*
 * JAXB binding for what every step has: a text element whose inner markup is kept as an XML string
 * (through XMLFragmentHandler, as in Tip) and any number of links after it. Step, IntroductionStep
 * and SummaryStep extend it.
 */
package com.talnoro.interactiveguides;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for StepBase complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="StepBase" abstract="true">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="text" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *         &lt;element name="link" type="{http://ibm.co/rit/guides}Link" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StepBase", propOrder = {
    "text",
    "link"
})
@XmlSeeAlso({
    Step.class,
    IntroductionStep.class,
    SummaryStep.class
})
public abstract class StepBase {

  @XmlAnyElement(value = XMLFragmentHandler.class)
  protected String text;
  protected List<Link> link;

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
   * Gets the value of the link property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Link }
   *
   *
   */
  public List<Link> getLink() {
    if( link == null ) {
      link = new ArrayList<Link>();
    }
    return this.link;
  }

  /**
   * <p>
   * Java class for anonymous complex type.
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

    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;

    /**
     * Gets the value of the content property: the live list of text runs and elements.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String } {@link Object }
     *
     *
     */
    public List<Object> getContent() {
      if( content == null ) {
        content = new ArrayList<Object>();
      }
      return this.content;
    }

  }

}
