/*
 * Maps call-status codes, held as strings, to the Chinese prompt shown for each. The map is filled
 * once in the static initializer when the class loads. Readers go through getErrorMessages, which
 * has no fallback of its own.
 */
package com.pelvano.student.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 通话状态码对应的提示
 */
public class AppConstants {
    /**
     * Keys are strings, so a lookup must use the text form, for example "300211", not an int. An
     * unknown code gets null from HashMap.get.
     */
    private static final Map<String, String> errorMessages = new HashMap<String, String>();

    static {
        errorMessages.put("300210", "呼叫失败,请检查网络或重新登录");
        errorMessages.put("300211", "对方不在线");
        errorMessages.put("300212", "对方正忙");
        errorMessages.put("300213", "对方拒绝接听");
        errorMessages.put("300214", "对方无人接听");
        errorMessages.put("300216", "被叫号码不存在");
        errorMessages.put("300217", "不能呼叫自己");
        errorMessages.put("300218", "余额不足");
        errorMessages.put("300219", "被叫号码已冻结");
        errorMessages.put("300220", "网络不稳定,通话中断");
        errorMessages.put("300221", "呼叫失败");
        errorMessages.put("300222", "呼叫请求超时");
        errorMessages.put("300223", "被叫号码格式错误");
        errorMessages.put("300225", "对方已挂断");
        errorMessages.put("300226", "通话已结束");
        errorMessages.put("300233", "回拨号码不能为空");
        errorMessages.put("300234", "回拨失败");
        // Several codes share one message, and that is allowed because only the keys must be
        // unique.
        errorMessages.put("300235", "回拨失败");
        errorMessages.put("300236", "回拨请求失败,请检查网络");
        errorMessages.put("300237", "回拨返回数据错误");
        errorMessages.put("300238", "回拨服务器无响应");
        errorMessages.put("300239", "回拨账号余额不足");
        errorMessages.put("300240", "回拨账号已冻结");
        errorMessages.put("300241", "回拨号码已冻结");
        errorMessages.put("300242", "回拨号码不合法");
        errorMessages.put("300243", "回拨服务器错误");
        errorMessages.put("300247", "对方振铃中");
    }

    /**
     * Returns the same map instance on every call, so a put or remove by any caller is seen by all
     * later callers.
     */
    public static Map<String, String> getErrorMessages() {
        return errorMessages;
    }
}
