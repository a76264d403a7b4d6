/*
 * Abstract BaseListener variant that receives updates as a raw Set of values.
 */
package app.monitor;

import java.util.Set;

import listener.BaseListener;

public abstract class SetListener extends BaseListener {
   public abstract void update(Set values);
}
