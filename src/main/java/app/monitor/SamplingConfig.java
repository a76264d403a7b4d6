/*
 * Mutable sampling settings with a shared default INSTANCE. They can be overwritten field by field
 * from another instance and decide, per call, whether an event is kept.
 */
package app.monitor;

public final class SamplingConfig {
   public static final SamplingConfig INSTANCE = new SamplingConfig();

   /**
    * Math.random() lies in [0,1), so 0 keeps nothing and any value of 1 or more keeps every event
    * while enabled.
    */
   public float sampleRate = 0.1F;
   public long intervalMs = 200L;
   public long threshold = 52L;
   public boolean enabled = true;
   public String tag = "msg";

   /**
    * A null source leaves every field unchanged.
    */
   public final void copyFrom(SamplingConfig other) {
      if(other == null) {
         return;
      }

      this.sampleRate = other.sampleRate;
      this.intervalMs = other.intervalMs;
      this.threshold = other.threshold;
      this.enabled = other.enabled;
      this.tag = other.tag;
   }

   /**
    * One draw per call: an event is kept while sampling is enabled and the draw falls below
    * sampleRate.
    */
   public final boolean isSampled(String eventName) {
      return this.enabled && Math.random() < this.sampleRate;
   }

   @Override
   public final String toString() {
      // Renders as [sampleRate,intervalMs,threshold,3000,enabled,tag]; the defaults give
      // [0.1,200,52,3000,true,msg]. The fourth slot is a constant, not a field.
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      builder.append(this.sampleRate);
      builder.append(",");
      builder.append(this.intervalMs);
      builder.append(",");
      builder.append(this.threshold);
      builder.append(",");
      builder.append(3000L);
      builder.append(",");
      builder.append(this.enabled);
      builder.append(",");
      builder.append(this.tag);
      builder.append("]");
      return builder.toString();
   }
}
