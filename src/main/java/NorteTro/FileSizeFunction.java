/*
 * Formatter that returns, as decimal text, the size in bytes of the file named by the attribute
 * value.
 */
package NorteTro;

import java.io.File;

public class FileSizeFunction extends FileFormatterBase  implements ObjectFormatter  {
   public String getDescription() {
       StringBuilder sb = new StringBuilder();
       sb.append("<rsb:info title='[rss:attr | " + Strings.nameOf(this) + "()]' " +
       		"desc='Returns the file size from the path represented by the attribute value.'>");
   
       sb.append("<ns prefix='Path'           name='http://www.provider.example/formatters/path' />");
       sb.append("<output desc='The size of the file.'/>");
       sb.append("</rsb:info>");
       return sb.toString();
   }

   @Override
   public String evaluate(String pathname, String[] args) throws ActionException {
       if (Strings.isNullOrEmpty(pathname))
           return "";

       File f = new File(pathname);

       return (f.length() + "");
   }
}
