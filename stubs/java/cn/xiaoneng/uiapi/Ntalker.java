package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;

/**
 * Stand-in for Xiaoneng's customer-service chat (a chat service; the SDK is not served by any registry). It opens no
 * chat: it keeps who logged in and the last chat asked for, and answers 0 as the SDK's success code.
 */
public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();

    public String userId, userName, settingId, groupName;
    public ChatParamsBody chatParams;

    public static Ntalker getBaseInstance() {
        return INSTANCE;
    }

    public int login(String userId, String userName, int level) {
        this.userId = userId;
        this.userName = userName;
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, ChatParamsBody params) {
        this.settingId = settingId;
        this.groupName = groupName;
        this.chatParams = params;
        return 0;
    }
}
