package NorteTro;

/**
 * A range of valid key or strength sizes in bits: min, min + skip, ... up to max.
 */
public class KeySizeRange {

	private final int minSize, maxSize, skipSize;

	public KeySizeRange(int min, int max, int skip) {
		minSize = min;
		maxSize = max;
		skipSize = skip;
	}

	public int getMinSize() {
		return minSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public int getSkipSize() {
		return skipSize;
	}

	@Override
	public String toString() {
		return minSize + "-" + maxSize + " step " + skipSize;
	}
}
