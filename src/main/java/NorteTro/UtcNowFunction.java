/*
 * Formatter returning the current UTC date and time as text, in the format named by its optional
 * first argument.
 */
package NorteTro;

public class UtcNowFunction extends DateFunctionBase implements ObjectFormatter {
    public String getDescription() {
        StringBuilder sb = new StringBuilder();
        // The documented title embeds Strings.nameOf(this) in lower case.
        sb.append("<rsb:info title='[rss:attr | " + Strings.nameOf(this).toLowerCase() + "([outputformat])]' " +
                "desc='Returns the current system UTC date and time.'>");

        sb.append("<ns prefix='Date'           name=http://www.provider.example/formatters/date />");
        sb.append("<input name='outputformat' desc='The optional format specifier. Valid specifiers include " +
                "d (short date pattern), D (long date pattern), f (long date/short time pattern), " +
                "F (long date/time pattern),  g(general short date/time pattern), G (general short date/long time pattern), " +
                "r or R (RFC1123 pattern), s (sortable date/time pattern)," +
                " t (short time pattern), T (long time pattern), file (Windows file time), MM/dd/yy, etc.' default=' ' />");
        sb.append("<output desc='Current date and time expressed as (UTC" +
                ""
                + "Coordinated Universal Time ).'/>");
        sb.append("</rsb:info>");
        return sb.toString();
    }

    @Override
    public String evaluate(String value, String[] args) throws ActionException {
        String outputFormat = (args != null && args.length > 0) ? args[0] : null;
        return DateFormatter.now().format(outputFormat, true);
    }
}
