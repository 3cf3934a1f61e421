/*
 * Tests ParameterSet by writing parameter text to a file in a fresh temporary directory, loading
 * it and reading set 0 through the typed getters. The tests cover header and comment handling,
 * defaults and range checks, and that every failure message names the key concerned.
 */
package com.PecosCore.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParameterSetTest {

	@TempDir
	Path dir;

	private ParameterSet load(String text) throws Exception {
		Path file = dir.resolve("parameters.txt");
		Files.writeString(file, text);
		ParameterSet parameters = new ParameterSet();
		parameters.load(file.toString());
		parameters.select(0);
		return parameters;
	}

	/**
	 * A failure counts only if it is an IllegalArgumentException whose message contains the key.
	 */
	private static void assertFailsNaming(String key, Runnable read) {
		assertTrue(assertThrows(IllegalArgumentException.class, read::run).getMessage().contains(key));
	}

	@Test
	void headersStartSetsAndSelectPicksOne() throws Exception {
		// "# comment" and the blank line are skipped, and " a = 1 " is trimmed to a=1 in set 0.
		// "[second]" starts set 1, and "b = x = y" splits at its first '=' into b and "x = y".
		ParameterSet parameters = load("# comment\n a = 1 \n\n[second]\na = 2\nb = x = y\n");
		assertEquals("1", parameters.getString("a", null));
		assertEquals("none", parameters.getString("b", "none"));
		parameters.select(1);
		assertEquals("2", parameters.getString("a", null));
		assertEquals("x = y", parameters.getString("b", null));
		assertThrows(IllegalArgumentException.class, () -> parameters.select(2));
		assertThrows(IllegalArgumentException.class, () -> load("# only a comment\n"));
	}

	@Test
	void missingKeysGiveDefaultsAndBadValuesFail() throws Exception {
		ParameterSet parameters = load("n = 7\nflag = TRUE\nword = yes\nx = 0.5\n");
		assertEquals(7, parameters.getInt("n", 1));
		assertEquals(3, parameters.getInt("missing", 3));
		assertTrue(parameters.getBoolean("flag", false));
		// A default outside the bounds is still given, as numThreads' default 2 on a one-core machine.
		assertEquals(2, parameters.getBoundedInt("missing", 2, 2, 1));
		// Both bounds are inclusive, so 0.5 within 0.5..0.5 passes.
		assertEquals(0.5, parameters.getBoundedDouble("x", 0.0, 0.5, 0.5));
		assertFailsNaming("word", () -> parameters.getBoolean("word", false));
		assertFailsNaming("word", () -> parameters.getInt("word", 0));
		// A present value of 7 lies above max 6, so the range check fails even though the default
		// 1 is in range.
		assertFailsNaming("n", () -> parameters.getBoundedInt("n", 1, 1, 6));
		assertFailsNaming("x", () -> parameters.getBoundedDouble("x", 1.0, 0.6, 1.0));
	}

	@Test
	void requiredValuesAndLists() throws Exception {
		// "empty =" stores an empty string, so requireString fails on it just as on a missing key.
		// The list "a, ,b ,," yields "a", " ", "b ", "" after splitting, and only a and b survive
		// trimming.
		ParameterSet parameters = load("empty =\nlist = a, ,b ,,\n");
		assertFailsNaming("empty", () -> parameters.requireString("empty"));
		assertFailsNaming("missing", () -> parameters.requireString("missing"));
		assertEquals(List.of("a", "b"), parameters.getList("list"));
		assertEquals(List.of(), parameters.getList("missing"));
	}
}
