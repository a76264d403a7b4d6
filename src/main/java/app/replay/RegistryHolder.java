package app.replay;

import android.view.View;

import app.monitor.log.MonitorLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the window root views: install() swaps WindowManagerGlobal's list of root views for one
 * that tells every listener when a root view is added or removed.
 */
public final class RegistryHolder {
    public final List<RouteErrorCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Runs on the main thread, where the window manager adds and removes root views. A failure of
     * the lookup leaves the window manager untouched and nothing is heard.
     */
    public void install() {
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke(null);
            Field field = globalClass.getDeclaredField("mViews");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            ArrayList<View> views = (ArrayList<View>) field.get(global);
            if (views instanceof RootViews) {
                return;
            }
            field.set(global, new RootViews(views));
        } catch (ReflectiveOperationException | RuntimeException e) {
            MonitorLog.logger.warn("BuglyReplayManager", "root view spy not installed: " + e);
        }
    }

    private final class RootViews extends ArrayList<View> {
        RootViews(ArrayList<View> views) {
            super(views);
        }

        @Override
        public boolean add(View view) {
            boolean added = super.add(view);
            for (RouteErrorCallback listener : listeners) {
                listener.trackView(view, true);
            }
            return added;
        }

        @Override
        public View remove(int index) {
            View view = super.remove(index);
            for (RouteErrorCallback listener : listeners) {
                listener.trackView(view, false);
            }
            return view;
        }

        @Override
        public boolean remove(Object view) {
            boolean removed = super.remove(view);
            if (removed) {
                for (RouteErrorCallback listener : listeners) {
                    listener.trackView((View) view, false);
                }
            }
            return removed;
        }
    }
}
