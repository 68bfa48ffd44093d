/*
 * Returns the shared ConfigPayloadN instance as the AdvertisingSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanionO {
  public final KSerializer<AdvertisingSurrogate> serializer() {
    return ConfigPayloadN.INSTANCE;
  }
}
