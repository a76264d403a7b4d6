package app.tools;

import app.tasks.PathUtil;

/**
 * The monitor's shared file util; writes through it are made under its lock.
 */
public final class ToolHolder {
    public static final PathUtil fileUtil = new PathUtil();
}
