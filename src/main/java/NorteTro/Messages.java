package NorteTro;

import java.util.Hashtable;

/**
	This class returns translations of the string if the current
	locale is that of Japanese. Otherwise it returns the English
	strings.
**/
public class Messages implements Translator
{
	/**
		The instance of the messages where translations should occur.
	**/
	public static Messages instance = new Messages();

	//
	// Constructor
	//
	protected Messages()
	{
		//
		// initialize and fill
		//
		translations = new Hashtable<String, String>();
		
		//
		// word
		//
		translations.put("The url must begin with http:// or https://",	"URLは http:// または https:// から始まる必要があります。");
	}

	/**
		The hashtable of English to local translations.
	**/
	private Hashtable<String, String> translations = null;

	/**
		Translates.
	**/
	public String translate(String language, String text)
	{
		//
		// if required
		//
		if (language.equals(Localizer.JAPANESE))
		{
			//
			// lets check
			//
			String value = (String)translations.get(text);
			
			//
			// if there is a value, take it
			//
			if (value != null)
				text = value;
		}
		
		//
		// return translation
		//
		return text;
	}

	/**
		Format a translation message.
	**/
	public static String format(String message, Object... params)
	{
		//
		// defer
		//
		return Localizer.format(instance, message, params);
	}

	/**
		Create an exception from a translation message.
	**/
	public static ActionException createException(String errorType, String category, Object... params)
	{
		//
		// defer
		//
		return Localizer.createException(instance, errorType, category, params);
	}
}
