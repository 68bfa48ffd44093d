/*
 * Returns the shared ContentItem instance as the TrackingPayload serializer.
 */
package ima.models;

import kotlinx.serialization.KSerializer;

public final class ContentCompanion {
  public final KSerializer<TrackingPayload> serializer() {
    return ContentItem.INSTANCE;
  }
}
