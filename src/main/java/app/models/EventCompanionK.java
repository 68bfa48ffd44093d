/*
 * Returns the shared AdPodTargetingSurrogateSerializer instance as the EventItemE serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class EventCompanionK {
  public final KSerializer<EventItemE> serializer() {
    return AdPodTargetingSurrogateSerializer.INSTANCE;
  }
}
