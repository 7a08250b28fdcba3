package cn.ixvoza.letmumsmile.doctor.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.ixvoza.letmumsmile.doctor.R;
import cn.ixvoza.letmumsmile.doctor.app.ApiInterface;
import cn.ixvoza.letmumsmile.doctor.app.AppCatche;
import cn.ixvoza.letmumsmile.doctor.app.HttpResultSubscriber;
import cn.ixvoza.letmumsmile.doctor.app.WemaSubscriber;
import cn.ixvoza.letmumsmile.doctor.model.Doctor;
import cn.ixvoza.letmumsmile.doctor.model.HttpResult;
import cn.ixvoza.letmumsmile.doctor.presenter.MeContract;
import cn.ixvoza.letmumsmile.doctor.ui.activity.CodeAndServerOrderActivity;
import cn.ixvoza.letmumsmile.doctor.ui.activity.InComeDetailActivity;
import cn.ixvoza.letmumsmile.doctor.ui.activity.MainActivity;
import cn.ixvoza.letmumsmile.doctor.ui.activity.me.EditInfoActivity;
import cn.ixvoza.letmumsmile.doctor.ui.activity.me.SettingActivity;
import cn.ixvoza.letmumsmile.doctor.ui.activity.me.TextActivity;
import cn.ixvoza.letmumsmile.doctor.ui.activity.servicepackage.ServicePackageOrderListActivity;
import cn.ixvoza.live.LiveAppCache;
import cn.ixvoza.live.nim.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privitix.core.base.BaseFragment;
import com.privitix.core.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyFragment extends BaseFragment implements MeContract.MeView, EasyPermissions.PermissionCallbacks {

    @Bind(R.id.avatar)
    CircleImageView mAvatar;
    @Bind(R.id.doctor_name)
    TextView mName;
    @Bind(R.id.level)
    TextView mLevel;
    @Bind(R.id.hospital)
    TextView mHospital;
    @Bind(R.id.skilled_detail)
    TextView mSkilled;
    @Bind(R.id.intro_detail)
    TextView mIntro;
    @Bind(R.id.activity)
    TextView mActivity;
    @Bind(R.id.unread_income)
    View UnreadIncome;
    private final int REQUEST_EDIT_INFO = 2;

    private static final int RC_PHONE_PERM = 123;

    private String mTitle;

    public static MyFragment getInstance(String title) {
        MyFragment fragment = new MyFragment();
        fragment.mTitle = title;
        return fragment;
    }

    private Doctor doctor;
    private boolean isGetInComeSuccess;
    private boolean isGetServerOrder;
    private boolean isShowInCome, isShowOrder;
    private int LOGOUT_CODE = 3;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my;
    }

    /** Requests in flight; their answers are dropped once the view is gone. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        getDoctorInfo();
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    protected void onInitData2Remote() {
        super.onInitData2Remote();
    }

    private void getDoctorInfo() {
        subscriptions.add(ApiInterface.ApiFactory.createApi().getDoctorInfo(AppCatche.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Doctor>(mContext, false) {
                    @Override
                    protected void onGetData(Doctor doctor) {
                        if (doctor != null) {
                            Logger.json(new Gson().toJson(doctor));
                            MyFragment.this.doctor = doctor;

                            Glide.with(mContext)
                                    .load(doctor.getPhoto())
                                    .apply(new RequestOptions().error(R.drawable.default_avatar_big))
                                    .into(mAvatar);
                            AppCatche.getInstance().setAvatar(doctor.getPhoto());

                            mName.setText(doctor.getDoctorName());
                            LiveAppCache.setDoctorAcatar(doctor.getPhoto());
                            LiveAppCache.setDoctorName(doctor.getDoctorName());
                            if ("0".equals(doctor.getGender())) {
                                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_female);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mName.setCompoundDrawables(null, null, drawable, null);
                            } else if ("1".equals(doctor.getGender())) {
                                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_male);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mName.setCompoundDrawables(null, null, drawable, null);
                            } else {
                                mName.setCompoundDrawables(null, null, null, null);
                            }


                            if (!TextUtils.isEmpty(doctor.getLevelName())) {
                                mLevel.setText(doctor.getLevelName());
                            }
                            if (!TextUtils.isEmpty(doctor.getHospitalName())) {
                                mHospital.setText(doctor.getHospitalName());
                            }
                            if (!TextUtils.isEmpty(doctor.getFeature())) {
                                mSkilled.setText(doctor.getFeature());
                            }
                            if (!TextUtils.isEmpty(doctor.getIntro())) {
                                mIntro.setText(doctor.getIntro());
                            }
                            if (doctor.getActivity() == 1) {
                                mActivity.setSelected(true);
                            } else {
                                mActivity.setSelected(false);

                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showToast(msg);
                    }
                }));
    }

    @OnClick(R.id.activity)
    public void changeActivity() {
        changeStatus();
    }

    private void changeStatus() {

        int status = mActivity.isSelected() ? 0 : 1;
        subscriptions.add(ApiInterface.ApiFactory.createApi().setStatus("application/x-www-form-urlencoded", AppCatche.getInstance().getToken(), status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WemaSubscriber<HttpResult>(mContext) {
                    @Override
                    protected void onGetResult(HttpResult result) {
                        if ("0000".equals(result.getCode())) {
                            mActivity.setSelected(!mActivity.isSelected());
                        } else {
                            showToast("操作失败，请稍后再试");
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showToast(msg);
                    }
                }));
    }


    @OnClick(R.id.setting)
    public void setting() {
        Intent intent = new Intent(mContext, SettingActivity.class);
        startActivityForResult(intent, LOGOUT_CODE);
    }

    @OnClick(R.id.server_detail)
    public void startServerOrder() {
        ServicePackageOrderListActivity.startToServicePackageOrderList(mContext,doctor);
    }

    @OnClick(R.id.my_two_code)
    public void start2Code() {
        CodeAndServerOrderActivity.startCodeAndOrder(getActivity(), doctor);
    }

    @OnClick(R.id.income_detail)
    public void startIncomeDetail() {
        InComeDetailActivity.startInComeDetail(getActivity());
    }

    @OnClick({R.id.edit_info, R.id.avatar})
    public void editInfo() {
        if (doctor == null) {
            getDoctorInfo();
            showToast("请稍后再试");
        } else {
            Intent intent = new Intent(mContext, EditInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("doctor", doctor);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_EDIT_INFO);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EDIT_INFO) {
                getDoctorInfo();
            }
            if (requestCode == LOGOUT_CODE) {
                getActivity().finish();
            }
        }

    }

    @OnClick({R.id.skilled, R.id.skilled_detail, R.id.intro, R.id.intro_detail})
    public void toText(View view) {
        Intent intent = new Intent(mContext, TextActivity.class);
        switch (view.getId()) {
            case R.id.skilled:
            case R.id.skilled_detail:
                intent.putExtra("title", "擅长");
                intent.putExtra("text", mSkilled.getText().toString());
                break;
            case R.id.intro:
            case R.id.intro_detail:
                intent.putExtra("title", "简介");
                intent.putExtra("text", mIntro.getText().toString());
                break;
        }
        startActivity(intent);
    }

    @OnClick({R.id.contact_us, R.id.help})
    public void contactUs(View view) {

        String title = view.getId() == R.id.contact_us ? "联系客服" : "帮助&反馈";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title)
                .setMessage("400-000-0000")
                .setCancelable(true)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onGetDoctor(Doctor doctor) {
        this.doctor = doctor;
        Glide.with(mContext).load(doctor.getPhoto()).into(mAvatar);
        mName.setText(doctor.getDoctorName());
        if ("0".equals(doctor.getGender())) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mName.setCompoundDrawables(null, null, drawable, null);
        } else if ("1".equals(doctor.getGender())) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mName.setCompoundDrawables(null, null, drawable, null);
        } else {
            mName.setCompoundDrawables(null, null, null, null);
        }


        if (!TextUtils.isEmpty(doctor.getLevelName())) {
            mLevel.setText(doctor.getLevelName());
        }
        if (!TextUtils.isEmpty(doctor.getHospitalName())) {
            mHospital.setText(doctor.getHospitalName());
        }
        if (!TextUtils.isEmpty(doctor.getFeature())) {
            mSkilled.setText(doctor.getFeature());
        }
        if (!TextUtils.isEmpty(doctor.getIntro())) {
            mIntro.setText(doctor.getIntro());
        }
        if (doctor.getActivity() == 1) {
            mActivity.setSelected(true);
        } else {
            mActivity.setSelected(false);
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }


    @AfterPermissionGranted(RC_PHONE_PERM)
    private void checkPermission() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
            startActivity(intent);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.hint_call),
                    RC_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.e("onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getInComeDetail();
        getServerOrder();
    }

    private void getInComeDetail() {
        String doctorCode = SPUtils.getString(getActivity(), "DOCTOR_CODE_INCOME", "");

        subscriptions.add(ApiInterface.ApiFactory.createApi()
                .getInComeDetail(AppCatche.getInstance().getToken(), doctorCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WemaSubscriber<HttpResult<Integer>>(mContext, false) {
                    @Override
                    protected void onGetResult(HttpResult<Integer> httpResult) {
                        if (httpResult.getCode().equals("0000")) {
                            isGetInComeSuccess = true;
                            if (httpResult.getData() > 0) {
                                UnreadIncome.setVisibility(View.VISIBLE);
                                isShowInCome = true;
                                if (isGetInComeSuccess && isGetServerOrder) {
                                    if (isShowInCome || isShowOrder) {
                                        ((MainActivity) getActivity()).showDot(2);
                                    }
                                }
                            } else {
                                UnreadIncome.setVisibility(View.GONE);
                                isShowInCome = false;
                                if (isGetServerOrder && isGetInComeSuccess) {
                                    if (!isShowInCome && !isShowOrder) {
                                        ((MainActivity) getActivity()).hideDot(2);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getInComeDetail();
        getServerOrder();

    }

    @Bind(R.id.unread_server)
    View unReadSerrver;

    public void getServerOrder() {
        subscriptions.add(ApiInterface.ApiFactory.createApi().getServerOrderUnread(AppCatche.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WemaSubscriber<HttpResult<Integer>>(mContext, false) {
                    @Override
                    protected void onGetResult(HttpResult<Integer> httpResult) {
                        if (httpResult.getCode().equals("0000")) {
                            isGetServerOrder = true;
                            if (httpResult.getData() > 0) {
                                isShowOrder = true;
                                unReadSerrver.setVisibility(View.VISIBLE);
                                if (isGetInComeSuccess && isGetServerOrder) {
                                    if (isShowInCome || isShowOrder) {
                                        ((MainActivity) getActivity()).showDot(2);
                                    }
                                }
                                ((MainActivity) getActivity()).showDot(2);
                            } else {
                                isShowOrder = false;
                                unReadSerrver.setVisibility(View.GONE);
                                if (isGetServerOrder && isGetInComeSuccess) {
                                    if (!isShowInCome && !isShowOrder) {
                                        ((MainActivity) getActivity()).hideDot(2);
                                    } else {
                                        ((MainActivity) getActivity()).showDot(2);
                                    }
                                }
                            }
                        }
                    }


                    @Override
                    protected void onFailure(String msg) {

                    }
                }));
    }


}
