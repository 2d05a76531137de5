/**
 * Places every bound type and element of this package in the guides namespace with qualified
 * element names.
 */
@XmlSchema(namespace = "http://ibm.co/rit/guides", elementFormDefault = XmlNsForm.QUALIFIED)
package com.talnoro.interactiveguides;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
