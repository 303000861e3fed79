/*
 * Firebase ObjectEncoder that writes an EncodableRequest as a single field named prequest holding
 * its Prequest; INSTANCE and the descriptor are created once and shared.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class PrequestEncoder implements ObjectEncoder {
    public static final PrequestEncoder INSTANCE = new PrequestEncoder();
    public static final FieldDescriptor prequestDescriptor = FieldDescriptor.of("prequest");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        EncodableRequest encodableRequest = (EncodableRequest) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        // The cast needs an EncodableRequestImpl; any other EncodableRequest throws
        // ClassCastException.
        Prequest prequest = ((EncodableRequestImpl) encodableRequest).prequest;
        objectEncoderContext.add(prequestDescriptor, prequest);
    }
}
