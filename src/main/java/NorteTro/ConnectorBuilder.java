/*
 * Collects library and operation descriptions from an OperationScanner into name-keyed tables,
 * then renders them as rsb:connector text, one block per library, and can write that text to .info
 * files. loadOperations must run first, since buildConnectorInfo and writeInfoFiles read only what
 * it stored. Operations are grouped under a connector by a case-insensitive name prefix and
 * emitted in key order. Each operation's description is read by creating an instance of the class
 * its name gives and asking it for its info.
 */
package NorteTro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class ConnectorBuilder
{
	private String name = null;
	
	private Context context = null;
	
	private OperationScanner scanner = null;
	
	/**
	 * Keyed by the LibraryInfo object itself, so lookup by name has to scan the values.
	 */
	private Hashtable libraries;
	
	/**
	 * Keyed by operation name; it holds at most one OperationInfo per name.
	 */
	private Hashtable operations;
	
	private Hashtable formatters;
	
	private Hashtable signatures;
	
	private Hashtable templates;
	
	public ConnectorBuilder()
	{
		libraries = new Hashtable<>();
		operations = new Hashtable<>();
		formatters = new Hashtable<>();
		signatures = new Hashtable<>();
		templates = new Hashtable<>();
	}
	
	public ConnectorBuilder(String name)
	{
		this.name = name;
		libraries = new Hashtable<>();
		operations = new Hashtable<>();
		formatters = new Hashtable<>();
		signatures = new Hashtable<>();
		templates = new Hashtable<>();
	}
	
	/**
	 * Only this constructor creates a scanner, and loadOperations needs one.
	 */
	public ConnectorBuilder(String name, Context context)
	{
		this.name = name;
		this.context = context;
		libraries = new Hashtable<>();
		operations = new Hashtable<>();
		formatters = new Hashtable<>();
		signatures = new Hashtable<>();
		templates = new Hashtable<>();
		scanner = new OperationScanner();
		scanner.setContext(context);
	}
	
	/**
	 * Collects the libraries and operations found by the scanner and returns
	 * the number of operations found.
	 */
	public int loadOperations() throws IOException, ActionException
	{
		// The scanner is released below once its results are copied, so each builder scans only
		// once.
		LibraryInfo[] libs = scanner.getLibraries();
		for (int i = 0; i < libs.length; i++)
		{
			libraries.put(libs[i], libs[i]);
		}
		
		OperationInfo[] ops = scanner.getOperations();
		for (int i = 0; i < ops.length; i++)
		{
			// the first operation registered under a name wins
			if (!operations.containsKey(ops[i].getName()))
			{
				operations.put(ops[i].getName(), ops[i]);
			}
		}
		
		scanner.releaseLibraries();
		scanner.releaseOperations();
		scanner.release();
		// Counts every scanned operation, including same-named ones that were not stored: 5
		// operations with 2 sharing a name store 4 and return 5.
		return ops.length;
	}
	
	/**
	 * Builds the connector description for the given library, or returns null
	 * if no such library was loaded.
	 */
	public String buildConnectorInfo(String connectorName) throws IOException, ActionException
	{
		boolean found = false;
		String info = "";
		// A linear search over the values; the first library with an exactly equal name is used.
		Enumeration en = libraries.elements();
		while (en.hasMoreElements())
		{
			LibraryInfo lib = (LibraryInfo) en.nextElement();
			if (lib.getName().equals(connectorName))
			{
				info = info + InfoWriter.connectorHeader(context, lib.getPath());
				found = true;
				break;
			}
		}
		
		if (!found)
		{
			return null;
		}
		
		// operations whose names start with the connector name, sorted by name
		Map.Entry[] entries = sortByKey(operations);
		// Sorting by key makes the output order stable regardless of hashtable order.
		for (int i = 0; i < entries.length; i++)
		{
			OperationInfo op = (OperationInfo) entries[i].getValue();
			String opName = op.getName();
			String opCategory = op.getCategory();
			String opDescription = op.getDescription();
			// A case-insensitive prefix test: connector "dynamo" picks up "DynamoDbSelect" but not
			// "MyDynamo".
			if (opName.toLowerCase().indexOf(connectorName.toLowerCase()) == 0)
			{
				String header = info + InfoWriter.operationHeader(opName, opDescription, opCategory);
				InfoBlock block = new InfoBlock(opName);
				// The description comes from instantiating the operation's class, so a class that
				// fails to load aborts the whole build with an ActionException.
				block.setInfo(getOperationInfo(op));
				block.setContext(context);
				// Each matching operation adds its header, rendered body and closing tag to the
				// running text.
				info = header + block.render() + "\n</rsb:operation>\n";
			}
		}
		
		return info + "</rsb:connector>\n\n";
	}
	
	/**
	 * Writes a .info file next to every library whose .dll file does not exist.
	 */
	public void writeInfoFiles() throws IOException, ActionException
	{
		Enumeration en = libraries.elements();
		while (en.hasMoreElements())
		{
			LibraryInfo lib = (LibraryInfo) en.nextElement();
			String info = buildConnectorInfo(lib.getName());
			// A null result means buildConnectorInfo found no library with that name.
			if (info == null)
			{
				continue;
			}
			
			// The folder keeps the trailing separator. With no separator, lastIndexOf gives -1 and
			// the folder is empty. "/lib/x.jar" gives "/lib/".
			String folder = lib.getPath().substring(0, lib.getPath().lastIndexOf(File.separator) + 1);
			String dllPath = folder + lib.getName() + ".dll";
			String infoPath = folder + lib.getName() + ".info";
			// An .info file is only written when no .dll with the same base name sits in the
			// library's folder.
			if (!new File(dllPath).exists())
			{
				FileOutputStream stream = new FileOutputStream(infoPath);
				try
				{
					// getBytes uses the platform default charset; the finally block closes the
					// stream even if the write fails.
					stream.write(info.getBytes());
				}
				finally
				{
					stream.close();
				}
			}
		}
	}
	
	private Describable loadOperation(OperationInfo op) throws ActionException
	{
		try
		{
			return (Describable) ObjectFactory.create(Class.forName(op.getName()));
		}
		catch (Throwable e)
		{
			throw new ActionException("rsb:getinfo", "Could not load operation " + op.getName());
		}
	}
	
	private String getOperationInfo(OperationInfo op) throws ActionException
	{
		try
		{
			// Any failure, including a class that does not implement Describable, is reported as a
			// load failure for that operation name.
			return ((Describable) ObjectFactory.create(Class.forName(op.getName()))).getInfo();
		}
		catch (Throwable e)
		{
			throw new ActionException("rsb:getinfo", "Could not load operation " + op.getName());
		}
	}
	
	private String getFormatterInfo(OperationInfo op) throws ActionException
	{
		try
		{
			Object formatter = ObjectFactory.create(Class.forName(op.getName()));
			// Types 2, 3 and 4 select the formatter interface to cast to; any other type breaks
			// out of the switch and reaches the invalid-type exception below.
			switch (op.getFormatterType())
			{
				case 2:
					return ((ValueFormatter) formatter).getInfo();
				case 3:
					return ((ListFormatter) formatter).getInfo();
				case 4:
					{
						return ((TemplateFormatter) formatter).getInfo();
					}
				default:
					break;
			}
		}
		catch (Throwable e)
		{
			throw new ActionException("rsb:getinfo", "Could not load operation " + op.getName());
		}
		throw new ActionException("rsb:getinfo", "Invalid formatter type");
	}
	
	/**
	 * Returns the entries of the table sorted by their keys.
	 */
	public static Map.Entry[] sortByKey(Hashtable table)
	{
		Set set = table.entrySet();
		Map.Entry[] entries = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
		Arrays.sort(entries, new Comparator()
		{
			public int compare(Object first, Object second)
			{
				Object key = ((Map.Entry) first).getKey();
				Object otherKey = ((Map.Entry) second).getKey();
				return ((Comparable) key).compareTo(otherKey);
			}
		});
		return entries;
	}
}
