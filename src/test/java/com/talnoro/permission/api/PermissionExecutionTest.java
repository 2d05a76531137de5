package com.talnoro.permission.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PermissionExecutionTest {

	@Test
	void runsTheRoutineOnlyWhenTheCurrentUserIsPermitted() {
		PermissionExecution<String> execution = new PermissionExecution<>(PermissionCategory.RUN, "test", () -> "ran");
		assertEquals("ran", execution.execute());

		CurrentUser.getInstance().set((resource, category, typeId) -> category != PermissionCategory.RUN);
		try {
			assertNull(execution.execute());
		} finally {
			CurrentUser.getInstance().set(AdministratorUser.getInstance());
		}
	}

	@Test
	void needsACategoryATypeAndARoutine() {
		assertThrows(IllegalArgumentException.class, () -> new PermissionExecution<String>(null, "test", () -> "ran"));
		assertThrows(IllegalArgumentException.class, () -> new PermissionExecution<String>(PermissionCategory.RUN, "test", null));
	}
}
