/*
 * Returns the shared GPPInfoSerializer instance as the GppInfoSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WrapperCompanionV {
  public final KSerializer<GppInfoSurrogate> serializer() {
    return GPPInfoSerializer.INSTANCE;
  }
}
