/*
 * Returns the shared ElementsCustomizationSurrogateSerializer instance as the
 * ElementsCustomizationSurrogate serializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ItemCompanionE {
  public final KSerializer<ElementsCustomizationSurrogate> serializer() {
    return ElementsCustomizationSurrogateSerializer.INSTANCE;
  }
}
