/*
 * Formatter that reports "1" when a string parses as a date, time or datetime, optionally with a
 * given format, and "0" otherwise.
 */
package NorteTro;

public class IsDateFunction extends FunctionBase implements ObjectFormatter  {

	public String getDescription() {
		return "<rsb:info title='ISDATE(date, [date_format])' desc='Returns 1 if the value is a valid date, time, or datetime value; otherwise, 0.'>"
				+
				"<ns prefix=SqlDate         name=http://www.provider.example/formatters/string />"
				+ "<input name='date' desc='The datetime string.' req='true'/>"
				+ "<input name='date_format' desc='The optional datetime format.' />"
				+ "<output desc='Returns 1 if the value is a valid date. Otherwise, 0.' xs:type='int'/>"
				+ "</rsb:info>";
	}

	@Override
	public String evaluate(String[] args) throws ActionException {
		if (args.length < 1)
			throw ErrorFactory.create(Strings.nameOf(this), "At least one parameter is required.", new Object[0]);
		if (args.length > 2)
			throw ErrorFactory.create(Strings.nameOf(this), "You must set two parameters.", new Object[0]);
		String date = args[0];
		String format = "";
		if (args.length > 1) {
			format = args[1];
		}

		String res;
		if (date != null && date.length() > 0) {
			try {
				if (format != null && format.length() > 0)
					DateFormatter.parseWithFormat(date, format);
				else
					DateFormatter.parse(date);
				res = "1";
			} catch (Exception ex) {
				res = "0";
			}
		}
		else {
			res = "0";
		}

		return res;
	}
}
