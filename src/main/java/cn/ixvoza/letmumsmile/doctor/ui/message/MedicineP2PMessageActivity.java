/*
 * Runs a one-to-one chat screen on the NIM SDK where a doctor serves a paid consultation. On
 * creation it reads the session code, chat partner id and lookup type from the intent, builds the
 * MessageFragment, then fetches the consultation from the server. The response fills the header,
 * patient record and order state, and it sets haveResponse, which decides which closing dialog the
 * doctor sees. Closing the order, or a delete request from the fragment, clears the local chat
 * history and finishes the activity. A listener registered under "p2pImageClick" shows tapped chat
 * images in an overlay that the back key or a null message hides.
 */
package cn.ixvoza.letmumsmile.doctor.ui.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixvoza.letmumsmile.doctor.R;
import cn.ixvoza.letmumsmile.doctor.app.ApiInterface;
import cn.ixvoza.letmumsmile.doctor.app.AppCatche;
import cn.ixvoza.letmumsmile.doctor.app.HttpResultSubscriber;
import cn.ixvoza.letmumsmile.doctor.app.WemaSubscriber;
import cn.ixvoza.letmumsmile.doctor.app.event.OrderCompleteEvent;
import cn.ixvoza.letmumsmile.doctor.model.Consult;
import cn.ixvoza.letmumsmile.doctor.model.HttpResult;
import cn.ixvoza.letmumsmile.doctor.ui.activity.baobaorecord.BabyRecordActivity;
import cn.ixvoza.letmumsmile.doctor.ui.activity.consult.PhotoViewActivity;
import cn.ixvoza.letmumsmile.doctor.ui.activity.consult.UserRecordActivity;
import cn.ixvoza.letmumsmile.doctor.utils.ToastUitl;
import cn.ixvoza.live.LiveAppCache;
import cn.ixvoza.live.activity.BigImagePagerFragment;

