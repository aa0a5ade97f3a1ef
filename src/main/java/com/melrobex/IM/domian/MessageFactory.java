/*
 * Turns a raw TIMMessage into the matching Message subclass, chosen by the type of its first
 * element.
 */
package com.melrobex.IM.domian;

import com.tencent.TIMMessage;

public class MessageFactory {

    private MessageFactory(){

    }

    /**
     * 获取消息
     * @param message 消息
     * @return 实际消息对象
     */
    public static Message getMessage(TIMMessage message){
        // Text and face elements both become TextMessage, and any type not listed yields null,
        // which callers must handle. The message needs at least one element.
        switch (message.getElement(0).getType()){
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                break;
        }
        return null;
    }

}
