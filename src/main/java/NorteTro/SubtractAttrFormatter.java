/*
 * Subtracts the first parameter, or 1 when none is given, from the numeric attribute value and
 * formats the difference.
 */
package NorteTro;

/**
 * Formatter that subtracts a value parameter (default 1) from the numeric attribute value.
 */
public class SubtractAttrFormatter extends AttrFormatter implements DocumentedFunction {

  @Override
  public String format(String value, String[] params) throws SqlException {
    // With value 10 and params {"3"} the result is 10 - 3 = 7; with no params it is 10 - 1 = 9.
    double result = 1;
    if (params != null && params.length > 0)
      result = Strings.toDouble(params[0], 1.0);

    // result held the amount to subtract and now takes the difference.
    result = Strings.toDouble(value, 0) - result;

    return Strings.formatNumber(result);
  }

  public String describe() {
    StringBuffer buf = new StringBuffer("<rsb:info title='[rss:attr | ");
    buf.append(Strings.nameOf(this)).append("([value])]' desc='Returns the difference between the numeric attribute value and ");
    buf.append("the value specified by the parameter.'>");
    buf.append("<ns prefix=Math             name=http://www.feedhub.example/formatters/math />");
    buf.append("<input name='value' desc='The optional numeric value to subtract the attribute value by.' default='1' />");
    buf.append("<output desc='Result of subtracting the specified parameter value from the attribute value .'/>");
    buf.append("</rsb:info>");
    return buf.toString();
  }
}
