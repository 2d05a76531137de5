/*
 * Each constant names one icon by a folder path and a file name, and getFullPath joins the two
 * with a slash to form a resource-style path. Constants given only a file name get the folder in
 * DEFAULT_IMAGES_FOLDER through the one-argument constructor. Nothing here loads the image or
 * checks that the file exists.
 */
package com.talnoro.utils.genericGUI;

public enum SharedImages
{
	REFRESH("com/talnoro/ghTester/images", "refresh16.png"),
	
	/**
	 * BROWSE and FOLDER_GROUPING both resolve to the same folder.png in the default folder, so
	 * replacing that file changes both icons.
	 */
	BROWSE("folder.png"),
	COPY("copy.png"),
	CUT("com/talnoro/common", "cut.png"),
	DELETE("delete.png"),
	FOLDER_GROUPING("folder.png"),
	MESSAGE("message.png"),		
	NEW("new.png"),
	OPEN("com/talnoro/common", "open.png"),
	PASTE("com/talnoro/common", "paste.png"),
	SAVE("save.png"),
	SAVE_ALL("save_all.png"),
	
	SOURCE_CONTROL("com/talnoro/common", "synchronise.gif"),
	
	COLLAPSE_ALL("com/talnoro/ghTester/images", "collapseallnodes.gif"),
	EXPAND_ALL("com/talnoro/ghTester/images", "expandallnodes.gif"),
	MOVE_UP("com/talnoro/ghTester/images", "Up16.gif"),
	MOVE_DOWN("com/talnoro/ghTester/images", "Down16.gif"),
	CHECK("com/talnoro/ghTester/images", "check.png"),
	
	STRING("com/ghc/a3/a3GUI/messageEditor/images", "string.png"),
	
	TEST_DATA("com/talnoro/ghTester/images", "testdata.png"),
	
	ECORE("com/talnoro/ghTester/images", "Ecore.gif"),
	
	TEST_SMALL("com/talnoro/common", "testsmall.gif"),
	
	VIEW("com/talnoro/ghTester/images", "view.png"),
	
	PROJECT_OPEN("com/talnoro/common", "tdprojectopen.gif"),
	
	DELETE_2("com/talnoro/ghTester/images", "delete2.png"),
	
	DELETE_2_ALL("com/talnoro/common", "delete2All.png"),
	
	ERROR("com/talnoro/common", "error.png"),
	ARROW_UP("com/talnoro/common", "arrow_up_green.png"),
	ARROW_DOWN("com/talnoro/common", "arrow_down_green.png"),
	
	ADD("com/talnoro/ghTester/images", "add.png"),
	
	TOOLBOX("com/talnoro/ghTester/images", "toolbox.gif"),
	
	WARNING("com/talnoro/ghTester/images", "warning2.gif"),
	
	TAGS("com/talnoro/tags/gui/images", "tags.gif"),
	
	RIT("com/talnoro/ghTester/images", "RIT_48.png"),
	
	EXPORT("com/talnoro/ghTester/images", "Export16.gif"),
	
	IMPORT("com/talnoro/ghTester/images", "import.gif"),
	
	CLEAR("com/talnoro/ghTester/images", "cross.gif"),
	
	JGIT_PULL("com/talnoro/ghTester/images", "gitdown.png"),
	JGIT_CHECKOUT("com/talnoro/ghTester/images", "gitundo.png"),
	JGIT_COMMIT("com/talnoro/ghTester/images", "gitup.png"),
	
	MOVE_TO_NEXT_DIFF("com/talnoro/ghTester/images", "nexterror.gif"),
	MOVE_TO_PREVIOUS_DIFF("com/talnoro/ghTester/images", "previouserror.gif"),
	
	SELECT_SCHEMA("com/talnoro/ghTester/schema", "rebuildschema.png"),
	
	REPAIR_OVERWRITE_EXPECTED_FIELD("com/talnoro/ghTester/images", "schemaDirectory.gif"),
	REPAIR_REPLACE_WITH_REGEX_MATCH("com/talnoro/ghTester/images", "regexp.gif"),
	REPAIR_DISABLE_VALIDATION("com/ghc/a3/a3GUI/images", "disabledvalue.gif"),
	REPAIR_ENABLE_VALIDATION("com/ghc/a3/a3GUI/images", "value.gif"),
	REPAIR_DISABLE_FILTER("com/ghc/a3/a3GUI/images", "disabledfilter.gif"),
	REPAIR_ENABLE_FILTER("com/ghc/a3/a3GUI/images", "filter.gif");
	
	
	/**
	 * This must stay a compile-time constant. Enum constructors run while the enum's static fields
	 * are still being set, and Java lets them read only constant variables like this one.
	 */
	public static final String DEFAULT_IMAGES_FOLDER = "org/eclipse/ui/images";
	private String filename;
	private String path;

	/**
	 * Delegating to the two-argument constructor keeps field assignment in one place.
	 */
	SharedImages(String filename)
	{
		this(DEFAULT_IMAGES_FOLDER, filename);
	}
	
	SharedImages(String path, String filename)
	{
		this.filename = filename;
		this.path = path;
	}
	
	/**
	 * @return the intended path to the icon. This *may* not exist.
	 */
	public String getFullPath()
	{
		// For example, SAVE gives "org/eclipse/ui/images/save.png" and CUT gives
		// "com/talnoro/common/cut.png". No leading slash is added, and a path that already ends in
		// "/" would produce a double slash.
		return path + "/" + filename;
	}



}
