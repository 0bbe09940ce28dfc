package NorteTro;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

/**
	A class representing an ElGamal cipher.
**/
public class ElGamalCipher extends AsymmetricBlockCipher
{
	//
	// variable for cipher parameters
	//
	private BigInteger p 			= null;		// modulus
	private BigInteger g			= null;		// base
	private BigInteger y			= null;		// g ^ x mod p.
												// y is called the public key.
	private BigInteger x			= null;		// x is called the private key.
	/**
	 * Only setParameters checks this flag; keys from generateKeys use the current strength without
	 * a range check.
	 */
	private boolean validateKeys	= false;	// validate keys against strength ranges?

	/**
		Constructs an ElGamal cipher object.
	**/
	public ElGamalCipher()
	{ 
		// Validation stays off here, so setParameters accepts a modulus of any bit length.
		this(false); 
	}

	/**
		Constructs an ElGamal cipher object.
		@param validate Validate keys against the defined cipher strengths?
	**/
	public ElGamalCipher(boolean validate)
	{
		//
		// notify the keys will be validated if specified.
		//
		validateKeys 	= validate;

		//
		// set up the valid strength ranges for ElGamal.
		//
		strengthRanges 	= new KeySizeRange[]
		{
			new KeySizeRange(512,	4096,	64),	// great deal of leeway
		};

		//
		// set the default strength.
		//
		strength		= 1024;
	}
	
	/**
		Decrypts the specified cipher data.
		@param cipherData Cipher data.
		@return The decrypted data.
		@exception DigestException
	**/
	@Override
	public byte[] decrypt(byte[][] cipherData)
		throws DigestException
	{
		//
		// do
		//
		return doDecrypt(cipherData);
	}

	/**
		Encrypts the specified plain data using the current encryption parameters.
		@param plainData Plain data.
		@return The encrypted data.
		@exception DigestException
	**/
	@Override
	public byte[][] encrypt(byte[] plainData)
		throws DigestException
	{
		//
		// do and return
		//
		return doEncrypt(plainData);
	}

	/**
		Gets the current algorithm parameters used by the ElGamal algorithm.
		@param exportPrivate Export private parameters?
		@exception DigestException
	**/
	@Override
	public ElGamalParameters getParameters(boolean exportPrivate)
		throws DigestException
	{
		//
		// generate parameters now if none set
		//
		if (g == null)
			generateKeys(true);

		//
		// set up parameters
		//
		ElGamalParameters parameters = new ElGamalParameters();

		//
		// exported parameters
		//
		parameters.p = CipherUtils.toUnsignedBytes(p);
		parameters.g = CipherUtils.toUnsignedBytes(g);
		parameters.y = CipherUtils.toUnsignedBytes(y);

		// The private key x is included only when the caller asks for it.
		if (exportPrivate)
			parameters.x = CipherUtils.toUnsignedBytes(x);
		
		//
		// return the parameters
		//
		return parameters;
	}

	/**
		Gets the current algorithm parameters used by the cipher algorithm.
		@param exportPrivate Export private parameters?
		@param cancelGeneration Cancel if generation is required the first time?
		@exception DigestException
	**/
	public ElGamalParameters getParametersLazy(boolean exportPrivate, boolean cancelGeneration)
		throws DigestException
	{
		//
		// generate parameters now if none set
		//
		if (g == null && !cancelGeneration)
		{
			//
			// generate and get parameters
			//
			generateKeys(false);
		}

		//
		// return the parameters
		//
		return getParameters(exportPrivate);
	}

	/**
		Sets the current algorithm parameters used by the ElGamal algorithm.
		@param parameters ElGamalParameters instance containing parameters.
		@exception DigestException
	**/
	@Override
	public void setParameters(ElGamalParameters parameters)
		throws DigestException
	{
		//
		// get modulus first
		//
		BigInteger p_num = null;

		//
		// validate modulus
		//
		if (parameters.p == null || (p_num = new BigInteger(1, parameters.p)).intValue() == 0 ||
			parameters.g == null || parameters.y == null)
			throw new DigestException("Specified ElGamal parameters are invalid.");
		
		//
		// validate if required
		//		
		if (validateKeys)
			if (!CipherUtils.isValidStrength(strengthRanges, p_num.bitLength()))
				CipherUtils.throwInvalidStrength(strengthRanges);	// throw validation exception
		
		//
		// set the new strength
		//
		strength = p_num.bitLength();

		//
		// set our value
		//
		p = p_num;

		//
		// remaining parameters
		//
		this.g = new BigInteger(1, parameters.g);
		
		//
		// if public key data set
		//
		if (parameters.y != null)
			this.y = new BigInteger(1, parameters.y);
		// x is optional; only p, g and y are required by the check above. Without x, any earlier
		// private key is dropped, so it never pairs with the new public values.
		this.x = parameters.x != null ? new BigInteger(1, parameters.x) : null;
	}

