/*
 * Registry of factory methods that JAXB uses for the bound types of this package when it builds a
 * context, such as the one GuideReference creates for Guide. Each method returns a new, empty
 * instance whose fields are all null, including list fields that the getters create lazily.
 */
package com.talnoro.interactiveguides;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.talnoro.interactiveguides package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java
 * representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type
 * definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
   * com.talnoro.interactiveguides
   *
   */
  public ObjectFactory() {
    // Default constructor
  }

  /**
   * Create an instance of {@link Tip }
   *
   */
  public Tip createTip() {
    return new Tip();
  }

  /**
   * Create an instance of {@link Guide }
   *
   */
  public Guide createGuide() {
    return new Guide();
  }

  /**
   * Create an instance of {@link IntroductionStep }
   *
   */
  public IntroductionStep createIntroductionStep() {
    // IntroductionStep and SummaryStep declare no fields of their own, so these instances carry
    // only inherited state.
    return new IntroductionStep();
  }

  /**
   * Create an instance of {@link Step }
   *
   */
  public Step createStep() {
    return new Step();
  }

  /**
   * Create an instance of {@link SummaryStep }
   *
   */
  public SummaryStep createSummaryStep() {
    return new SummaryStep();
  }

  /**
   * Create an instance of {@link Action }
   *
   */
  public Action createAction() {
    return new Action();
  }

  /**
   * Create an instance of {@link Link }
   *
   */
  public Link createLink() {
    return new Link();
  }

  /**
   * Create an instance of {@link StepBase.Text }
   *
   */
  public StepBase.Text createStepBaseText() {
    // StepBase.Text and Tip.Text are nested classes, so their factory methods include the outer
    // type in their names to stay distinct.
    return new StepBase.Text();
  }

  /**
   * Create an instance of {@link Tip.Text }
   *
   */
  public Tip.Text createTipText() {
    return new Tip.Text();
  }

}
