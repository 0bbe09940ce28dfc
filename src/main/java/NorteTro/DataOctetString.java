package NorteTro;

/**
 * The OCTET STRING content of an id-data ContentInfo.
 */
class DataOctetString extends OctetString {
}
