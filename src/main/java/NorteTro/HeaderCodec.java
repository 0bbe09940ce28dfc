package NorteTro;

/** A codec section of raw content (see BaseCodec). */
class HeaderCodec extends BaseCodec {
}
