package com.talnoro.appfactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talnoro.appfactory.rest.DeployHelper;
import com.talnoro.appfactory.rest.InstanceStateModel;
import com.talnoro.appfactory.rest.ProjectDetails;
import com.talnoro.appfactory.rest.RESTApplicationFactory;
import com.talnoro.common.nls.GHMessages;
import com.greenhat.vie.comms1.util.EMFSerialisationHelper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

class RemoteControlRulesTest {

	@Test
	void anInstanceThatExitsUnaskedIsReportedToTheServer() throws Exception {
		ApplicationFactory af = new ApplicationFactory(Set.of(AppType.PROBE), EntitlementCheck.NONE);
		InstanceStateModel model = new InstanceStateModel();
		List<String> errors = new ArrayList<>();
		new DeployHelper(af, "agent", model, error -> {
			errors.add(new ObjectMapper().readTree(new EMFSerialisationHelper().serialise(error)).get("errorMessage").asText());
			return null;
		}, null);
		for (int pid = 1; pid <= 3; pid++) {
			model.addProjectDetails("i" + pid, "u" + pid, pid, new ProjectDetails());
		}
		model.markInstanceAsRequestedToBeClosed("i3");

		af.notifyApplicationExited(1, 64);
		af.notifyApplicationExited(1, 64);
		af.notifyApplicationExited(2, 0);
		af.notifyApplicationExited(3, 0);
		assertEquals(List.of(GHMessages.DeployHelper_noValidLicenseKeyAvailable, GHMessages.DeployHelper_unexpectedEngineExit), errors);
	}

	@Test
	void agentAttributesMayHoldNoComma() throws Exception {
		RESTApplicationFactory rest = new RESTApplicationFactory(null, null, -1, Set.of(), EntitlementCheck.NONE);
		String config = "<agent><rtcp enabled=\"true\"><agentAttributes><attribute value=\"a,b\"/></agentAttributes></rtcp></agent>";
		assertThrows(InvalidConfigurationException.class, () -> rest.initialise(new SAXBuilder().build(new StringReader(config))));
	}
}
