package NorteTro;

/**
	A class containing a name value pair entry
	and a descriptor for it, if applicable.
**/
class NameValueEntry
{	
	/**
		Item name.
	**/
	String name 		= "";
	
	/**
		Item string value.
	**/
	String value		= "";

	/**
		Column descriptor.
	**/
	ColumnType descriptor = null;
}
