/*
 * Returns the shared HeaderPayloadESerializer instance as the HeaderPayloadE serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ResultCompanionH {
  public final KSerializer<HeaderPayloadE> serializer() {
    return HeaderPayloadESerializer.INSTANCE;
  }
}
