package NorteTro;

/**
 * An optional tagged value of a message; applyTag sets its tag.
 */
class OptionalField extends AsnTaggedValue {

	private boolean present;

	boolean isPresent() {
		return present;
	}

	void setPresent(boolean value) {
		present = value;
	}

	void applyTag(int tag) {
		setTag(tag);
	}
}
