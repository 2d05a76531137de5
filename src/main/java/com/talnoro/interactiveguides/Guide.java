/*
 * JAXB root type for a guide document: element guide in the guides namespace, with fields bound
 * directly. Child elements are read in the order name, category, introduction, step, summary, and
 * id is read from an attribute. GuideModel wraps one instance and walks its step list by index to
 * track progress, using the introduction and the optional summary around it.
 */
package com.talnoro.interactiveguides;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="category" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="introduction"/>
 *         &lt;element ref="step" maxOccurs="unbounded"/>
 *         &lt;element ref="summary" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "category",
    "introduction",
    "step",
    "summary"
})
@XmlRootElement(name = "guide", namespace = "http://ibm.co/rit/guides")
public class Guide {

    // Returned as the guide title by GuideModel.getTitle; marked required in the schema.
    @XmlElement(required = true)
    protected String name;
    // Optional; null when the document has no category element.
    protected String category;
    // Required opening section, returned by GuideModel.getIntroduction.
    @XmlElement(required = true)
    protected IntroductionStep introduction;
    // One entry per repeated step element, in document order. GuideModel indexes its progress into
    // this list, so this order is the order the steps are run.
    @XmlElement(required = true)
    protected List<Step> step;
    // Optional; GuideModel.hasSummary tests this field for null.
    protected SummaryStep summary;
    // Required attribute, read from the guide element itself rather than from a child element.
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the category property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the value of the introduction property.
     * 
     * @return
     *     possible object is
     *     {@link IntroductionStep }
     *     
     */
    public IntroductionStep getIntroduction() {
        return introduction;
    }

    /**
     * Sets the value of the introduction property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntroductionStep }
     *     
     */
    public void setIntroduction(IntroductionStep value) {
        this.introduction = value;
    }

    /**
     * Gets the value of the step property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the step property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStep().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Step }
     * 
     * 
     */
    public List<Step> getStep() {
        // Created lazily, so callers never get null even when no step elements were read;
        // GuideModel relies on this for its step count and indexing.
        if (step == null) {
            step = new ArrayList<Step>();
        }
        // Returns the live list, so additions or removals change this guide directly and
        // GuideModel sees them on its next call.
        return this.step;
    }

    /**
     * Gets the value of the summary property.
     * 
     * @return
     *     possible object is
     *     {@link SummaryStep }
     *     
     */
    public SummaryStep getSummary() {
        return summary;
    }

    /**
     * Sets the value of the summary property.
     * 
     * @param value
     *     allowed object is
     *     {@link SummaryStep }
     *     
     */
    public void setSummary(SummaryStep value) {
        // Passing null removes the summary, so GuideModel.hasSummary becomes false.
        this.summary = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
