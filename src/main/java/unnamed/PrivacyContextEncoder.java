/*
 * Firebase ObjectEncoder that writes a privacy data object as two fields. The first is its
 * privacyContext, read through the PrivacyDataImpl type. The second is a productIdOrigin that is
 * IdOrigin.EVENT_OVERRIDE for every object. One shared INSTANCE and both field descriptors are
 * reused across all calls.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class PrivacyContextEncoder implements ObjectEncoder {
  public static final PrivacyContextEncoder INSTANCE = new PrivacyContextEncoder();

  public static final FieldDescriptor PRIVACY_CONTEXT_DESCRIPTOR = FieldDescriptor.of("privacyContext");

  public static final FieldDescriptor PRODUCT_ID_ORIGIN_DESCRIPTOR = FieldDescriptor.of("productIdOrigin");

  @Override
  public void encode(Object value, Object context) throws IOException {
    PrivacyData privacyData = (PrivacyData) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    // A PrivacyData that is not a PrivacyDataImpl fails this cast with ClassCastException.
    PrivacyDataImpl privacyDataImpl = (PrivacyDataImpl) privacyData;
    objectEncoderContext.add(PRIVACY_CONTEXT_DESCRIPTOR, privacyDataImpl.privacyContext);
    // The origin is not read from the value: it is the same constant every time.
    objectEncoderContext.add(PRODUCT_ID_ORIGIN_DESCRIPTOR, IdOrigin.EVENT_OVERRIDE);
  }
}
