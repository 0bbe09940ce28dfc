package NorteTro;

class KeyBuilder extends KeyGenerator
{
	public String buildKey(String className, String signature, String version)
	{
    // join the parts with NUL separators
		String key = version + '\0' + className + '\0' + signature;
		
		// encode the key when a key id is set
    if (keyId != -1)
		{
			key = ByteUtils.encode(keyId, key);
		}
		
		return key;
	}
}
