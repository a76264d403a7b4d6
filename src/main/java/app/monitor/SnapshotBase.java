/*
 * Marks BaseStruct subclasses as Cloneable and adds no members.
 */
package app.monitor;

public abstract class SnapshotBase
extends BaseStruct
implements Cloneable {

}
