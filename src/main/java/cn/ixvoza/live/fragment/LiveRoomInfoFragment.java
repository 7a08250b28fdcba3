/*
 * Shows a live room's header: the anchor's avatar and name, a flower count, the chat-room
 * head-count, a live-state label with a ticking clock, a share button and a collapsible courseware
 * banner. The host activity (LiveRoomActivity, PlayBackActivity or ChairLiveActivity) supplies the
 * courseware list and the share data, and getInstance supplies the rest through the arguments.
 * checkTime uses liveStatus and startTime to choose between a countdown to the start and an
 * elapsed-time count. Both run on one shared Timer whose one-second ticks post text to the UI
 * thread; startLive restarts that count from zero and liveEnd cancels it. The host pushes
 * chat-room changes in through updateMember, refreshRoomInfo and onReceivedNotification, which
 * keep onlineCount and its label in step.
 */
package cn.ixvoza.live.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvoza.live.LiveAppCache;
import cn.ixvoza.live.R;
import cn.ixvoza.live.activity.LiveRoomActivity;
import cn.ixvoza.live.base.BaseFragment;
import cn.ixvoza.live.chair.ChairLiveActivity;
import cn.ixvoza.live.playback.PlayBackActivity;
import cn.ixvoza.live.util.ShareUtil;
import cn.ixvoza.live.widget.ShareDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.CustomConstants;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe 直播间基本信息布局
 */
