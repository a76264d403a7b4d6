/*
 * Drives one-tap phone number login through PhoneNumberAuthHelper on behalf of Flutter. init must
 * come first: it creates the helper with a TokenCallbackHandler and the secret info, and login
 * refuses to run without that helper. login stores the pending result, configures the full-screen
 * auth page and privacy alert, and adds a custom disagree view. It then requests a login token
 * using the attached activity. An event channel carries events such as disagree through sendEvent,
 * which drops them while no sink is set, and two static helpers build code/message/token payload
 * maps.
 */
package app.imageconvert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallania.app.R;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.model.TokenRet;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Flutter plugin for one-tap phone number login.
 */
public class AuthPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    public MethodChannel methodChannel;
    public EventChannel eventChannel;
    public EventChannel.EventSink eventSink;
    /**
     * Application context, used by init to create the helper.
     */
    public Context context;
    /**
     * Current activity, set and cleared across configuration changes; login needs it for screen
     * metrics, the custom view and the token request.
     */
    public Activity activity;
    /**
     * Null until init succeeds; while null, login answers NOT_INITIALIZED and the quit calls do
     * nothing but succeed.
     */
    public PhoneNumberAuthHelper authHelper;
    /**
     * Holds the login call's result beyond onMethodCall; it is set at the start of login and
     * cleared only on the NO_ACTIVITY branch here.
     */
    public MethodChannel.Result pendingResult;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // This instance handles calls on the "atauth_plugin" channel through onMethodCall(...).
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "atauth_plugin");
        methodChannel.setMethodCallHandler(this);

        eventChannel = new EventChannel(binding.getBinaryMessenger(), "atauth_events");
        // This TokenCallbackHandler instance serves the event stream; init creates a separate one
        // for the helper.
        eventChannel.setStreamHandler(new TokenCallbackHandler(this));

        context = binding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the channel handlers are removed; authHelper, context and activity keep their
        // values.
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // With activity null, login falls back to a 1080-pixel width and ends with NO_ACTIVITY.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    /**
     * Dispatches on call.method; any name not listed goes to the default branch.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "init": {
                // A missing or empty secretInfo is rejected before getInstance runs, so any helper
                // from an earlier init stays in place.
                String secretInfo = call.argument("secretInfo");
                if (secretInfo == null || secretInfo.isEmpty()) {
                    result.error("INVALID_SECRET", "Secret info is required", null);
                    return;
                }
                TokenCallbackHandler handler = new TokenCallbackHandler(this);
                // Each successful init replaces authHelper with the instance that getInstance
                // returns.
                authHelper = PhoneNumberAuthHelper.getInstance(context, handler);
                authHelper.setAuthSDKInfo(secretInfo);
                authHelper.getReporter().setLoggerEnable(true);
                result.success(true);
                break;
            }
            case "login": {
                if (authHelper == null) {
                    result.error("NOT_INITIALIZED", "SDK not initialized", null);
                    return;
                }
                // Stored before any helper setup, so the result outlives this call. The
                // NO_ACTIVITY branch below clears it because that branch answers the call itself.
                pendingResult = result;

                // Check environment
                authHelper.checkEnvAvailable();

                // 授权页的取消由应用自行处理
                authHelper.userControlAuthPageCancel();

                // Keep the auth page in landscape full-screen mode
                authHelper.keepAuthPageLandscapeFullSreen(true);

                // Hide the navigation bar on all pages, including the privacy alert
                authHelper.keepAllPageHideNavigationBar();

                // 扩大隐私勾选框的点击范围
                authHelper.expandAuthPageCheckedScope(true);

                // The real pixel width comes from the activity's display. With no activity the
                // width is fixed at 1080, which selects the smaller sizes.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                if(null != activity) {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                } else {
                    displayMetrics.widthPixels = 1080;
                }
                // Calculate responsive text sizes based on screen width
                int sloganSize = displayMetrics.widthPixels > 1080 ? 20 : 18;
                // For example, a 1440-pixel-wide screen gives slogan 20 and privacy 14, while
                // exactly 1080 gives 18 and 13, because the test is strictly greater than.
                int privacySize = displayMetrics.widthPixels > 1080 ? 14 : 13;

                // 华为、荣耀、OPPO等机型适配：缩小字体
                try {
                    String manufacturer = android.os.Build.MANUFACTURER;
                    String brand = android.os.Build.BRAND;
                    String model = android.os.Build.MODEL;

                    // Null fields become empty strings, so the contains checks below simply fail
                    // instead of throwing.
                    if (manufacturer == null) manufacturer = "";
                    if (brand == null) brand = "";
                    if (model == null) model = "";

                    // 转换为大写以便匹配
                    manufacturer = manufacturer.toUpperCase();
                    brand = brand.toUpperCase();
                    model = model.toUpperCase();

                    // 检测华为/荣耀设备（HONOR、HUAWEI、PTAC）
                    // 检查方式：manufacturer或brand包含品牌名，或者model包含NOVA/MNT
                    boolean isHonor = manufacturer.contains("HONOR") || brand.contains("HONOR");
                    boolean isHuawei = manufacturer.contains("HUAWEI") || brand.contains("HUAWEI");
                    boolean isPtac = manufacturer.contains("PTAC") || brand.contains("PTAC");
                    // A model substring alone triggers the adaptation, even when manufacturer and
                    // brand do not match.
                    boolean isNova = model.contains("NOVA") || model.contains("MNT");

                    // 检测OPPO及其子品牌（OPPO/Realme）
                    // 检查方式：manufacturer或brand包含品牌名，或者model包含OPPO/CPH
                    boolean isOppo = manufacturer.contains("OPPO") || brand.contains("OPPO") || 
                                     model.contains("OPPO") || model.contains("CPH") ||
                                     brand.contains("REALME") || manufacturer.contains("REALME");

                    // Any one match shrinks both sizes by 2: 20/14 becomes 18/12 and 18/13 becomes
                    // 16/11. The floors of 10 and 8 are therefore never reached from these
                    // starting values.
                    boolean needsAdaptation = isHonor || isHuawei || isPtac || isNova || isOppo;

                    if (needsAdaptation) {
                        // 华为/荣耀/OPPO适配：字体大小各减2
                        // 缩小隐私文字大小（原值减去2，不小于8）
                        privacySize = Math.max(privacySize - 2, 8);
                        // 缩小Slogan文字大小（原值减去2，不小于10）
                        sloganSize = Math.max(sloganSize - 2, 10);
                    }
                } catch (Exception e) {
                    // 设备信息获取失败，使用默认值（不影响功能）
                }

                // 从资产获取图片路径
                String backgroundLogo = "login_black_bg";
                String watermarkLogo = "ic_launcher";
               String loginBtnImage = "login_button_bg";
                String checkedImage  = "privacy_checkbox_checked";
                String uncheckedImage = "privacy_checkbox_unchecked";

                // Only sloganSize and privacySize vary between devices; every other value for the
                // page and the privacy alert is fixed here.
                AuthUIConfig config = new AuthUIConfig.Builder()
                        .setNavHidden(true)
                        // 状态栏设置
                        .setStatusBarHidden(false)  // 显示状态栏
                        .setStatusBarColor(Color.BLACK)  // 状态栏背景色（黑色）
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)  // 页面布局延伸到状态栏下方
                        // 背景图占满整个屏幕（包括状态栏区域）
                        .setPageBackgroundPath(backgroundLogo)
                        .setLogoImgPath(watermarkLogo)
                        .setLogoHidden(false)
                        .setLogoWidth(80)
                        .setLogoHeight(80)
                        .setLogoOffsetY(85)

                        // Slogan 设置
                        .setSloganHidden(false)
                        .setSloganText("你好，我是豆芽，欢迎使用\"豆芽看见\"。\n\n\"豆芽看见\"是一款专为视障用户设计的智能助手，帮你更轻松地感知和了解世界。\n\n我可以帮你看看周围有什么，帮你寻找和朗读文字，帮你读取文件、书本上的内容，你也可以和我聊天，向我提问，我会给你最贴心的回答。\n\n我们也在努力开发更多功能，比如避障、导航等，帮助你出行更安全、生活更自由。\n\n豆芽看见，陪你看见更多可能。")
                        .setSloganTextColor(Color.WHITE)
                        .setSloganTextSize(sloganSize)  // Responsive text size
                        .setSloganOffsetY(210)
                        .setNumberColor(Color.WHITE)
                        .setNumberSize(18)
                        .setNumFieldOffsetY_B(185)

                        // 一键登录按钮
                        .setLogBtnText("手机号一键登录")
                        .setLogBtnTextColor(Color.BLACK)  // 黑色文字
                        .setLogBtnTextSize(18)
                        .setLogBtnBackgroundPath(loginBtnImage)
                        .setLogBtnWidth(370)
                        .setLogBtnHeight(60)
                        .setLogBtnOffsetY_B(120)
                        .setLogBtnMarginLeftAndRight(0)
                        .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)  // 水平居中

                        // 换号登录按钮（显示在底部）
                        .setSwitchAccHidden(false)
                        .setSwitchAccText("其他号码登录")
                        .setSwitchAccTextColor(Color.WHITE)
                        .setSwitchAccTextSize(16)
                        .setSwitchOffsetY_B(30)

                        // 隐私协议
                        .setPrivacyOffsetY_B(80)
                        .setPrivacyOperatorIndex(0)
                        .setAppPrivacyOne("用户协议", "https://www.vendor.example/app/agreement/1")
                        .setAppPrivacyTwo("隐私协议", "https://www.vendor.example/app/agreement/2")
                        .setProtocolAction("com.zallania.app.OPEN_PRIVACY")  // 设置action
                        .setAppPrivacyColor(0xFF9E9E9E, Color.WHITE)  // 协议文字颜色（普通文字灰色，协议名称白色）
                        .setPrivacyState(false)  // 默认不选中（uncheck状态），用户必须手动勾选
                        .setLogBtnToastHidden(true)  // 隐藏"未同意协议"提示，避免显示默认弹框
                        .setProtocolGravity(Gravity.CENTER)  // 协议文字居中对齐，确保换行后也居中
                        .setPrivacyTextSize(privacySize)  // 设置协议文字大小
                        .setPrivacyMargin(0)
                        .setPrivacyBefore("已阅读同意")  // 设置协议前面的文字
                        .setCheckedImgPath(checkedImage)  // 勾选状态图标
                        .setUncheckedImgPath(uncheckedImage)  // 未勾选状态图标

                        // 隐私弹窗自定义配置开始
                        // 未勾选协议时展示隐私弹窗
                        .setPrivacyAlertIsNeedShow(true)
                        // 同意隐私弹窗后自动登录
                        .setPrivacyAlertIsNeedAutoLogin(true)
                        // 隐私弹窗遮罩层的透明度 [0, 1.f]
                        .setPrivacyAlertMaskAlpha(1f)
                        // 隐私弹窗的透明度 [0, 1.f]
                        .setPrivacyAlertAlpha(1f)
                        // 隐私弹窗的背景颜色（深灰色）
                        .setPrivacyAlertBackgroundColor(0xFF353535)
                        // 隐私弹窗的宽度
                        .setPrivacyAlertWidth(350)
                        // 隐私弹窗的高度
                        .setPrivacyAlertHeight(190)
                        // 隐私弹窗的圆角大小
                        .setPrivacyAlertCornerRadiusArray(new int[]{20, 20, 20, 20})
                        // 隐私弹窗的居中方式
                        .setPrivacyAlertAlignment(Gravity.CENTER)
                        // 隐私弹窗的标题背景颜色
                        .setPrivacyAlertTitleBackgroundColor(Color.BLACK)
                        // 隐私弹窗的标题内容
                        .setPrivacyAlertTitleContent("")
                        // 隐私弹窗的标题字体大小
                        .setPrivacyAlertTitleTextSize(1)
                        // 隐私弹窗的标题字体颜色
                        .setPrivacyAlertTitleColor(Color.TRANSPARENT)
                        // 隐私弹窗的标题居中方式
                        .setPrivacyAlertTitleAlignment(Gravity.CENTER)
                        // 隐私弹窗的协议文字字体大小
                        .setPrivacyAlertContentTextSize(18)
                        // 隐私弹窗的协议文字居中方式
                        .setPrivacyAlertContentAlignment(Gravity.CENTER)
                        // 隐私弹窗的协议文字距离左右边缘的外边距
                        .setPrivacyAlertContentHorizontalMargin(30)
                        // 隐私弹窗的协议文字距离隐私弹窗上下边缘的外边距
                        .setPrivacyAlertContentVerticalMargin(8)
                        // 隐私弹窗确定按钮的内容
                        .setPrivacyAlertBtnContent("同意并继续")
                        // 隐私弹窗确定按钮的字体大小
                        .setPrivacyAlertBtnTextSize(18)
                        // 隐私弹窗确定按钮的字体颜色
                        .setPrivacyAlertBtnTextColor(Color.BLACK)
                        // 隐私弹窗确定按钮的宽度
                        .setPrivacyAlertBtnWidth(145)
                        // 隐私弹窗确定按钮的高度
                        .setPrivacyAlertBtnHeigth(50)
                        // 隐私弹窗确定按钮的背景图片（用于自定义按钮样式）
                        .setPrivacyAlertBtnBackgroundImgPath("privacy_button_bg")
                        // 隐私弹窗确定按钮的和上边缘的外边距
                        .setPrivacyAlertBtnVerticalMargin(0)
                        // 隐私弹窗确定按钮基于y轴的偏移
                        .setPrivacyAlertBtnOffsetY(0)
                        // 隐私弹窗确定按钮的居中方式
                        .setPrivacyAlertBtnGrivaty(new int[]{Gravity.CENTER_VERTICAL})
                        // 隐私弹窗确定按钮的水平外边距
                        .setPrivacyAlertBtnHorizontalMargin(20)
                        // 基于x轴的偏移
                        .setPrivacyAlertBtnOffsetX(180)
                        // 隐私弹窗的关闭按钮的开启或隐藏
                        .setPrivacyAlertCloseBtnShow(false)  // 隐藏关闭按钮，避免显示默认关闭按钮
                        // 隐私弹窗的关闭按钮的图片名称
                        .setPrivacyAlertCloseImagPath("ic_close_white")
                        // 点击隐私弹窗灰色遮罩时关闭隐私弹窗
                        .setTapPrivacyAlertMaskCloseAlert(true)

                        // 隐私弹窗自定义配置结束
                        .create();
                authHelper.setAuthUIConfig(config);
                // 在设置完 AuthUIConfig 之后，在隐私弹窗上注册自定义视图
                if (authHelper != null && activity != null) {
                    try {
                        // 先移除可能存在的视图配置，避免冲突
                        authHelper.removePrivacyAuthRegisterViewConfig();

                        // 创建自定义布局视图
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        // Inflated without a parent. If the layout has no TextView with id
                        // btn_disagree, the view is still registered, but with no click handler.
                        View customView = inflater.inflate(R.layout.custom_privacy_alert, null);

                        // 设置不同意按钮
                        TextView btnDisagree = customView.findViewById(R.id.btn_disagree);
                        if (btnDisagree != null) {
                            btnDisagree.setClickable(true);
                            // 确保按钮可以接收触摸事件
                            btnDisagree.setOnTouchListener((v, event) -> {
                                return false; // 不消费事件，让它继续传递
                            });
                            btnDisagree.setOnClickListener(view -> {
                                // Sends a disagree event with an empty data map to Flutter; this
                                // listener does not close the page or the alert.
                                sendEvent(this, "disagree", new HashMap<>());
                            });
                            // 焦点保持在按钮自身
                            btnDisagree.setNextFocusLeftId(btnDisagree.getId());
                            btnDisagree.setNextFocusRightId(btnDisagree.getId());
                            btnDisagree.setNextFocusUpId(btnDisagree.getId());
                            btnDisagree.setNextFocusDownId(btnDisagree.getId());
                        }

                        // 注册自定义视图配置
                        AuthRegisterViewConfig customViewConfig = new AuthRegisterViewConfig.Builder()
                                .setView(customView)
                                .setRootViewId(2)
                                .build();
                        // Registered under the name custom_privacy_alert on the privacy alert, not
                        // on the main auth page.
                        authHelper.addPrivacyAuthRegistViewConfig("custom_privacy_alert", customViewConfig);
                    } catch (Exception e) {
                        // 自定义布局加载失败，继续使用默认布局（不影响功能）
                    }
                }

                // The token request is only made when an activity is attached. Without one, the
                // call fails with NO_ACTIVITY even though the UI config was already applied to the
                // helper.
                if(null != activity) {
                    authHelper.getLoginToken(activity, 5000);
                } else {
                    pendingResult = null;
                    result.error("NO_ACTIVITY", "Activity not available", null);
                }
                break;
            }
            // Both quit calls answer success with null even when init never ran.
            case "quitLoginPage":
                if (authHelper != null) {
                    authHelper.quitLoginPage();
                }
                result.success(null);
                break;
            case "quitPrivacyPage":
                if (authHelper != null) {
                    authHelper.quitPrivacyPage();
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Converts an SDK token result into the map sent to Flutter: the code as a string, the
     * message, and a token key that is present but null.
     */
    public static HashMap<String, Object> tokenResultMap(AuthPlugin plugin, TokenRet ret) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", String.valueOf(ret.getCode()));
        map.put("message", ret.getMsg());
        map.put("token", null);
        return map;
    }

    /**
     * Fixed payload for a switch to another login method, using the same three keys as
     * tokenResultMap with a constant code and message.
     */
    public static HashMap<String, Object> switchLoginMap(AuthPlugin plugin) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", "700001");
        map.put("message", "用户切换登录方式");
        map.put("token", null);
        return map;
    }

    /**
     * Wraps data under event and data keys and sends it on the event channel; when no sink is set
     * the event is dropped, not queued.
     */
    public static void sendEvent(AuthPlugin plugin, String event, HashMap<String, Object> data) {
        if (plugin.eventSink != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("event", event);
            result.put("data", data);
            plugin.eventSink.success(result);
        }
    }
}
