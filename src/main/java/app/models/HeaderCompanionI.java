/*
 * Returns the shared HeaderRecordH instance as the ElementsSettingsSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class HeaderCompanionI {
  public final KSerializer<ElementsSettingsSurrogate> serializer() {
    return HeaderRecordH.INSTANCE;
  }
}
