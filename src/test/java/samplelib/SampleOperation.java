package samplelib;

import NorteTro.Describable;

/** A sample operation for ConnectorBuilder's scan. */
public class SampleOperation implements Describable {

	@Override
	public String getInfo() {
		return "<rsb:info title='Sample'/>";
	}
}