public class LiveRoomInfoFragment extends BaseFragment {
    private static final String FLOWERCOUNT = "flower_count";
    private static final String AVATAR = "avatar";
    private static final String NAME = "name";
    public static final String EXTRA_IS_ANCHOR = "is_audence";
    public static final String LIVESTATUS = "liveStatus";
    public static final String START_TIME = "startTime";
    private boolean isAnchor;
    /**
     * checkTime acts only on 1 (not started yet) and on 2, 6 or 7 (live). It is -1 when the
     * argument is missing, and then no clock runs at all.
     */
    public int liveStatus;
    private int flowerCount;
    private long startTime;
    private String doctorAvatar;
    private String docotrName;
    private CircleImageView anchorAcatar;
    private TextView anchorName;
    private TextView tvFlowerCount;
    private TextView chatRoomOnlineNum;
    private TextView liveState;
    private TextView liveTime;
    private TextView liveKejian;
    private ImageView ivShare;
    private RelativeLayout cardBanner;
    private Banner banner;
    /**
     * Milliseconds since the live started, raised by 1000 on each tick of an elapsed-time task.
     */
    private long zeroTime;
    /**
     * Milliseconds left until startTime, lowered by 1000 on each countdown tick.
     */
    private long countDown;
    /**
     * hours, minutes and seconds are written by the countdown task on the Timer thread and read by
     * the runnable it posts to the UI thread.
     */
    private long hours;
    private long minutes;
    private long seconds;
    /**
     * Shared by every clock in this fragment. checkTime creates it when it is null, and liveEnd
     * and the dialog buttons cancel it and set it back to null.
     */
    private Timer timer;
    private String roomId;
    private ShareDialog sharedialog;
    /**
     * Stays non-null once the time-up dialog has been built, so later countdown ticks do not build
     * or show it again.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * The first argument is stored under EXTRA_IS_ANCHOR, and onCreateView reads it back into
     * isAnchor, so passing true makes this fragment behave as the anchor's view. All values go
     * into the arguments Bundle, so they survive the fragment being recreated.
     */
    public static LiveRoomInfoFragment getInstance(boolean anchor, long startTime, int liveStatus, int flowerCount, String doctorAacatar, String docotrName) {
        LiveRoomInfoFragment fragment = new LiveRoomInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_ANCHOR, anchor);
        bundle.putLong(START_TIME, startTime);
        bundle.putInt(LIVESTATUS, liveStatus);
        bundle.putInt(FLOWERCOUNT, flowerCount);
        bundle.putString(AVATAR, doctorAacatar);
        bundle.putString(NAME, docotrName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on the arguments Bundle set by getInstance.
        Bundle bundle = getArguments();
        startTime = bundle.getLong(START_TIME);
        // The -1 default matches no case in checkTime's switch, so the clock stays blank when no
        // status was passed.
        liveStatus = bundle.getInt(LIVESTATUS, -1);
        isAnchor = bundle.getBoolean(EXTRA_IS_ANCHOR);
        flowerCount = bundle.getInt(FLOWERCOUNT);
        doctorAvatar = bundle.getString(AVATAR);
        docotrName = bundle.getString(NAME);
        // Read from the host activity's intent. setMemberNormal needs it to query the chat room.
        roomId = getActivity().getIntent().getStringExtra("ROOM_ID");
        return inflater.inflate(R.layout.layout_live_captrue_room_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation so that every view initView looks up already exists.
        initView();
    }

    private void initView() {
        anchorAcatar = (CircleImageView) findViewById(R.id.userinfo_avatar);
        anchorName = (TextView) findViewById(R.id.userinfo_name);
        tvFlowerCount = (TextView) findViewById(R.id.flower_count);
        chatRoomOnlineNum = (TextView) findViewById(R.id.chatroom_onlinenum);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        liveState = (TextView) findViewById(R.id.live_state);
        liveTime = (TextView) findViewById(R.id.live_time);
        // Starts from the count passed to getInstance. addFlower raises it later.
        tvFlowerCount.setText("" + flowerCount);

        liveKejian = (TextView) findViewById(R.id.live_kejian);
        // The courseware toggle appears only when the host's list has at least one entry. A host
        // that is none of the three classes leaves the layout's own visibility.
        if (getActivity() instanceof LiveRoomActivity) {
            if (((LiveRoomActivity) getActivity()).files != null && ((LiveRoomActivity) getActivity()).files.size() > 0) {
                liveKejian.setVisibility(View.VISIBLE);
            } else {
                liveKejian.setVisibility(View.GONE);
            }
        } else if (getActivity() instanceof PlayBackActivity) {
            if (((PlayBackActivity) getActivity()).coursewareList != null && ((PlayBackActivity) getActivity()).coursewareList.size() > 0) {
                liveKejian.setVisibility(View.VISIBLE);
            } else {
                liveKejian.setVisibility(View.GONE);
            }
        } else if (getActivity() instanceof ChairLiveActivity) {
            if (((ChairLiveActivity) getActivity()).list != null && ((ChairLiveActivity) getActivity()).list.size() > 0) {
                liveKejian.setVisibility(View.VISIBLE);
            } else {
                liveKejian.setVisibility(View.GONE);
            }
        }
        cardBanner = (RelativeLayout) findViewById(R.id.card_banner);
        banner = (Banner) findViewById(R.id.banner);
        Glide.with(getActivity()).load(doctorAvatar).into(anchorAcatar);
        anchorName.setText(docotrName);
        // The banner pages only when the user swipes. It is filled each time the courseware is
        // expanded.
        banner.isAutoPlay(false);
        banner.setBannerStyle(2);
        // Called after liveState and liveTime are found, because checkTime writes both of them.
        checkTime();
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on every tap. sharePlatform receives the chosen index: 0
                // shares to WeChat friends, 1 to WeChat Moments, and any other value does nothing.
                sharedialog = new ShareDialog(getActivity()) {
                    @Override
                    public void sharePlatform(int which) {
                        // The map is filled only when the host is LiveRoomActivity; any other host
                        // passes an empty map to ShareUtil. courseType 1 or 2 picks the invite
                        // page path, and any other type leaves out "inviteurl".
                        Map<String, String> map = new HashMap<>();
                        if (   getActivity() instanceof LiveRoomActivity){
                            LiveRoomActivity activity = (LiveRoomActivity)   getActivity();
                            map.put("title",activity.courserName);
                            map.put("text",activity.summary);
                            if (activity.courseType == 1){
                                map.put("inviteurl", CustomConstants.SERVER_H5_FRONT+"#/school/share/expert-detail?courseId="+activity.courserId);
                            }else if (activity.courseType == 2){
                                map.put("inviteurl", CustomConstants.SERVER_H5_FRONT+"#/school/share/academy-detail?courseId="+activity.courserId);
                            }
                            map.put("imageUrl", activity.picUrl);
                        }

                        // The SDK is initialised before getPlatform looks up a platform by name.
                        ShareSDK.initSDK(getActivity());
                        switch (which) {
                            case 0:
                                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                                ShareUtil.showShare(getActivity(), weixin.getName(),map);
                                break;
                            case 1:
                                Platform pengyouquan = ShareSDK.getPlatform(WechatMoments.NAME);
                                ShareUtil.showShare(getActivity(), pengyouquan.getName() ,map);
                                break;
                        }
                    }
                };
                if (!sharedialog.isShowing()) {
                    sharedialog.show();
                }
            }
        });
        liveKejian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's own text is the toggle state. When it reads 展开课件 the banner is
                // collapsed, so this tap expands it and changes the text to 收起课件.
                if ("展开课件".equals(liveKejian.getText().toString())) {
                    liveKejian.setText("收起课件");
                    liveKejian.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attachment, 0, R.drawable.arrow_up, 0);
                    cardBanner.setVisibility(View.VISIBLE);
                    // Stays null when the host is none of the three activities.
                    List<String> files = null;

                    if (getActivity() instanceof LiveRoomActivity) {
                        files = ((LiveRoomActivity) getActivity()).files;
                    }else if (getActivity() instanceof  PlayBackActivity){
                        files = ((PlayBackActivity) getActivity()).coursewareList;
                    }else if (getActivity() instanceof  ChairLiveActivity){
                        files = ((ChairLiveActivity) getActivity()).list;
                    }
                    // The image list and loader are set again on every expand. Glide uses the
                    // application context and shows a placeholder while loading.
                    banner.setImages(files).setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            Glide.with(context.getApplicationContext())
                                    .load(path)
                                    .apply(new RequestOptions().placeholder(R.drawable.nim_default_img_failed))
                                    .into(imageView);
                        }
                    }).start();
                    // A final copy, so the anonymous click listener below can use it.
                    final List<String> finalListFiles = files;
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Only LiveRoomActivity and PlayBackActivity open a full-size view. A
                            // tap in ChairLiveActivity does nothing.
                            if (getActivity() instanceof LiveRoomActivity) {
                                ((LiveRoomActivity) getActivity()).showBigImage(finalListFiles, position);
                            }else if (getActivity() instanceof  PlayBackActivity){
                                ((PlayBackActivity) getActivity()).showBigImage(finalListFiles, position);
                            }
                        }
                    });
                } else {
                    // Collapses: the text goes back to 展开课件, the arrow points down and the banner
                    // is hidden.
                    liveKejian.setText("展开课件");
                    liveKejian.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attachment, 0, R.drawable.arrow_down, 0);
                    cardBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 直播计时器：未开始时倒计时，直播中从开始时间计时
     */
    public void checkTime() {
        // Created only when absent. After the dialog's positive button cancels the timer and sets
        // it to null, the next checkTime call gets a fresh one.
        if (timer == null) {
            timer = new Timer();
        }
        switch (liveStatus) {
            //未开始的直播，距离直播开始计时
            case 1:
                // Status says "not started", but the start time has already passed. The anchor
                // gets an elapsed-time count, and the audience sees a fixed label.
                if (System.currentTimeMillis() > startTime) {
                    if (isAnchor) {
                        // Only a LiveRoomActivity host is told that the start time has passed.
                        // loginChatRoomSuccess then waits for the chat-room login before it sets
                        // the live state.
                        if (getActivity() instanceof LiveRoomActivity) {
                            ((LiveRoomActivity) getActivity()).timeOutStartlive();
                            loginChatRoomSuccess();
                        }
                        liveState.setText("当前已直播 ");
                        // Seeds the count with the time already elapsed. Example: started 90,500
                        // ms ago gives zeroTime 90,500; the first tick makes it 91,500, so second
                        // 91, hour 0, minute 1, secondOfMinute 31, and the clock shows "00:01:31".
                        zeroTime = System.currentTimeMillis() - startTime;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                zeroTime = zeroTime + 1000;
                                long second = zeroTime / 1000;
                                long hour = second / 3600;
                                final long minute = (second - hour * 3600) / 60;
                                final long secondOfMinute = (second - hour * 3600) % 60;

                                // The task runs on the Timer's background thread, so the view is
                                // updated through the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String hourStr;
                                        String minuteStr;
                                        String secondStr;
                                        // Each part is padded to two digits only when it is under
                                        // 10. Hours of 100 or more print in full, for example
                                        // "125:00:00".
                                        if (hour < 10) {
                                            hourStr = "0" + hour;
                                        } else {
                                            hourStr = "" + hour;
                                        }
                                        if (minute < 10) {
                                            minuteStr = "0" + minute;
                                        } else {
                                            minuteStr = "" + minute;
                                        }
                                        if (secondOfMinute < 10) {
                                            secondStr = "0" + secondOfMinute;
                                        } else {
                                            secondStr = "" + secondOfMinute;
                                        }
                                        liveTime.setText(hourStr + ":" + minuteStr + ":" + secondStr);
                                    }
                                });
                            }
                        }, 1000, 1000);
                    } else {
                        liveState.setText("距直播开始 ");
                        // An audience member whose start time has passed sees this fixed text, and
                        // no timer is scheduled.
                        liveTime.setText("0:0:0");
                    }
                } else {
                    liveState.setText("距直播开始 ");
                    countDown = startTime - System.currentTimeMillis();
                    // 12 × 60 × 60 × 1000 = 43,200,000 ms. Beyond twelve hours a fixed label is
                    // shown and no countdown is scheduled.
                    if (countDown > 12 * 60 * 60 * 1000) {
                        liveTime.setText("> 12小时");
                    } else {
                        // The first tick comes one second after scheduling, then one tick each
                        // second.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The value is lowered before the test. Example: 2,500 ms left
                                // gives 1,500 on tick one (00:00:01), 500 on tick two (00:00:00),
                                // and -500 on tick three, which takes the else branch.
                                countDown = countDown - 1000;
                                if (countDown > 0) {
                                    long second = countDown / 1000;
                                    hours = second / 3600;
                                    minutes = (second - hours * 3600) / 60;
                                    seconds = (second - hours * 3600) % 60;
                                } else {
                                    // Once the countdown reaches zero, every later tick comes
                                    // here. For the anchor the builder check keeps the dialog to
                                    // one, and the fields reset so the clock holds at 00:00:00.
                                    if (isAnchor) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (builder == null) {
                                                    builder = new AlertDialog.Builder(getActivity());
                                                    builder.setTitle("直播时间到了")
                                                            .setMessage("是否直播？")
                                                            .setCancelable(true)
                                                            .setPositiveButton("直播", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // Only a LiveRoomActivity host starts the live.
                                                                    // liveStatus becomes 2, the flag is set to 1, the
                                                                    // countdown timer is dropped, and checkTime runs
                                                                    // again through the live branch, which reads the
                                                                    // flag.
                                                                    if (getActivity() instanceof LiveRoomActivity) {
                                                                        liveStatus = 2;
                                                                        ((LiveRoomActivity) getActivity()).isDialogNegative = 1;
                                                                        timer.cancel();
                                                                        timer = null;
                                                                        checkTime();
                                                                    }
                                                                }
                                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Stops the countdown. Flag 2 tells the host the
                                                            // anchor declined, and the host shows its pause
                                                            // page.
                                                            timer.cancel();
                                                            timer = null;
                                                            ((LiveRoomActivity) getActivity()).isDialogNegative = 2;
                                                            ((LiveRoomActivity) getActivity()).setPausePage();
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog = builder.create();
                                                    if (!dialog.isShowing()) {
                                                        dialog.show();
                                                    }
                                                }
                                            }
                                        });

                                        hours = 0;
                                        minutes = 0;
                                        seconds = 0;
                                    } else {
                                        // This runs on the Timer's thread; the view is set on the UI thread.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The audience keeps the "until start" label. The
                                                // shared display code below keeps showing 00:00:00
                                                // on every tick.
                                                liveState.setText("距直播开始 ");
                                            }
                                        });
                                        hours = 0;
                                        minutes = 0;
                                        seconds = 0;
                                    }
                                }
                                // Runs on every tick, including after zero, and draws whatever the
                                // hour, minute and second fields hold at that moment.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String hourStr;
                                        String minuteStr;
                                        String secondStr;
                                        if (hours < 10) {
                                            hourStr = "0" + hours;
                                        } else {
                                            hourStr = "" + hours;
                                        }
                                        if (minutes < 10) {
                                            minuteStr = "0" + minutes;
                                        } else {
                                            minuteStr = "" + minutes;
                                        }
                                        if (seconds < 10) {
                                            secondStr = "0" + seconds;
                                        } else {
                                            secondStr = "" + seconds;
                                        }
                                        liveTime.setText(hourStr + ":" + minuteStr + ":" + secondStr);
                                    }
                                });

                            }
                        }, 1000, 1000);
                    }
                }
                break;
            //直播中,开始直播的计时
            case 2:
            // Statuses 2, 6 and 7 share the same elapsed-time count.
            case 6:
            case 7:
                if (isAnchor) {
                    if (getActivity() instanceof LiveRoomActivity) {
                        // A flag of 1 or 2, set by the time-up dialog's buttons, sets the host
                        // state to 2 and then clears the flag to 0. Without either flag the state
                        // is set to 7. timeOutStartlive is called in every case.
                        if(((LiveRoomActivity) getActivity()).isDialogNegative == 1){
                            ((LiveRoomActivity)getActivity()).setLiveState(2);
                            ((LiveRoomActivity) getActivity()).isDialogNegative = 0;
                        }else  if(((LiveRoomActivity) getActivity()).isDialogNegative == 2){
                            ((LiveRoomActivity)getActivity()).setLiveState(2);
                            ((LiveRoomActivity) getActivity()).isDialogNegative = 0;
                        }else{
                            ((LiveRoomActivity) getActivity()).setLiveState(7);
                        }
                        ((LiveRoomActivity) getActivity()).timeOutStartlive();
                    }
                }
                liveState.setText("当前已直播 ");
                // Same elapsed count as in the anchor's late-start branch, seeded with the time
                // since startTime.
                zeroTime = System.currentTimeMillis() - startTime;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        zeroTime = zeroTime + 1000;
                        long second = zeroTime / 1000;
                        long hour = second / 3600;
                        final long minute = (second - hour * 3600) / 60;
                        final long secondOfMinute = (second - hour * 3600) % 60;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String hourStr;
                                String minuteStr;
                                String secondStr;
                                if (hour < 10) {
                                    hourStr = "0" + hour;
                                } else {
                                    hourStr = "" + hour;
                                }
                                if (minute < 10) {
                                    minuteStr = "0" + minute;
                                } else {
                                    minuteStr = "" + minute;
                                }
                                if (secondOfMinute < 10) {
                                    secondStr = "0" + secondOfMinute;
                                } else {
                                    secondStr = "" + secondOfMinute;
                                }
                                liveTime.setText(hourStr + ":" + minuteStr + ":" + secondStr);
                            }
                        });
                    }
                }, 1000, 1000);
                break;
        }
    }

    /**
     * Polls every 100 ms through getHandler until the host's isFirstSuceess becomes true, then
     * sets the live state to 2. There is no limit on retries. Hosts other than LiveRoomActivity
     * are ignored.
     */
    private void loginChatRoomSuccess() {
        if (getActivity() instanceof LiveRoomActivity) {
            if (((LiveRoomActivity) getActivity()).isFirstSuceess) {
                ((LiveRoomActivity) getActivity()).setLiveState(2);
            } else {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginChatRoomSuccess();
                    }
                }, 100);
            }
        }
    }

    public void updateMember(List<ChatRoomMember> data) {
        // Overwrites the running count with the size of the member list.
        onlineCount = data.size();
        chatRoomOnlineNum.setText(onlineCount + "人");
    }

    /**
     * 聊天室在线人数变化
     */
    public void refreshRoomInfo(ChatRoomInfo roomInfo) {
        // The server's online count replaces the local one. Notifications then adjust it up or
        // down until the next refresh.
        onlineCount = roomInfo.getOnlineUserCount();
        chatRoomOnlineNum.setText(onlineCount + "人");
    }

    /**
     * Package-private. It holds the last known head-count that the notification handler increments
     * and decrements.
     */
    int onlineCount;

    /**
     * 接收到房间通知
     * 进入，退出，禁言变更等消息
     */
    public void onReceivedNotification(ChatRoomNotificationAttachment attachment) {
        // Only the first target of the notification is used. The code assumes the target and nick
        // lists each have at least one entry.
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        chatRoomMember.setAccount(attachment.getTargets().get(0));
        chatRoomMember.setNick(attachment.getTargetNicks().get(0));
        // Events about the current user's own account are skipped, so joining or leaving the room
        // yourself does not change the count.
        if (!chatRoomMember.getAccount().equals(LiveAppCache.getAccount())) {
            switch (attachment.getType()) {
                case ChatRoomMemberIn:
                    // A join raises the count. setMemberNormal then looks the new member up to
                    // check whether they are a guest.
                    chatRoomOnlineNum.setText((++onlineCount) + "人");
                    setMemberNormal(attachment.getTargets().get(0));
                    break;
                case ChatRoomMemberExit:
                case ChatRoomMemberKicked:
                    // An exit or a kick lowers the count, which is clamped at zero. This keeps it
                    // from going negative when more exits than joins arrive after a refresh.
                    onlineCount--;
                    if (onlineCount < 0) {
                        onlineCount = 0;
                    }
                    chatRoomOnlineNum.setText(onlineCount + "人");
                    break;
                case ChatRoomMemberMuteAdd:
                    chatRoomMember.setMuted(true);
                    break;
                case ChatRoomMemberMuteRemove:
                    chatRoomMember.setMuted(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The ticks stop before the fragment leaves its activity.
        liveEnd();
        super.onDestroy();
    }

    /**
     * 增加鲜花
     */
    public void addFlower() {
        System.out.println("_____________________==_" + flowerCount);
        // Raised by one each time the host reports a flower, and the label is redrawn.
        flowerCount++;
        tvFlowerCount.setText("" + flowerCount);
    }

    /**
     * 开始直播
     */
    public void startLive() {
        liveState.setText("当前已直播 ");
        // Unlike checkTime, this counts from zero rather than from startTime, on a fresh timer, so
        // a tick that checkTime scheduled stops and this count runs alone.
        zeroTime = 0;
        liveEnd();
        // The count starts at zero, so the first tick shows "00:00:01".
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                zeroTime = zeroTime + 1000;
                long second = zeroTime / 1000;
                long hour = second / 3600;
                final long minute = (second - hour * 3600) / 60;
                final long secondOfMinute = (second - hour * 3600) % 60;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String hourStr;
                        String minuteStr;
                        String secondStr;
                        if (hour < 10) {
                            hourStr = "0" + hour;
                        } else {
                            hourStr = "" + hour;
                        }
                        if (minute < 10) {
                            minuteStr = "0" + minute;
                        } else {
                            minuteStr = "" + minute;
                        }
                        if (secondOfMinute < 10) {
                            secondStr = "0" + secondOfMinute;
                        } else {
                            secondStr = "" + secondOfMinute;
                        }
                        liveTime.setText(hourStr + ":" + minuteStr + ":" + secondStr);
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * 直播结束
     */
    public void liveEnd() {
        // The null check lets this run when no timer exists, or run twice. Setting the field to
        // null lets checkTime or startLive create a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Asynchronously fetches one account's member record from the chat room named by roomId.
     */
    public void setMemberNormal(final String account) {
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add(account);
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                // A failed fetch brings no list.
                if (result == null) {
                    return;
                }
                for (ChatRoomMember new_member : result) {
                    // For each returned member typed as a guest, a LiveRoomActivity host is asked
                    // to label that member. Other member types and other hosts are left alone.
                    if (new_member.getMemberType().getValue() == MemberType.GUEST.getValue()) {
                        if (getActivity() instanceof LiveRoomActivity) {
                            ((LiveRoomActivity) getActivity()).setMemberLable(new_member, roomId);
                        }
                    }
                }
            }
        });
    }
}
