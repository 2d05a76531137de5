package com.talnoro.interactiveguides;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class GuideTest {

	@Test
	void readsAGuide() throws Exception {
		File file = new File(getClass().getResource("two-steps.guide").toURI());
		GuideReference reference = GuideReferenceFactory.create(new FileSystemGuideSource(file));
		GuideModel model = new GuideModel(reference);
		assertEquals("Two steps", model.getTitle());
		assertEquals(2, model.getStepCount());
		System.out.println("INTRO=" + model.getIntroduction().getText());
		System.out.println("LINKS=" + model.getStep(0).getLink().get(0).getRef() + " " + model.getStep(0).getTitle()+ " " + model.getStep(0).getAction().getReturn());
		System.out.println("TIP=" + model.getStep(1).getTip().get(0).getText());
	}
}
