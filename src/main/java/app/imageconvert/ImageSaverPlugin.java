/*
 * Serves the "zallania/image_saver" channel with one method, saveImageToGallery, which takes image
 * bytes, a file name and an optional MIME type that defaults to image/jpeg. Before anything is
 * written, the bytes must start with the signature of the declared type. On API 29 and up the
 * image goes through MediaStore into the Pictures collection. Below that it is written as a file
 * in the public Pictures directory and announced to the media scanner. The reply is a map with
 * success and path, where path is a content URI string on the MediaStore route and an absolute
 * file path otherwise.
 */
package app.imageconvert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * 图片保存插件 - 将图片保存到相册
 * 通过通道接收Flutter端发送的图片数据并保存
 */
public final class ImageSaverPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public MethodChannel channel;
    /**
     * Application context taken on attach; both save routes need it, so they only work after
     * onAttachedToEngine.
     */
    public Context context;

    @Override
    public final void onAttachedToEngine(final FlutterPluginBinding binding) {
        this.channel = new MethodChannel(binding.getBinaryMessenger(), "zallania/image_saver");
        this.channel.setMethodCallHandler(this);
        this.context = binding.getApplicationContext();
    }

    @Override
    public final void onDetachedFromEngine(final FlutterPluginBinding binding) {
        this.channel.setMethodCallHandler(null);
    }

    @Override
    public final void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        if ("saveImageToGallery".equals(call.method)) {
            byte[] imageBytes = call.argument("imageBytes");
            String fileName = call.argument("fileName");
            String mimeType = call.argument("mimeType");

            // The MIME type is optional, but the bytes and the name are required.
            if (imageBytes == null || fileName == null) {
                result.error("INVALID_ARGUMENT", "Image bytes and file name are required", null);
                return;
            }

            String type = mimeType != null ? mimeType : "image/jpeg";

            try {
                if (!isValidImageBytes(type, imageBytes)) {
                    result.error("INVALID_IMAGE", "Invalid image data", null);
                    return;
                }

                String savedPath;
                // Q is API 29, the level where MediaStore relative paths and pending entries
                // exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    savedPath = saveViaMediaStore(imageBytes, fileName, type);
                } else {
                    savedPath = saveToPictures(fileName, imageBytes);
                }

                // Both save routes catch their own exceptions and return null, so their failures
                // end up as SAVE_FAILED rather than SAVE_ERROR.
                if (savedPath != null) {
                    result.success(MapsKt.mapOf(new Pair[]{
                            new Pair("success", Boolean.TRUE),
                            new Pair("path", savedPath)
                    }));
                } else {
                    result.error("SAVE_FAILED", "Failed to save image", null);
                }
            } catch (Exception e) {
                e.getMessage();
                result.error("SAVE_ERROR", "Error saving image: " + e.getMessage(), null);
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * 保存图片到公共相册目录并通知媒体库
     */
    public final String saveToPictures(String fileName, byte[] bytes) {
        String path = null;
        try {
            // Writes straight into the shared Pictures directory, and a file with the same name is
            // overwritten.
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            File file = new File(picturesDir, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                fos.flush();
            }
            // 通知媒体库刷新
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            // Without this broadcast the new file may not show in gallery apps until the next
            // media scan.
            context.sendBroadcast(scanIntent);
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.getMessage();
        }
        return path;
    }

    /**
     * 通过MediaStore API保存图片到相册（API 29+）
     */
    public final String saveViaMediaStore(byte[] bytes, String fileName, String mimeType) {
        String path = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // IS_PENDING 1 hides the entry from other apps while the bytes are written; it is
                // cleared below once writing is done.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }

            ContentResolver resolver = context.getContentResolver();
            // insert returns null when the provider refuses the entry, and path then stays null.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri != null) {
                try (OutputStream out = resolver.openOutputStream(imageUri)) {
                    if (out != null) {
                        out.write(bytes);
                        out.flush();
                    }
                } catch (Exception e) {
                    // The half-written entry is removed rather than left pending.
                    resolver.delete(imageUri, null, null);
                    // The exception reaches the outer catch, so the method returns null.
                    throw e;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(imageUri, updateValues, null, null);
                }
                // Returns the content URI as text, not a file system path.
                path = imageUri.toString();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return path;
    }

    /**
     * 校验图片字节数据格式是否与声明的 mimeType 一致
     */
    public static boolean isValidImageBytes(String mimeType, byte[] bytes) {
        // Empty data is rejected for every type.
        if (bytes.length == 0) {
            return false;
        }
        // Matching is exact and case-sensitive, so an unlisted type such as image/gif or image/PNG
        // falls through to the JPEG check.
        switch (mimeType) {
            case "image/png": {
                // Requires the full eight-byte PNG signature.
                return bytes.length >= 8
                        && (bytes[0] & 0xFF) == 0x89
                        && (bytes[1] & 0xFF) == 0x50
                        && (bytes[2] & 0xFF) == 0x4E
                        && (bytes[3] & 0xFF) == 0x47
                        && (bytes[4] & 0xFF) == 0x0D
                        && (bytes[5] & 0xFF) == 0x0A
                        && (bytes[6] & 0xFF) == 0x1A
                        && (bytes[7] & 0xFF) == 0x0A;
            }
            case "image/webp": {
                // RIFF at offset 0, WEBP at offset 8
                return bytes.length >= 12
                        && bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == 'F'
                        && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B' && bytes[11] == 'P';
            }
            case "image/jpeg":
            default: {
                // JPEG data must open with the start-of-image marker FF D8.
                return bytes.length >= 2
                        && (bytes[0] & 0xFF) == 0xFF
                        && (bytes[1] & 0xFF) == 0xD8;
            }
        }
    }
}
