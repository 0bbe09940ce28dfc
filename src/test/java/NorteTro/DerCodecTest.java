package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class DerCodecTest {

	static final HexFormat HEX = HexFormat.of().withUpperCase();
	static final String RSA_OID = "06092A864886F70D010101";

	@Test
	void algorithmIdentifierEncodesAndParses() {
		ZipOutputFilter z = new ZipOutputFilter();
		z.algorithm.id = "1.2.840.113549.1.1.1";
		assertEquals("300D" + RSA_OID + "0500", HEX.formatHex(z.getEncoded()));

		ZipOutputFilter back = new ZipOutputFilter();
		back.decode(HEX.parseHex("300B" + RSA_OID));
		assertEquals("1.2.840.113549.1.1.1", back.algorithm.id);
		assertFalse(back.parameters.isPresent());

		ZipOutputFilter withParams = new ZipOutputFilter();
		withParams.decode(HEX.parseHex("3080" + RSA_OID + "0403010203" + "0000"));
		assertTrue(withParams.parameters.isPresent());
		assertEquals("0403010203", HEX.formatHex(withParams.parameters.getEncoded()));

		assertThrows(SslException.class, () -> new ZipOutputFilter().decode(HEX.parseHex("300D" + RSA_OID + "05")));
		assertThrows(SslException.class, () -> new ZipOutputFilter().decode(HEX.parseHex("310B" + RSA_OID)));
	}

	@Test
	void attributeSetEncodesAndReadsBack() throws Exception {
		Pkcs12AttrSetEncoder set = new Pkcs12AttrSetEncoder();
		Pkcs12Attribute name = new Pkcs12Attribute();
		name.oid = "1.2.840.113549.1.9.20";
		name.values.add(HEX.parseHex("1E020061"));
		set.elements.add(name);
		BerWriter w = new BerWriter();
		set.encode(w);
		String want = "3113301106092A864886F70D010914" + "3104" + "1E020061";
		assertEquals(want, HEX.formatHex(w.toByteArray()));

		Pkcs12AttrSetEncoder back = new Pkcs12AttrSetEncoder();
		back.decode(w.toByteArray());
		Pkcs12Attribute a = (Pkcs12Attribute) back.elements.get(0);
		assertEquals("1.2.840.113549.1.9.20", a.oid);
		assertEquals("1E020061", HEX.formatHex(a.values.get(0)));
		assertThrows(ParseException.class, () -> back.decode(HEX.parseHex(want.substring(0, want.length() - 2))));

		set.elements.add(new BerElement() {
			void encode(BerWriter out) {
			}

			int decode(byte[] b, int off) {
				return off;
			}
		});
		assertEquals(222, assertThrows(ParseException.class, () -> set.encode(new BerWriter())).getCode());
	}

	@Test
	void sequenceEncodesAndDecodes() throws Exception {
		AsnSequence s = new AsnSequence();
		s.algorithmId.algorithm.algorithm.id = "1.2.840.113549.1.1.1";
		s.payload.value = new byte[] { 1, 2 };
		BitStream out = new BitStream();
		s.encode(out);
		String want = "3016020100300D" + RSA_OID + "0500" + "80020102";
		assertEquals(want, HEX.formatHex(out.toByteArray()));

		AsnSequence back = new AsnSequence();
		back.decode(new BitStream(out.toByteArray()));
		assertEquals(BigInteger.ZERO, back.version.value);
		assertEquals("1.2.840.113549.1.1.1", back.algorithmId.algorithm.algorithm.id);
		assertArrayEquals(new byte[] { 1, 2 }, back.payload.value);

		byte[] extra = HEX.parseHex("3017" + want.substring(4) + "00");
		assertThrows(ExceptionFormatter.class, () -> new AsnSequence().decode(new BitStream(extra)));
		assertThrows(ExceptionFormatter.class, () -> new AsnSequence().decode(new BitStream(Arrays.copyOf(out.toByteArray(), 10))));
	}

	@Test
	void compoundMessageKeepsItsExtension() throws Exception {
		for (boolean withExtension : new boolean[] { true, false }) {
			CompoundMessage m = new CompoundMessage();
			IntField[] fields = { m.timestamp, m.userId, m.sequence, m.status, m.checksum, m.length, m.priority, m.reserved };
			for (int i = 0; i < fields.length; i++) fields[i].value = BigInteger.valueOf(1000L * i - 3);
			m.counter.value = BigInteger.valueOf(7);
			m.extension.setPresent(withExtension);
			m.extension.value = new byte[] { 9, 8, 7 };
			BitStream out = new BitStream();
			m.writeTo(out);

			CompoundMessage back = new CompoundMessage();
			back.readFrom(new BitStream(out.toByteArray()));
			IntField[] read = { back.timestamp, back.userId, back.sequence, back.status, back.checksum, back.length, back.priority, back.reserved };
			for (int i = 0; i < fields.length; i++) assertEquals(fields[i].value, read[i].value);
			assertEquals(BigInteger.valueOf(7), back.counter.value);
			assertEquals(withExtension, back.extension.isPresent());
			if (withExtension) assertArrayEquals(new byte[] { 9, 8, 7 }, back.extension.value);
		}
		assertThrows(ExceptionFormatter.class, () -> new CompoundMessage().readFrom(new BitStream(HEX.parseHex("3003020101"))));
	}

	@Test
	void derMessagesDecodeWholeOrStopWhereCut() {
		BasicMessageCodec b = new BasicMessageCodec(new BlockProperties());
		b.bodyBlock.content = new byte[] { 5, 6 };
		DerBuffer bb = new DerBuffer();
		b.writeTo(bb);
		byte[] basic = bb.toByteArray();
		BasicMessageCodec bBack = new BasicMessageCodec();
		assertEquals(basic.length, bBack.decode(basic, 0));
		assertTrue(bBack.valid);
		assertArrayEquals(new byte[] { 5, 6 }, bBack.bodyBlock.content);
		BasicMessageCodec bCut = new BasicMessageCodec();
		assertTrue(bCut.decode(Arrays.copyOf(basic, basic.length - 1), 0) < basic.length);
		assertFalse(bCut.valid);

		MessageCodec m = new MessageCodec();
		m.compressionBlock.setPresent(true);
		m.compressionBlock.content = new byte[] { 1 };
		m.footerBlock.content = new byte[] { 2 };
		DerBuffer mb = new DerBuffer();
		m.writeTo(mb);
		byte[] msg = mb.toByteArray();
		MessageCodec mBack = new MessageCodec();
		assertEquals(msg.length, mBack.decode(msg, 0));
		assertTrue(mBack.valid);
		assertTrue(mBack.compressionBlock.isPresent());
		assertFalse(mBack.extensionBlock.isPresent());
		assertArrayEquals(new byte[] { 1 }, mBack.compressionBlock.content);
		assertArrayEquals(new byte[] { 2 }, mBack.footerBlock.content);
		MessageCodec mCut = new MessageCodec();
		assertTrue(mCut.decode(Arrays.copyOf(msg, msg.length - 1), 0) < msg.length);
		assertFalse(mCut.valid);
	}

	@Test
	void chainedCodecEndsWithItsMode() {
		ChainedCodec c = new ChainedCodec();
		c.bodyCodec.content = new byte[] { 4, 4 };
		OutputBuffer out = new OutputBuffer();
		c.serialize(out);
		byte[] data = out.toBytes();
		assertEquals(0x30, data[data.length - 1]);

		ChainedCodec back = new ChainedCodec();
		assertEquals(data.length, back.parse(data, 0));
		assertTrue(back.complete);
		assertArrayEquals(new byte[] { 4, 4 }, back.bodyCodec.content);
		ChainedCodec cut = new ChainedCodec();
		assertEquals(data.length - 1, cut.parse(Arrays.copyOf(data, data.length - 1), 0));
		assertFalse(cut.complete);
	}

	@Test
	void smallKeyHelpers() {
		KeyBuilder kb = new KeyBuilder();
		assertEquals("v\0c\0s", kb.buildKey("c", "s", "v"));
		kb.keyId = 3;
		assertEquals(kb.buildKey("c", "s", "v"), kb.buildKey("c", "s", "v"));
		assertNotEquals("v\0c\0s", kb.buildKey("c", "s", "v"));

		PasswordBigKey k = new PasswordBigKey(new KeyReader(HEX.parseHex("000000010500000001" + "07")), "p");
		assertEquals(BigInteger.valueOf(5), k.privateValue);
		assertEquals(BigInteger.valueOf(7), k.publicValue);
		assertEquals(280, assertThrows(IOFailure.class, () -> new PasswordBigKey(new KeyReader(new byte[2]), "p")).getCode());

		Exception cause = new Exception("c");
		ApiErrorException e = new ApiErrorException(cause, 5, "m");
		assertSame(cause, e.getCause());
		assertEquals(5, e.getCode());
	}
}
