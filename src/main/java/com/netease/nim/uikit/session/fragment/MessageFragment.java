/*
 * Runs the consultation chat for one session. The host pushes order state through setStickLayout,
 * the record card through setMedicalRecord, and the status through parseIntent, which also loads
 * history. SDK incoming messages and the doctor's own sent texts all go through addMessages, which
 * drops uuids already shown and keeps time order after the record card. showState renders the
 * status bar, the input or delete button, and the countdown. It may run before the view exists,
 * and onCreateView calls it again to show what was set earlier.
 */
package com.netease.nim.uikit.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NIMConstants;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.module.list.CustomMedicalRecordAttachment;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The consultation chat with one patient (argument "NIM_ID_TO_WHO", session "type"): the order's
 * status bar, the medical record and the messages, and while the order runs a text input; after
 * it, a button that deletes the conversation. The doctor's first message is reported once.
 */
public class MessageFragment extends Fragment implements MsgAdapter.ViewHolderEventListener {

    public interface MessageInterface {
        void gotoDangAn();

        void setFirstResponse();

        void gotoBigImageActivity(ArrayList<String> medicalPictures, int position);

        void deleteConversionImp();
    }

    /**
     * The most messages parseIntent asks for in its single history query.
     */
    private static final int HISTORY_LIMIT = 100;

    private int containerId;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String sessionCode;
    private MessageInterface messageInterface;
    /**
     * Set by the host; while true, a successful send never calls setFirstResponse.
     */
    private boolean haveResponse;
    /**
     * Keeps setFirstResponse to at most one call per fragment instance, however many sends
     * succeed.
     */
    private boolean firstResponseReported;
    private final MsgAdapter adapter = new MsgAdapter(this);
    /**
     * The card added by setMedicalRecord; null until then. addMessages uses its index to know
     * where sorting starts.
     */
    private IMMessage medicalRecord;
    /** The order's status from parseIntent; -1 before it. */
    private int status = -1;

    private String stickStatus;
    private String stickFee;
    private String stickTime;
    /** When the running order's countdown ends, or 0. */
    private long countDownEnd;
    private CountDownTimer timer;

    private RecyclerView listView;
    private TextView tvStickStatus;
    private TextView tvStickFee;
    private TextView tvStickTime;
    private View inputLayout;
    private EditText editMessage;
    private View btnDelete;

