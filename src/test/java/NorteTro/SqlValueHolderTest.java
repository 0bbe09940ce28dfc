package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SqlValueHolderTest
{
  @Test
  void modeFieldStartsAt644AndNormalizesTo755()
  {
    SqlValueHolder h = new SqlValueHolder();
    assertArrayEquals("0000644\0".getBytes(StandardCharsets.US_ASCII), h.digits);
    h.normalizeDigits();
    assertArrayEquals("0000755\0".getBytes(StandardCharsets.US_ASCII), h.digits);
  }
}
