package com.talnoro.interactiveguides;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talnoro.interactiveguides.GuideReferenceFactory.InvalidGuideException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuideTest {

	@TempDir
	Path dir;

	private GuideReference reference(String xml) throws Exception {
		File file = Files.writeString(dir.resolve("a.guide"), xml).toFile();
		return GuideReferenceFactory.create(new FileSystemGuideSource(file));
	}

	@Test
	void readsTheGuideFile() throws Exception {
		File file = new File(getClass().getResource("two-steps.guide").toURI());
		GuideModel model = new GuideModel(GuideReferenceFactory.create(new FileSystemGuideSource(file)));
		assertEquals("Two steps", model.getTitle());
		assertEquals("Read <b>this</b> first.", model.getIntroduction().getText());
		assertEquals(2, model.getStepCount());
		Step open = model.getStep(0);
		assertEquals("Open", open.getTitle());
		assertEquals("other-guide", open.getLink().get(0).getRef());
		assertEquals("Press <b>Save</b>", model.getStep(1).getTip().get(0).getText());
		assertEquals("Done.", model.getSummary().getText());
	}

	@Test
	void rejectsGuidesWithoutRootIdNameOrSchema() throws Exception {
		String ns = "xmlns='http://ibm.co/rit/guides'";
		assertThrows(InvalidGuideException.class, () -> reference("<guides " + ns + " id='a'><name>A</name></guides>"));
		assertThrows(InvalidGuideException.class, () -> reference("<guide " + ns + "><name>A</name></guide>"));
		assertThrows(InvalidGuideException.class, () -> reference("<guide " + ns + " id='a'><name></name></guide>"));
		// a step needs a title
		GuideReference untitled = reference("<guide " + ns + " id='a'><name>A</name><introduction><text/></introduction>"
				+ "<step><text/></step></guide>");
		assertEquals("A", untitled.getName());
		assertThrows(InvalidGuideException.class, untitled::getGuide);
	}

	@Test
	void stepsHandTheirReturnValuesToLaterTags() throws Exception {
		File file = new File(getClass().getResource("two-steps.guide").toURI());
		GuideModel model = new GuideModel(GuideReferenceFactory.create(new FileSystemGuideSource(file)));
		model.start();
		model.createGuideContext().setReturnValue("a.xml");
		model.completeStep();
		GuideContext context = model.createGuideContext();
		assertEquals("Save a.xml now", context.resolveTaggedReference("Save %%FileName%% now"));
		assertEquals("a.xml", context.resolveTaggedReference("%%FileName%%"));
		assertEquals("Save  now", context.resolveTaggedReference("Save %%Unknown%% now"));
		model.completeStep();
		assertEquals(true, model.hasCompleted());
		model.restart();
		assertEquals("", model.createGuideContext().resolveTaggedReference("%%FileName%%"));
	}
}
