/*
 * Returns the shared ConfigPayloadM instance as the NonlinearLineItemSettingsSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanionN {
  public final KSerializer<NonlinearLineItemSettingsSurrogate> serializer() {
    return ConfigPayloadM.INSTANCE;
  }
}
