/*
 * Writes a LogDroppedEvent into an ObjectEncoderContext as two fields, the dropped-event count and
 * the reason, using one shared encoder instance. Each descriptor is built by passing 1 or 3 with
 * its builder to StringUtils.addProtoField.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class DropEventEncoder implements ObjectEncoder {
   public static final DropEventEncoder INSTANCE = new DropEventEncoder();
   public static final FieldDescriptor eventsDroppedCountField = StringUtils.addProtoField(1, FieldDescriptor.builder("eventsDroppedCount"));
   public static final FieldDescriptor reasonField = StringUtils.addProtoField(3, FieldDescriptor.builder("reason"));

   @Override
   public final void encode(Object logDroppedEvent, Object encoderContext) throws IOException {
      LogDroppedEvent event = (LogDroppedEvent)logDroppedEvent;
      ObjectEncoderContext context = (ObjectEncoderContext)encoderContext;
      // The count is added before the reason. Both casts throw ClassCastException if the arguments
      // are of other types.
      context.add(eventsDroppedCountField, event.eventsDroppedCount);
      context.add(reasonField, event.reason);
   }
}
