/*
 * Static settings for the SDK: environment selection, host lists, per-environment names, and the
 * table mapping result codes to messages. envIndex picks entries from the two-entry
 * per-environment arrays. Doubled, it also picks the primary and secondary slots in the four-entry
 * host arrays. The derived statics are computed once when the class loads, so changing envIndex
 * later does not update them. activeHosts is fixed to the production host array.
 */
package com.quararex.woa;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class WoaConfig {
    // 环境标识
    public static int envIndex = 0;
    // 应用主站点环境变量
    public static int primaryHostIndex = (envIndex << 1) + 0;
    // 从站点环境变量
    public static int secondaryHostIndex = (envIndex << 1) + 1;
    // 访问路径
    public static final String[] basePaths = new String[]{"/woa", "/woa"};
    // 访问路径环境变量
    public static String basePath = basePaths[envIndex];

    // 不同环境的应用前缀
    public static final String[] appPrefixes = new String[]{
            "WO", "YO"};
    public static String appPrefix = appPrefixes[envIndex];


    // 不同环境的数据库文件名
    public static final String[] dbFileNames = new String[]{"/snda-wpayandroid-data.db",
            "/snda-yoa-android-data.db"};
    /**
     * Like the other derived names, fixed from envIndex when the class loads.
     */
    public static String dbFileName = dbFileNames[envIndex];

    // 生产主机
    public static final String[] prodHosts = new String[]{"service.example", "service.example",
            "service-alt.example", "service-alt.example"};
    // 测试主机
    public static final String[] testHosts = new String[]{"qa.example",
            "qa.example", "qa.example", "qa.example"};

    // 预发布主机
    public static final String[] prepHosts = new String[]{"preview.example",
            "preview.example", "preview.example", "preview.example"};
    // 开发主机
    public static final String[] devHosts = new String[]{"192.168.90.22:10090",
            "192.168.90.22:10090", "192.168.90.22:10090", "192.168.90.22:10090"};

    // 当前主机
    public static final String[] activeHosts = prodHosts;

    public static final int[] loginTypes = new int[] {
        -10256309,
        -10256310
    };

    // 不同环境的数据文件存储位置
    public static final String[] dataFileNames = new String[]{
            "woa2_sdk_data", "yoa2_sdk_data"};
    public static String dataFileName = dataFileNames[envIndex];

    public static final Set<Integer> successCodes = new HashSet<Integer>(0);

    static {
        // The set's only member; it starts with capacity 0 and grows on this add.
        successCodes.add(-10256304);
    }

    /**
     * 错误码和错误码信息对应表
     */
    public static final Map<Integer, String> resultMessages = new HashMap<Integer, String>(0);

    static {

        // Keys are result codes: 0 is success, and the SDK's own failures use -10801xxx values
        // like those returned by GetMobileNumTask.
        resultMessages.put(0, "成功");
        resultMessages.put(-10801001, "未知错误");
        resultMessages.put(-10801002, "处理失败");
        resultMessages.put(-10801003, "网络异常");
        resultMessages.put(-10801011, "等待安全校验");
        resultMessages.put(-10801021, "统一通行证登录中");
        resultMessages.put(-10801004, "没有SIM卡");
        resultMessages.put(-10801010, "需要密宝验证");
        resultMessages.put(-10801020, "需要A8密宝验证");
        resultMessages.put(-10801030, "需要安全卡验证");
        resultMessages.put(-10801032, "需要验证码验证");
        resultMessages.put(-10801005, "没有自动登录标识");
        resultMessages.put(-10801006, "发送短信失败");
        resultMessages.put(-10801101, "需要输入手机号码");
        resultMessages.put(-10801102, "需要输入验证码");
        resultMessages.put(-10801103, "请先使用通行证登录");
        resultMessages.put(-10801099, "SDK没有初始化");
        resultMessages.put(-10801007, "请先使用本机号码登录");
        resultMessages.put(-10801008, "其他服务正在运行,请稍候重试");
        resultMessages.put(-10801104, "需要输入通行证");
        resultMessages.put(-10801009, "SIM卡所属运营商不是国内的");
        resultMessages.put(-10801012, "超时");
        resultMessages.put(-10801013, "SIM卡无效");
        resultMessages.put(-10801014, "网络运营商不是国内的");
        resultMessages.put(-10801015, "SIM卡不是国内的");
        resultMessages.put(-10801016, "无法上行短信");
        resultMessages.put(-10801017, "被取消");
        resultMessages.put(-10801603, "应用程序禁止发送短信");
        // Codes -10801304 to -10801307 share one message, so the text alone cannot tell them
        // apart.
        resultMessages.put(-10801303, "手机没有联网");
        resultMessages.put(-10801304, "网络连接异常，请检测您的网络是否连接正常");
        resultMessages.put(-10801305, "网络连接异常，请检测您的网络是否连接正常");
        resultMessages.put(-10801306, "网络连接异常，请检测您的网络是否连接正常");
        resultMessages.put(-10801307, "网络连接异常，请检测您的网络是否连接正常");
        resultMessages.put(-10801308, "wifi连接异常,请检测你的网络");
        resultMessages.put(-10801309, "您设置了飞行模式");
        // Returned by GetMobileNumTask when RequestThrottle refuses a run.
        resultMessages.put(-10801019, "已经有其他服务在运行,请稍候再试");
        resultMessages.put(-10801022, "已经存在自动登录标识");
        resultMessages.put(-10801023, "参数无效");
        resultMessages.put(-10801024, "无法读取短信内容");
        resultMessages.put(-10801025, "自动登录标识被清除");
        resultMessages.put(-10801026, "快速登录执行sessionid回调当前type未知");
        resultMessages.put(-10801027, "快速登录执行ekey回调当前type未知");
        resultMessages.put(-10801028, "快速登录执行ecard回调当前type未知");
        resultMessages.put(-10801029, "sessionid生成失败");

        resultMessages.put(-10801031, "应用不符合体验账号的要求");
        // This second put for -10801032 replaces the message from the earlier one, so lookups
        // return this text.
        resultMessages.put(-10801032, "没有用体验账号登录");
    }

}
