package NorteTro;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats one instant with the standard specifiers (d D f F g G r R s t T file) or a
 * SimpleDateFormat pattern, and parses dates strictly.
 */
public class DateFormatter {

	private static final String DEFAULT = "M/d/yyyy h:mm:ss a";
	private final Date date;

	private DateFormatter(Date date) {
		this.date = date;
	}

	public static DateFormatter now() {
		return new DateFormatter(new Date());
	}

	public String format(String spec, boolean utc) {
		return format(spec, utc, Locale.US);
	}

	public String format(String spec, boolean utc, Locale locale) {
		String pattern = spec == null || spec.isBlank() ? DEFAULT : spec;
		switch (pattern) {
		case "file": return String.valueOf((date.getTime() + 11644473600000L) * 10000);
		case "r": case "R": pattern = "EEE, dd MMM yyyy HH:mm:ss 'GMT'"; utc = true; break;
		case "d": pattern = "M/d/yyyy"; break;
		case "D": pattern = "EEEE, MMMM d, yyyy"; break;
		case "f": pattern = "EEEE, MMMM d, yyyy h:mm a"; break;
		case "F": pattern = "EEEE, MMMM d, yyyy h:mm:ss a"; break;
		case "g": pattern = "M/d/yyyy h:mm a"; break;
		case "G": pattern = DEFAULT; break;
		case "s": pattern = "yyyy-MM-dd'T'HH:mm:ss"; break;
		case "t": pattern = "h:mm a"; break;
		case "T": pattern = "h:mm:ss a"; break;
		default:
		}
		SimpleDateFormat f = new SimpleDateFormat(pattern, locale);
		if (utc) {
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return f.format(date);
	}

	/**
	 * Parses as an ISO date-time (with T or a space), an ISO date, MM/dd/yyyy, a time of day or
	 * the default output.
	 */
	public static Date parse(String s) throws java.text.ParseException {
		for (String p : new String[] { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy",
				"HH:mm:ss", DEFAULT }) {
			try {
				return parseWithFormat(s, p);
			} catch (java.text.ParseException e) {
				// next pattern
			}
		}
		throw new java.text.ParseException("Not a date: " + s, 0);
	}

	/** Parses the whole input with the pattern, not leniently. */
	public static Date parseWithFormat(String s, String pattern) throws java.text.ParseException {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = f.parse(s, pos);
		if (d == null || pos.getIndex() != s.length()) {
			throw new java.text.ParseException("Not a date: " + s, pos.getErrorIndex());
		}
		return d;
	}
}
