/*
 * JAXB binding for a regular step. It extends StepBase with a required title, an optional action
 * and any number of tips, in that element order.
 */
package com.talnoro.interactiveguides;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Step complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Step">
 *   &lt;complexContent>
 *     &lt;extension base="{http://ibm.co/rit/guides}StepBase">
 *       &lt;sequence>
 *         &lt;element name="title" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://ibm.co/rit/guides}action" minOccurs="0"/>
 *         &lt;element ref="{http://ibm.co/rit/guides}tip" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Step", propOrder = {
    "title",
    "action",
    "tip"
})
public class Step
    extends StepBase
{

  // Field access means JAXB fills this directly from the title element. The required flag marks
  // the schema type and is not checked by the setter.
  @XmlElement(required = true)
  protected String title;
  // Null when the step has no action element, so callers must check it before use.
  protected Action action;
  // Stays null after unmarshalling when the step has no tip elements, so read it through getTip.
  protected List<Tip> tip;

  /**
   * Gets the value of the title property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the value of the title property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setTitle(String value) {
    this.title = value;
  }

  /**
   * Gets the value of the action property.
   *
   * @return possible object is {@link Action }
   *
   */
  public Action getAction() {
    return action;
  }

  /**
   * Sets the value of the action property.
   *
   * @param value
   *          allowed object is {@link Action }
   *
   */
  public void setAction(Action value) {
    this.action = value;
  }

  /**
   * Gets the value of the tip property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the tip property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getTip().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Tip }
   *
   *
   */
  public List<Tip> getTip() {
    // Creates the list lazily, so getTip never returns null, and the returned list is the stored
    // one, so adding to it changes the step. For example, a step with two tip elements gives a
    // list of size 2 in document order. A step with none gives an empty list that is then kept.
    if( tip == null ) {
      tip = new ArrayList<Tip>();
    }
    return tip;
  }

}
