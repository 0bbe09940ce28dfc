/*
 * PI function that takes no arguments and returns pi as a decimal string, with a descriptor giving
 * its title, namespace and double output type.
 */
package NorteTro;

public class PiFunction extends FunctionBase implements DocumentedFunction
{
    @Override
    public String evaluate(String[] args) throws ActionException
    {
        // Any argument is an error.
        if(args.length != 0 ) throw ErrorFactory.create("PI", "No parameters are accepted.");
        return "3.141592653589793";
    }

    public String getDescriptor() {
        return "<rsb:info title='PI ( )' desc='Returns the constant value of pi.'>" +
                "<ns prefix=SqlMath " +
                "       name=http://www.vendor.example/formatters/string " +
                "/>" +
                "<output desc='The constant value of pi.' xs:type='double'/>" +
                "</rsb:info>";
    }
}