	/**
		Decrypts the specified cipher data.
		@param cipherData Cipher data.
		@return The decrypted data.
		@exception DigestException
	**/
	private byte[] doDecrypt(byte[][] cipherData)
		throws DigestException
	{
		//
		// verify non-null arguments
		//
		if (cipherData == null)
			throw new NullDataException("rgb");

		// Element 0 is g^k mod p and element 1 is s * y^k mod p, both in the order doEncrypt
		// returns them.
		if (cipherData.length != 2)
			throw new DigestException("Invalid ElGamal data.");

		//
		// check for parameters
		//
		if (g == null)
			throw new DigestException("ElGamal parameters not set.");

		// Public-only parameters set g and y without x, so x is checked separately from g.
		if (x == null)
			throw new DigestException("Cannot decrypt without a private key.");

		//
		// get the byte size value of the modulus
		//
		int modulus_bytes = (p.bitLength() + 7) / 8;

		//
		// get first element
		//
		BigInteger r = new BigInteger(1, cipherData[0]);

		//
		// get second element
		//
		BigInteger t = new BigInteger(1, cipherData[1]);

		//
		// now decrypt with:
		//
		// m = (t * (r ** -x)) % p
		//
		byte[] sline = t.multiply(r.modPow(p.subtract(BigInteger.ONE).subtract(x), p)).mod(p).toByteArray();

		//
		// check data length
		//
		if (sline.length > modulus_bytes)
			throw new DigestException("Invalid cipher text length.");

		//
		// to continue, we should verify that block type 2 is used
		//
		if (sline[0] != 2)
			throw new DigestException("Invalid cipher text. The data may not have been encrypted with the public key " +
									  "corresponding to the specified private key data.");

		// Byte 0 is the block type, skipped here: toByteArray drops the zero byte that led the
		// padded block, so sline starts with the 2 that doEncrypt wrote. After it come nonzero
		// random bytes, a zero delimiter, then the message. Requiring pos >= 9 means at least 8
		// padding bytes. doEncrypt's 11-byte reserve meets this: with a 1024-bit modulus (128
		// bytes), a message is at most 117 bytes.
		int pos = 1;		// skip padding
		
		//
		// skip pseudo-random data
		//
		for (; pos < sline.length; pos++)
			if (sline[pos] == 0) break;

		//
		// we should now be at the end of the pseudo-random data
		//
		if (pos < 9)
			throw new DigestException("Inadequate amount of padding in encrypted message.");

		//
		// a zero delimiter must have been found
		//
		if (pos == sline.length)
			throw new DigestException("No delimiter between padding and encrypted data found.");

		//
		// give back the remaining data (adjusting length)
		//
		byte[] plain_data = new byte[sline.length - pos - 1];

		//
		// copy data out
		//
		System.arraycopy(sline, pos + 1, plain_data, 0, plain_data.length);

		//
		// return the data
		//
		return plain_data;
	}

	/**
		Encrypts the specified plain data using the current encryption parameters.
		@param plainData Plain data.
		@return The encrypted data.
		@exception DigestException
	**/
	public byte[][] doEncrypt(byte[] plainData)
		throws DigestException
	{
		//
		// verify non-null arguments
		//
		if (plainData == null)
			throw new NullDataException("rgb");

		//
		// check for parameters
		//
		if (g == null)
			throw new DigestException("ElGamal parameters not set.");
		
		//
		// need full byte size
		//
		int modulus_bytes = (p.bitLength() + 7) / 8;

		//
		// the data must leave room for at least 11 bytes of padding
		//
		if (plainData.length > (modulus_bytes - 11))
			throw new DigestException("Message too long.");
		
		//
		// need to pad out data
		// 
		byte[] padded = new byte[modulus_bytes];

		//
		// set the block type
		//
		padded[1] = 2;

		//
		// fill the pseudo-random part
		//
		CipherUtils.fillRandom(padded, 2, padded.length - plainData.length - 3);

		//
		// verify valid data
		//
		for (int i = 2; i < padded.length - plainData.length - 1; i++)
			if (padded[i] == 0) padded[i] = 1;

		//
		// copy in the data.
		//
		System.arraycopy(plainData, 0, padded, (padded.length - plainData.length), plainData.length);
		
		//
		// convert as bignumber
		//

		BigInteger s = new BigInteger(1, padded);

		//
		// generate a random number k from strength - 1 bits.
		//
		BigInteger k = new BigInteger(1, CipherUtils.generateRandom(strength - 1));
		
		//
		// regenerate once if k is greater than p - 1.
		//
		if (k.compareTo(p.subtract(BigInteger.ONE)) > 0)
			k = new BigInteger(1, CipherUtils.generateRandom(strength - 1));
		
		//
		// calculate a and b for ciphertext (a,b)
		//
		byte[][] ret = new byte[2][];

		//
		// a = g ^ k mod p, b = s * y ^ k mod p
		//
		ret[0]	= g.modPow(k, p).toByteArray();
		// Both elements come from toByteArray, so they may be shorter than the modulus or carry a
		// leading sign byte. doDecrypt reads them back as unsigned, so either form parses.
		ret[1]	= s.multiply(y.modPow(k, p)).mod(p).toByteArray(); 

		//
		// return the ciphertext
		//
		return ret;
	}
	
