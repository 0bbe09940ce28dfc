/*
 * Sends session open, close and abort packets over a SessionChannel, each tagged with a
 * per-instance sequence number. The number comes from a static counter shared by all instances and
 * is stored once as eight little-endian bytes. Every send builds a fresh PacketWriter, adds the
 * header and channel id, and writes it through transmit.
 */
package NorteTro;

public class SessionCommands {
   private static long nextSequence = 231928233984L;
   private static long sequenceLimit = 236223201279L;
   private static long sequenceReset = 231928233984L;
   /**
    * Taken from the shared counter in the field initializer, which runs before the constructor
    * body.
    */
   private long sequence = nextSequence++;
   private byte[] sequenceBytes;
   private SessionChannel channel;

   /**
    * The check sees the already incremented counter. If it held limit minus one, this instance
    * takes that value, the counter reaches the limit and is reset, so the limit itself is never
    * handed out.
    */
   public SessionCommands(SessionChannel channel) {
      // the shared counter starts over once it reaches its limit
      if(nextSequence == sequenceLimit) {
         nextSequence = sequenceReset;
      }

      // little-endian copy of this instance's sequence number
      this.sequenceBytes = new byte[8];
      this.sequenceBytes[7] = (byte)((int)(this.sequence >>> 56 & 255L));
      this.sequenceBytes[6] = (byte)((int)(this.sequence >>> 48 & 255L));
      this.sequenceBytes[5] = (byte)((int)(this.sequence >>> 40 & 255L));
      this.sequenceBytes[4] = (byte)((int)(this.sequence >>> 32 & 255L));
      this.sequenceBytes[3] = (byte)((int)(this.sequence >>> 24 & 255L));
      this.sequenceBytes[2] = (byte)((int)(this.sequence >>> 16 & 255L));
      this.sequenceBytes[1] = (byte)((int)(this.sequence >>> 8 & 255L));
      this.sequenceBytes[0] = (byte)((int)(this.sequence & 255L));
      this.channel = channel;
   }

   public void sendOpen() throws SessionException {
      PacketWriter packet = new PacketWriter();
      // Open puts the sequence bytes in the last header argument; close and abort put them in the
      // second.
      PacketEncoder.writeHeader(packet, (byte)8, null, this.sequenceBytes);
      PacketEncoder.writeFields(packet, this.channel.getChannelId(), (short)0, (short)253, 0L);
      this.transmit(this.channel, (short)4, packet, true);
   }

   public void sendClose() throws SessionException {
      PacketWriter packet = new PacketWriter();
      PacketEncoder.writeHeader(packet, (byte)9, this.sequenceBytes, null);
      PacketEncoder.writeFields(packet, this.channel.getChannelId(), (short)0, (short)253, 0L);
      this.transmit(this.channel, (short)4, packet, true);
   }

   public void sendAbort() throws SessionException {
      PacketWriter packet = new PacketWriter();
      PacketEncoder.writeHeader(packet, (byte)10, this.sequenceBytes, null);
      PacketEncoder.writeFields(packet, this.channel.getChannelId(), (short)0, (short)253, 0L);
      this.transmit(this.channel, (short)4, packet, true);
   }

   public long getSequence() {
      return this.sequence;
   }

   /**
    * Flags are 3 when withFlags is set and 0 otherwise; the packet is reset after it is written.
    */
   private void transmit(SessionChannel target, short type, PacketWriter packet, boolean withFlags) {
      target.write(type, packet.getPayload(), withFlags?3:0);
      packet.reset();
   }
}
