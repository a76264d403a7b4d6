/*
 * Holds one replay session's root view, its two bitmaps and the off-screen OpenGL ES 2 state the
 * blur draws with. The constructor sizes both bitmaps from the config and fills the quad buffer.
 * setup builds the EGL display, pbuffer surface, context, program and texture, and makes the
 * context current on the calling thread. release frees what setup made and resets the handles to
 * the EGL "no" values, so setup can run again.
 */
package app.replay;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.View;

import app.capture.Listener;
import cache.ReplayCache;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One replay session: the root view it records, the screenshot taken at the recording size, the
 * last blurred frame (displayBitmap), and the off-screen OpenGL ES 2 setup the blur job draws with.
 * matrix maps view rectangles in screen pixels onto the screenshot.
 */
public final class BlurState {
    public final String tag = "BuglyReplayBlur";
    public final CommonMonitor config;
    public final ReplayOptions options;
    public final ReplayCache cache;
    public final ScheduledExecutorService executor;
    public final Listener listener;
    /**
     * Atomic so they can be read and flipped from more than one thread without a lock; running
     * starts true, blurReady and blurring start false.
     */
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final AtomicBoolean blurReady = new AtomicBoolean(false);
    public final AtomicBoolean blurring = new AtomicBoolean(false);
    public final Bitmap screenshot;
    public final Bitmap displayBitmap;
    public final Matrix matrix = new Matrix();
    /**
     * Weak, so holding the session does not keep a root view alive; get() returns null once the
     * view is collected.
     */
    public WeakReference<View> view;
    /** False after removeView of the root view, until a view is added again. */
    public boolean attached;

    /**
     * Set only as the last step of setup; release deletes the texture and program only when it is
     * true.
     */
    public boolean initialized;
    public int width;
    public int height;
    /**
     * Starting at the EGL "no" values lets release run before setup without touching EGL.
     */
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public int program;
    /**
     * An array of one because glGenTextures writes texture names into an int array.
     */
    public final int[] textures = new int[1];
    public int radiusLocation;
    public int sizeLocation;
    public int textureLocation;
    public int positionLocation;
    public int texCoordLocation;
    /** Four corners of the full-screen quad, each as x, y, then texture s, t. */
    public final FloatBuffer vertexBuffer;

    /**
     * Passes each position through unchanged as clip space and hands the texture coordinate to the
     * fragment shader.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 a_position;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(a_position, 0.0, 1.0);\n"
            + "  v_texCoord = a_texCoord;\n"
            + "}\n";

    /** A 5x5 box blur whose taps spread over u_radius pixels each way. */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform vec2 u_size;\n"
            + "uniform float u_radius;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "  vec4 sum = vec4(0.0);\n"
            + "  for (int x = -2; x <= 2; x++) {\n"
            + "    for (int y = -2; y <= 2; y++) {\n"
            + "      sum += texture2D(u_texture, v_texCoord + vec2(float(x), float(y)) * u_radius / (2.0 * u_size));\n"
            + "    }\n"
            + "  }\n"
            + "  gl_FragColor = sum / 25.0;\n"
            + "}\n";

    public BlurState(CommonMonitor config, ReplayOptions options, ReplayCache cache,
                     ScheduledExecutorService executor, Listener listener) {
        this.config = config;
        this.options = options;
        this.cache = cache;
        this.executor = executor;
        this.listener = listener;
        // Both bitmaps use 4 bytes per pixel, so a 360 x 640 config takes 921,600 bytes each.
        this.screenshot = Bitmap.createBitmap(config.width, config.height, Bitmap.Config.ARGB_8888);
        this.displayBitmap = Bitmap.createBitmap(config.width, config.height, Bitmap.Config.ARGB_8888);
        // With scaleX 0.5, a view edge at screen x 200 maps to x 100 on the screenshot.
        this.matrix.setScale(config.scaleX, config.scaleY);
        // Positions span clip space from -1 to 1, and texture coordinates span 0 to 1. The corners
        // come in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
        float[] quad = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};
        // 16 floats take 64 bytes. The buffer is direct and in native order so GL can read it, and
        // position(0) rewinds it after the put.
        this.vertexBuffer = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(quad).position(0);
    }

    public void addView(View root) {
        view = new WeakReference<>(root);
        attached = true;
    }

    /** Detaches root if it is the recorded view; the reference stays, so it can be attached again. */
    public void removeView(View root) {
        WeakReference<View> current = view;
        // Compares by identity. A null root, no recorded view, or a collected view all leave
        // attached as it is.
        if (root != null && current != null && current.get() == root) {
            attached = false;
        }
    }

    /** Builds the off-screen surface of width x height, the blur program and its texture. */
    public void setup(int width, int height) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Writes the major version into version[0] and the minor version into version[1].
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("Failed to initialize EGL");
        }
        // Asks for 8 bits per RGBA channel, ES 2 rendering and pbuffer surfaces; EGL_NONE ends the
        // list.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one config, and count[0] is 0 when none matched.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("No EGL config for the blur");
        }
        // Client version 2 gives an ES 2 context, and EGL_NO_CONTEXT as the share context means it
        // shares nothing.
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        // Making the context current binds it to this thread, which the GL calls below need. If
        // this throws, any handles already made stay in the fields, and release frees them.
        if (context == EGL14.EGL_NO_CONTEXT || surface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("Failed to create the EGL surface");
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            throw new RuntimeException("Failed to link the blur program: " + GLES20.glGetProgramInfoLog(program));
        }
        // Shader taps step u_radius / (2 * u_size) in texture units. With radius 10 and width 360
        // that is 10/720, so the outermost tap at x = 2 lands 10 pixels away.
        radiusLocation = GLES20.glGetUniformLocation(program, "u_radius");
        sizeLocation = GLES20.glGetUniformLocation(program, "u_size");
        textureLocation = GLES20.glGetUniformLocation(program, "u_texture");
        positionLocation = GLES20.glGetAttribLocation(program, "a_position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_texCoord");
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // ES 2 accepts a non-power-of-two texture only with non-mipmap filters and CLAMP_TO_EDGE
        // wrapping. Clamping also keeps edge taps from sampling the opposite side.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Allocates width x height RGBA storage with no data, so the pixels must be uploaded
        // before drawing.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Reached only when every step above succeeded, since each failure throws first.
        initialized = true;
    }

    /**
     * Returns the compiled shader handle, or throws with the driver's info log when compiling
     * fails.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            throw new RuntimeException("Failed to compile a blur shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /** Frees the OpenGL setup; a later blur builds it again. Safe to call when nothing is set up. */
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The texture and program exist only after a full setup, so a setup that threw partway
            // skips these deletes.
            if (initialized) {
                GLES20.glDeleteTextures(1, textures, 0);
                GLES20.glDeleteProgram(program);
            }
            // Unbinding first means the surface and context are not kept alive as current when
            // they are destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglTerminate(display);
        }
        // Resetting makes a second release a no-op and lets setup start fresh.
        display = EGL14.EGL_NO_DISPLAY;
        surface = EGL14.EGL_NO_SURFACE;
        context = EGL14.EGL_NO_CONTEXT;
        initialized = false;
    }
}
