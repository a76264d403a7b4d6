/*
 * Serializable base record holding an integer state and a tag that defaults to empty.
 */
package app.monitor;

public abstract class ReportRecord implements java.io.Serializable {
    public int state;
    public String tag = "";
}
