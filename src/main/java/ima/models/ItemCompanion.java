/*
 * Returns the shared TrackingItem instance as the ErrorRecord serializer.
 */
package ima.models;

import kotlinx.serialization.KSerializer;

public final class ItemCompanion {
  public final KSerializer<ErrorRecord> serializer() {
    return TrackingItem.INSTANCE;
  }
}
