/*
 * Immutable record pairing an event with its transport context and a numeric id. Equality, hashing
 * and text form are built from all three fields.
 */
package unnamed;

public final class PersistedEvent {
   public final long id;
   public final EventInternal event;
   public final TransportContext transportContext;

   public PersistedEvent(long id, TransportContext transportContext, EventInternal event) {
      this.id = id;
      this.transportContext = transportContext;
      this.event = event;
   }

   @Override
   public final boolean equals(Object o) {
      if (o != this) {
         if (o instanceof PersistedEvent) {
            PersistedEvent other = (PersistedEvent)o;
            // Instances are equal only when the id, the context and the event all match.
            if (this.id == other.id && this.transportContext.equals(other.transportContext) && this.event.equals(other.event)) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      long id = this.id;
      // The long id is folded by XORing its two halves, then each field is mixed in with the
      // multiplier 1000003. For id 0, the first term is 0 ^ 1000003 = 1000003.
      return ((((int)(id ^ id >>> 32) ^ 1000003) * 1000003 ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode();
   }

   @Override
   public final String toString() {
      return "PersistedEvent{id=" + this.id + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
   }
}
