/*
 * Stand-in for PD4ML's org.zefer.pd4ml.PD4Util, which no registry serves: the member HTML2PDFTransformer
 * calls. It lists the TrueType and OpenType fonts of a folder in the properties form that the PD4ML
 * stand-in's useTTF reads: the font file's path = family,weight,style.
 */
package org.zefer.pd4ml;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

public class PD4Util {

	/**
	 * @param recursive whether the fonts of the sub-folders are listed too
	 */
	public static void generateFontPropertiesFile(String fontsPath, OutputStream out, boolean recursive) throws IOException {
		Properties fonts = new Properties();
		X_addFonts(new File(fontsPath), recursive, fonts);
		fonts.store(out, null);
	}

	private static void X_addFonts(File folder, boolean recursive, Properties fonts) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				if (recursive) {
					X_addFonts(file, true, fonts);
				}
			} else if (name.endsWith(".ttf") || name.endsWith(".otf")) {
				try {
					Font font = Font.createFont(Font.TRUETYPE_FONT, file);
					String fontName = font.getFontName(Locale.ROOT);
					fonts.setProperty(file.getAbsolutePath(), font.getFamily(Locale.ROOT) + ","
							+ (fontName.contains("Bold") ? 700 : 400) + ","
							+ (fontName.contains("Italic") || fontName.contains("Oblique") ? "ITALIC" : "NORMAL"));
				} catch (FontFormatException | IOException e) {
					// not a font that can be read: left out
				}
			}
		}
	}
}
