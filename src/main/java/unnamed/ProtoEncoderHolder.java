/*
 * Holds one shared ProtobufEncoder, built once at class load with the CompatHelper.FIRST
 * configuration.
 */
package unnamed;

import com.google.firebase.encoders.proto.ProtobufEncoder;

public abstract class ProtoEncoderHolder {
   public static final ProtobufEncoder encoder;

   static {
      encoder = ProtobufEncoder.builder().configureWith(CompatHelper.FIRST).build();
   }
}
