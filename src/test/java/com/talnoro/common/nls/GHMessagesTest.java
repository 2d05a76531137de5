package com.talnoro.common.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class GHMessagesTest {

	/** Texts whose callers pass more than the one argument that the other formatted texts get. */
	private static final String MULTI_ARGUMENT = "DefaultProgressPanel_colon:2 FileVersioner_tooManyVerFileExistException:2"
			+ " GHJFrame_typeName:2 GuideAccessibleRegistry_registeredLog:2 GuideAccessibleRegistry_removedLog:2"
			+ " GuideManager_0:3 GuideReferenceFactory_invalidGuideRootError:2 HTTPApplicationAPI_receivedFailResponseException:2"
			+ " HTTPApplicationFactoryAPI_receiveFailFromException:2 HTTPApplicationFactorySPI_StartSPIException:2"
			+ " HTTPEventAPI_errorTryingSendException:2 HTTPEventAPI_failSendEventException:3"
			+ " HeterogeneousContainer_missingFromException:2 Implementations_notFindTypeException:2"
			+ " Implementations_typeNotAssignableFromException:2 IntegratedDBServer_bindAddress:2"
			+ " MultiWaySplitPane_failCreateComponent:2 NumericSet_expectingValueGreaterThanException:2"
			+ " ProblemsPanel_summaryInfo:3 ProblemsPanel_msgTemplate:4 StatusBarItem_msgSelected:2"
			+ " TestConnectionDiagnosticTool_hostnameWrongFormat:2 ValidDateFormatEditor_dateFormatInvalidHtml:2"
			+ " ColorRenderer_rgbValue:3 GHMemoryViewer_currentMaxMemoryUsage:2 Triple_tripleString:3";

	private static Properties bundle() throws Exception {
		Properties properties = new Properties();
		try (InputStream in = GHMessages.class.getResourceAsStream("GHMessages.properties")) {
			properties.load(in);
		}
		return properties;
	}

	@Test
	void everyFieldHasATextAndEveryTextAField() throws Exception {
		Set<String> fields = new TreeSet<>();
		for (Field field : GHMessages.class.getDeclaredFields()) {
			if (Modifier.isPublic(field.getModifiers()) && field.getType() == String.class) {
				fields.add(field.getName());
				assertFalse(((String) field.get(null)).startsWith("NLS missing message"), field.getName());
			}
		}
		assertEquals(fields, new TreeSet<>(bundle().stringPropertyNames()));
	}

	@Test
	void theAgentsErrorAndAScreensButtonReadAsEnglish() {
		assertEquals("No licence is available to run this application.", GHMessages.ApplicationFactory_NoLicense);
		assertEquals("Finish", GHMessages.Wizard_finish);
	}

	@Test
	void formattedTextsTakeTheArgumentsTheirCallersPass() throws Exception {
		Map<String, Integer> counts = new HashMap<>();
		for (String entry : MULTI_ARGUMENT.split(" ")) {
			counts.put(entry.split(":")[0], Integer.valueOf(entry.split(":")[1]));
		}
		for (String key : bundle().stringPropertyNames()) {
			String text = (String) GHMessages.class.getField(key).get(null);
			if (text.matches("(?s).*\\{\\d.*")) {
				Object[] args = new Object[counts.getOrDefault(key, 1)];
				Arrays.fill(args, "x");
				assertFalse(MessageFormat.format(text, args).matches("(?s).*\\{\\d.*"), key);
			}
		}
	}
}
