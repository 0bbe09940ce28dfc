package NorteTro;

/**
 * The trailer block of a message, holding raw content and its properties.
 */
class TrailerBlock extends DerStructure {

	BlockProperties properties;

	TrailerBlock() {
	}

	TrailerBlock(BlockProperties properties) {
		this.properties = properties;
	}
}
