/*
 * Shows a live room's audience comments as a paged list fetched over HTTP, with pull-to-refresh,
 * load-more and a new-message banner. getInstance packs the room id, live type and live state into
 * the arguments, onCreateView reads them, and onViewCreated calls initView, which wires the list
 * and listeners and sends the first request. initData builds the request from roomId, liveType and
 * the msgTimestamp cursor. Its callback replaces or appends rows, numbers their floors down from
 * the server's totalCount and moves the cursor to the last row's timestamp. getMember and
 * refreshMute share accountsMap, which maps an account to list positions so a mute toggle can
 * redraw that account's rows.
 */
package cn.ixvoza.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvoza.live.LiveAppCache;
import cn.ixvoza.live.R;
import cn.ixvoza.live.activity.LiveRoomActivity;
import cn.ixvoza.live.adapter.CheckCommentAdapter;
import cn.ixvoza.live.base.BaseFragment;
import cn.ixvoza.live.chair.ChairLiveActivity;
import cn.ixvoza.live.playback.PlayBackActivity;
import cn.ixvoza.live.server.entity.CheckCommentEntity;
import cn.ixvoza.live.widget.ReplyCommentDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.CustomConstants;
import com.netease.nim.uikit.common.http.NimHttpClient;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class CheckCommentFragment extends BaseFragment {

    private View rootView;
    private RecyclerView checkCommentRecyclerView;
    private CheckCommentAdapter checkCommentAdapter;
    /**
     * Zero means no page has been loaded yet. After each non-empty page it holds the last row's
     * timestamp, which the next request sends as commentTime.
     */
    private long msgTimestamp=0;//消息分页标识,展示数包含这个参数
    /**
     * Set by pull-to-refresh and by a banner tap so that the next answer replaces the list instead
     * of appending to it. It is cleared only in the parsed-answer branches.
     */
    private boolean isRefresh=false;
    private List<CheckCommentEntity> checkComments=new ArrayList<>();
    private static final int FETCH_ONLINE_PEOPLE_COUNTS_DELTA = 20 * 1000;
    private static final String ROOMID = "roomId";
    private String roomId;
    private int liveType;//直播类型
    private static final String LIVETYPE = "live_type";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Taken from each response, then lowered once per row while floors are assigned.
     */
    private int totalCount;
    private PopupWindow mpopupWindow;
    private TextView tvNewMessage;
    private int tvNewMessageCount;
    /**
     * Keys are the accounts from getFromAccount and values are row positions in checkComments.
     * Only getMember adds to it.
     */
    private Map<String ,ArrayList<Integer>> accountsMap;
    private static String LIVESTATE="live_status";
    private int liveState;
    private boolean hasReceivedNormalMember;
    private boolean hasReceivedGuestMember;
    private Timer timer;
    List<ChatRoomMember> totalMemberList = new ArrayList<>();
    /**
     * The fragment must be made here, since onCreateView reads all three values from
     * getArguments() and would throw on a fragment with no arguments.
     */
    public static CheckCommentFragment getInstance(String rId, int type, int livestate){
        CheckCommentFragment fragment = new CheckCommentFragment();
        Bundle bundle=new Bundle();
        bundle.putString(ROOMID,rId);
        bundle.putInt(LIVETYPE,type);
        bundle.putInt(LIVESTATE,livestate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        roomId=getArguments().getString(ROOMID);
        liveType=getArguments().getInt(LIVETYPE);
        liveState=getArguments().getInt(LIVESTATE);
        rootView=inflater.inflate(R.layout.layout_live_audience_comment,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Sends one page request and hands the parsed rows to the adapter. The query always carries
     * roomId. liveType 1 or 3 adds isSmart=true and liveType 2 adds isSmart=false, both with the
     * same role and account filters, while any other type adds neither. commentTime is added only
     * once a page has set msgTimestamp, so a cursor of 0 asks for the first page.
     */
    private void initData(long longTime) {
        NimHttpClient.getInstance().init(getActivity());
            Map<String, String> headers = new HashMap<>(1);
            // Every request carries the cached login token in this header.
            headers.put("bblinktoken",LiveAppCache.getToken());
            StringBuilder url=new StringBuilder();
            url.append(CustomConstants.SERVICE_HOST + "doctor/live/course/messageList")
                    .append("?roomId").append("=").append(roomId);
            if(liveType==1||liveType==3){
                url.append("&isSmart").append("=").append(true)//是否智能说话
                        .append("&roleType").append("=").append("0,-2")//不显示管理员或医生回复
                        .append("&forbiddenShowAccids").append("=").append("bblinkadmin");//过滤小秘书
            }else if (liveType==2){
                url.append("&isSmart").append("=").append(false)//是否智能说话
                        .append("&roleType").append("=").append("0,-2")//不显示管理员或医生回复
                        .append("&forbiddenShowAccids").append("=").append("bblinkadmin");//过滤小秘书
            }
            if(msgTimestamp>0){
                url.append("&commentTime").append("=").append(msgTimestamp);
            }
        // Remembers the cursor this request was sent with. For example, if a load-more sent with
        // 500 answers after a refresh has reset msgTimestamp to 0, then 500 differs from 0 and
        // that page is not appended.
        final long cursor=msgTimestamp;
        NimHttpClient.getInstance().execute(url.toString(), headers, "", false, new NimHttpClient.NimHttpCallback() {
            @Override
            public void onResponse(String response, int code, Throwable e) {
                // An answer that comes after the panel or its activity closed, or after a refresh
                // asked for the first page again, is dropped.
                if (getActivity() == null || cursor != msgTimestamp) {
                    return;
                }
                // Only an HTTP 200 with no exception is parsed. The body must also carry code
                // "0000", or the refresh and load-more stop as failed.
                if (code == 200 && e == null) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        String resCode=jsonObject.getString("code");
                        if("0000".equals(resCode)){
                            JSONObject retObj=jsonObject.getJSONObject("data");
                            // A response without "list", or with an empty one, is treated as no
                            // data. Load-more is ended and an empty view is shown.
                            if(retObj.containsKey("list") && !retObj.getJSONArray("list").isEmpty()){
                                // The count is stored before the branches below because each of
                                // them numbers floors from it.
                                totalCount=retObj.getIntValue("totalCount");
                                checkCommentAdapter.setTotalCount(totalCount);
                                List<CheckCommentEntity> list = JSON.parseArray(retObj.get("list").toString(), CheckCommentEntity.class);
                                if (list.size()>0) {
                                    // The four branches differ only in how the page is applied. A
                                    // refresh replaces every row. The first load (cursor 0) and a
                                    // full page append and keep load-more open. A shorter page
                                    // appends and ends load-more. Long.parseLong throws on a
                                    // non-numeric timestamp, which lands in the catch below.
                                    if (isRefresh) {
                                        msgTimestamp=Long.parseLong(list.get(list.size() - 1).getMsgTimestamp());
                                        // Floors count down from totalCount. With totalCount 25
                                        // and 10 rows, the rows get 25 down to 16 and totalCount
                                        // ends at 15.
                                        for (CheckCommentEntity entity:list){
                                            entity.setFlooer(""+totalCount);
                                            totalCount--;
                                        }
                                        checkCommentAdapter.setNewData(list);
                                        checkCommentAdapter.loadMoreComplete();
                                        isRefresh=false;
                                        swipeRefreshLayout.setRefreshing(isRefresh);
                                    }else if(msgTimestamp==0){
                                        msgTimestamp=Long.parseLong(list.get(list.size() - 1).getMsgTimestamp());
                                        for (CheckCommentEntity entity:list){
                                            entity.setFlooer(""+totalCount);
                                            totalCount--;
                                        }
                                        checkCommentAdapter.addData(list);
                                        swipeRefreshLayout.setRefreshing(false);
                                        checkCommentAdapter.loadMoreComplete();
                                    }else if(list.size()==10){
                                        msgTimestamp=Long.parseLong(list.get(list.size() - 1).getMsgTimestamp());
                                        for (CheckCommentEntity entity:list){
                                            entity.setFlooer(""+totalCount);
                                            totalCount--;
                                        }
                                        checkCommentAdapter.addData(list);
                                        checkCommentAdapter.loadMoreComplete();
                                    }else{
                                        msgTimestamp=Long.parseLong(list.get(list.size() - 1).getMsgTimestamp());
                                        for (CheckCommentEntity entity:list){
                                            entity.setFlooer(""+totalCount);
                                            totalCount--;
                                        }
                                        checkCommentAdapter.addData(list);
                                        checkCommentAdapter.loadMoreEnd();
                                    }
                                }
                            }else{
                                // A refresh must stop its spinner here too, because none of the
                                // row branches above runs.
                                if (isRefresh) {
                                    isRefresh=false;
                                    swipeRefreshLayout.setRefreshing(isRefresh);
                                    checkCommentAdapter.loadMoreEnd();
                                }
                                checkCommentAdapter.loadMoreEnd();
                                // The list's parent is passed so the empty layout gets matching
                                // layout params, but attachToRoot is false because the adapter
                                // places it.
                                LinearLayout emptyLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.empty_conversation_list, (ViewGroup) checkCommentRecyclerView.getParent(), false);
                                TextView tvEmpty=(TextView)emptyLayout.findViewById(R.id.tv_empty_view);
                                tvEmpty.setText("暂无数据");
                                checkCommentAdapter.setEmptyView(emptyLayout);
                            }
                        } else {
                            // A body code other than "0000" still clears the refresh state, so the
                            // spinner does not stay visible.
                            isRefresh=false;
                            swipeRefreshLayout.setRefreshing(false);
                            checkCommentAdapter.loadMoreFail();
                        }
                    } catch (Exception e1) {
                        // The parse error's message is shown after "-1". isRefresh and the spinner
                        // are left as they were.
                        Toast.makeText(getActivity(), "-1" + e1.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A non-200 answer or a transport exception only shows the HTTP code.
                    Toast.makeText(getActivity(), "error"+code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the adapter and all listeners first and sends the first request last, since the
     * response callback uses both the adapter and swipeRefreshLayout.
     */
    private void initView() {
        checkCommentRecyclerView=(RecyclerView)findViewById(R.id.check_comment_recyclerview);
        checkCommentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        checkCommentAdapter=new CheckCommentAdapter(checkCommentRecyclerView,R.layout.item_checkcomment,checkComments);
        checkCommentAdapter.setFormliveType(liveType, liveState);
        checkCommentRecyclerView.setAdapter(checkCommentAdapter);
        ImageView backBtn=(ImageView) findViewById(R.id.back_btn);
        accountsMap = new HashMap<>();
        tvNewMessage=(TextView)findViewById(R.id.tv_newmessage);
        tvNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like pull-to-refresh, then hides the banner and resets its counter so
                // setNewMessageCount starts again from 1.
                msgTimestamp=0;
                isRefresh=true;
                initData(0);
                tvNewMessage.setVisibility(View.GONE);
                tvNewMessageCount=0;
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the comment panel through whichever of the three host activities holds
                // it. Any other host gets no action.
                if(getActivity() instanceof LiveRoomActivity) {
                    ((LiveRoomActivity)getActivity()).dissmissAudenceComment(); ;
                }else if(getActivity() instanceof ChairLiveActivity){
                    ((ChairLiveActivity)getActivity()).dismissMemberOperateLayout();
                }else if(getActivity() instanceof PlayBackActivity){
                    ((PlayBackActivity)getActivity()).dismissCheckComent();
                }
            }
        });
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor to 0 drops commentTime from the query, and isRefresh makes
                // the callback replace the list.
                msgTimestamp=0;
                isRefresh=true;
                initData(0);
            }
        });
        checkCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While the first answer is pending, msgTimestamp is still 0, so a load-more
                // request is skipped rather than fetching the first page twice.
                if (msgTimestamp>0) {
                    initData(msgTimestamp);
                }
            }
        });
        // This runs with cursor 0 and isRefresh false, so its answer takes the msgTimestamp==0
        // branch and is appended.
        initData(msgTimestamp);
    }

    /**
     * Records, for each account, the positions of its comments so that refreshMute can update them
     * later. The list is returned unchanged. A position is checkComments.size()+i, the index the
     * comment gets once appended. For example, with 10 existing comments, the first new one is
     * stored as 10.
     */
    public List<CheckCommentEntity> getMember(List<CheckCommentEntity> entitys){
        List accounts=new ArrayList<String>();
        for(int i=0;i<entitys.size();i++){
            //保存对应对应的禁言列表数据
            if(!accountsMap.containsKey(entitys.get(i).getFromAccount())){
                ArrayList<Integer> positionList = new ArrayList<>();
                if(checkComments.size()>0){
                    positionList.add(checkComments.size()+i);
                }else{
                    positionList.add(i);
                }
                accountsMap.put(entitys.get(i).getFromAccount(), positionList);
            }else{
                List<Integer> positionList=(ArrayList<Integer> )accountsMap.get(entitys.get(i).getFromAccount());
                if(checkComments.size()>0){
                    positionList.add(checkComments.size()+i);
                }else{
                    positionList.add(i);
                }
            }
            accounts.add(entitys.get(i).getFromAccount());
        }
        return entitys;
    }
    /**
     * Flips isMulte rather than setting it, so two calls for the same account restore its rows. An
     * account with no entry in accountsMap is ignored.
     */
    public void refreshMute(String account){
        if(accountsMap.containsKey(account)) {
            ArrayList<Integer> positions = (ArrayList<Integer> )accountsMap.get(account);
            for(int pos:positions) {
                checkComments.get(pos).setMulte(!checkComments.get(pos).isMulte());
                checkCommentAdapter.notifyItemChanged(pos);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens a reply dialog for the given comment over the host activity.
     */
    public void showPopup(CheckCommentEntity item, int count, int position){
        ReplyCommentDialog replyCommentDialog=new ReplyCommentDialog(getActivity(),item);
        replyCommentDialog.show();
    }
    /**
     * Each call shows the banner and raises the count by one, so the third call reads "3条新消息". It
     * needs initView to have run, because tvNewMessage is assigned there.
     */
    public void setNewMessageCount(){
        tvNewMessage.setVisibility(View.VISIBLE);
        tvNewMessageCount+=1;
        tvNewMessage.setText(tvNewMessageCount+"条新消息");
    }
}