	/**
		Removes the internal encryption information. Use this method to clear the encryption
		key material from memory once it is no longer needed.
	**/
	public void reset()
	{
		//
		// clear accumulated data only
		//
		p  = null;
		// With g null, encrypt and decrypt throw "parameters not set", and getParameters generates
		// new keys on its next call.
		g  = null;
		y  = null;
		x  = null;
	}

	/**
		Generates new encryption parameters.
	**/
	private void generateKeys(boolean quick)
		throws DigestException
	{
		//
		// create random
		//
		Random rnd = new SecureRandom();

		//
		// bit length of q
		//
		int qBits =  strength - 1;
				
		//
		// generate quick or slow
		//
		if (!quick)
			qBits = qBitsFor(strength);
		
		//
		// generate prime q
		//
		BigInteger q = new BigInteger(qBits, 100, rnd);

		//
		// select a prime p of the full strength.
		//
		this.p = new BigInteger(strength, 100, rnd);
				
		//
		// select g such that:
		//
		// g ^ q mod p != 1
		// and
		// g ^ (random 2-bit exponent) mod p != 1
		//
		while (true)
		{
			//
			// g has half the bit length of p.
			//
			this.g = new BigInteger(strength / 2, rnd);
			
			//
			// random exponent of at most 2 bits
			//
			BigInteger exponent = new BigInteger(2, rnd);				
			// A drawn exponent of 0 gives 1, so that g is rejected and drawn again. The loop ends
			// only when both tests differ from 1.
			BigInteger test1 = g.modPow(exponent, p);
			BigInteger test2 = g.modPow(q, p);

			//
			// break when not equal to 1
			//
			if (test1.intValue() != 1 && test2.intValue() != 1) 
				break;
		}
		
		//
		// generate x below p - 1
		//
		while (true)
		{
			//
			// generate first bytes
			//
			x = new BigInteger(strength, rnd);
		
			//
			// verify range
			//
			if (x.compareTo(p.subtract(BigInteger.ONE)) < 0) 
				break;
		}
		
		//
		// generate y = g ^ x mod p
		//
		this.y = g.modPow(x, p);
	}

	/**
		Gets the bit length of q for the specified strength.
	**/
	private int qBitsFor(int strength)
	{
		// Returns the bit length of q used when generation is not quick; quick generation uses
		// strength - 1. For example, 1024 gives 165, and 6144 gives 6144 / 8 + 200 = 968.
		if (strength <= 512)
			return 119;

		if (strength <= 768)
			return 145;

		if (strength <= 1024)
			return 165;

		if (strength <= 1280)
			return 183;

		if (strength <= 1536)
			return 198;

		if (strength <= 1792)
			return 212;

		if (strength <= 2048)
			return 225;

		if (strength <= 2304)
			return 237;

		if (strength <= 2560)
			return 249;

		if (strength <= 2816)
			return 249;

		if (strength <= 3072)
			return 259;

		if (strength <= 3328)
			return 269;

		if (strength <= 3584)
			return 279;

		if (strength <= 3840)
			return 288;

		if (strength <= 4096)
			return 296;

		if (strength <= 4352)
			return 305;

		if (strength <= 4608)
			return 313;

		if (strength <= 4864)
			return 320;

		if (strength <= 5120)
			return 328;

		if (strength <= 5376)
			return 335;

		return (strength / 8) + 200;
	}		
}
