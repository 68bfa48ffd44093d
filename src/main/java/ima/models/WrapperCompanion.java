package ima.models;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared WrapperPayload instance as the ContentPayload serializer.
 */
public final class WrapperCompanion {
  public final KSerializer<ContentPayload> serializer() {
    return WrapperPayload.INSTANCE;
  }
}