import com.netease.nim.uikit.LiveAppHelper;
import com.netease.nim.uikit.LiveAppObserver;
import com.netease.nim.uikit.common.http.NimHttpClient;
import com.netease.nim.uikit.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.session.adapter.DangAnImageAdapter;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MedicineP2PMessageActivity extends BaseMessageActivity {
    String sessionCode;
    String nimIdToWho;
    String orderCode;
    String userID;
    TextView tvNameToWho;
    TextView tvCloseOrder;
    /**
     * Values for getDataType, sent to the server to say how sessionCode should be looked up; after
     * the first successful fetch getDataType is switched to BY_SESSIONID.
     */
    public static String BY_SESSIONID = "0";
    public static String BY_ORDERID = "1";
    String getDataType;
    MedicineP2PMessageActivity mContext;
    MessageFragment chatFragment;
    View btnback;
    private String pid;
    private String patientType;
    //查看大图的FrameLayout
    private FrameLayout fragmentImage;
    private BigImagePagerFragment imageFragment;
    /**
     * Logs back into the IM service with cached credentials; success needs no action, while
     * failure or an exception only shows a long toast asking the user to restart.
     */
    public void LoginWyIm(String account, String token) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
            }

            @Override
            public void onFailed(int code) {
                ToastUitl.showLong("聊天组件重连失败，请关闭后重新打开程序。");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUitl.showLong("聊天组件重连失败，请关闭后重新打开程序。");
            }
        });
    }


    /**
     * Image-tap listener registered in onCreate and unregistered in onDestroy under the same key;
     * a non-null message opens the overlay and a null one closes it.
     */
    private LiveAppObserver.LiveAppObserverIn liveAppObserverIn=new LiveAppObserver.LiveAppObserverIn() {
        @Override
        public void onItemClick(ChatRoomMessage message,IMMessage imMessage) {
            if(imMessage!=null){
                //开始查看大图图片
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The container is looked up on each tap, and onBackPressed and
                // dissMissBigImageFragment read this same field to decide whether an overlay is
                // showing.
                fragmentImage= (FrameLayout) findViewById(R.id.check_big_image);
                fragmentImage.setVisibility(View.VISIBLE);
                // The pager is built only when none exists, so it keeps showing its first image
                // until the back key or dismissal resets imageFragment to null.
                if (imageFragment == null) {
                    List<String> imageUrls=new ArrayList<>();
                    // Assumes the tapped message carries an ImageAttachment; any other attachment
                    // type fails on this cast.
                    imageUrls.add(((ImageAttachment)imMessage.getAttachment()).getUrl());
                    imageFragment = BigImagePagerFragment.getInstance(imageUrls, 0);
                }
                transaction.replace(R.id.check_big_image, imageFragment);
                transaction.commit();
            }else{
                dissMissBigImageFragment();
            }
        }
    };

    /**
     * Mirrors the fragment's response flag: false shows the refund dialog on close, true shows the
     * finish or unable-to-finish dialog.
     */
    boolean haveResponse = false;
    /**
     * Guards chatFragment.parseIntent so it runs only on the first successful data fetch, even
     * though getDataBySessionCode may be called again.
     */
    boolean hasParseIntent = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Login is attempted only when the SDK reports that a re-login is needed and both cached
        // account and token are non-empty.
        if (NIMClient.getStatus().shouldReLogin()) {
            String vCloudIMAccount = LiveAppCache.getAccount();
            String vCloudIMToken = LiveAppCache.getWyToken();
            if (!TextUtils.isEmpty(vCloudIMAccount) && !TextUtils.isEmpty(vCloudIMToken))
                LoginWyIm(vCloudIMAccount, vCloudIMToken);
        }
    }

    private void initView() {
        btnback = getMyView(R.id.btn_back);
        tvNameToWho = getMyView(R.id.tv_name_to_who);
        tvCloseOrder = getMyView(R.id.tv_close_order);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicineP2PMessageActivity.this.onBackPressed();
            }
        });
        // The closing dialog depends on haveResponse: before any response only type 1 can be sent,
        // and after a response the custom layout offers type 2 or type 3.
        tvCloseOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                if (!haveResponse) {
                    builder.setTitle("结束提醒")
                            .setMessage("由于您还没有给患者服务\n现在结束，将退回咨询费用")
                            .setPositiveButton("结束咨询", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //退回咨询费用
                                    closeOrderToNet(1);
                                }
                            })
                            .setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // The custom view is inflated before the dialog is shown so that both buttons
                    // can dismiss the dialog returned by builder.show().
                    final View closeView = View.inflate(mContext, R.layout.nim_dialog_close_order, null);
                    builder.setView(closeView);
                    final Dialog dialog = builder.show();
                    closeView.findViewById(R.id.dialog_finish).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //完成咨询
                            closeOrderToNet(2);
                            dialog.dismiss();
                        }
                    });
                    closeView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //无法完成结束咨询
                            closeOrderToNet(3);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }


    /**
     * Packs the three extras that getIntentParms reads back; the flags bring an existing instance
     * of this screen to the top and clear activities above it instead of stacking a new one.
     */
    public static void start(Context context, String seesionCode, String contactId,String getDataType) {
        Intent intent = new Intent();
        intent.putExtra("NIM_ID_TO_WHO", contactId);
        intent.putExtra("SESSION_CODE", seesionCode);
        intent.putExtra("GET_DATA_TYPE",getDataType);
        intent.setClass(context, MedicineP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);


    }


    @Override
    protected MessageFragment fragment() {
        // Reuses the launching intent's extras as the fragment arguments, so it needs an intent
        // that carries extras, as start() builds; the session type is added on top.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        chatFragment = new MessageFragment();
        chatFragment.setArguments(arguments);
        chatFragment.setContainerId(R.id.message_fragment_container);
        return chatFragment;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_inquary_message_activity;
    }

    @Override
    protected void initToolBar() {
    }


    //实现findviewById功能
    public <T extends View> T getMyView(@IdRes int viewId) {
        // Unchecked cast to whatever type the caller assigns to; a mismatched view type throws
        // ClassCastException at that assignment.
        return (T) findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is registered before any view or data work, so image taps can reach this
        // screen while it loads.
        LiveAppHelper.registerObserver("p2pImageClick",liveAppObserverIn);
        NimHttpClient.getInstance().init(this);
        mContext = this;

        // Order matters: the intent values must be read before initView and the server fetch, and
        // chatFragment must already be assigned by fragment() before the listener below is
        // attached.
        getIntentParms();
        initView();
        //根据sessionCode拉取网络数据
        getDataBySessionCode();
        /**
         * 医生针对当前会话聊天的事件监听
         */
        chatFragment.setMessageInterface(new MessageFragment.MessageInterface() {
            @Override
            public void gotoDangAn() {
                //应该业务判断,宝妈还是宝宝
                if(patientType.equals("BAOMA")){
                    //跳转到宝妈档案
                    Intent intent = new Intent(mContext, UserRecordActivity.class);
                    intent.putExtra("userId", userID);
                    startActivity(intent);
                }else{
                    //跳转到宝宝档案
                    ToastUitl.showShort("宝宝档案");

                    Intent intent = new Intent(mContext, BabyRecordActivity.class);
                    intent.putExtra("pid", pid);
                    startActivity(intent);
                }
            }

            @Override
            public void setFirstResponse() {
                //告诉服务端,已经是响应过了
                setFirstResponseToNet();
            }

            @Override
            public void gotoBigImageActivity(ArrayList<String> medicalPictures,int position) {
                MedicineP2PMessageActivity.this.gotoBigImageActivity(medicalPictures,position);
            }

            @Override
            public void deleteConversionImp() {
                deleteConversion();
            }

        });
    }


    private void gotoBigImageActivity(ArrayList<String> medicalPictures, int position) {
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        intent.putStringArrayListExtra("urls", medicalPictures);
        intent.putExtra("position",position);
        startActivity(intent);
    }


    /**
     * 结束咨询订单
     */
    private void closeOrderToNet(int type) {
        // Sends the close type as a string with the stored session code; on the success code
        // "0000" it posts OrderCompleteEvent, shows a toast and calls deleteConversion, which
        // finishes the screen, while failures are ignored.
        ApiInterface.ApiFactory.createApi().closeOrder(AppCatche.getInstance().getToken(), sessionCode, String.valueOf(type),"0").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WemaSubscriber<HttpResult>(this) {
                    @Override
                    protected void onGetResult(HttpResult httpResult) {
                        if ("0000".equals(httpResult.getCode())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //发送咨询完成事件
                                    EventBus.getDefault().post(new OrderCompleteEvent());
                                }
                            });
                            ToastUitl.showShort("订单结束");
                            deleteConversion();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }

    /**
     * 以下为隐藏软键盘的代码
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard, and it then still passes through normal dispatch
        // so the tapped view gets the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 强制隐藏输入法
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏系统键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when the focused view is null or is neither an EditText nor a Button, so
        // the keyboard stays as it is.
        boolean isHideInput=false;
        if (v != null && (v instanceof EditText ||v instanceof Button)) {
            int[] leftTop = {0, 0};
            // 获得控件当前的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive and the right edge is widened by 10000 pixels; for a view at
            // (100,200) sized 300x80, a tap at (150,250) keeps the keyboard, and a tap at (50,220)
            // or (150,300) hides it.
            if (event.getX() > left&&event.getX() < right+10000 && event.getY() > top && event.getY() < bottom) {
                // 点击在输入框区域内，不隐藏键盘
                isHideInput=false;
            }else{
                isHideInput=true;
            }
        }

        return isHideInput;
    }

    /**
     * 删除本地聊天记录和最近会话，并关闭页面
     */
    public void deleteConversion() {
        // History is cleared before the recent-contact entry is removed, then the activity
        // finishes; closeOrderToNet and the fragment's delete callback both end here.
        NIMClient.getService(MsgService.class).clearChattingHistory(nimIdToWho, SessionTypeEnum.P2P);
        NIMClient.getService(MsgService.class).deleteRecentContact2(nimIdToWho, SessionTypeEnum.P2P);
        finish();
    }

    /**
     * 通知服务端医生已首次响应
     */
    public void setFirstResponseToNet() {
        // Only the success code "0000" updates both the fragment's flag and haveResponse, so a
        // failed call leaves the close dialog in its refund form.
        ApiInterface.ApiFactory.createApi().setFirstResponse(AppCatche.getInstance().getToken(), sessionCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WemaSubscriber<HttpResult>(this) {
                    @Override
                    protected void onGetResult(HttpResult httpResult) {
                        if (httpResult.getCode().equals("0000")) {
                            chatFragment.setHaveResponse(true);
                            haveResponse = true;
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }


    /**
     * 根据sessionCode拉取聊天界面聊天信息
     */
    public void getDataBySessionCode() {
        ApiInterface.ApiFactory.createApi().getConsultationDetailBySessionCode(AppCatche.getInstance().getToken(), sessionCode,getDataType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Consult>(this, false) {
                    @Override
                    protected void onGetData(Consult data) {
                        // After the first load, later fetches look up the session by the session
                        // id the server returned, whatever lookup type the intent gave.
                        getDataType=MedicineP2PMessageActivity.BY_SESSIONID;
                        sessionCode=data.getSessionId();
                        chatFragment.setSessionCode(data.getSessionId());
                        orderCode = data.getCode();
                        userID = data.getUserId();
                        pid=data.getPatientId();
                        patientType=data.getPatientType();
                        // Splitting on commas gives one entry per picture, for example "a,b"
                        // yields two, and an empty string yields a single empty entry.
                        String[] pics = data.getPics().split(",");
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < pics.length; i++) {
                            images.add(pics[i]);
                        }

                        String user = data.getUserName();
                        // The header shows only the name, read before gender, age and status are
                        // appended to build the longer label passed to setMedicalRecord.
                        tvNameToWho.setText(user);
                        if (!TextUtils.isEmpty(data.getGenderText())) {
                            user += " " + data.getGenderText();
                        }
                        // A "BAOMA" patient gets a numeric age plus the years suffix, skipped when
                        // the age is 0; any other patient gets the server's formatted age string.
                        if(data.getPatientType().equals("BAOMA")){
                            if (data.getAge() != 0) {
                                user += " " + data.getAge() + "岁";
                            }
                        }else{
                            user += " " + data.getAgeFormat();
                        }

                        if(data.getPatientType().equals("BAOMA")){
                            if (!TextUtils.isEmpty(data.getUserStatusText())) {
                                user += " " + data.getUserStatusText();
                            }
                        }

                        // Status 3 marks an order not yet responded to and status 4 one already
                        // responded to; any other status leaves haveResponse unchanged.
                        if (data.getStatus() == 3) {
                            haveResponse = false;
                            chatFragment.setHaveResponse(false);
                        } else if (data.getStatus() == 4) {
                            haveResponse = true;
                            chatFragment.setHaveResponse(true);
                        }

                        // The close action is offered only for statuses 3 and 4 and is hidden for
                        // every other status.
                        if (data.getStatus() == 3 || data.getStatus() == 4) {
                            tvCloseOrder.setVisibility(View.VISIBLE);
                        } else {
                            tvCloseOrder.setVisibility(View.GONE);
                        }
                        // The countdown arrives in seconds and is turned into milliseconds in long
                        // arithmetic, so 90 seconds becomes 90000.
                        chatFragment.setStickLayout(data.getStatus(), data.getCountDownSecond() * 1000L, data.getCreateTime(), data.getUpdateTime(),
                                data.getTotalMoney(), data.getSource(), data.getDoctorShareAmount(), data.getServicePackName(), data.getCloseStatus());
                        chatFragment.setMedicalRecord(user, data.getCreateTime(), data.getSymptom(), images);
                        // 只在首次拿到数据时解析一次启动参数
                        if(!hasParseIntent){
                            hasParseIntent=true;
                            chatFragment.parseIntent(data.getStatus(),data.getCode());
                        }

                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUitl.showShort(msg);
                    }
                });

    }

    /**
     * Reads the extras written by start(); any missing extra is stored as null.
     */
    public void getIntentParms() {
        Intent intent=getIntent();
        sessionCode=intent.getStringExtra("SESSION_CODE");
        nimIdToWho=intent.getStringExtra("NIM_ID_TO_WHO");
        getDataType=intent.getStringExtra("GET_DATA_TYPE");
    }




    public void setBigPhotoClick(DangAnImageAdapter dangAnBabyInfoAdapter) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the chat fragment, for example results of
        // pickers it launched.
        chatFragment.onActivityResultOk(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in onCreate so the destroyed activity no longer gets
        // image taps.
        LiveAppHelper.unregisterObserver("p2pImageClick");
    }
    /**
     * 点击返回键，退出大图
     */
    @Override
    public void onBackPressed() {
        // While the image overlay is visible, back only hides it and drops the pager so the next
        // tap builds a fresh one; otherwise the normal back behaviour runs.
        if ( fragmentImage!= null && fragmentImage.getVisibility() == View.VISIBLE) {
            fragmentImage.setVisibility(View.GONE);
            imageFragment = null;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 退出大图
     */
    private void dissMissBigImageFragment() {
        // Does nothing when no overlay has been created yet or it is already hidden.
        if ( fragmentImage== null || fragmentImage.getVisibility() != View.VISIBLE) {
            return;
        } else {
            fragmentImage.setVisibility(View.GONE);
            imageFragment = null;
        }
    }

}
