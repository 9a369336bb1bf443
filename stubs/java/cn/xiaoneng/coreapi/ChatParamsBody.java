package cn.xiaoneng.coreapi;

/** Stand-in for Xiaoneng's chat page parameters (the SDK is not served by any registry). */
public class ChatParamsBody {
    public String startPageTitle;
    public String startPageUrl;
}
