/*
 * Reads one item from a UTF-8 file named by the file input, parsed by the reader that
 * ItemFormatReader.create builds from the same arguments.
 */
package NorteTro;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FileItemReader implements Documented {
  
  // Reads an item from the given file, parsed in the requested format.
  public void execute(RequestParams args) throws SqlException {
    String fileName = args.getInput("file");
    // Empty and null names are rejected before any file access.
    if(fileName == null || fileName.equals("")) {
      throw new SqlException("rsb:read", "The file name cannot be null.");
    }
    File file = new File(fileName);
    // Existence is checked before opening, so a missing file gets its own message.
    if(!file.exists()) {
      throw new SqlException("rsb:read", "Unable to find the file specified.");
    }    
    ItemFormatReader itemReader = ItemFormatReader.create(args);
    FileInputStream is = null;
    InputStreamReader isr = null;    
    // Any failure while opening or reading, including errors raised by the item reader, is
    // reported as the same open error.
    try {
      is = new FileInputStream(fileName);
      isr = new InputStreamReader(is, "UTF-8");
      itemReader.read(isr);
    } catch (Exception ex) {
      throw new SqlException("rsb:read", "Unable to open the file.");
    }
    finally {
      // Close errors are ignored, so they cannot replace the result or the error above.
      try{
        if(isr != null) isr.close();
        if(is != null) is.close();
      } catch (Exception e) {}
    }
  }
  
  public String getInfo() {
    StringBuffer descr = new StringBuffer("<rsb:info desc='Reads an rsb item from a file.'>");
    descr.append("<ns prefix='rsb' name='http://www.feedhub.example/ns?RsbOps/v2/'/>");
    descr.append("<input name=file desc='The path of the file from which to read the item.' required='true'/>");
    descr.append("<input name=format desc='The format of the file.' values='XML,JSON,RSS,ATOM,VCARD' def='XML'/>");
    descr.append("<input name=cardpropertyonly desc='Indicates whether to output vCard pre-defined properties only.' def='false'/>");
    descr.append("<input name=params:* desc='Specifies parameters for a vCard properties. For example, params:tel@type=WORK.' />");
    descr.append("<output name=* desc='The output varies depends on the file.'/>");
    return descr.append("</rsb:info>").toString();
  }
}
