package NorteTro;

/**
 * Properties handed to a trailer block.
 */
class BlockProperties {
}
