/*
 * Returns the shared AppSettingsSurrogateSerializer instance as the AppSettingsSurrogate
 * serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class StateCompanionT {
  public final KSerializer<AppSettingsSurrogate> serializer() {
    return AppSettingsSurrogateSerializer.INSTANCE;
  }
}
