// Stand-in for CameraX's video quirk of that name (androidx.camera 1.3.4, not served here): the
// device quirk under which a surface-fed encoder is stopped, not flushed, once its surface is gone.
package androidx.camera.video.internal.compat.quirk;

public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
