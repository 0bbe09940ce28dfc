package NorteTro;

/**
 * An AlgorithmIdentifier in a message; the ZipOutputFilter it holds does the work.
 */
class AsnAlgorithmId extends MessageBase {

	ZipOutputFilter algorithm = new ZipOutputFilter();

	@Override
	public void encode(BitStream out) {
		byte[] b = algorithm.getEncoded();
		out.append(b, 0, b.length, 8 * b.length);
	}

	@Override
	public void decode(BitStream in) throws ExceptionFormatter {
		algorithm = new ZipOutputFilter();
		try {
			algorithm.decode(in.openContent().toByteArray());
		} catch (SslException e) {
			throw new ExceptionFormatter(230, e.getMessage());
		}
	}
}
