/*
 * Scans left to right, each pass reading one name=value pair up to the next ';' and putting it
 * into a Hashtable, so a repeated name keeps its last value.
 */
package core;

import java.util.Hashtable;

/**
 * Parses a connection string: name=value pairs separated by ';', a value quoted with ' or "
 * may hold ';'.
 */
public class ConnectionStringParser {

	public static Hashtable<String, String> parse(String s) throws DriverException {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		int i = 0;
		while (i < s.length()) {
			int eq = s.indexOf('=', i);
			int semi = s.indexOf(';', i);
			if (semi < 0) semi = s.length();
			if (eq < 0 || eq > semi) {
				if (s.substring(i, semi).trim().length() > 0) {
					throw new DriverException("Invalid connection string near '" + s.substring(i, semi).trim() + "'.");
				}
				i = semi + 1;
				continue;
			}
			String key = s.substring(i, eq).trim();
			int start = eq + 1;
			while (start < s.length() && s.charAt(start) == ' ') start++;
			String value;
			// A quoted value ends at the matching quote, not at ';'. For a=1;b='x;y' the second
			// pass stores b as x;y, and the scan then moves on from the next ';' after the quote.
			if (start < s.length() && (s.charAt(start) == '\'' || s.charAt(start) == '"')) {
				int close = s.indexOf(s.charAt(start), start + 1);
				if (close < 0) {
					throw new DriverException("Unterminated quote in the value of '" + key + "'.");
				}
				value = s.substring(start + 1, close);
				semi = s.indexOf(';', close);
				if (semi < 0) semi = s.length();
			} else {
				value = s.substring(start, semi).trim();
			}
			ht.put(key, value);
			i = semi + 1;
		}
		return ht;
	}
}
