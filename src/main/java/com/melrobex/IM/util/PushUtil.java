/*
 * Turns incoming chat messages into system notifications. The single instance registers itself
 * with MessageEvent when first created, so notifications start only after getInstance has been
 * called once. Each observed TIMMessage goes through update to PushNotify, which drops unwanted
 * messages, checks the user's push setting, then looks up the sender's nickname asynchronously.
 * notifyInfo builds a notification whose tap target depends on the sender id's first character and
 * on whether MainActivity exists. All notifications share one id, so a new one replaces the
 * previous one and reset clears it.
 */
package com.melrobex.IM.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.melrobex.IM.ChatMessageActivity;
import com.melrobex.IM.ConversationAndContactActivity;
import com.melrobex.IM.domian.CustomMessage;
import com.melrobex.IM.domian.Message;
import com.melrobex.IM.domian.MessageFactory;
import com.melrobex.R;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.SplashActivity;
import com.melrobex.util.LogUtil;
import com.melrobex.util.StorageToXmlUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PushUtil implements Observer {

    private static final String TAG = PushUtil.class.getSimpleName();
    private static int pushNum = 0;
    /**
     * Fixed notification id shared by notify and cancel; since it never changes, only the latest
     * message stays in the notification bar.
     */
    private final int pushId = 1;

    private static PushUtil instance;

    /**
     * Registering here ties the observer to the instance's creation; this class never unregisters
     * it.
     */
    private PushUtil(){
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance(){
        if (instance == null){
            instance = new PushUtil();
        }
        return instance;
    }

    private void PushNotify(TIMMessage msg) {
        // Skips null messages, conversations that are neither group nor C2C, the user's own
        // messages, groups set to receive without notifying, and custom messages of type TYPING or
        // INVALID.
        if (null == msg ||
                (msg.getConversation().getType() != TIMConversationType.Group
                        && msg.getConversation().getType() != TIMConversationType.C2C)
                || msg.isSelf()
                || msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify
                || ((MessageFactory.getMessage(msg) instanceof CustomMessage)
                && ((((CustomMessage)MessageFactory.getMessage(msg)).getType() == CustomMessage.Type.TYPING)
                || ((CustomMessage)MessageFactory.getMessage(msg)).getType() == CustomMessage.Type.INVALID))){
            return;
        }

        // The user's push preference, stored in XML and treated as on when never set.
        boolean push = StorageToXmlUtils.getXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE, true);
        if(!push)
            return;

        final Message message = MessageFactory.getMessage(msg);

        if(message != null){
            final String senderStr = message.getSender();
            final String contentStr = message.getSummary();

            LogUtil.e("senderStr:" + senderStr + "----contentStr:" + contentStr);
            // An empty sender produces no notification, which also guarantees that notifyInfo gets
            // a non-empty id for its substring call.
            if (!TextUtils.isEmpty(senderStr)) {
                List<String> users = new ArrayList<>();
                users.add(message.getSender());
                // The title is the sender's nickname when a profile comes back and the raw sender
                // id otherwise, including on error; the id itself is always passed first for
                // routing.
                TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                        notifyInfo(senderStr, senderStr, contentStr);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        if (!timUserProfiles.isEmpty()){
                            notifyInfo(senderStr, timUserProfiles.get(0).getNickName(), contentStr);
                        } else{
                            notifyInfo(senderStr, senderStr, contentStr);
                        }
                    }
                });
            }
        }
    }

    /**
     * id decides where a tap leads, while senderStr is only the visible title.
     */
    private void notifyInfo(String id, String senderStr, String contentStr){
        Notification notification ;
        NotificationManager mNotificationManager = (NotificationManager)
                MelroBexApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MelroBexApplication.getContext());

        Intent notificationIntent ;
        // Routing uses the id's first character: "0" leads to the system notice page, "1" to a
        // one-to-one chat, and anything else to the conversation list.
        String idPrefix = id.substring(0, 1);
        // With no MainActivity instance, the tap starts SplashActivity carrying an "open" code
        // instead. For example, id "1abc" gives open=1 plus identify="1abc", and id "x9" gives
        // open=2.
        if (MainActivity.getInstance() == null){
            LogUtil.e("hahah1111");
            notificationIntent = new Intent(MelroBexApplication.getContext(), SplashActivity.class);
            if ("0".equals(idPrefix)){
                notificationIntent.putExtra("open", 0);
            }else if("1".equals(idPrefix)){
                notificationIntent.putExtra("open", 1);
                notificationIntent.putExtra("identify", id);
            }else{
                notificationIntent.putExtra("open", 2);
            }
        }else{
            // The background and foreground branches build identical intents; only their log lines
            // differ.
            if (!Foreground.get().isForeground()) {
                LogUtil.e("hahah2222");
                if ("0".equals(idPrefix)){
                    notificationIntent = new Intent(MelroBexApplication.getContext(), IndexActivity.class);
                    notificationIntent.putExtra("showDefaultTitle", true);
                    notificationIntent.putExtra("title", "系统通知");
                    notificationIntent.putExtra("packageName", "setting");
                    notificationIntent.putExtra("IndexName", "SystemNotice");
                } else if ("1".equals(idPrefix)) {
                    notificationIntent = new Intent(MelroBexApplication.getContext(), ChatMessageActivity.class);
                    notificationIntent.putExtra("identify", id);
                    notificationIntent.putExtra("type", TIMConversationType.C2C);
                }else{
                    notificationIntent = new Intent(MelroBexApplication.getContext(), ConversationAndContactActivity.class);
                }
            } else {
                LogUtil.e("hahah33333");
                if ("0".equals(idPrefix)){
                    notificationIntent = new Intent(MelroBexApplication.getContext(), IndexActivity.class);
                    notificationIntent.putExtra("showDefaultTitle", true);
                    notificationIntent.putExtra("title", "系统通知");
                    notificationIntent.putExtra("packageName", "setting");
                    notificationIntent.putExtra("IndexName", "SystemNotice");
                }else if("1".equals(idPrefix)) {
                    LogUtil.e("hahaha:::"+id);
                    notificationIntent = new Intent(MelroBexApplication.getContext(), ChatMessageActivity.class);
                    notificationIntent.putExtra("identify", id);
                    notificationIntent.putExtra("type", TIMConversationType.C2C);
                }else{
                    notificationIntent = new Intent(MelroBexApplication.getContext(), ConversationAndContactActivity.class);
                }
            }
        }
        // CLEAR_TOP with SINGLE_TOP reuses the target activity if it is already in the stack and
        // closes the activities above it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent whose extras are replaced by the newest message's.
        PendingIntent pendingIntent = PendingIntent.getActivity(MelroBexApplication.getContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle(senderStr)//设置通知栏标题
                .setContentText(contentStr)
                .setContentIntent(pendingIntent) //设置通知栏点击意图
                .setTicker(senderStr + ":"+contentStr) //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setSmallIcon(R.drawable.logo);//设置通知小ICON
        // With sound on, the defaults include sound, vibration and lights; with sound off, only
        // vibration.
        boolean pushSound = StorageToXmlUtils.getXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE_SOUND,true);
        if (pushSound){
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }else {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        notification = mBuilder.build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(pushId, notification);
    }

    /**
     * Only clears the static counter; it does not touch any shown notification.
     */
    public static void resetPushNum(){
        pushNum = 0;
    }

    /**
     * Removes the single shown notification by its fixed id.
     */
    public void reset(){
        NotificationManager mNotificationManager = (NotificationManager)
                MelroBexApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(pushId);
    }
    @Override
    public void update(Observable observable, Object data) {
        // Reacts only to MessageEvent updates and treats their data as a TIMMessage; null data is
        // ignored.
        if (observable instanceof MessageEvent){
            //有新消息
            TIMMessage msg = (TIMMessage) data;
            if (msg!=null)
                PushNotify(msg);
        }
    }
}
