package NorteTro;

/** The version INTEGER heading a message. */
class Header extends IntField {
}
