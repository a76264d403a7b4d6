/*
 * Mutable holder for one sample's time span, id, count and name.
 */
package app.monitor;

public final class SampleRecord {
   public long startTime;
   public long endTime;
   public int id;
   public int count;
   public String name;
}
