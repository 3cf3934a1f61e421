package com.PecosCore.Data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

/**
 * A parameter file: {@code key = value} lines, split at the first '=' and
 * trimmed. Blank lines and lines starting with '#' are skipped. A line
 * {@code [name]} starts the next parameter set; lines before the first such
 * header form set 0. Every error names the key it concerns.
 */
public class ParameterSet {

	private final ArrayList<HashMap<String, String>> sets = new ArrayList<>();
	private HashMap<String, String> selected;

	public void load(String path) throws IOException {
		sets.clear();
		selected = null;
		HashMap<String, String> set = null;
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				sets.add(set = new HashMap<>());
				continue;
			}
			int equals = line.indexOf('=');
			if (equals < 0) throw new IOException("line without '=': " + line);
			if (set == null) sets.add(set = new HashMap<>());
			set.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
		}
	}

	/** Makes parameter set {@code index} the one that is read. */
	public void select(int index) {
		if (index < 0 || index >= sets.size()) throw new IllegalArgumentException("no parameter set " + index);
		selected = sets.get(index);
	}

	public String getString(String key, String defaultValue) {
		return selected.getOrDefault(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return parse(key, defaultValue, "an integer", Integer::parseInt);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return parse(key, defaultValue, "true or false", value -> {
			if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) return Boolean.parseBoolean(value);
			throw new IllegalArgumentException();
		});
	}

	/** A missing key gives the default as it is; a value outside min..max is an error. */
	public int getBoundedInt(String key, int defaultValue, int min, int max) {
		return bounded(key, getInt(key, defaultValue), min, max);
	}

	public double getBoundedDouble(String key, double defaultValue, double min, double max) {
		return bounded(key, parse(key, defaultValue, "a number", Double::parseDouble), min, max);
	}

	/** Fails on a missing or empty value. */
	public String requireString(String key) {
		String value = selected.get(key);
		if (value == null || value.isEmpty()) throw new IllegalArgumentException("missing required parameter '" + key + "'");
		return value;
	}

	/** The comma-separated items of the value, trimmed, without empty ones; empty when the key is missing. */
	public ArrayList<String> getList(String key) {
		ArrayList<String> items = new ArrayList<>();
		for (String item : selected.getOrDefault(key, "").split(",")) {
			if (!item.trim().isEmpty()) items.add(item.trim());
		}
		return items;
	}

	private <T> T parse(String key, T defaultValue, String type, Function<String, T> parser) {
		String value = selected.get(key);
		if (value == null) return defaultValue;
		try {
			return parser.apply(value);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("parameter '" + key + "' is '" + value + "', not " + type);
		}
	}

	private <T extends Comparable<T>> T bounded(String key, T value, T min, T max) {
		if (selected.containsKey(key) && (value.compareTo(min) < 0 || value.compareTo(max) > 0)) {
			throw new IllegalArgumentException("parameter '" + key + "' is " + value + ", outside " + min + " to " + max);
		}
		return value;
	}
}
