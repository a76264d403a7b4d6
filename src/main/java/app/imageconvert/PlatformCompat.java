/*
 * Static wrappers, most of them a single platform call, for biometric prompt builders and crypto
 * objects, keystore key generation options, task descriptions, display cutout mode and
 * accessibility pane titles. The class holds no state, and because it is abstract it cannot be
 * instantiated directly.
 */
package app.imageconvert;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.WindowManager;

import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;

/**
 * 平台 API 调用的静态封装方法
 */
public abstract class PlatformCompat {

    /** 为 BiometricPrompt.Builder 设置取消按钮 */
    public static void setNegativeButtonCompat(BiometricPrompt.Builder builder, CharSequence text,
                                                ExecutorService executor,
                                                DialogInterface.OnClickListener listener) {
        // setNegativeButton takes an Executor, which the ExecutorService satisfies; the listener
        // runs on it when the button is pressed.
        builder.setNegativeButton(text, executor, listener);
    }

    /** 为 KeyGenParameterSpec.Builder 启用 StrongBox 硬件密钥存储 */
    public static void enableStrongBox(KeyGenParameterSpec.Builder builder) {
        // Keys built with this need a StrongBox module, and generating one throws
        // StrongBoxUnavailableException on devices without it.
        builder.setIsStrongBoxBacked(true);
    }

    /** 创建任务描述（标题与主色） */
    public static ActivityManager.TaskDescription createTaskDescription(
            int primaryColor, String label) {
        // An icon resource of 0 means no icon is set.
        return new ActivityManager.TaskDescription(
                label,
                0, // iconRes
                primaryColor
        );
    }

    /** 为 BiometricPrompt.Builder 设置取消按钮 */
    public static void setNegativeButtonCallback(BiometricPrompt.Builder builder, CharSequence title,
                                                  ExecutorService executor,
                                                  DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(title, executor, listener);
    }

    /** 创建 BiometricPrompt.Builder */
    public static BiometricPrompt.Builder createBiometricPromptBuilder(Context context) {
        return new BiometricPrompt.Builder(context);
    }

    /** 为 KeyGenParameterSpec.Builder 设置必须解锁设备，并返回该 Builder */
    public static KeyGenParameterSpec.Builder requireUnlockedDevice(KeyGenParameterSpec.Builder builder) {
        // Returns the builder so calls can be chained, unlike applyUnlockedDeviceRequired.
        return builder.setUnlockedDeviceRequired(true);
    }

    /**
     * 创建 CryptoObject 用于 BiometricPrompt 加密绑定认证。
     */
    public static BiometricPrompt.CryptoObject createCryptoObject(
            Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }

    /** 为 KeyGenParameterSpec.Builder 设置必须解锁设备 */
    public static void applyUnlockedDeviceRequired(KeyGenParameterSpec.Builder builder) {
        // With this set, the key can only be used while the device is unlocked.
        builder.setUnlockedDeviceRequired(true);
    }

    /** 设置窗口在短边使用刘海区域 */
    public static void setShortEdgeCutoutMode(WindowManager.LayoutParams params) {
        // Lets window content extend into the cutout on the short edges of the screen.
        params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * 将结果转换为 BiometricPrompt.AuthenticationResult，不做其他处理。
     */
    public static void ignoreAuthenticationResult(Object result) {
        // The cast throws ClassCastException when result is of any other type, and the cast value
        // is not used.
        BiometricPrompt.AuthenticationResult authenticationResult = (BiometricPrompt.AuthenticationResult) result;
    }

    /** 设置无障碍面板标题 */
    public static void setPaneTitleCompat(String title, View view) {
        // Accessibility services announce this title when the pane appears or changes.
        view.setAccessibilityPaneTitle(title);
    }

    /** 空操作 */
    public static void doNothing() {
    }
}