    /**
     * Keeps only messages matching this session's id and type. It can fire before the view exists,
     * in which case addMessages updates the data without scrolling.
     */
    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            List<IMMessage> mine = new ArrayList<>();
            for (IMMessage message : messages) {
                if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
                    mine.add(message);
                }
            }
            addMessages(mine);
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setMessageInterface(MessageInterface messageInterface) {
        this.messageInterface = messageInterface;
    }

    public void setHaveResponse(boolean haveResponse) {
        this.haveResponse = haveResponse;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold NIM_ID_TO_WHO and a SessionTypeEnum under "type"; with no
        // arguments, getArguments() is null and this throws.
        sessionId = getArguments().getString(NIMConstants.NIM_ID_TO_WHO);
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        // Registered here and unregistered in onDestroy with the same instance, so it stays active
        // across view re-creation.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nim_message_fragment, container, false);
        listView = (RecyclerView) root.findViewById(R.id.message_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        tvStickStatus = (TextView) root.findViewById(R.id.tv_stick_status);
        tvStickFee = (TextView) root.findViewById(R.id.tv_stick_fee);
        tvStickTime = (TextView) root.findViewById(R.id.tv_stick_time);
        inputLayout = root.findViewById(R.id.input_layout);
        editMessage = (EditText) root.findViewById(R.id.edit_message);
        btnDelete = root.findViewById(R.id.btn_delete_session);
        root.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageInterface != null) {
                    messageInterface.deleteConversionImp();
                }
            }
        });
        // Shows any state set by setStickLayout or parseIntent before the view existed.
        showState();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The timer writes to tvStickTime, so it is stopped together with the view.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    /**
     * The order's status bar. A running order (3 not yet replied, 4 replied) shows its fee and the
     * time left; an ended one its close word, the fee the doctor got and its times.
     */
    public void setStickLayout(int status, long countDown, long createTime, long updateTime, long totalMoney, int source,
                               long doctorShareAmount, String servicePackName, String closeStatus) {
        // Example of a running order: status 3, a source other than 3, totalMoney 2500 and
        // countDown 5,400,000 give "待回复", "咨询费用25.0元" and an end 90 minutes from now. stickTime is
        // not changed in this branch; showState writes the countdown into the time view instead.
        boolean running = status == 3 || status == 4;
        if (running) {
            stickStatus = status == 3 ? "待回复" : "已回复";
            stickFee = source == 3 ? "服务包：" + servicePackName : "咨询费用" + totalMoney / 100.0 + "元";
            countDownEnd = System.currentTimeMillis() + countDown;
        } else {
            stickStatus = TextUtils.isEmpty(closeStatus) ? "已结束" : closeStatus;
            // For an ended order, the fee line appears only for status 15 or 16 with a nonzero
            // share: a share of 1234 shows "获得咨询费用12.34元", and otherwise the line is empty.
            // Setting countDownEnd to 0 stops showState from starting a timer.
            stickFee = (status == 15 || status == 16) && doctorShareAmount != 0 ? "获得咨询费用" + doctorShareAmount / 100.0 + "元" : "";
            stickTime = "创建时间: " + TimeUtil.timeToData(createTime) + "  结束时间: " + TimeUtil.timeToData(updateTime);
            countDownEnd = 0;
        }
        showState();
    }

    /** The medical record card, always the first row; a later call replaces it. */
    public void setMedicalRecord(String userInfo, long createTime, String symptom, List<String> pictures) {
        CustomMedicalRecordAttachment record = new CustomMedicalRecordAttachment();
        record.setUserInfo(userInfo);
        record.setMedicalTime(createTime);
        record.setMedicalContent(symptom);
        record.setMedicalPicture(pictures);
        List<IMMessage> data = adapter.getData();
        // Removing the earlier card keeps exactly one card across repeated calls; on the first
        // call there is none to remove. The new card sits at index 0, which addMessages keeps out
        // of its sort.
        data.remove(medicalRecord);
        medicalRecord = MessageBuilder.createCustomMessage(sessionId, sessionType, record);
        data.add(0, medicalRecord);
        adapter.notifyDataSetChanged();
    }

    /** Called once the order is known: the input while it runs, and the conversation so far. */
    public void parseIntent(int status, String orderCode) {
        // The status is stored before showState so the input or delete button matches it at once.
        // History arrives later through addMessages, which merges it with anything already
        // received. The failure callbacks leave the list as it is.
        this.status = status;
        showState();
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(sessionId, sessionType, 0), QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        addMessages(messages);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /** No input action of this chat waits for a result. */
    public void onActivityResultOk(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onGotoHealthRecord() {
        if (messageInterface != null) {
            messageInterface.gotoDangAn();
        }
    }

    @Override
    public void onGotoBigImage(ArrayList<String> pictures, int position) {
        if (messageInterface != null) {
            messageInterface.gotoBigImageActivity(pictures, position);
        }
    }

    private void sendText() {
        // Whitespace is trimmed, so empty or blank input sends nothing.
        String text = editMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The input is cleared only on success. On failure the text stays in the box, and
                // a toast shows the code.
                if (editMessage != null) {
                    editMessage.setText("");
                }
                // addMessages skips the message if its uuid is already in the list, so it cannot
                // appear twice.
                addMessages(Collections.singletonList(message));
                // The first response is reported only when the host says there is none yet, it has
                // not been reported here, and a listener is set.
                if (!haveResponse && !firstResponseReported && messageInterface != null) {
                    firstResponseReported = true;
                    messageInterface.setFirstResponse();
                }
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(getContext(), "消息发送失败：code:" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Adds the messages not shown yet, in time order after the record, and shows the last. */
    private void addMessages(List<IMMessage> messages) {
        // Only uuids present before this call are collected, so incoming messages are checked
        // against the rows already shown.
        List<IMMessage> data = adapter.getData();
        List<String> shown = new ArrayList<>();
        for (IMMessage message : data) {
            shown.add(message.getUuid());
        }
        for (IMMessage message : messages) {
            if (!shown.contains(message.getUuid())) {
                data.add(message);
            }
        }
        // The sort covers only the rows after the record card. Before setMedicalRecord, indexOf
        // finds no card and returns -1, so from is 0 and the whole list is sorted. For example,
        // [card, m@200, m@100] becomes [card, m@100, m@200].
        int from = data.indexOf(medicalRecord) + 1;
        Collections.sort(data.subList(from, data.size()), new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        adapter.notifyDataSetChanged();
        // listView is null until onCreateView, so earlier calls only update the data.
        if (listView != null && !data.isEmpty()) {
            listView.scrollToPosition(data.size() - 1);
        }
    }

    private void showState() {
        // Before onCreateView the views do not exist; the fields keep the state for the later
        // call.
        if (tvStickStatus == null) {
            return;
        }
        tvStickStatus.setText(stickStatus);
        tvStickFee.setText(stickFee);
        tvStickTime.setText(stickTime);
        boolean running = status == 3 || status == 4;
        inputLayout.setVisibility(running ? View.VISIBLE : View.GONE);
        // The delete button needs a known status (not -1) and an order that is not running. Before
        // parseIntent, neither the input nor the delete button shows.
        btnDelete.setVisibility(status != -1 && !running ? View.VISIBLE : View.GONE);
        // Any earlier timer is cancelled first, so two timers never write the time view at once.
        stopTimer();
        long left = countDownEnd - System.currentTimeMillis();
        // A countDownEnd of 0 means an ended order or no order set, and the time view keeps
        // stickTime.
        if (countDownEnd == 0) {
            return;
        }
        // If the end is already past when this runs, the timeout text shows at once and no timer
        // starts.
        if (left <= 0) {
            tvStickTime.setText("咨询已超时");
            return;
        }
        showLeft(left);
        // Counts down from left in steps of 60,000 ms; onFinish replaces the remaining time with
        // the timeout text.
        timer = new CountDownTimer(left, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                tvStickTime.setText("咨询已超时");
            }
        }.start();
    }

    private void showLeft(long millis) {
        // Truncates to whole minutes: 5,400,000 ms is 90 minutes, shown as "1时30分", and 59,999 ms
        // shows "0时0分".
        long minutes = millis / 60000;
        tvStickTime.setText("剩余时间: " + minutes / 60 + "时" + minutes % 60 + "分");
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
