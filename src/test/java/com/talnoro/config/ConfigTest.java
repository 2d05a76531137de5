package com.talnoro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

	@TempDir
	Path dir;

	@TypeId("point")
	public static class Point implements XMLObject {
		int x;
		String label;

		@Override
		public Config saveState(Config config) {
			config.set("x", x);
			config.setTextValue(label);
			return config;
		}

		@Override
		public void restoreState(Config config) {
			x = config.getInt("x", -1);
			label = config.getTextValue();
		}
	}

	@Test
	void simpleXMLConfigReadsAFileAndWritesItBackWithAnXMLObject() throws Exception {
		File file = Files.writeString(dir.resolve("app.xml"), "<?xml version='1.0' encoding='ISO-8859-1'?>\n"
				+ "<app name='demo'>\n  <server port='8080'>h\u00e9llo</server>\n</app>", StandardCharsets.ISO_8859_1).toFile();
		SimpleXMLConfig config = new SimpleXMLConfig();
		try (InputStream in = new FileInputStream(file)) {
			config.load(in, file.getName());
		}
		assertEquals("demo", config.getString("name"));
		assertEquals(8080, config.getChild("server").getInt("port", 0));
		assertEquals("h\u00e9llo", config.getChild("server").getTextValue());

		Implementations.register(Point.class);
		Point point = new Point();
		point.x = 3;
		point.label = "a<b";
		ConfigUtils.save(config, "origin", point);
		config.saveToFile(file.getPath());

		SimpleXMLConfig back = new SimpleXMLConfig();
		back.load(file);
		assertEquals(config.toString(), back.toString());
		Point loaded = ConfigUtils.load(Point.class, back.getChild("origin"));
		assertEquals(3, loaded.x);
		assertEquals("a<b", loaded.label);
	}

	@Test
	void xmlConfigReadsObjectsAndStringsAndWritesThemBack() throws Exception {
		File file = Files.writeString(dir.resolve("old.xml"), "<object name='app'><string name='title' value='T &amp; C'/>"
				+ "<object name='server'><string name='port' value='8080'/></object></object>").toFile();
		XMLConfig config = new XMLConfig(new String[] { "-f", file.getPath() });
		assertEquals("T & C", config.getString("title"));
		assertEquals(8080, config.getInt("server/port", 0));

		XMLConfig back = new XMLConfig(new String[] { "-s", config.saveToStringBuffer().toString() });
		assertEquals("app", back.getName());
		assertEquals("T & C", back.getString("title"));
		assertEquals("8080", back.getString("server/port"));
	}

	@Test
	void savesToANewFileURIAndReportsLoadingAMissingOne() throws Exception {
		SimpleXMLConfig config = new SimpleXMLConfig("app");
		config.set("port", "8080");
		File file = new File(dir.toFile(), "new.xml");
		config.saveToURI(file.toURI());
		SimpleXMLConfig back = new SimpleXMLConfig();
		back.load(file.toURI());
		assertEquals("8080", back.getString("port"));
		assertThrows(GHException.class, () -> new SimpleXMLConfig().load(new File(dir.toFile(), "none.xml").toURI()));
	}

	@Test
	void aMissingFileOrMalformedXMLIsReported() {
		assertThrows(GHException.class, () -> new SimpleXMLConfig().load(new File(dir.toFile(), "none.xml")));
		assertThrows(GHException.class, () -> new SimpleXMLConfig().load("<app>"));
		assertThrows(GHException.class, () -> new XMLConfig(new String[] { "-s", "<object name='a'>" }));
	}

	@Test
	void aBuilderUpdatesAnExistingChildInPlace() {
		SimpleXMLConfig config = new SimpleXMLConfig("app");
		ConfigBuilder builder = new ConfigBuilder(config);
		builder.addChild("server", c -> c.set("port", "80"));
		builder.updateChild("server", c -> c.set("port", "8080"));
		assertEquals(1, config.getChildren().size());
		assertEquals("8080", config.getChild("server").getString("port"));
	}
}
