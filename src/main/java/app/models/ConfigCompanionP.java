/*
 * Returns the shared ConfigRecordN instance as the ExternalSourceSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanionP {
  public final KSerializer<ExternalSourceSurrogate> serializer() {
    return ConfigRecordN.INSTANCE;
  }
}
