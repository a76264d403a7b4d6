/*
 * Sets the global MonitorLog level from a numeric mode, given either as a string or as a boxed
 * Integer. Both paths take the first entry in LogLevel.LEVELS whose value matches.
 */
package app.monitor;

import app.monitor.log.LogLevel;
import app.monitor.log.MonitorLog;

public final class PropertyModeSetter implements PropertyStringHandler, PropertyValueHandler {
   /**
    * Returns false, after logging, when parsing or setLogLevel throws, and true otherwise, even
    * for an unmatched mode. For example, "abc" returns false and leaves the level unchanged.
    */
   @Override
   public final boolean applyMode(String value) {
      try {
         int mode = Integer.parseInt(value);
         LogLevel level = null;

         for(LogLevel candidate : LogLevel.LEVELS) {
            if(candidate.value == mode) {
               level = candidate;
               break;
            }
         }

         // Unknown modes switch logging off
         MonitorLog.setLogLevel(level == null ? LogLevel.OFF : level);
         return true;
      } catch (Throwable e) {
         MonitorLog.logger.exception("RMonitor_manager_Property", e);
         return false;
      }
   }

   @Override
   public final boolean applyModeValue(Object value) {
      try {
         // A null or non-Integer value fails on the cast or the unboxing, is caught, and returns
         // false.
         int mode = (Integer) value;
         LogLevel level = null;

         for(LogLevel candidate : LogLevel.LEVELS) {
            if(candidate.value == mode) {
               level = candidate;
               break;
            }
         }

         // Unknown modes switch logging off
         MonitorLog.setLogLevel(level == null ? LogLevel.OFF : level);
         return true;
      } catch (Throwable e) {
         MonitorLog.logger.exception("RMonitor_manager_Property", e);
         return false;
      }
   }
}
