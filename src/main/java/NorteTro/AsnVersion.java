package NorteTro;

/** The version INTEGER of a sequence. */
class AsnVersion extends IntField {
}
