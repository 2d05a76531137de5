package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import org.bridj.Platform;
import org.junit.jupiter.api.Test;

class WindowsApplicationListTest {

	@Test
	void findsNoApplicationsWhereTheRegistryLibraryCannotLoad() {
		assumeFalse(Platform.isWindows());
		assertEquals(0, WindowsApplicationList.getList().length);
		assertFalse(WindowsApplicationList.containsApplication("notepad.exe"));
		assertEquals(0, WindowsApplicationList.getCommandsForExtension("txt").size());
	}
}
