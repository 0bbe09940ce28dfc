package NorteTro;

/** Output buffer of its encoder family (see EncodeBuffer). */
class DerBuffer extends EncodeBuffer {
}
