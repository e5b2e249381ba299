package com.lanvetor.hxshopclient.controler;

import com.hxqc.util.DebugLog;

import java.util.ArrayList;

public class UmMessageHelper {

    PostMessageToJS listener;
    private static UmMessageHelper instance = null;
    ArrayList<String> umMessages = new ArrayList<>();

    private UmMessageHelper() {
    }

    public void setListener(PostMessageToJS listener) {
        this.listener = listener;
    }

    /**
     * 获取友盟消息帮助类的实例
     *
     * @return UmMessageHelper 实例
     */
    public static UmMessageHelper getInstance() {
        if (instance == null) {
            synchronized (UmMessageHelper.class) {
                if (instance == null) {
                    instance = new UmMessageHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the message, then, while a listener is set, hands over every queued message, oldest
     * first. With no listener, messages pile up. For example, with two queued before a listener
     * exists, the next call delivers all three in order.
     */
    public void activeUMMessage(final String msg) {
        umMessages.add(msg);
        while (umMessages.size() > 0) {
            DebugLog.i("um_test", umMessages.get(0));
            if (listener == null) break;
            listener.postUmMsg(umMessages.get(0));
            umMessages.remove(0);
        }
    }

    /**
     * Callback that receives one queued push message per delivery.
     */
    public interface PostMessageToJS {
        void postUmMsg(final String msg);
    }

}
