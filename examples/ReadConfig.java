// A few calls that a program using the library would write: read an XML config, take values
// from it, and parse a value out of a string with a regular expression and with XPath.
// Run from the project root after building: see README.md ("Using the library").

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.stringparser.StringParser;

public class ReadConfig {
	public static void main(String[] args) throws Exception {
		SimpleXMLConfig config = new SimpleXMLConfig();
		config.load("<server name=\"demo\" port=\"8080\"><banner>Build 4711 of 2026-12-18</banner></server>");

		System.out.println("name: " + config.getString("name"));
		System.out.println("port: " + config.getInt("port", 80));
		Config banner = config.getChild("banner");
		System.out.println("banner: " + banner.getTextValue());

		StringParser regex = new StringParser(banner.getTextValue(), StringParser.REG_EX);
		System.out.println("build: " + regex.parseString("\\d+", 1).getAsString());

		StringParser xpath = new StringParser("<a><b>first</b><b>second</b></a>", StringParser.XPATH);
		System.out.println("second b: " + xpath.parseString("/a/b[2]/text()").getAsString());
	}
}
